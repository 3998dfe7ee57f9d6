/*
 * Shows a list of Video items as cards, each with a Picasso-loaded thumbnail, a title and a
 * description. A tap on a card starts YoutubeGolfPlayerActivity. The tap passes the video's url,
 * id, title and description under the same keys that the player reads in onCreate. Views are
 * inflated from detail_category_item and looked up once in DetailCategoryViewHolder.
 */
package com.draritor.ownNgobrol2.module.golf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.golf.activity.YoutubeGolfPlayerActivity;
import com.draritor.ownNgobrol2.module.golf.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//category item adapter
public class DetailCategoryAdapter extends RecyclerView.Adapter<DetailCategoryViewHolder> {

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear only after
	 * the caller notifies this adapter.
	 */
	public DetailCategoryAdapter(Context context,
			ArrayList<Video> mListInspiration) {
		this.mContext = context;
		this.mListInspiration = mListInspiration;
	}
	
	private Context mContext;
	private ArrayList<Video> mListInspiration;

	@Override
	public DetailCategoryViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
	
		View layoutView = LayoutInflater.from(parent.getContext()).inflate( R.layout.detail_category_item, parent, false);
		return new DetailCategoryViewHolder(layoutView);
	}

	@Override
	public void onBindViewHolder(final DetailCategoryViewHolder holder, final int position) {
		
		// Picasso loads the image path asynchronously into the recycled ImageView, and a new load
		// replaces any earlier pending load for that view.
		Picasso.with(mContext).load(mListInspiration.get(position).getImgpathVideo()).into(holder.mImage);
        holder.txtTitle.setText(mListInspiration.get(position).getTitleVideo());
        holder.txtDesc.setText(mListInspiration.get(position).getDescription());
        
        holder.holderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//url, id, title, description of video
            	Intent openPlayerAct = new Intent(mContext, YoutubeGolfPlayerActivity.class);
            	// The position is read when the click happens rather than captured at bind time,
            	// because rows may have moved since this bind.
            	openPlayerAct.putExtra("URL_VIDEO", mListInspiration.get(holder.getAdapterPosition()).getUrlVideo());
            	openPlayerAct.putExtra("ID_VIDEO", mListInspiration.get(holder.getAdapterPosition()).getIdVideo());
            	openPlayerAct.putExtra("TITLE_VIDEO", mListInspiration.get(holder.getAdapterPosition()).getTitleVideo());
            	openPlayerAct.putExtra("DESC_VIDEO", mListInspiration.get(holder.getAdapterPosition()).getDescription());
                mContext.startActivity(openPlayerAct);
            } 
        });
        
	}

	@Override
	public int getItemCount() {
		
		// An empty list gives zero rows, so no holders are bound.
		return mListInspiration.size();

	}

	

}
