/*
 * Looks up the passcode keypad's twelve views, a dot indicator, ten digit keys and a clear key,
 * from the layout into the activity's fields, and nulls them again on teardown.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * Typed on the activity type so one binder serves the activity and any subclass of it.
 */
public class Act_ShopPasscode$$ViewBinder<T extends Act_ShopPasscode> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id fails here with the field name in the message, and
   * castView checks that the view is an ImageView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The dot indicator is a single image whose drawable is swapped to show how many digits have
    // been typed.
    target.dotBarPasscode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dot_passcode_4d, "field 'dotBarPasscode'"), R.id.dot_passcode_4d, "field 'dotBarPasscode'");
    // Digit keys 0 through 9 go to fields whose suffix matches the digit each one enters.
    target.btnPasscode0 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_0, "field 'btnPasscode0'"), R.id.btn_passcode_0, "field 'btnPasscode0'");
    target.btnPasscode1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_1, "field 'btnPasscode1'"), R.id.btn_passcode_1, "field 'btnPasscode1'");
    target.btnPasscode2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_2, "field 'btnPasscode2'"), R.id.btn_passcode_2, "field 'btnPasscode2'");
    target.btnPasscode3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_3, "field 'btnPasscode3'"), R.id.btn_passcode_3, "field 'btnPasscode3'");
    target.btnPasscode4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_4, "field 'btnPasscode4'"), R.id.btn_passcode_4, "field 'btnPasscode4'");
    target.btnPasscode5 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_5, "field 'btnPasscode5'"), R.id.btn_passcode_5, "field 'btnPasscode5'");
    target.btnPasscode6 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_6, "field 'btnPasscode6'"), R.id.btn_passcode_6, "field 'btnPasscode6'");
    target.btnPasscode7 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_7, "field 'btnPasscode7'"), R.id.btn_passcode_7, "field 'btnPasscode7'");
    target.btnPasscode8 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_8, "field 'btnPasscode8'"), R.id.btn_passcode_8, "field 'btnPasscode8'");
    target.btnPasscode9 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_9, "field 'btnPasscode9'"), R.id.btn_passcode_9, "field 'btnPasscode9'");
    // The clear key removes only the last digit, not the whole entry.
    target.btnPasscodeClear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_passcode_clear, "field 'btnPasscodeClear'"), R.id.btn_passcode_clear, "field 'btnPasscodeClear'");
  }

  /**
   * Nulls every field that bind set, one for one, so the activity keeps no view references once it
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.dotBarPasscode = null;
    target.btnPasscode0 = null;
    target.btnPasscode1 = null;
    target.btnPasscode2 = null;
    target.btnPasscode3 = null;
    target.btnPasscode4 = null;
    target.btnPasscode5 = null;
    target.btnPasscode6 = null;
    target.btnPasscode7 = null;
    target.btnPasscode8 = null;
    target.btnPasscode9 = null;
    target.btnPasscodeClear = null;
  }
}
