/*
 * Looks up the title text view of an InformationAdapter row, fails the bind if the layout lacks
 * it, and nulls the field on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class InformationAdapter$ItemHolder$$ViewBinder<T extends InformationAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
  }
}
