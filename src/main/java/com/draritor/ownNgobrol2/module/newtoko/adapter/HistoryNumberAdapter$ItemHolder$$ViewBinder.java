/*
 * Looks up the title text and close icon views of a HistoryNumberAdapter row and stores them in
 * the holder; unbind clears both fields.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class HistoryNumberAdapter$ItemHolder$$ViewBinder<T extends HistoryNumberAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so a layout lacking one makes bind fail and names that field.
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemClose, "field 'vClose'");
    target.vClose = finder.castView(view, R.id.itemClose, "field 'vClose'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vClose = null;
  }
}
