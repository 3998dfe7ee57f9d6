/*
 * ButterKnife binder that stores the list_selection RecyclerView in the activity's listSelection
 * field and clears that field on unbind.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceListSelection$$ViewBinder<T extends Act_InsuranceListSelection> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding fails at once if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.list_selection, "field 'listSelection'");
    target.listSelection = finder.castView(view, R.id.list_selection, "field 'listSelection'");
  }

  @Override public void unbind(T target) {
    target.listSelection = null;
  }
}
