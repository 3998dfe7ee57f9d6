/*
 * Connects the activity's view fields to views in its layout and releases them again. bind looks
 * up five required views by id in the source, casts each to its field's type and stores it on the
 * target, and unbind sets the same five fields back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;

public class Act_ShopProduct$$ViewBinder<T extends Act_ShopProduct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field, which the finder puts in its error when a view
   * is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.productHeader, "field 'productHeader'");
    target.productHeader = (ProductHeaderView) finder.castView(view, R.id.productHeader, "field 'productHeader'");
    view = finder.findRequiredView(source, R.id.list_number, "field 'listNumber'");
    target.listNumber = (RecyclerView) finder.castView(view, R.id.list_number, "field 'listNumber'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'listData'");
    target.listData = (RecyclerView) finder.castView(view, R.id.list_data, "field 'listData'");
    view = finder.findRequiredView(source, R.id.layout_request_bill, "field 'requestBill'");
    target.requestBill = (FrameLayout) finder.castView(view, R.id.layout_request_bill, "field 'requestBill'");
  }

  /**
   * Dropping the view references lets them be collected once the screen is gone. Any read of these
   * fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.productHeader = null;
    target.listNumber = null;
    target.listData = null;
    target.requestBill = null;
  }
}
