/*
 * Binds the five views of a type 2 selectable product row, including its radio button and circular
 * icon, into ComplexListAdapter.VH_TYPE2's fields, and sets them back to null on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ComplexListAdapter$VH_TYPE2$$ViewBinder<T extends ComplexListAdapter.VH_TYPE2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
    // item_rb must be a RadioButton in item_list_complex_2, because VH_TYPE2 runs its whole
    // selection logic through this button's click listener.
    view = finder.findRequiredView(source, R.id.item_rb, "field 'itemRb'");
    target.itemRb = finder.castView(view, R.id.item_rb, "field 'itemRb'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'itemStatus'");
    target.itemStatus = finder.castView(view, R.id.item_status, "field 'itemStatus'");
    // item_icon must be a CircleImageView, the view Glide loads the product icon into in
    // VH_TYPE2.onBind.
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
  }

  @Override public void unbind(T target) {
    target.itemView = null;
    target.itemRb = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemIcon = null;
  }
}
