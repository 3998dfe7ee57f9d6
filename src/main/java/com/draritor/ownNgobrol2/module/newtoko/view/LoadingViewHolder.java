/*
 * Row holder for a loading indicator that binds no data, so refresh has nothing to reset.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.view.View;

import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;

public class LoadingViewHolder extends ItemListHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void refresh() {
    }
}
