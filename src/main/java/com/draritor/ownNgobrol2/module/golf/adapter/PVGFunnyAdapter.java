/*
 * Lists PVGFunny posts by title only. Clicks go to a shared OnItemClickListener. onBindViewHolder
 * sets the title, then calls the holder's bind, which attaches a click handler that captures that
 * row's item. The handler passes the item itself, not its position, to onItemFunnyClick. The
 * adapter holds the caller's list and listener without copying them.
 */
package com.draritor.ownNgobrol2.module.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.golf.interfaces.OnItemClickListener;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;

import java.util.ArrayList;

//recyclerview funny post
public class PVGFunnyAdapter extends RecyclerView.Adapter<PVGFunnyAdapter.FunnyPostHolder>{

	/**
	 * Caches the title view once per inflated funny_post_layout row.
	 */
	public static class FunnyPostHolder extends RecyclerView.ViewHolder {
		TextView textViewTitle;
		
		public FunnyPostHolder(View navigationBarView) {
			super(navigationBarView);
			textViewTitle = (TextView) navigationBarView.findViewById(R.id.textViewTitle);
			
		}
		
		/**
		 * Replaces the row's click handler on each call, so a recycled row always reports the item
		 * it was last bound to.
		 */
		public void bind(final PVGFunny item, final OnItemClickListener listener){
        	
        	itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onItemFunnyClick(item);
				}
			});
        }
		
	}
	
	private final OnItemClickListener listener;
	private ArrayList<PVGFunny> dataSet;
    private Context mContext = null;
  
    
    public PVGFunnyAdapter(Context mContext, ArrayList<PVGFunny> data, OnItemClickListener listener) {
       dataSet = data;
       this.mContext = mContext;
       this.listener = listener;

    }

    @Override
    public FunnyPostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.funny_post_layout, parent, false);
        return new FunnyPostHolder(v);
    }

	@Override
	public void onBindViewHolder(FunnyPostHolder holder, int position) {
		
		holder.textViewTitle.setText(dataSet.get(position).getTitle());
        // bind runs on every bind, not once per holder, which keeps the captured item in step with
        // the recycled row.
        holder.bind(dataSet.get(position), listener);
 
	}
	
	@Override
	public int getItemCount() {
		return dataSet.size();
	}
	
	

}
