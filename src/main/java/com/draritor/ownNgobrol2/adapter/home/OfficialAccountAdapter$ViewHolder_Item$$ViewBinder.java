/*
 * Binds the contact row holder of OfficialAccountAdapter by finding the required avatar, name and
 * status views by id and casting each to its field type. unbind nulls all three fields so the
 * recycled holder no longer refers to the row's views.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class OfficialAccountAdapter$ViewHolder_Item$$ViewBinder<T extends OfficialAccountAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  @Override public void unbind(T target) {
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
  }
}
