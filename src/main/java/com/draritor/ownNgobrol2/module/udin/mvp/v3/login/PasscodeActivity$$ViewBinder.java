/*
 * Wires the passcode screen's views into a PasscodeActivity: bind looks up each required view by
 * id in the source, casts it to the field's type and stores it on the target. unbind clears the
 * same five fields. bind must run before the activity touches any of those fields.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class PasscodeActivity$$ViewBinder<T extends com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every id
   * listed here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pin_udin, "field 'etPinUdin'");
    target.etPinUdin = finder.castView(view, R.id.et_pin_udin, "field 'etPinUdin'");
    view = finder.findRequiredView(source, R.id.tidak, "field 'tidak'");
    target.tidak = finder.castView(view, R.id.tidak, "field 'tidak'");
    view = finder.findRequiredView(source, R.id.ya, "field 'ya'");
    target.ya = finder.castView(view, R.id.ya, "field 'ya'");
    view = finder.findRequiredView(source, R.id.btn_forgot, "field 'btnForgot'");
    target.btnForgot = finder.castView(view, R.id.btn_forgot, "field 'btnForgot'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.etPinUdin = null;
    target.tidak = null;
    target.ya = null;
    target.btnForgot = null;
    target.toolbar = null;
  }
}
