/*
 * Renders a list of DataPolis entries in a RecyclerView, one data-bound item_list_polis row each.
 * setData replaces the held list and redraws everything. onCreateHolder inflates a BindHolder, and
 * onBindHolder hands the position to it. BindHolder attaches a VM_Data view model for the item,
 * then sets the number, the expiry date, the copy and register buttons and the status icon
 * according to the item's insurance.status.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.databinding.ItemListPolisBinding;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class PolisAdapter extends EndlessRecyclerViewAdapter<ItemListHolder,History> {
	
	private List<DataPolis> data;
	private Context context;
	
	public PolisAdapter(Context context) {
		//class constructor
		this.context = context;
		data = new ArrayList<>();
	}
	
	
	@Override public int getItemCount() {return data.size();}
	
	@Override
	public void setData(List dataList) {
		//set data to adapter
		data = dataList;
		notifyDataSetChanged();
	}
	
	@Override
	public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
		ItemListPolisBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_list_polis,parent,false);
		return new BindHolder(binding);
	}
	
	@Override
	public void onBindHolder(ItemListHolder holder, int position) {
		holder.onBind(position);
	}
	
	class BindHolder extends ItemListHolder {
		
		ItemListPolisBinding binding;
		
		BindHolder(ItemListPolisBinding view) { super(view.itemData);this.binding = view; }
		
		@Override
		protected void refresh() {
			binding.itemNoPolis.setText("-");
			binding.itemExpDate.setText("-");
		}
		
		/**
		 * Bind data
		 */
		@Override
		public void onBind(int position){
			super.onBind(position);
			DataPolis item = data.get(position);
			
			binding.setVmData(new VM_Data(context,item));
			// register status
			//"Registered","RegistrationPending","NeedToRegister","Expired"
			switch (data.get(position).insurance.status) {
				case "Registered":
					binding.itemNoPolis.setText(item.insurance.number);
					binding.itemExpDate.setText(ShopConfig.getDateOnlyIndonesia(item.insurance.expireDate));
					binding.itemCopy.setVisibility(View.VISIBLE);
					binding.itemRegister.setVisibility(View.GONE);
					binding.itemIconStatus.setVisibility(View.VISIBLE);
					binding.itemIconStatus.setImageResource(R.drawable.ic_checked);
					break;
				
				// No number or expiry text is set here, so those views keep whatever they last
				// showed.
				case "NeedToRegister":
					binding.itemCopy.setVisibility(View.GONE);
					binding.itemRegister.setVisibility(View.VISIBLE);
					binding.itemIconStatus.setVisibility(View.GONE);
					break;
				
				case "Expired":
					binding.itemNoPolis.setText(item.insurance.number);
					binding.itemExpDate.setText(ShopConfig.getDateOnlyIndonesia(item.insurance.expireDate));
					binding.itemCopy.setVisibility(View.VISIBLE);
					binding.itemRegister.setVisibility(View.GONE);
					binding.itemIconStatus.setVisibility(View.VISIBLE);
					binding.itemIconStatus.setImageResource(R.drawable.ic_close_red);
					break;
				
				
				// Any other value, including RegistrationPending from the list above, hides the
				// copy, register and status views and leaves the texts untouched.
				default: //kosong
					binding.itemCopy.setVisibility(View.GONE);
					binding.itemRegister.setVisibility(View.GONE);
					binding.itemIconStatus.setVisibility(View.GONE);
				
				
			}
		}
	}
}
