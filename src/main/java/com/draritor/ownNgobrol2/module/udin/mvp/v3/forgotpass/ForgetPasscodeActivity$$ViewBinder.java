/*
 * Connects ForgetPasscodeActivity's annotated view fields to views in its layout and wires the
 * forgot button to the activity's click handler. bind finds each id in source, casts the view to
 * the field's type and stores it on target. unbind clears the same fields, so the activity no
 * longer holds its views.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;

public class ForgetPasscodeActivity$$ViewBinder<T extends ForgetPasscodeActivity> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout and uses the quoted text to
    // name the field that failed, so every view bound here must exist.
    view = finder.findRequiredView(source, R.id.et_no_id, "field 'etNoId'");
    target.etNoId = finder.castView(view, R.id.et_no_id, "field 'etNoId'");
    view = finder.findRequiredView(source, R.id.et_otp, "field 'etOtp'");
    target.etOtp = finder.castView(view, R.id.et_otp, "field 'etOtp'");
    view = finder.findRequiredView(source, R.id.btn_forgot, "field 'btnForgot' and method 'onViewClicked'");
    target.btnForgot = finder.castView(view, R.id.btn_forgot, "field 'btnForgot'");
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, which keeps onViewClicked from running twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked();
        }
    });
    view = finder.findRequiredView(source, R.id.text_resend_code_disable, "field 'textResendCodeDisable'");
    target.textResendCodeDisable = finder.castView(view, R.id.text_resend_code_disable, "field 'textResendCodeDisable'");
    view = finder.findRequiredView(source, R.id.text_resend_code_avaiable, "field 'textResendCodeAvaiable'");
    target.textResendCodeAvaiable = finder.castView(view, R.id.text_resend_code_avaiable, "field 'textResendCodeAvaiable'");
    view = finder.findRequiredView(source, R.id.resend_code, "field 'resendCode'");
    target.resendCode = finder.castView(view, R.id.resend_code, "field 'resendCode'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
}

    @Override
    public void unbind(T target) {
        // Clears the fields in the same set that bind filled.
        target.etNoId = null;
        target.etOtp = null;
        target.btnForgot = null;
        target.textResendCodeDisable = null;
        target.textResendCodeAvaiable = null;
        target.resendCode = null;
        target.timer = null;
    }
}
