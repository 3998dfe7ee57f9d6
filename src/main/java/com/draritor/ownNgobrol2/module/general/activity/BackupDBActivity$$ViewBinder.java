/*
 * ButterKnife binder for BackupDBActivity: bind finds the required toolbar_base view and casts it
 * into the toolbar field, and unbind sets that field back to null.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class BackupDBActivity$$ViewBinder<T extends BackupDBActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no such view.
    view = finder.findRequiredView(source, R.id.toolbar_base, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_base, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
