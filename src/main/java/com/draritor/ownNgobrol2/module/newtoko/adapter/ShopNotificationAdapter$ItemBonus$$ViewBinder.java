/*
 * Wires the message and date TextViews of ShopNotificationAdapter.ItemBonus from bonus_message and
 * bonus_date under the source view. unbind clears both fields so the holder drops its view
 * references.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopNotificationAdapter$ItemBonus$$ViewBinder<T extends ShopNotificationAdapter.ItemBonus> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bonus_message, "field 'vBonusDesc'");
        target.vBonusDesc = finder.castView(view, R.id.bonus_message, "field 'vBonusDesc'");
        view = finder.findRequiredView(source, R.id.bonus_date, "field 'vBonusDate'");
        target.vBonusDate = finder.castView(view, R.id.bonus_date, "field 'vBonusDate'");
    }

    @Override public void unbind(T target) {
        target.vBonusDesc = null;
        target.vBonusDate = null;
    }
}
