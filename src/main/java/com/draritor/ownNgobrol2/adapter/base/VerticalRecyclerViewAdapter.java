/*
 * Adapter base for ItemListHolder subtypes; RecyclerView's create and bind callbacks go straight
 * to abstract methods typed to HOLDER, and the item count is left to subclasses.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class VerticalRecyclerViewAdapter<HOLDER extends ItemListHolder> extends RecyclerView.Adapter {

    @Override
    public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches because RecyclerView binds only holders that onCreateHolder produced.
        onBindHolder((HOLDER) holder, position);
    }

    public abstract void onBindHolder(HOLDER holder, int position);

    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);
}
