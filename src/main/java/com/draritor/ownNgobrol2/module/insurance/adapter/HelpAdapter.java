/*
 * Lists an array of strings as plain text rows, one item_list_help view per entry, and getName
 * reads an entry by index.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class HelpAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] list;
	
	public HelpAdapter(Context context, String[] list) {
		// The 0 passed as layout id does not shape the rows, because getView below inflates its
		// own layout.
		super(context,0, list);
		this.context = context;
		this.list = list;
	}
	
	public String getName(int id) {
		return list[id];
	}
	
	@SuppressLint("ViewHolder")
	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, which is what the
		// ViewHolder lint suppression covers.
		View itemView = inflater.inflate(R.layout.item_list_help, parent, false);
		
		TextView tv = itemView.findViewById(R.id.item_title);
		
		tv.setText(list[position]);
		return itemView;
	}
}
