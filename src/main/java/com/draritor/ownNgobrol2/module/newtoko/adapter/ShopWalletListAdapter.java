/*
 * Lists wallets, held as ShopHeader entries, one row per entry with its name and icon. A row shows
 * a check mark when its entry is selected and is dimmed when the entry is inactive. The list is
 * replaced as a whole by setData, and isActive lets callers test an entry at a position before
 * acting on it.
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
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.ralretra.shop.model.ShopHeader;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.ArrayList;
import java.util.List;

public class ShopWalletListAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, ShopNotification> {

    private Context context;
    private List<ShopHeader> data;

    public ShopWalletListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Reads the flag straight from the current entry; pos must lie inside the list.
     */
    public boolean isActive(int pos) {
        ShopHeader header = data.get(pos);
        return header.isActive;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void setData(List data) {
        // Unchecked cast: callers must pass ShopHeader entries, or binding throws
        // ClassCastException.
        this.data = (List<ShopHeader>) data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemList(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_wallet, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemList extends ItemListHolder {
        @Bind(R.id.wallet_name)
        TextView vWalletName;
        @Bind(R.id.wallet_icon)
        ImageView vWalletIcon;
        @Bind(R.id.checked)
        ImageView vImageChecked;

        ItemList(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vWalletName.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ShopHeader header = data.get(position);
            vWalletName.setText(header.name);
            vWalletIcon.setImageResource(header.image);

            // Both branches set visibility so a recycled row does not keep another entry's check
            // mark.
            if (header.isSelected)
                vImageChecked.setVisibility(View.VISIBLE);
            else
                vImageChecked.setVisibility(View.GONE);

            // Inactive rows are drawn at 0.3 opacity. Both branches set alpha, so a recycled row
            // that was dimmed returns to full opacity.
            if (header.isActive)
                itemView.setAlpha(1f);
            else
                itemView.setAlpha(0.3f);
        }
    }
}
