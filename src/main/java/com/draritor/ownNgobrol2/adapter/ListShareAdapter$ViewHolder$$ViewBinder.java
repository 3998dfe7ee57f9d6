/*
 * Fills the three view fields of ListShareAdapter.ViewHolder from a share row for ButterKnife, and
 * clears them in unbind.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListShareAdapter$ViewHolder$$ViewBinder<T extends ListShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the inflated row, or findRequiredView fails and names the field in its
    // message. castView turns the view into the field's type.
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the holder's view references.
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
  }
}
