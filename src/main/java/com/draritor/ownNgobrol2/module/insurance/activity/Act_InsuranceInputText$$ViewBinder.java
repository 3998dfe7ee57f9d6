/*
 * ButterKnife binder that looks up the text field and the Cancel and Done buttons in the source
 * view, stores them in the activity's fields, and clears all three on unbind.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceInputText$$ViewBinder<T extends Act_InsuranceInputText> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of the three ids makes binding fail rather
   * than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputText, "field 'inputText'");
    target.inputText = finder.castView(view, R.id.inputText, "field 'inputText'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
  }

  /**
   * Nulling the fields drops the activity's references to these views.
   */
  @Override public void unbind(T target) {
    target.inputText = null;
    target.btnCancel = null;
    target.btnDone = null;
  }
}
