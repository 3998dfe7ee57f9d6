/*
 * Looks up the icon, title and status views by id inside a subcategory row and assigns them to the
 * holder's three fields. A missing id or a view of the wrong class raises an error that quotes the
 * field name. unbind clears the same fields so the holder no longer references the row's views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubCategoryAdapter$ItemHolder$$ViewBinder<T extends SubCategoryAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled in two steps: find the required view, then cast it to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.item_icon, "field 'vIcon'");
    target.vIcon = finder.<CircleImageView>castView(view, R.id.item_icon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.item_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'vStatus'");
    target.vStatus = finder.<TextView>castView(view, R.id.item_status, "field 'vStatus'");
  }

  @Override public void unbind(T target) {
    target.vIcon = null;
    target.vTitle = null;
    target.vStatus = null;
  }
}
