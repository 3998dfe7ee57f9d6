/*
 * Fills a RecyclerView with detail_category_item rows, each showing a video item's image, title
 * and description. setItem replaces the list and redraws every row, getMenuItem reads from that
 * same list by position, and the stored context is passed to Picasso to load each row's image.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GolfCategoryDetailAdapter extends RecyclerView.Adapter<GolfCategoryDetailAdapter.ItemHolder> {

    private List<GolfInspirationResponseItems.VideoItems> videoList;
    private Context context;

    public GolfCategoryDetailAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setItem is called.
        this.videoList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and redraws all rows; items must be non-null since getItemCount
     * calls size on it.
     */
    public void setItem(List<GolfInspirationResponseItems.VideoItems> items) {
        videoList = items;
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and size minus 1, or List.get throws.
     */
    public GolfInspirationResponseItems.VideoItems getMenuItem(int index) {
        return videoList.get(index);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_category_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        GolfInspirationResponseItems.VideoItems item = videoList.get(position);

        // Spaces in the image path are encoded as %20 before loading, so "golf swing.jpg" becomes
        // "golf%20swing.jpg"; imgpathVideo must be non-null for replaceAll.
        String path = item.imgpathVideo.replaceAll(" ", "%20");
        // Picasso loads the image into the row's ImageView; a recycled row gets its new image from
        // this call.
        Picasso.with(context).load(path).into(holder.mImage);
        holder.txtTitle.setText(item.title);
        holder.txtDesc.setText(item.description);

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding reuses them without searching the
     * view tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        LinearLayout holderItem;
        TextView txtTitle,txtDesc;

        public ItemHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.imageGolf);
            txtTitle = (TextView) itemView.findViewById(R.id.textGolf);
            txtDesc = (TextView) itemView.findViewById(R.id.Desc);
            holderItem = (LinearLayout) itemView.findViewById(R.id.holderItem);

        }
    }
}
