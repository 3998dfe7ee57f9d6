/*
 * Connects the payment screen's view fields to views in its inflated layout and later releases
 * them. bind finds each of the seven views by id, requires that it exists and casts it to the
 * field's type. The quoted field name passed with each lookup is used to describe the failure when
 * a view is missing. unbind nulls the same seven fields, so the screen stops holding views once it
 * is unbound.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopPayment$$ViewBinder<T extends Act_ShopPayment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are searched for inside source. Each required lookup fails as soon as an id is absent,
   * so a missing view stops binding before the fields after it are assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'detailIcon'");
    target.detailIcon = finder.castView(view, R.id.item_icon, "field 'detailIcon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, R.id.item_title, "field 'detailTitle'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id, "field 'detailSubscriberId'");
    target.detailSubscriberId = finder.castView(view, R.id.item_subscriber_id, "field 'detailSubscriberId'");
    view = finder.findRequiredView(source, R.id.item_subscriber_name, "field 'detailSubscriberName'");
    target.detailSubscriberName = finder.castView(view, R.id.item_subscriber_name, "field 'detailSubscriberName'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'detailPrice'");
    target.detailPrice = finder.castView(view, R.id.item_price, "field 'detailPrice'");
    view = finder.findRequiredView(source, R.id.list_payment, "field 'listPayment'");
    target.listPayment = finder.castView(view, R.id.list_payment, "field 'listPayment'");
  }

  /**
   * Must clear exactly the fields set in bind; a field added there but not here would keep its
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.detailIcon = null;
    target.detailTitle = null;
    target.detailSubscriberId = null;
    target.detailSubscriberName = null;
    target.detailPrice = null;
    target.listPayment = null;
  }
}
