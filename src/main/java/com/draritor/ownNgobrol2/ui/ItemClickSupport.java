/*
 * Rows get the click handlers in two ways: as they attach to the window, and at once for rows
 * already shown when a listener is set. The two shared handlers map the touched row view back to
 * its adapter position and pass it on. The listener fields are the only state, and all three inner
 * listeners read them at the time of each event. Because a setter also applies the handlers to
 * rows already on screen, the listeners may be set before or after the list is filled.
 */
package com.draritor.ownNgobrol2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.R;

/**
 * Row click and long-click listeners for a RecyclerView. One instance is kept per list (in a view
 * tag), so addTo on the same list returns the same support and both listeners can be set.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * One handler serves every row. getChildViewHolder needs v to be a direct child of
     * recyclerView, which holds because only attachListener installs this handler, and only on the
     * list's children.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The position is NO_POSITION while a row is being removed or the data has changed
                // without a new layout; such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(recyclerView, position, v);
                }
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    return onItemLongClickListener.onItemLongClicked(recyclerView, position, v);
                }
            }
            // False marks the long press as not consumed, the same as when no listener is set or
            // the row has no position.
            return false;
        }
    };

    /**
     * A listener later set to null stays installed on the rows, but the handlers check the field
     * on each event and then do nothing.
     */
    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (onItemClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                    if (onItemLongClickListener != null) {
                        view.setOnLongClickListener(onLongClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    /**
     * Private, so only addTo creates an instance. Tagging the list lets a later addTo find this
     * instance, so the list never gets a second attach listener.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // The cast holds as long as nothing but this class stores a value under
        // R.id.item_click_support.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this so calls can chain, e.g.
     * addTo(list).setOnItemClickListener(a).setOnItemLongClickListener(b).
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        attachToVisibleChildren();
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        attachToVisibleChildren();
        return this;
    }

    /** Rows already on screen when a listener is set get it at once. */
    private void attachToVisibleChildren() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Runs the same routine used for newly attached rows, so both listeners are applied
            // again to each visible row, not only the one just set.
            attachListener.onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        /**
         * Returning true consumes the long press.
         */
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
