/*
 * Copies the four views the shop notification screen needs from its inflated layout into the
 * activity's fields, and clears them again on teardown.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopNotification$$ViewBinder<T extends Act_ShopNotification> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field, and castView checks the view against the field's widget type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.listNotification = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_notification, "field 'listNotification'"), R.id.list_notification, "field 'listNotification'");
    target.noActivityView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.noActivityLayout, "field 'noActivityView'"), R.id.noActivityLayout, "field 'noActivityView'");
  }

  /**
   * Once this runs the activity's views are null, which is why its late load result guards against
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.listNotification = null;
    target.noActivityView = null;
  }
}
