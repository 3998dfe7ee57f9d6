package com.draritor.ownNgobrol2.module.golf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.golf.model.PVGInspiration;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_Golf_Inspiration_Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One card per category. A click opens Act_Golf_Inspiration_Detail with the category's id and
 * title; that screen reads its category from "golf_inspiration_items" (Act_Golf_Inspiration), not
 * from these two extras.
 */
public class GolfAdapter extends RecyclerView.Adapter<GolfViewHolder> {

	/**
	 * Keeps the caller's list itself, which must not be null; edits show only after a notify call.
	 */
	public GolfAdapter(Context context, ArrayList<PVGInspiration> mListInspiration) {
		this.mContext = context;
		this.mListInspiration = mListInspiration;
	}
	
	private Context mContext;
	private ArrayList<PVGInspiration> mListInspiration;
	
	@Override
	public GolfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View layoutView = LayoutInflater.from(parent.getContext()).inflate( R.layout.recyclerview_golfins_item, parent, false);
		return new GolfViewHolder(layoutView);
	}

	@Override
	public void onBindViewHolder(final GolfViewHolder holder, int position) {
		
		// Recycled cards get a new image request on each bind, so the old picture does not stay.
		Picasso.with(mContext).load(mListInspiration.get(position).getImgpathCategory()).into(holder.mImage);
        holder.mTitle.setText(mListInspiration.get(position).getTitleCategory());
        
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//id category, title category
            	Intent openDetailInsAct = new Intent(mContext, Act_Golf_Inspiration_Detail.class);
            	// The position is read when the click happens, since rows may have moved after
            	// this bind.
            	openDetailInsAct.putExtra("ID_CATEGORY", mListInspiration.get(holder.getAdapterPosition()).getIdCategory());
            	openDetailInsAct.putExtra("TITLE_CATEGORY", mListInspiration.get(holder.getAdapterPosition()).getTitleCategory());
                mContext.startActivity(openDetailInsAct);
            } 
        });
        
	}

	@Override
	public int getItemCount() {
		
		return mListInspiration.size();
	}

}
