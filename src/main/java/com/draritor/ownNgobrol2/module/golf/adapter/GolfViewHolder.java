/*
 * Holds the image, title and card views of one category item, looked up once in the constructor so
 * binding code sets them through the public fields.
 */
package com.draritor.ownNgobrol2.module.golf.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

/**
 * One category card of recyclerview_golfins_item.
 */
public class GolfViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImage;
    public TextView mTitle;
    public CardView mCardView;

    public GolfViewHolder(View v) {
        super(v);
        // Each cast assumes the layout view with that id has that type; an id missing from the
        // layout leaves its field null.
        mImage = (ImageView) v.findViewById(R.id.ivImage);
        mTitle = (TextView) v.findViewById(R.id.tvTitle);
        mCardView = (CardView) v.findViewById(R.id.cardview);
    }
}
