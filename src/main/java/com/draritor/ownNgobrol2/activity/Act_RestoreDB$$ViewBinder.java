/*
 * Connects the six view fields of Act_RestoreDB to views in its layout. bind looks up each id in
 * the source through the ButterKnife finder, which requires the view to exist, then casts it to
 * the field's declared type. unbind sets the same six fields back to null. Act_RestoreDB runs bind
 * through ButterKnife.bind in onCreate and unbind through ButterKnife.unbind in onDestroy.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_RestoreDB$$ViewBinder<T extends Act_RestoreDB> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id is only used to name the field in the error raised
   * when that view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc_restore, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.desc_restore, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.btn_findBackup_or_restore, "field 'btn_findBackupOrRestore'");
    target.btn_findBackupOrRestore = finder.castView(view, R.id.btn_findBackup_or_restore, "field 'btn_findBackupOrRestore'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'retryText'");
    target.retryText = finder.castView(view, R.id.retry_text, "field 'retryText'");
    view = finder.findRequiredView(source, R.id.layoutAccount, "field 'layoutAccount'");
    target.layoutAccount = finder.castView(view, R.id.layoutAccount, "field 'layoutAccount'");
    view = finder.findRequiredView(source, R.id.tv_googleAccountChosen, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_googleAccountChosen, "field 'tv_account'");
  }

  /**
   * Nulling every bound field drops the activity's references to its views once unbinding happens.
   */
  @Override public void unbind(T target) {
    target.descriptionText = null;
    target.btn_findBackupOrRestore = null;
    target.btn_next = null;
    target.retryText = null;
    target.layoutAccount = null;
    target.tv_account = null;
  }
}
