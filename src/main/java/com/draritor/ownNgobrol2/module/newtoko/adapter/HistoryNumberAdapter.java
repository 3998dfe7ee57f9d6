/*
 * Lists previously used subscriber numbers for the product screen. Each row shows the number,
 * formatted as a vehicle plate when its sub category calls for it. Tapping the row puts the number
 * into the screen's header input, and the close icon deletes it from the database and from the
 * list. Both actions run only when the context is Act_ShopProduct.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.model.response.HistoryNumber;

import java.util.ArrayList;
import java.util.List;

public class HistoryNumberAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    private List<HistoryNumber> data;

    public HistoryNumberAdapter(Context context) {
        this.context = context;
        this.data    = new ArrayList<>();
    }

    /**
     * Stores the list itself, so removals made through the close icon also change the caller's
     * list.
     */
    public void setData(List<HistoryNumber> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public String getSubscriberId(int position) {
        return data.get(position).subscriberId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history_number, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.itemTitle)   TextView vTitle;
        @Bind(R.id.itemClose)   ImageView vClose;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);

            final HistoryNumber hn = data.get(position);

            // sub category 5 holds vehicle plate numbers
            if (hn.subCatId != 5) {
                vTitle.setText(hn.subscriberId);
            } else {
                DataBinder.setVehicleNumber(vTitle, hn.subscriberId);
            }
            vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Act_ShopProduct) {
                        // The position is read when the close icon is clicked, so it stays correct
                        // after earlier rows are removed. A negative value means the row is no
                        // longer placed, and nothing is deleted.
                        int current = getAdapterPosition();
                        if (current < 0) return;
                        // The subscriber id is read before the row leaves the list, because the
                        // removal would shift another item into that index.
                        ShopDatabase.getInstance(context).removeHistoryNumber(data.get(current).subscriberId);
                        data.remove(current);
                        // notifyItemRemoved animates only this row out, and the activity's
                        // showHideHistoryNumber is called after the list has already shrunk.
                        notifyItemRemoved(current);

                        ((Act_ShopProduct) context).showHideHistoryNumber();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the close icon, this uses the item captured at bind time rather than
                    // the current position.
                    if (context instanceof Act_ShopProduct) {
                        ((Act_ShopProduct)context).setHeaderInputText(hn.subscriberId);
                    }
                }
            });
        }
    }
}
