/*
 * Shows shop header entries, an icon and a name each, in a grid through Grid4RecyclerViewAdapter.
 * Data is replaced as a whole by setData or patched one position at a time by setHeader. Holders
 * read the shared data list by position when bound, so the list and the notify calls must stay in
 * step.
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
import com.draritor.ownNgobrol2.adapter.base.Grid4RecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemGridHolder;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderAdapter extends Grid4RecyclerViewAdapter<ShopHeaderAdapter.ItemHolder> {

    private Context context;
    private List<ShopHeader> data;

    public ShopHeaderAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<ShopHeader> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Copies only name and image onto the existing entry, so its other fields and identity stay
     * unchanged, then redraws only that row. position must lie inside the current list.
     */
    public void setHeader(int position, ShopHeader header) {
        data.get(position).name = header.name;
        data.get(position).image = header.image;
        notifyItemChanged(position);
    }

    /**
     * Returns the live entry, so changes made through it reach the adapter but need a notify call
     * to redraw.
     */
    public ShopHeader getHeaderItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_shop_header, parent, false));
    }

    @Override
    public void onBindHolder(ItemHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * ButterKnife injects the views in the constructor, so vIcon and vTitle are set before onBind
     * runs.
     */
    class ItemHolder extends ItemGridHolder {
        @Bind(R.id.itemIcon)
        ImageView vIcon;
        @Bind(R.id.itemTitle)
        TextView vTitle;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ShopHeader item = data.get(position);

            // image is a drawable resource id, not a URL, so it is set directly without any
            // loading.
            vIcon.setImageResource(item.image);
            vTitle.setText(item.name);
        }
    }
}
