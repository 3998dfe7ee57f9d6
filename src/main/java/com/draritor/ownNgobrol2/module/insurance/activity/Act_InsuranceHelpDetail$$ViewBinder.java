/*
 * ButterKnife binder that finds the toolbar and help list in the source view, casts them into the
 * activity's fields, and sets both fields back to null on unbind.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceHelpDetail$$ViewBinder<T extends Act_InsuranceHelpDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind at once if the layout has no view with this id, instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listInsuranceHelp, "field 'listInsuranceHelp'");
    target.listInsuranceHelp = finder.castView(view, R.id.listInsuranceHelp, "field 'listInsuranceHelp'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listInsuranceHelp = null;
  }
}
