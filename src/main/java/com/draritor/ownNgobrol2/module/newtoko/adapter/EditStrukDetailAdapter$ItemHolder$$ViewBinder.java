/*
 * Looks up the title and value text views of an EditStrukDetailAdapter row and stores them in its
 * holder; unbind nulls both references.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class EditStrukDetailAdapter$ItemHolder$$ViewBinder<T extends EditStrukDetailAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, and the quoted field name appears in the error.
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemValue, "field 'vValue'");
    target.vValue = finder.castView(view, R.id.itemValue, "field 'vValue'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vValue = null;
  }
}
