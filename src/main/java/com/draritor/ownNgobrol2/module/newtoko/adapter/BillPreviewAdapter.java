/*
 * Shows a list of BillInfo rows as title and value pairs in a vertical recycler list. setData
 * swaps the backing list and asks for a full redraw, getItemCount reports that list's size, and
 * each ItemHolder looks up its own row by position when bound. The list is never null, so the
 * count and bind paths need no null checks.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.ralretra.shop.model.response.BillInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill rows of a postpaid checkout (Checkout.info) shown before payment. Values are formatted
 * as on the transaction detail.
 */
public class BillPreviewAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    /**
     * Starts empty, and setData turns null into a new empty list. The caller's list is held by
     * reference, so changes to it show only after the next setData call or notification.
     */
    private List<BillInfo> data;

    public BillPreviewAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list as given and redraws every row. A null list (a checkout without
     * info) shows no rows.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bill_preview, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        // The holder does the binding itself, reading its row from data at this position.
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
            // position must be below data.size(), which holds only while the list is not changed
            // between notifications.
            BillInfo bill = data.get(position);
            vTitle.setText(bill.title);
            vValue.setText(BillInfoAdapter.formatValue(bill));
        }
    }
}
