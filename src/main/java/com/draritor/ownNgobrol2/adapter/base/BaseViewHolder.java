/*
 * Holder base whose onBind stores the adapter position and then asks the subclass to redraw
 * itself.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int position) {
        mCurrentPosition = position;
        // The position is stored first, so refresh can already read it through getCurrentPosition.
        refresh();
    }

    protected abstract void refresh();

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
