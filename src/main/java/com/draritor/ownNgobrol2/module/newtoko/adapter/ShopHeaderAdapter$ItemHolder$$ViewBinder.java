/*
 * Connects the @Bind fields of ShopHeaderAdapter.ItemHolder to their views. bind looks up itemIcon
 * and itemTitle under the source and casts them to the field types. unbind nulls both fields so
 * the holder keeps no view references.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopHeaderAdapter$ItemHolder$$ViewBinder<T extends ShopHeaderAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is what findRequiredView reports if the id is missing from the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.itemIcon, "field 'vIcon'");
        target.vIcon = finder.castView(view, R.id.itemIcon, "field 'vIcon'");
        view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
        target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    }

    @Override public void unbind(T target) {
        target.vIcon = null;
        target.vTitle = null;
    }
}
