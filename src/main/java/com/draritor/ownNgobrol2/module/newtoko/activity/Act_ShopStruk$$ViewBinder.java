/*
 * Binds each annotated view field of the receipt screen to its view in the layout by id, and
 * clears those fields again. bind looks up every id through the finder, casts the view to the
 * field's type and assigns it. unbind sets the same thirteen fields back to null. The receipt
 * activity calls bind after setting its content view and unbind in onDestroy, so the fields only
 * hold views between those two calls.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopStruk$$ViewBinder<T extends Act_ShopStruk> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * instead of leaving a null field. The text argument names the field in that failure message,
   * and the single view local is reused for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.scrview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.headerBrandName, "field 'headerBrandName'");
    target.headerBrandName = finder.castView(view, R.id.headerBrandName, "field 'headerBrandName'");
    view = finder.findRequiredView(source, R.id.trxDate, "field 'trxDate'");
    target.trxDate = finder.castView(view, R.id.trxDate, "field 'trxDate'");
    view = finder.findRequiredView(source, R.id.trxId, "field 'trxId'");
    target.trxId = finder.castView(view, R.id.trxId, "field 'trxId'");
    view = finder.findRequiredView(source, R.id.trxStatus, "field 'trxStatus'");
    target.trxStatus = finder.castView(view, R.id.trxStatus, "field 'trxStatus'");
    // Here the ids and field names differ (detailProductName to productName), so renaming either
    // side means keeping this binder and the activity's @Bind annotations in step.
    view = finder.findRequiredView(source, R.id.detailProductName, "field 'productName'");
    target.productName = finder.castView(view, R.id.detailProductName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.detailProductPrice, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.detailProductPrice, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
    view = finder.findRequiredView(source, R.id.billSubtotal, "field 'billSubtotal'");
    target.billSubtotal = finder.castView(view, R.id.billSubtotal, "field 'billSubtotal'");
    view = finder.findRequiredView(source, R.id.billServiceFee, "field 'billServiceFee'");
    target.billServiceFee = finder.castView(view, R.id.billServiceFee, "field 'billServiceFee'");
    view = finder.findRequiredView(source, R.id.billTotal, "field 'billTotal'");
    target.billTotal = finder.castView(view, R.id.billTotal, "field 'billTotal'");
    view = finder.findRequiredView(source, R.id.wordingBottom, "field 'wordingBottomText'");
    target.wordingBottomText = finder.castView(view, R.id.wordingBottom, "field 'wordingBottomText'");
  }

  /**
   * Dropping the references releases the views after the activity is destroyed; any field access
   * after this sees null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.scrollView = null;
    target.headerBrandName = null;
    target.trxDate = null;
    target.trxId = null;
    target.trxStatus = null;
    target.productName = null;
    target.productPrice = null;
    target.listInfo = null;
    target.billSubtotal = null;
    target.billServiceFee = null;
    target.billTotal = null;
    target.wordingBottomText = null;
  }
}
