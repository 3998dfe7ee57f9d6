/*
 * Finds the help screen's toolbar and list by resource id in the given source, casts each into its
 * field on the activity, and sets both fields back to null on unbind.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Help$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Help> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_help, "field 'listHelp'");
    target.listHelp = finder.castView(view, R.id.list_help, "field 'listHelp'");
  }

  /**
   * Clearing the fields drops the activity's references to views of a layout that is going away.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listHelp = null;
  }
}
