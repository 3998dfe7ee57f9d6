/*
 * Adapter base that passes RecyclerView's create and bind calls to abstract methods typed to an
 * ItemListHolder subtype, and also requires subclasses to accept a list of Serializable models
 * through setData.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public abstract class EndlessRecyclerViewAdapter<HOLDER extends ItemListHolder, MODEL extends Serializable> extends RecyclerView.Adapter {

    @Override
    public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because RecyclerView binds only holders made by onCreateViewHolder, and
        // those come from onCreateHolder.
        onBindHolder((HOLDER) holder, position);
    }

    public abstract void onBindHolder(HOLDER holder, int position);

    public abstract HOLDER onCreateHolder(ViewGroup parent, int viewType);

    public abstract void setData(List<MODEL> models);
}
