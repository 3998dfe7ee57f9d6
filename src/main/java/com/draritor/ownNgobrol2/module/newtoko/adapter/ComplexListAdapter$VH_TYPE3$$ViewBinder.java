/*
 * Binds the eight views of a type 3 product row into ComplexListAdapter.VH_TYPE3's fields and
 * clears them again on unbind. It matches the type 1 binder except for item_content, the part of
 * the row that VH_TYPE3 makes open a web page.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ComplexListAdapter$VH_TYPE3$$ViewBinder<T extends ComplexListAdapter.VH_TYPE3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // item_content is bound as a LinearLayout, so item_list_complex_3 must declare that id on a
    // LinearLayout or castView fails.
    view = finder.findRequiredView(source, R.id.item_content, "field 'itemContent'");
    target.itemContent = finder.castView(view, R.id.item_content, "field 'itemContent'");
    view = finder.findRequiredView(source, R.id.item_harga, "field 'itemHarga'");
    target.itemHarga = finder.castView(view, R.id.item_harga, "field 'itemHarga'");
    view = finder.findRequiredView(source, R.id.item_promo, "field 'itemPromo'");
    target.itemPromo = finder.castView(view, R.id.item_promo, "field 'itemPromo'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind set, in the same order, so a holder kept after unbind holds no
    // view references.
    target.itemView = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemSubtitle = null;
    target.itemDesc = null;
    target.itemContent = null;
    target.itemHarga = null;
    target.itemPromo = null;
  }
}
