/*
 * Shows an array of help menu labels in an AdapterView, with one inflated row per label.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class ListHelpAdapter extends ArrayAdapter<String> {

	private Context context;
	private String[] listMenuTopup;

	public ListHelpAdapter(Context context, String[] listMenuTopup) {
		// Handing the array to ArrayAdapter supplies the item count. The resource id 0 is never
		// used, because getView is overridden.
		super(context, 0, listMenuTopup);
		this.context = context;
		this.listMenuTopup = listMenuTopup;
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call without using convertView, and its text is the label
		// at that position.
		View listItem = mInflater.inflate(R.layout.item_list_menu_help, parent, false);
		TextView t = (TextView) listItem.findViewById(R.id.nama_menu);
		t.setText(listMenuTopup[position]);
		return listItem;
	}
}
