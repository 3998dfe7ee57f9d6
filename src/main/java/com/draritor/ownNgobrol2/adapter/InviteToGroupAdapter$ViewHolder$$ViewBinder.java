/*
 * Binds the four views of an invite-contact row into the fields of
 * InviteToGroupAdapter.ViewHolder. bind finds each id under source, failing with the quoted field
 * name if it is absent, and casts it to the field's type, while unbind sets the same four fields
 * back to null.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class InviteToGroupAdapter$ViewHolder$$ViewBinder<T extends InviteToGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
    view = finder.findRequiredView(source, R.id.cb_invite, "field 'v_check'");
    target.v_check = finder.castView(view, R.id.cb_invite, "field 'v_check'");
  }

  @Override
  public void unbind(T target) {
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
    target.v_check = null;
  }
}
