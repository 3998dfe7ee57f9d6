/*
 * Fills an AdapterView with golf entries, each row showing the entry's name, description and
 * image. getView builds every row from item_golf_new and reads the entry at the position from the
 * list also handed to ArrayAdapter.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Golf;

import java.util.List;

public class ListGolfAdapter extends ArrayAdapter<Golf> {
  private final Context context;
  List<Golf> listItemGolf;

  public ListGolfAdapter(Context context, List<Golf> listItemGolf) {
    super(context, R.layout.item_golf_new, listItemGolf);
    this.context = context;
    this.listItemGolf = listItemGolf;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is ignored, so every call inflates a fresh row.
    View rowView = inflater.inflate(R.layout.item_golf_new, parent, false);
    TextView textGolf = (TextView) rowView.findViewById(R.id.textGolf);
    ImageView imageGolf = (ImageView) rowView.findViewById(R.id.imageGolf);
    TextView textDesc = (TextView) rowView.findViewById(R.id.Desc);
    textGolf.setText(listItemGolf.get(position).getName());
    textDesc.setText(listItemGolf.get(position).getDescription());
    // getImage supplies a drawable resource id, not a bitmap.
    imageGolf.setImageResource(listItemGolf.get(position).getImage());
    return rowView;
  }
}
