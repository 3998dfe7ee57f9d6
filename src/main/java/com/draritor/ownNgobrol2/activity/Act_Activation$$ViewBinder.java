/*
 * Connects the five view fields of Act_Activation to the views in its layout and releases them
 * again. bind finds each view by its resource id with findRequiredView, which fails when the view
 * is absent, then casts it to the field's type. The quoted field name only appears in those error
 * messages. unbind sets the same fields to null, so it must mirror bind whenever a field is added.
 * The fields are package-private so this class, in the same package, can assign them directly.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Activation$$ViewBinder<T extends Act_Activation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resend_code, "field 'btnResend'");
    target.btnResend = finder.castView(view, R.id.resend_code, "field 'btnResend'");
    view = finder.findRequiredView(source, R.id.text_resend_code_disable, "field 'resendCodeTextDisable'");
    target.resendCodeTextDisable = finder.castView(view, R.id.text_resend_code_disable, "field 'resendCodeTextDisable'");
    view = finder.findRequiredView(source, R.id.text_resend_code_avaiable, "field 'resendCodeTextAvailable'");
    target.resendCodeTextAvailable = finder.castView(view, R.id.text_resend_code_avaiable, "field 'resendCodeTextAvailable'");
    view = finder.findRequiredView(source, R.id.waitingBar, "field 'waitingBar'");
    target.waitingBar = finder.castView(view, R.id.waitingBar, "field 'waitingBar'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timerResendCode'");
    target.timerResendCode = finder.castView(view, R.id.timer, "field 'timerResendCode'");
  }

  @Override public void unbind(T target) {
    target.btnResend = null;
    target.resendCodeTextDisable = null;
    target.resendCodeTextAvailable = null;
    target.waitingBar = null;
    target.timerResendCode = null;
  }
}
