/*
 * Snaps a horizontally scrolled list so that, after a finger drag comes to rest, one item's left
 * edge sits at the list's left edge. Each constructor reads the default display's width in pixels
 * into screenWidth. onScrollStateChanged picks between the first two visible items and
 * smooth-scrolls to the one chosen.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class SnapRecyclerView extends RecyclerView {

    int screenWidth;
    /**
     * Set when a drag starts and cleared after each snap, so the idle state reached at the end of
     * the snap's own smoothScrollBy does not start another snap.
     */
    boolean isSCrolling;
    public SnapRecyclerView(Context context) {
        super(context);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    public SnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    public SnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(state == SCROLL_STATE_DRAGGING) isSCrolling = true;
        if(state == SCROLL_STATE_IDLE && isSCrolling){
            // Snap to whichever of the first two visible items shows more of itself
            LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
            // Requires a LinearLayoutManager; the cast above fails for any other layout manager.
            int firstChild = layoutManager.findFirstVisibleItemPosition();
            View first = layoutManager.findViewByPosition(firstChild);
            View second = layoutManager.findViewByPosition(firstChild+1);
            int delta = 0;
            // Because left equals right minus width, -deltaFirst is the first item's left offset.
            // For example, width 300 and right 100 give deltaFirst 200, and scrolling by -200
            // brings that item's left edge back to 0.
            int deltaFirst = first.getWidth() - first.getRight();
            // With no following item bound, the list snaps back to the first visible one.
            if(second == null){
                smoothScrollBy(-deltaFirst, 0);
                isSCrolling = false;
                return;
            }
            // delta starts at 0, so this is the second item's left edge, which is the scroll
            // distance that moves it to the left edge.
            delta = second.getLeft() - delta;
            Rect rect = new Rect();
            first.getGlobalVisibleRect(rect);
            int firstVisible = rect.width();
            second.getGlobalVisibleRect(rect);
            // The 10-pixel margin favours the second item on near ties: if the first shows 150 and
            // the second 145, then 145 > 140 and the list moves forward.
            if(rect.width() > firstVisible - 10){
                smoothScrollBy(delta, 0);
            }else{
                smoothScrollBy(-deltaFirst, 0);
            }
            isSCrolling = false;
        }
    }
}
