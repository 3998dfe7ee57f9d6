/*
 * Finds the eight views of a FavouriteAdapter row and stores them in the holder's fields: the
 * icon, the name-edit area, the favourite name, the title, the subscriber id hint and value, and
 * the remove and rebuy buttons. Each lookup uses the id the holder declares for that field, and
 * unbind nulls every field so the holder no longer references the row's views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class FavouriteAdapter$ItemHolder$$ViewBinder<T extends FavouriteAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids makes bind fail with the
    // quoted field name in the message; castView then converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.product_icon, "field 'vIcon'");
    target.vIcon = finder.castView(view, R.id.product_icon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.editFavNameLayout, "field 'vEditFavName'");
    target.vEditFavName = finder.castView(view, R.id.editFavNameLayout, "field 'vEditFavName'");
    view = finder.findRequiredView(source, R.id.item_fav_name, "field 'vFavName'");
    target.vFavName = finder.castView(view, R.id.item_fav_name, "field 'vFavName'");
    view = finder.findRequiredView(source, R.id.product_title, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.product_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id_hint, "field 'vSubscriberIdHint'");
    target.vSubscriberIdHint = finder.castView(view, R.id.item_subscriber_id_hint, "field 'vSubscriberIdHint'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id, "field 'vSubscriberId'");
    target.vSubscriberId = finder.castView(view, R.id.item_subscriber_id, "field 'vSubscriberId'");
    view = finder.findRequiredView(source, R.id.item_remove, "field 'vRemove'");
    target.vRemove = finder.castView(view, R.id.item_remove, "field 'vRemove'");
    view = finder.findRequiredView(source, R.id.item_rebuy, "field 'vRebuy'");
    target.vRebuy = finder.castView(view, R.id.item_rebuy, "field 'vRebuy'");
  }

  @Override
  public void unbind(T target) {
    target.vIcon = null;
    target.vEditFavName = null;
    target.vFavName = null;
    target.vTitle = null;
    target.vSubscriberIdHint = null;
    target.vSubscriberId = null;
    target.vRemove = null;
    target.vRebuy = null;
  }
}
