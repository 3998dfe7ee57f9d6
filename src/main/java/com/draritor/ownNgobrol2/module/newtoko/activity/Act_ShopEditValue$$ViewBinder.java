/*
 * Looks up the edit screen's input field and its Cancel and Done buttons in the given source,
 * casting each one to the type of the target's field, and clears those references again on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopEditValue$$ViewBinder<T extends Act_ShopEditValue> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {

    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    target.inputText = finder.castView(finder.findRequiredView(source, R.id.inputText, "field 'inputText'"), R.id.inputText, "field 'inputText'");
    target.btnCancel = finder.castView(finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'");
    target.btnDone = finder.castView(finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'"), R.id.btnDone, "field 'btnDone'");
  }

  @Override
  public void unbind(T target) {

    target.inputText = null;
    target.btnCancel = null;
    target.btnDone = null;
  }
}
