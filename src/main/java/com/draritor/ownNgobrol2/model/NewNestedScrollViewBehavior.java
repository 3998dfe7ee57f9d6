package com.draritor.ownNgobrol2.model;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * AppBarLayout behaviour for a screen whose content is a NestedScrollView: a downward fling that
 * starts with the scroll view already at its top expands the app bar at once, instead of the bar
 * waiting for a second drag.
 */
public class NewNestedScrollViewBehavior extends AppBarLayout.Behavior {

    public NewNestedScrollViewBehavior() {
        super();
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        if (target instanceof NestedScrollView && velocityY < 0 && target.getScrollY() == 0) {
            child.setExpanded(true, true);
            return true;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
