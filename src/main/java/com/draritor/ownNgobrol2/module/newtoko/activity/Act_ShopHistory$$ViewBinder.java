/*
 * Fills the four view fields of Act_ShopHistory from the layout and clears them again. bind looks
 * up each view by resource id through the Finder and casts it to the field's type. unbind nulls
 * the same four fields, so it belongs after bind, and the fields stay empty until the next bind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopHistory$$ViewBinder<T extends Act_ShopHistory> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted text names the field in the error ButterKnife raises when a required view is
        // missing.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'"), R.id.toolbar, "field \'toolbar\'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field \'refreshLayout\'"), R.id.swipeRefreshLayout, "field \'refreshLayout\'");
        target.listHistory = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_history, "field \'listHistory\'"), R.id.list_history, "field \'listHistory\'");
        target.noHostoryView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.noHistoryLayout, "field \'noHostoryView\'"), R.id.noHistoryLayout, "field \'noHostoryView\'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.refreshLayout = null;
        target.listHistory = null;
        target.noHostoryView = null;
    }
}
