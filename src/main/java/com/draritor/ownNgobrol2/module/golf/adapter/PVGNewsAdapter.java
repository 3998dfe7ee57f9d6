/*
 * Lists PVGNews posts, each with a title and a thumbnail loaded by Picasso. onBindViewHolder sets
 * the title and calls the holder's bind, which attaches a click handler that passes the row's item
 * to onItemNewsClick. It then starts the image load for that row. Layout, list and listener flow
 * the same way as in PVGFunnyAdapter, with the image view as the only addition.
 */
package com.draritor.ownNgobrol2.module.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.golf.interfaces.OnItemClickListener;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//recyclerview news post
public class PVGNewsAdapter extends RecyclerView.Adapter<PVGNewsAdapter.NewsPostHolder>{

	public static class NewsPostHolder extends RecyclerView.ViewHolder {
		TextView textViewTitle;
		ImageView ImageThumb;
		
		public NewsPostHolder(View navigationBarView) {
			super(navigationBarView);
			textViewTitle = (TextView) navigationBarView.findViewById(R.id.textViewTitle);
			ImageThumb = (ImageView) navigationBarView.findViewById(R.id.ImageThumb); 
			
		}
		
		/**
		 * Sets a new click handler on every bind, so the item reported after recycling is the one
		 * last bound to this row.
		 */
		public void bind(final PVGNews item, final OnItemClickListener listener){
        	
        	itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onItemNewsClick(item);
				}
			});
        }
		
	}
	
	private final OnItemClickListener listener;
	private ArrayList<PVGNews> dataSet;
    private Context mContext = null;
  
    
    public PVGNewsAdapter(Context mContext, ArrayList<PVGNews> data, OnItemClickListener listener) {
       dataSet = data;
       this.mContext = mContext;
       this.listener = listener;

    }

    @Override
    public NewsPostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_post_layout, parent, false);
        return new NewsPostHolder(v);
    }

	@Override
	public void onBindViewHolder(NewsPostHolder holder, int position) {
		
		holder.textViewTitle.setText(dataSet.get(position).getTitle());
        // The listener gets the PVGNews object captured here, so the click handler never needs the
        // row's position.
        holder.bind(dataSet.get(position), listener);
 
		//load image to imageview using picasso
		PVGNews news = dataSet.get(position);
		// Picasso loads the image path asynchronously, and a new load into the recycled ImageView
		// replaces that view's earlier pending request, so a stale image does not land on the
		// wrong row.
		Picasso.with(mContext).load(news.getImgpath()).into(holder.ImageThumb);
	}
	
	@Override
	public int getItemCount() {
		return dataSet.size();
	}
	
	

}
