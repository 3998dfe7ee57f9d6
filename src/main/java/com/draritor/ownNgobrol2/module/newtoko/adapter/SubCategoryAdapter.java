/*
 * Feeds a vertical list of subcategories. setData swaps in a list and forces a full redraw,
 * onCreateHolder inflates one row layout, and onBindHolder hands off to the row holder, which
 * reads its item from the adapter's shared list by position. Each row shows an icon loaded through
 * Glide, the name and, for inactive items, a status label. Only active rows are clickable, and a
 * click passes the item to the hosting Act_ShopSubCategory.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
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
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.SubCategory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {

    private List<SubCategory.SubCategoryItem> data;
    private Context context;

    /**
     * The context is used for Glide, for ShopPreference and for the click callback; clicks cast it
     * to Act_ShopSubCategory, so the adapter must be built with that activity.
     */
    public SubCategoryAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<SubCategory.SubCategoryItem> data) {
        // The caller's list is stored as given and read on every bind; a null list would make
        // getItemCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_subcategory, parent, false));
    }

    @Override
    public void onBindHolder(ItemListHolder itemListHolder, final int position) {
        itemListHolder.onBind(position);
    }

    class ItemHolder extends ItemListHolder {

        @Bind(R.id.item_icon)
        CircleImageView vIcon;
        @Bind(R.id.item_title)
        TextView vTitle;
        @Bind(R.id.item_status)
        TextView vStatus;

        ItemHolder(View itemView) {
            super(itemView);
            // Fills vIcon, vTitle and vStatus from the inflated row before any onBind reads them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final SubCategory.SubCategoryItem subCategory = data.get(position);
            // The signature ties Glide's cache entries to the categories version in
            // ShopPreference, so a new version misses the cache and reloads icons, while
            // DiskCacheStrategy.ALL keeps both source and resized copies on disk.
            Glide.with(context).load(subCategory.iconProductUrl)
                    .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vIcon);
            vTitle.setText(subCategory.name);
            // Rows are recycled, so both branches set status visibility, alpha and the click
            // listener; otherwise the faded look or the listener of a previous item would carry
            // over to this one.
            if (subCategory.isActive) {
                vStatus.setVisibility(View.GONE);
                itemView.setAlpha(1f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Act_ShopSubCategory) context).selectProduct(subCategory);
                    }
                });
            } else {
                vStatus.setVisibility(View.VISIBLE);
                // An empty status string falls back to the temporary_unavailable text.
                if (subCategory.status.length() > 0) {
                    vStatus.setText(subCategory.status);
                } else {
                    vStatus.setText(R.string.temporary_unavailable);
                }
                itemView.setAlpha(0.3f);
                itemView.setOnClickListener(null);
            }
        }
    }
}
