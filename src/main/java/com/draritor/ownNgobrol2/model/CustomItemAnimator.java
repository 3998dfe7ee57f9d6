package com.draritor.ownNgobrol2.model;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the chat lists. Rows whose content is only rebound in place (a status tick, an
 * upload progress, "read" marks) reuse their holder, so they change without the cross-fade the
 * default animator plays; inserts, removals and moves animate as usual.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        super();
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
