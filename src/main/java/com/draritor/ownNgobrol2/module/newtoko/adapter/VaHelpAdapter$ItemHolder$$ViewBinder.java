/*
 * Looks up the header layout, title, detail and arrow views by id inside a help row and stores
 * them in the holder's four fields. A missing id or a view of the wrong class raises an error
 * naming the field. unbind sets all four fields back to null so the holder stops referencing the
 * row's views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class VaHelpAdapter$ItemHolder$$ViewBinder<T extends VaHelpAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup below repeats the same find-then-cast pair, one per field.
    view = finder.findRequiredView(source, R.id.itemHeader, "field 'vHeader'");
    target.vHeader = finder.<LinearLayout>castView(view, R.id.itemHeader, "field 'vHeader'");
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemDetail, "field 'vDetail'");
    target.vDetail = finder.<TextView>castView(view, R.id.itemDetail, "field 'vDetail'");
    view = finder.findRequiredView(source, R.id.itemArrow, "field 'vArrow'");
    target.vArrow = finder.<ImageView>castView(view, R.id.itemArrow, "field 'vArrow'");
  }

  @Override public void unbind(T target) {
    target.vHeader = null;
    target.vTitle = null;
    target.vDetail = null;
    target.vArrow = null;
  }
}
