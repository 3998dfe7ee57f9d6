/*
 * Fills a RecyclerView with news_post_layout rows, each showing a news item's thumbnail and title.
 * setItem replaces the list and redraws every row, getMenuItem reads from that same list by
 * position, and the stored context is passed to Picasso for thumbnails.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemHolder> {

    private List<NewsResponseItems.ListNews> newsList;
    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setItem is called.
        this.newsList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and redraws all rows; items must be non-null since getItemCount
     * calls size on it.
     */
    public void setItem(List<NewsResponseItems.ListNews> items) {
        newsList = items;
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and size minus 1, or List.get throws.
     */
    public NewsResponseItems.ListNews getMenuItem(int index) {
        return newsList.get(index);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_post_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        NewsResponseItems.ListNews item = newsList.get(position);

        // Spaces in the thumbnail path are encoded as %20, so "open day.jpg" becomes
        // "open%20day.jpg"; imgpath must be non-null for replaceAll.
        String path = item.imgpath.replaceAll(" ", "%20");
        Picasso.with(context).load(path).into(holder.ImageThumb);
        holder.textViewTitle.setText(item.title);

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Looks up the thumbnail and title views once per inflated row so binding reuses them.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ImageThumb;
        TextView textViewTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            ImageThumb = (ImageView) itemView.findViewById(R.id.ImageThumb);
        }
    }
}
