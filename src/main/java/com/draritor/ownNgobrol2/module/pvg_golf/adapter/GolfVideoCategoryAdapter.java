/*
 * Fills a RecyclerView with recyclerview_golfins_item rows, each showing a video category's image
 * and title. setItem replaces the list and redraws every row, getMenuItem reads from that same
 * list by position, and the stored context is passed to Picasso for image loading.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GolfVideoCategoryAdapter extends RecyclerView.Adapter<GolfVideoCategoryAdapter.ItemHolder> {

    private List<GolfInspirationResponseItems.VideoCategoryItems> categoryList;
    private Context context;

    public GolfVideoCategoryAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setItem is called.
        this.categoryList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and redraws all rows; items must be non-null since getItemCount
     * calls size on it.
     */
    public void setItem(List<GolfInspirationResponseItems.VideoCategoryItems> items) {
        categoryList = items;
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and size minus 1, or List.get throws.
     */
    public GolfInspirationResponseItems.VideoCategoryItems getMenuItem(int index) {
        return categoryList.get(index);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_golfins_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        GolfInspirationResponseItems.VideoCategoryItems item = categoryList.get(position);

        // Spaces in the category image path are encoded as %20, so "range day.png" becomes
        // "range%20day.png"; imgpathCategory must be non-null for replaceAll.
        String path = item.imgpathCategory.replaceAll(" ", "%20");
        // Picasso loads the image into the row's ImageView, using the context passed to the
        // constructor.
        Picasso.with(context).load(path).into(holder.mImage);
        holder.mTitle.setText(item.title);

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Looks up the image, title and card views once per inflated row for reuse in
     * onBindViewHolder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        CardView mCardView;
        TextView mTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.ivImage);
            mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mCardView = (CardView) itemView.findViewById(R.id.cardview);

        }
    }
}
