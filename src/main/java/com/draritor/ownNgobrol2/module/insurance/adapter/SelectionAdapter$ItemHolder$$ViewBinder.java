/*
 * Binds and clears the single title TextView of a SelectionAdapter row: bind fetches item_title
 * from source and assigns it, and unbind resets it to null.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class SelectionAdapter$ItemHolder$$ViewBinder<T extends SelectionAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.item_title, "field 'vTitle'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
  }
}
