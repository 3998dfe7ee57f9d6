/*
 * Finds six required views in the source by layout id, casts each to its field's type and stores
 * it on the target; unbind sets the same six fields back to null. The quoted label passed with
 * each lookup names the field that a missing or wrongly typed view is reported against.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopHistorySearch$$ViewBinder<T extends Act_ShopHistorySearch> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each view is cast and stored before the
    // next id is read.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_from, "field 'vDateFrom'");
    target.vDateFrom = finder.castView(view, R.id.item_from, "field 'vDateFrom'");
    view = finder.findRequiredView(source, R.id.item_to, "field 'vDateTo'");
    target.vDateTo = finder.castView(view, R.id.item_to, "field 'vDateTo'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.list_history, "field 'listHistory'");
    target.listHistory = finder.castView(view, R.id.list_history, "field 'listHistory'");
    view = finder.findRequiredView(source, R.id.noHistoryLayout, "field 'noHostoryView'");
    target.noHostoryView = finder.castView(view, R.id.noHistoryLayout, "field 'noHostoryView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.vDateFrom = null;
    target.vDateTo = null;
    target.btnSearch = null;
    target.listHistory = null;
    target.noHostoryView = null;
  }
}
