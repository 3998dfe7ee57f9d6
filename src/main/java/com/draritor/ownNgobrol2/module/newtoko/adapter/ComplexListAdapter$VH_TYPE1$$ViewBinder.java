/*
 * Copies the seven views of a type 1 product row, from the clickable row container down to the
 * price and promo texts, into ComplexListAdapter.VH_TYPE1's fields; unbind sets those same fields
 * back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ComplexListAdapter$VH_TYPE1$$ViewBinder<T extends ComplexListAdapter.VH_TYPE1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the quoted field, when item_list_complex_1 lacks the id;
    // castView then converts the view to the field's declared type, so this id must sit on a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'itemStatus'");
    target.itemStatus = finder.castView(view, R.id.item_status, "field 'itemStatus'");
    view = finder.findRequiredView(source, R.id.item_subtitle, "field 'itemSubtitle'");
    target.itemSubtitle = finder.castView(view, R.id.item_subtitle, "field 'itemSubtitle'");
    view = finder.findRequiredView(source, R.id.item_desc, "field 'itemDesc'");
    target.itemDesc = finder.castView(view, R.id.item_desc, "field 'itemDesc'");
    view = finder.findRequiredView(source, R.id.item_harga, "field 'itemHarga'");
    target.itemHarga = finder.castView(view, R.id.item_harga, "field 'itemHarga'");
    view = finder.findRequiredView(source, R.id.item_promo, "field 'itemPromo'");
    target.itemPromo = finder.castView(view, R.id.item_promo, "field 'itemPromo'");
  }

  @Override public void unbind(T target) {
    // Mirrors bind field for field, so any field added to bind needs a matching null here.
    target.itemView = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemSubtitle = null;
    target.itemDesc = null;
    target.itemHarga = null;
    target.itemPromo = null;
  }
}
