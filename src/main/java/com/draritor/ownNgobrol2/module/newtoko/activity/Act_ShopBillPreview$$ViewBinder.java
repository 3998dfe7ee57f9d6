/*
 * Fills the view fields of Act_ShopBillPreview from its layout and clears them again. bind looks
 * up each id in source, fails if a view is absent or of the wrong type, and casts it to the
 * field's type. unbind sets the same six fields to null. ButterKnife.bind in the activity's
 * onCreate leads here, and ButterKnife.unbind in its onDestroy leads to unbind, so the fields can
 * be used only between those two calls.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopBillPreview$$ViewBinder<T extends Act_ShopBillPreview> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted string names the field in the error raised when the lookup or the cast fails.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.billIcon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_icon, "field 'billIcon'"), R.id.item_icon, "field 'billIcon'");
        target.billTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_title, "field 'billTitle'"), R.id.item_title, "field 'billTitle'");
        target.subscriberId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.subscriberId, "field 'subscriberId'"), R.id.subscriberId, "field 'subscriberId'");
        target.btnCheckout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.btnCheckout, "field 'btnCheckout'"), R.id.btnCheckout, "field 'btnCheckout'");
        target.listInfo = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'"), R.id.listInfo, "field 'listInfo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views once the activity is
        // destroyed.
        target.toolbar = null;
        target.billIcon = null;
        target.billTitle = null;
        target.subscriberId = null;
        target.btnCheckout = null;
        target.listInfo = null;
    }
}
