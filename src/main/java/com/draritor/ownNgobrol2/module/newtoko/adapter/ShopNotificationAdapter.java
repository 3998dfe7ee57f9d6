/*
 * Shows the shop notification feed in an endlessly paging list, where each entry's listType
 * selects a transaction row, a bonus row or a loading row. The list is replaced as a whole through
 * setData and read by position from the holders. Transaction rows colour a status strip by
 * trxStatusType, render the payment description as HTML, format the timestamp, load the product
 * icon through Glide and open the transaction history screen on tap. Bonus rows show only the
 * message and date.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopDetailHistory;
import com.draritor.ownNgobrol2.module.newtoko.view.LoadingViewHolder;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopNotificationAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, ShopNotification> {

    private Context context;
    /**
     * Starts empty so the adapter reports zero rows before the first page is set.
     */
    private List<ShopNotification> data;

    public ShopNotificationAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ShopNotification getNotification(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data it returns 0, which onCreateHolder sends to its default branch, a
        // transaction layout.
        if (data.size() == 0)
            return 0;
        return data.get(position).listType;
    }

    @Override
    public void setData(List data) {
        // Unchecked cast: the list must hold ShopNotification entries, otherwise holders throw
        // ClassCastException when they read them.
        this.data = (List<ShopNotification>) data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 1: transaction, 2: bonus, 99: loading row
        switch (viewType) {
            case ShopConfig.TYPE_INFO_TRX:
                return new ItemTrx(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_trx, parent, false));
            case ShopConfig.TYPE_INFO_BONUS:
                return new ItemBonus(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_bonus, parent, false));
            case ShopConfig.TYPE_LODAING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_loading, parent, false));
            // Any listType not matched above falls back to the transaction layout, so an
            // unexpected type still renders instead of failing.
            default:
                return new ItemTrx(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification_trx, parent, false));
        }
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        // Each holder binds itself by position, so a holder's class must match the row kind that
        // getItemViewType reported.
        holder.onBind(position);
    }

    /**
     * Transaction row; every view is injected by ButterKnife in the constructor.
     */
    class ItemTrx extends ItemListHolder {
        @Bind(R.id.trxStatus)
        View vTrxStatus;
        @Bind(R.id.trx_id)
        TextView vTrxId;
        @Bind(R.id.trx_message)
        TextView vTrxDesc;
        @Bind(R.id.trx_date)
        TextView vTrxDate;
        @Bind(R.id.product_icon)
        CircleImageView vProductIcon;
        @Bind(R.id.product_name)
        TextView vProductName;
        @Bind(R.id.product_amount)
        TextView vProductAmount;

        ItemTrx(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTrxDesc.setText("");
        }

        @Override
        public void onBind(int position) {
            // Every view is rewritten on each bind so a recycled holder never shows a previous
            // notification's values.
            super.onBind(position);
            final ShopNotification notification = data.get(position);

            // 2: success, 3 and 4: failed, anything else: processing
            switch (notification.trxStatusType) {
                case ShopConfig.STATUS_SUCCESS:
                    vTrxStatus.setBackgroundResource(R.color.color_state_success);
                    break;
                case ShopConfig.STATUS_FAILED:
                case 4:
                    vTrxStatus.setBackgroundResource(R.color.color_state_failed);
                    break;
                default:
                    vTrxStatus.setBackgroundResource(R.color.color_state_processing);
                    break;
            }

            vTrxId.setText(notification.trxId);
            vTrxDesc.setText(Html.fromHtml(notification.paymentDesc));
            // trxDate is treated as epoch milliseconds by new Date(long) and then formatted with
            // the shared Key.DATE_AND_TIME format.
            vTrxDate.setText(Key.DATE_AND_TIME.format(new Date(notification.trxDate)));
            // The stored categories version is used as the cache signature, so a cached icon
            // (DiskCacheStrategy.ALL keeps source and result) is reused until that version string
            // changes, and the icon is fetched again after that.
            Glide.with(context)
                    .load(notification.prodIconUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vProductIcon);
            vProductName.setText(notification.prodName);
            vProductAmount.setText(Monetary.showRupiah(notification.prodAmount));

            // Opens Act_ShopDetailHistory with this row's trxId in the "trxId" extra. notification
            // is final so the listener keeps the entry from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Act_ShopDetailHistory.class);
                    intent.putExtra("trxId", notification.trxId);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Bonus row, built from the same paymentDesc and trxDate fields as a transaction but without
     * the status strip, product or icon.
     */
    class ItemBonus extends ItemListHolder {
        @Bind(R.id.bonus_message)
        TextView vBonusDesc;
        @Bind(R.id.bonus_date)
        TextView vBonusDate;

        ItemBonus(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vBonusDesc.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ShopNotification notification = data.get(position);

            vBonusDesc.setText(Html.fromHtml(notification.paymentDesc));
            vBonusDate.setText(Key.DATE_AND_TIME.format(new Date(notification.trxDate)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
