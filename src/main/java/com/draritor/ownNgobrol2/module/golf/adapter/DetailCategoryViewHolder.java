/*
 * Looks up the four views of a detail_category_item row once per inflated row, so that
 * DetailCategoryAdapter can bind them without searching again; holderItem is the view that takes
 * the click.
 */
package com.draritor.ownNgobrol2.module.golf.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

class DetailCategoryViewHolder extends RecyclerView.ViewHolder {
    ImageView mImage;
    TextView txtTitle;
    TextView txtDesc;
    LinearLayout holderItem;

    DetailCategoryViewHolder(View v) {
        super(v);
        mImage = (ImageView) v.findViewById(R.id.imageGolf);
        txtTitle = (TextView) v.findViewById(R.id.textGolf);
        txtDesc = (TextView) v.findViewById(R.id.Desc);
        holderItem = (LinearLayout) v.findViewById(R.id.holderItem);
    }
}
