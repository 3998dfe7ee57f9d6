/*
 * Fills the four view fields of Act_InsurancePolisInfo from its inflated layout and clears them
 * again. bind looks each id up in source, casts the view to the field's declared type and assigns
 * it. unbind sets the same four fields to null, so it has to mirror bind whenever a field is added
 * or removed.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsurancePolisInfo$$ViewBinder<T extends Act_InsurancePolisInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so one missing view stops binding at that point.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.noHistoryLayout, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.noHistoryLayout, "field 'noDataView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'listData'");
    target.listData = finder.castView(view, R.id.list_data, "field 'listData'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.noDataView = null;
    target.refreshLayout = null;
    target.listData = null;
  }
}
