/*
 * Shows a list of BillInfo entries as title/value rows, all built from one layout. The type taken
 * from each entry serves as the view type and, in ItemHolder.onBind, picks how the value text is
 * formatted. Callers swap the list in with setData.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;

import java.util.ArrayList;
import java.util.List;

public class EditStrukDetailAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private Context context;
    private List<BillInfo> data;

    public EditStrukDetailAdapter(Context context) {
        this.context = context;
        this.data    = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row; the list must not be
     * null, since getItemCount calls size on it.
     */
    public void setData(List<BillInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's type, but onCreateHolder ignores it and inflates the same
        // layout for every type.
        return data.get(position).type;
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_edit_struk_info_1, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.itemTitle)   TextView vTitle;
        @Bind(R.id.itemValue)   TextView vValue;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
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
            // Type 2 is read as a price: it is cleaned, parsed to a long and shown as rupiah. Type
            // 4 goes through the person-name formatter, and any other type shows the raw value.
            switch (bill.type) {
                case 2:
                    try {
                        vValue.setText(Monetary.showRupiah(Long.parseLong(ShopConfig.cleanPriceValue(bill.value))));
                    } catch (NumberFormatException nfe) {
                        vValue.setText(bill.value);
                    }
                    break;
                case 4:
                    vValue.setText(ShopConfig.personNameFormat(bill.value));
                    break;
                default:
                    vValue.setText(bill.value);
            }
        }
    }
}
