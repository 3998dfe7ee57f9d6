/*
 * Fills the toolbar, the swipe-refresh layout and the two downline count text views of
 * Act_ShopBonus from its layout, and clears them again. bind fails if any of the four ids is
 * missing or has the wrong view type. unbind sets all four fields back to null when the activity's
 * onDestroy calls ButterKnife.unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopBonus$$ViewBinder<T extends Act_ShopBonus> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // The field name and the layout id differ here: refreshLayout is found under the
        // swipeRefreshLayout id.
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
        target.viewDL1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_downline_1, "field 'viewDL1'"), R.id.total_downline_1, "field 'viewDL1'");
        target.viewDL2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_downline_2, "field 'viewDL2'"), R.id.total_downline_2, "field 'viewDL2'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.refreshLayout = null;
        target.viewDL1 = null;
        target.viewDL2 = null;
    }
}
