/*
 * Looks up the fourteen views of Act_ShopVaViewer in the given source by resource id and assigns
 * each one to the matching activity field. findRequiredView fails if an id is absent, and castView
 * converts the view to the field's declared type. The activity calls ButterKnife.bind in onCreate,
 * which sets these fields, and ButterKnife.unbind in onDestroy, after which unbind has set every
 * one of them to null. Code that runs between those calls can rely on the fields being set.
 * Anything that runs later has to check them for null first.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopVaViewer$$ViewBinder<T extends Act_ShopVaViewer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timerHour, "field 'timerHour'");
    target.timerHour = finder.castView(view, R.id.timerHour, "field 'timerHour'");
    view = finder.findRequiredView(source, R.id.timerMinute, "field 'timerMinute'");
    target.timerMinute = finder.castView(view, R.id.timerMinute, "field 'timerMinute'");
    view = finder.findRequiredView(source, R.id.timerSecond, "field 'timerSecond'");
    target.timerSecond = finder.castView(view, R.id.timerSecond, "field 'timerSecond'");
    view = finder.findRequiredView(source, R.id.paymentExpireDate, "field 'paymentExpireDate'");
    target.paymentExpireDate = finder.castView(view, R.id.paymentExpireDate, "field 'paymentExpireDate'");
    view = finder.findRequiredView(source, R.id.expiredWarning, "field 'expiredWarning'");
    target.expiredWarning = finder.castView(view, R.id.expiredWarning, "field 'expiredWarning'");
    view = finder.findRequiredView(source, R.id.paymentIcon, "field 'paymentIcon'");
    target.paymentIcon = finder.castView(view, R.id.paymentIcon, "field 'paymentIcon'");
    view = finder.findRequiredView(source, R.id.paymentAccountNumber, "field 'paymentAccountNumber'");
    target.paymentAccountNumber = finder.castView(view, R.id.paymentAccountNumber, "field 'paymentAccountNumber'");
    // The layout id btnCopyVaNumber differs from the field name btnCopyAccountNumber. The quoted
    // text names the field and is what an error about a missing view reports.
    view = finder.findRequiredView(source, R.id.btnCopyVaNumber, "field 'btnCopyAccountNumber'");
    target.btnCopyAccountNumber = finder.castView(view, R.id.btnCopyVaNumber, "field 'btnCopyAccountNumber'");
    view = finder.findRequiredView(source, R.id.paymentAmount, "field 'paymentAmount'");
    target.paymentAmount = finder.castView(view, R.id.paymentAmount, "field 'paymentAmount'");
    view = finder.findRequiredView(source, R.id.btnCopyAmount, "field 'btnCopyAmount'");
    target.btnCopyAmount = finder.castView(view, R.id.btnCopyAmount, "field 'btnCopyAmount'");
    view = finder.findRequiredView(source, R.id.helpWordingLayout, "field 'helpWordingLayout'");
    target.helpWordingLayout = finder.castView(view, R.id.helpWordingLayout, "field 'helpWordingLayout'");
    view = finder.findRequiredView(source, R.id.listWording, "field 'listWording'");
    target.listWording = finder.castView(view, R.id.listWording, "field 'listWording'");
    view = finder.findRequiredView(source, R.id.wordingPayment, "field 'wordingPayment'");
    target.wordingPayment = finder.castView(view, R.id.wordingPayment, "field 'wordingPayment'");
    // The layout id btn_detail maps to the field btnDetail. The description string again names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.btn_detail, "field 'btnDetail'");
  }

  @Override
  public void unbind(T target) {
    target.timerHour = null;
    target.timerMinute = null;
    target.timerSecond = null;
    target.paymentExpireDate = null;
    target.expiredWarning = null;
    target.paymentIcon = null;
    target.paymentAccountNumber = null;
    target.btnCopyAccountNumber = null;
    target.paymentAmount = null;
    target.btnCopyAmount = null;
    target.helpWordingLayout = null;
    target.listWording = null;
    target.wordingPayment = null;
    target.btnDetail = null;
  }
}
