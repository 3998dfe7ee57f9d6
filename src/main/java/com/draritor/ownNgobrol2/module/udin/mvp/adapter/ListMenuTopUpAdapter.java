/*
 * Shows an array of top-up menu labels in a list view, one item_list_menu_topup row per string.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class ListMenuTopUpAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] listMenuTopup;

    public ListMenuTopUpAdapter(Context context, String[] list) {
        // The resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0, list);
        this.context = context;
        this.listMenuTopup = list;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and does not reuse convertView, then sets the nama_menu
        // text to the label at that position.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_list_menu_topup, parent, false);

        TextView namaMenu = (TextView) view.findViewById(R.id.nama_menu);
        namaMenu.setText(listMenuTopup[position]);
        return view;
    }
}
