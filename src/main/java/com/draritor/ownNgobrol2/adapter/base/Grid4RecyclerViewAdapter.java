/*
 * Adapter base for ItemGridHolder subtypes: RecyclerView's create and bind callbacks go straight
 * to abstract methods typed to HOLDER, which subclasses implement.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class Grid4RecyclerViewAdapter<HOLDER extends ItemGridHolder> extends RecyclerView.Adapter {

    @Override
    public ItemGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders reaching this method were built by onCreateHolder, so the cast to HOLDER
        // matches.
        onBindHolder((HOLDER) holder, position);
    }

    public abstract void onBindHolder(HOLDER holder, int position);

    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);
}
