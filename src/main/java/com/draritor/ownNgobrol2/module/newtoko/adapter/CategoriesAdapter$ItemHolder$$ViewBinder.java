/*
 * Copies the icon, title and badge views of a category cell into CategoriesAdapter.ItemHolder's
 * fields, and sets them back to null on unbind so the holder stops pointing at those views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class CategoriesAdapter$ItemHolder$$ViewBinder<T extends CategoriesAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the inflated cell layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.itemIcon, "field 'vIcon'");
    target.vIcon = finder.castView(view, R.id.itemIcon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemBadge, "field 'vBadge'");
    target.vBadge = finder.castView(view, R.id.itemBadge, "field 'vBadge'");
  }

  @Override public void unbind(T target) {
    target.vIcon = null;
    target.vTitle = null;
    target.vBadge = null;
  }
}
