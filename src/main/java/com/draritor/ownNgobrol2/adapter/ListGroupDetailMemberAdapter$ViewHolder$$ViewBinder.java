/*
 * Fills the five view fields of ListGroupDetailMemberAdapter.ViewHolder from an inflated member
 * row for ButterKnife, and clears them again. bind runs when the holder's constructor calls
 * ButterKnife.bind, and unbind drops the references.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListGroupDetailMemberAdapter$ViewHolder$$ViewBinder<T extends ListGroupDetailMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the row
    // layout. castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_role, "field 'v_role'");
    target.v_role = finder.castView(view, R.id.item_contact_role, "field 'v_role'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_nick, "field 'v_nick'");
    target.v_nick = finder.castView(view, R.id.item_contact_nick, "field 'v_nick'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the holder stop referring to its views.
    target.v_ava = null;
    target.v_role = null;
    target.v_name = null;
    target.v_nick = null;
    target.v_status = null;
  }
}
