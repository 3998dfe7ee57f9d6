/*
 * Fills the avatar, name and badge views of a group row into a ViewHolder_Item, and clears them in
 * unbind. Each view is looked up by id in source and cast to the field's type. The quoted field
 * name only labels the error raised when a view is missing or is of another type.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class GroupAdapter$ViewHolder_Item$$ViewBinder<T extends GroupAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_group_ava, "field 'groupAva'");
    target.groupAva = (ImageView) finder.castView(view, R.id.item_group_ava, "field 'groupAva'");
    view = (View) finder.findRequiredView(source, R.id.item_group_name, "field 'groupName'");
    target.groupName = (TextView) finder.castView(view, R.id.item_group_name, "field 'groupName'");
    view = (View) finder.findRequiredView(source, R.id.item_group_badge, "field 'groupBadgeNew'");
    target.groupBadgeNew = (TextView) finder.castView(view, R.id.item_group_badge, "field 'groupBadgeNew'");
  }

  @Override public void unbind(T target) {
    target.groupAva = null;
    target.groupName = null;
    target.groupBadgeNew = null;
  }
}
