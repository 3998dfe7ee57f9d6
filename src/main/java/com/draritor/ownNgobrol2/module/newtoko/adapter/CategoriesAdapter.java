/*
 * Shows shop categories in a four-column grid, one cell per item with an icon, a name and an
 * optional badge. The owner hands over a list through setMenuItem, which redraws every cell.
 * getItemCount and each holder's onBind read that same list, and getMenuItem maps a position back
 * to its item. Icons load through Glide with the stored categories version as their cache
 * signature.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.Grid4RecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemGridHolder;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends Grid4RecyclerViewAdapter<CategoriesAdapter.ItemHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any setMenuItem call.
     */
    private List<Category.CategoryItem> data;

    public CategoriesAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws all cells.
     */
    public void setMenuItem(List<Category.CategoryItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public Category.CategoryItem getMenuItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grid_4, parent, false));
    }

    @Override
    public void onBindHolder(ItemHolder holder, int position) {
        holder.onBind(position);
    }

    class ItemHolder extends ItemGridHolder {
        @Bind(R.id.itemIcon)
        ImageView vIcon;
        @Bind(R.id.itemTitle)
        TextView vTitle;
        @Bind(R.id.itemBadge)
        TextView vBadge;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vBadge.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final Category.CategoryItem item = data.get(position);

            // The version string is part of Glide's cache key, so once getCategoriesVersion
            // returns a new value the icons are fetched again instead of being reused from the
            // disk cache.
            Glide.with(context)
                    .load(item.iconCategoryUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vIcon);

            vTitle.setText(item.name);

            // The status is not trimmed, so a status of only spaces still has a length above 0 and
            // shows a badge: "" gives GONE, while " " gives VISIBLE.
            if (item.status != null && item.status.length() > 0) {
                vBadge.setText(item.status);
                vBadge.setVisibility(View.VISIBLE);
            } else {
                vBadge.setVisibility(View.GONE);
            }
        }
    }
}
