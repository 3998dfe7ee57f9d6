/*
 * ButterKnife binder for Act_ShopStrukEditor. It looks up each view in the layout by id and
 * assigns it to the activity field of the same role. The activity calls bind after setting its
 * content view and unbind when it is destroyed, so the fields are only usable between those two
 * calls.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopStrukEditor$$ViewBinder<T extends Act_ShopStrukEditor> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.scrview, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.scrview, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.strukLayout, "field 'strukLayout'");
    target.strukLayout = finder.castView(view, R.id.strukLayout, "field 'strukLayout'");
    view = finder.findRequiredView(source, R.id.strukSource, "field 'strukSource'");
    target.strukSource = finder.castView(view, R.id.strukSource, "field 'strukSource'");
    view = finder.findRequiredView(source, R.id.trxDate, "field 'trxDate'");
    target.trxDate = finder.castView(view, R.id.trxDate, "field 'trxDate'");
    view = finder.findRequiredView(source, R.id.trxId, "field 'trxId'");
    target.trxId = finder.castView(view, R.id.trxId, "field 'trxId'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productName'");
    target.productName = finder.castView(view, R.id.productName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
    // The ids and the fields do not share names here: subTotal, serviceFee and totalAmount fill
    // billSubtotal, billServiceFee and billTotal.
    view = finder.findRequiredView(source, R.id.subTotal, "field 'billSubtotal'");
    target.billSubtotal = finder.castView(view, R.id.subTotal, "field 'billSubtotal'");
    view = finder.findRequiredView(source, R.id.serviceFee, "field 'billServiceFee'");
    target.billServiceFee = finder.castView(view, R.id.serviceFee, "field 'billServiceFee'");
    view = finder.findRequiredView(source, R.id.totalAmount, "field 'billTotal'");
    target.billTotal = finder.castView(view, R.id.totalAmount, "field 'billTotal'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.nestedScrollView = null;
    target.strukLayout = null;
    target.strukSource = null;
    target.trxDate = null;
    target.trxId = null;
    target.productName = null;
    target.listInfo = null;
    target.billSubtotal = null;
    target.billServiceFee = null;
    target.billTotal = null;
  }
}
