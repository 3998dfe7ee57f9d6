/*
 * Binds Act_Publish's six view fields to the views with matching IDs in its layout and casts each
 * one to its field type; unbind sets the same six fields to null. IDs and field names do not
 * always match, for example R.id.phone goes into phoneNumber, so a rename on either side must be
 * repeated here. Every lookup is required, so a missing view makes binding fail with a message
 * naming the field.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_Publish$$ViewBinder<T extends Act_Publish> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'acc_Avatar'");
    target.acc_Avatar = finder.castView(view, R.id.avatar, "field 'acc_Avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'acc_Name'");
    target.acc_Name = finder.castView(view, R.id.name, "field 'acc_Name'");
    view = finder.findRequiredView(source, R.id.status, "field 'acc_Status'");
    target.acc_Status = finder.castView(view, R.id.status, "field 'acc_Status'");
    view = finder.findRequiredView(source, R.id.input_name_box, "field 'inputNameBox'");
    target.inputNameBox = finder.castView(view, R.id.input_name_box, "field 'inputNameBox'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
  }

  /**
   * Reached through ButterKnife.unbind in Act_Publish.onDestroy; after it runs, the view fields
   * must not be used.
   */
  @Override public void unbind(T target) {
    target.phoneNumber = null;
    target.acc_Avatar = null;
    target.acc_Name = null;
    target.acc_Status = null;
    target.inputNameBox = null;
    target.btnPublish = null;
  }
}
