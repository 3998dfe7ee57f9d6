/*
 * List item holder base: onBind records the bound position before calling refresh, so the
 * subclass's redraw can read it through getChatPosition.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemListHolder extends RecyclerView.ViewHolder {
    private int position;

    public ItemListHolder(View view) {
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
