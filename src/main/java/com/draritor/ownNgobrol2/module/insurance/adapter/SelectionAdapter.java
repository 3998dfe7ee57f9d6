/*
 * Shows a list of strings as rows in a vertical RecyclerView, and getSelected returns the string
 * at a position. Each ItemHolder binds its title view once when it is created and sets the text on
 * every onBind.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;

import java.util.List;

public class SelectionAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {
	
	private List<String> data;
	
	public SelectionAdapter(List<String> data){
		// The caller's list is held, not copied, so its current size drives getItemCount.
		this.data = data;
	}
	
	public String getSelected(int pos){
		
		// An out-of-range position throws from List.get; for example, 3 on a list of three items.
		return data.get(pos);
	}
	
	@Override
	public int getItemCount() {
		return data.size();
	}
	
	@Override
	public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_selection,parent,false);
		
		return new ItemHolder(view);
	}
	
	@Override
	public void onBindHolder(ItemListHolder holder, int position) {
		holder.onBind(position);
	}
	
	class ItemHolder extends ItemListHolder{
		
		@Bind(R.id.item_title)
		TextView vTitle;
		
		ItemHolder(View view){
			super(view);
			ButterKnife.bind(this,view);
		}
		
		
		@Override
		public void onBind(int position) {
			super.onBind(position);
			String title = data.get(position);
			vTitle.setText(title);
			
		}
		
		@Override
		protected void refresh() {
		
		}
	}
}
