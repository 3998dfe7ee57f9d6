/*
 * Fills the four views of a contact row into a ViewHolder_Item and releases them again. Each view
 * is found by its id in source and cast to its field's type. The field name in quotes is used only
 * in the error raised when a view is absent or is of another type. unbind sets all four fields
 * back to null.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ContactAdapter$ViewHolder_Item$$ViewBinder<T extends ContactAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = (ImageView) finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = (View) finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = (TextView) finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = (View) finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = (TextView) finder.castView(view, R.id.item_contact_status, "field 'v_status'");
    view = (View) finder.findRequiredView(source, R.id.item_contact_resource_name, "field 'v_resource_name'");
    target.v_resource_name = (TextView) finder.castView(view, R.id.item_contact_resource_name, "field 'v_resource_name'");
  }

  @Override public void unbind(T target) {
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
    target.v_resource_name = null;
  }
}
