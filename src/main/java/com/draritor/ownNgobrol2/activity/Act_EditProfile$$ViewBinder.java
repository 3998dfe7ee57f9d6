/*
 * Binds Act_EditProfile's eight view fields to views in its inflated layout and clears them again.
 * bind looks up each id through ButterKnife's Finder, which throws if a required view is absent,
 * and casts the view to the field's type. unbind nulls the same fields, so bind must run before
 * the activity touches them.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_EditProfile$$ViewBinder<T extends Act_EditProfile> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description such as "field 'accAvatar'", which ButterKnife uses in its
   * error message when the id is missing or the view has the wrong type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edit_ava, "field 'accAvatar'");
    target.accAvatar = (CircleImageView) finder.castView(view, R.id.edit_ava, "field 'accAvatar'");
    view = (View) finder.findRequiredView(source, R.id.edit_name, "field 'accName'");
    target.accName = (TextView) finder.castView(view, R.id.edit_name, "field 'accName'");
    view = (View) finder.findRequiredView(source, R.id.edit_status, "field 'accStatus'");
    target.accStatus = (TextView) finder.castView(view, R.id.edit_status, "field 'accStatus'");
    view = (View) finder.findRequiredView(source, R.id.edit_phone, "field 'accPhone'");
    target.accPhone = (MaskedEditText) finder.castView(view, R.id.edit_phone, "field 'accPhone'");
    view = (View) finder.findRequiredView(source, R.id.btn_edit_name, "field 'btnEditName'");
    target.btnEditName = (ImageView) finder.castView(view, R.id.btn_edit_name, "field 'btnEditName'");
    view = (View) finder.findRequiredView(source, R.id.btn_edit_status, "field 'btnEditStatus'");
    target.btnEditStatus = (ImageView) finder.castView(view, R.id.btn_edit_status, "field 'btnEditStatus'");
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate'");
    target.btnUpdate = (Button) finder.castView(view, R.id.btn_update, "field 'btnUpdate'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity keeps no references to its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.accAvatar = null;
    target.accName = null;
    target.accStatus = null;
    target.accPhone = null;
    target.btnEditName = null;
    target.btnEditStatus = null;
    target.btnCancel = null;
    target.btnUpdate = null;
  }
}
