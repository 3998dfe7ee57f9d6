package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The title/value rows of one transaction's bill, on the transaction detail and the receipt.
 * The value is shown by the bill type, as in EditStrukDetailAdapter: type 2 as rupiah, type 4 as
 * a person name, any other type as it is.
 */
public class BillInfoAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    /** The transaction and product the rows belong to. */
    private String trxId;
    private String productId;
    private List<BillInfo> data;

    public BillInfoAdapter(Context context, String trxId, String productId) {
        this.context = context;
        this.trxId = trxId;
        this.productId = productId;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list as given and redraws every row. A null list shows no rows.
     */
    public void setData(List<BillInfo> data) {
        this.data = data != null ? data : new ArrayList<BillInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bill_info, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {
        TextView vTitle;
        TextView vValue;

        ItemHolder(View itemView) {
            super(itemView);
            vTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            vValue = (TextView) itemView.findViewById(R.id.itemValue);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vValue.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            BillInfo bill = data.get(position);
            vTitle.setText(bill.title);
            vValue.setText(formatValue(bill));
        }
    }

    /**
     * A type 2 value that is not a number falls back to the raw text.
     */
    static String formatValue(BillInfo bill) {
        switch (bill.type) {
            case 2:
                try {
                    return Monetary.showRupiah(Long.parseLong(ShopConfig.cleanPriceValue(bill.value)));
                } catch (NumberFormatException nfe) {
                    return bill.value;
                }
            case 4:
                return bill.value != null ? ShopConfig.personNameFormat(bill.value) : null;
            default:
                return bill.value;
        }
    }
}
