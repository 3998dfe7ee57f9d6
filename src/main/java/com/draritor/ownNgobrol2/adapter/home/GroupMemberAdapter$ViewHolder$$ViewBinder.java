/*
 * Puts the single avatar view of a group-member item into the holder's avatar field, and clears it
 * in unbind. The finder fails, naming that field, if the view is absent or is not an ImageView.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class GroupMemberAdapter$ViewHolder$$ViewBinder<T extends GroupMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_ava, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.item_ava, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
  }
}
