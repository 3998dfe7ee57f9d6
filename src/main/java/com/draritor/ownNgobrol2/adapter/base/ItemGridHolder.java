/*
 * Grid item holder base: onBind saves the bound position, then calls refresh so the subclass can
 * redraw from it through getChatPosition.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemGridHolder extends RecyclerView.ViewHolder {
    private int position;

    public ItemGridHolder(View view) {
        super(view);
    }

    public void onBind(int position) {
        this.position = position;
        refresh();
    }

    protected abstract void refresh();

    public int getChatPosition() {
        return position;
    }
}
