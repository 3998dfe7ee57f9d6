/*
 * Binds the toolbar and subcategory list of Act_ShopSubCategory by resource id, with
 * findRequiredView failing if either view is missing from the layout. unbind nulls both fields, so
 * the activity keeps no view references after ButterKnife.unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopSubCategory$$ViewBinder<T extends Act_ShopSubCategory> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_subcat, "field 'listSubcategory'");
    target.listSubcategory = finder.castView(view, R.id.list_subcat, "field 'listSubcategory'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.listSubcategory = null;
  }
}
