/*
 * Copies views from the inflated checkout layout into the matching fields of an Act_ShopCheckout,
 * and later clears them. bind looks up each view by resource id through the ButterKnife Finder and
 * casts it to the field's declared type. unbind sets the same 25 fields back to null. bind has to
 * run after the layout is in place and before any of those fields are read; after unbind the
 * fields must not be touched.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The binder is generic in T, so it also serves subclasses of the checkout screen. The fields it
 * writes are package-private and declared in the same package, which is why it can assign them
 * directly.
 */
public class Act_ShopCheckout$$ViewBinder<T extends Act_ShopCheckout> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView fails with the quoted field description when the
   * id is absent from source. Every id below must therefore exist in the layout the screen
   * inflates.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair finds the view, then castView
    // converts it to the field's type and names the field if the cast does not fit.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
    // Field names and ids do not always match. icon is filled from paymentIcon, and further down
    // paymentInfoIcon comes from paymentMethodIcon while viewBankIcon comes from paymentInfoIcon.
    view = finder.findRequiredView(source, R.id.paymentIcon, "field 'icon'");
    target.icon = finder.castView(view, R.id.paymentIcon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.paymentTitle, "field 'title'");
    target.title = finder.castView(view, R.id.paymentTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.paymentSubscriberId, "field 'subscriberId'");
    target.subscriberId = finder.castView(view, R.id.paymentSubscriberId, "field 'subscriberId'");
    view = finder.findRequiredView(source, R.id.paymentSubtotal, "field 'subtotal'");
    target.subtotal = finder.castView(view, R.id.paymentSubtotal, "field 'subtotal'");
    view = finder.findRequiredView(source, R.id.paymentServiceFee, "field 'serviceFee'");
    target.serviceFee = finder.castView(view, R.id.paymentServiceFee, "field 'serviceFee'");
    view = finder.findRequiredView(source, R.id.paymentTransferCode, "field 'transferCode'");
    target.transferCode = finder.castView(view, R.id.paymentTransferCode, "field 'transferCode'");
    view = finder.findRequiredView(source, R.id.paymentTotalAmount, "field 'total'");
    target.total = finder.castView(view, R.id.paymentTotalAmount, "field 'total'");
    view = finder.findRequiredView(source, R.id.paymentTrxId, "field 'trxId'");
    target.trxId = finder.castView(view, R.id.paymentTrxId, "field 'trxId'");
    view = finder.findRequiredView(source, R.id.btnCopyTrxId, "field 'btnCopyTrxId'");
    target.btnCopyTrxId = finder.castView(view, R.id.btnCopyTrxId, "field 'btnCopyTrxId'");
    view = finder.findRequiredView(source, R.id.paymentInfoTypeName, "field 'paymentInfoTypeName'");
    target.paymentInfoTypeName = finder.castView(view, R.id.paymentInfoTypeName, "field 'paymentInfoTypeName'");
    view = finder.findRequiredView(source, R.id.paymentInfoName, "field 'paymentInfoName'");
    target.paymentInfoName = finder.castView(view, R.id.paymentInfoName, "field 'paymentInfoName'");
    view = finder.findRequiredView(source, R.id.paymentMethodIcon, "field 'paymentInfoIcon'");
    target.paymentInfoIcon = finder.castView(view, R.id.paymentMethodIcon, "field 'paymentInfoIcon'");
    view = finder.findRequiredView(source, R.id.paymentInfoHolderName, "field 'paymentInfoHolderName'");
    target.paymentInfoHolderName = finder.castView(view, R.id.paymentInfoHolderName, "field 'paymentInfoHolderName'");
    view = finder.findRequiredView(source, R.id.paymentInfoAccountNumber, "field 'paymentInfoAccountNumber'");
    target.paymentInfoAccountNumber = finder.castView(view, R.id.paymentInfoAccountNumber, "field 'paymentInfoAccountNumber'");
    view = finder.findRequiredView(source, R.id.paymentInfoBankCode, "field 'paymentInfoBankCode'");
    target.paymentInfoBankCode = finder.castView(view, R.id.paymentInfoBankCode, "field 'paymentInfoBankCode'");
    // viewTransferCode and viewBankTransfer are cast to LinearLayout, so the layout must use that
    // type for both ids.
    view = finder.findRequiredView(source, R.id.view_transfer_code, "field 'viewTransferCode'");
    target.viewTransferCode = finder.castView(view, R.id.view_transfer_code, "field 'viewTransferCode'");
    view = finder.findRequiredView(source, R.id.view_bank_transfer, "field 'viewBankTransfer'");
    target.viewBankTransfer = finder.castView(view, R.id.view_bank_transfer, "field 'viewBankTransfer'");
    view = finder.findRequiredView(source, R.id.paymentInfoIcon, "field 'viewBankIcon'");
    target.viewBankIcon = finder.castView(view, R.id.paymentInfoIcon, "field 'viewBankIcon'");
    // viewInfo is the annotation container, bound from viewAnnotation, and listInfo is the list
    // shown inside it.
    view = finder.findRequiredView(source, R.id.viewAnnotation, "field 'viewInfo'");
    target.viewInfo = finder.castView(view, R.id.viewAnnotation, "field 'viewInfo'");
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
    view = finder.findRequiredView(source, R.id.cancelRequest, "field 'cancelRequest'");
    target.cancelRequest = finder.castView(view, R.id.cancelRequest, "field 'cancelRequest'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.processLayout, "field 'processLayout'");
    target.processLayout = finder.castView(view, R.id.processLayout, "field 'processLayout'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so the screen holds no view references
   * once unbound. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.nestedScrollView = null;
    target.icon = null;
    target.title = null;
    target.subscriberId = null;
    target.subtotal = null;
    target.serviceFee = null;
    target.transferCode = null;
    target.total = null;
    target.trxId = null;
    target.btnCopyTrxId = null;
    target.paymentInfoTypeName = null;
    target.paymentInfoName = null;
    target.paymentInfoIcon = null;
    target.paymentInfoHolderName = null;
    target.paymentInfoAccountNumber = null;
    target.paymentInfoBankCode = null;
    target.viewTransferCode = null;
    target.viewBankTransfer = null;
    target.viewBankIcon = null;
    target.viewInfo = null;
    target.listInfo = null;
    target.cancelRequest = null;
    target.btnPay = null;
    target.processLayout = null;
  }
}
