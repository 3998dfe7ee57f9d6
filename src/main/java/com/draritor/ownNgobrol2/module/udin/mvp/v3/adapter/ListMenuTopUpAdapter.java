/*
 * Shows an array of top-up menu labels in a list, one inflated item_list_menu_topup row per label
 * with the label in its nama_menu text view.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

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



public ListMenuTopUpAdapter(Context context,String[] listMenuTopUp) {
        // Layout id 0 is passed because getView below builds every row itself; the array still
        // supplies the item count.
        super(context, 0, listMenuTopUp);
        this.context = context;
        this.listMenuTopup = listMenuTopUp;
        }

@NonNull
@Override
public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false, so the row takes its layout params from parent and the list adds
        // the row itself.
        View row = inflater.inflate(R.layout .item_list_menu_topup, parent, false);

        TextView text = (TextView) row.findViewById(R.id.nama_menu);

        text.setText(listMenuTopup[position]);


        return row;
        }
        }
