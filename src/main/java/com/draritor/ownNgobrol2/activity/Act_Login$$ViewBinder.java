/*
 * Wires seven Act_Login view fields to views in the layout by id, and later releases them. bind
 * looks up each id with findRequiredView, whose description string names the field in the error
 * raised when the id is missing. castView then converts the view to the field's declared type.
 * unbind sets the same seven fields back to null, so it must mirror every assignment in bind.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Login$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Login> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.button_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.area_code, "field 'areaCode'");
    target.areaCode = finder.castView(view, R.id.area_code, "field 'areaCode'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.country, "field 'spCountry'");
    target.spCountry = finder.castView(view, R.id.country, "field 'spCountry'");
    view = finder.findRequiredView(source, R.id.waitingBar, "field 'waitingBar'");
    target.waitingBar = finder.castView(view, R.id.waitingBar, "field 'waitingBar'");
    view = finder.findRequiredView(source, R.id.buttonAgreement, "field 'button_Agreement'");
    target.button_Agreement = finder.castView(view, R.id.buttonAgreement, "field 'button_Agreement'");
    view = finder.findRequiredView(source, R.id.termsOfServices, "field 'txtAgreement'");
    target.txtAgreement = finder.castView(view, R.id.termsOfServices, "field 'txtAgreement'");
  }

  @Override
  public void unbind(T target) {
    target.btnLogin = null;
    target.areaCode = null;
    target.phoneNumber = null;
    target.spCountry = null;
    target.waitingBar = null;
    target.button_Agreement = null;
    target.txtAgreement = null;
  }
}
