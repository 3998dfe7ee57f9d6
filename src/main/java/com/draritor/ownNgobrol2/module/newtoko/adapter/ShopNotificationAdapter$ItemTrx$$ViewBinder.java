/*
 * Wires the seven @Bind fields of ShopNotificationAdapter.ItemTrx to their views under the source.
 * Each view is looked up as required and, except for the status strip, cast to its field's type.
 * unbind nulls all seven fields so a released holder no longer references its views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopNotificationAdapter$ItemTrx$$ViewBinder<T extends ShopNotificationAdapter.ItemTrx> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.trxStatus, "field 'vTrxStatus'");
        // vTrxStatus is declared as a plain View, so the found view is assigned without a cast.
        target.vTrxStatus = view;
        view = finder.findRequiredView(source, R.id.trx_id, "field 'vTrxId'");
        target.vTrxId = finder.castView(view, R.id.trx_id, "field 'vTrxId'");
        view = finder.findRequiredView(source, R.id.trx_message, "field 'vTrxDesc'");
        target.vTrxDesc = finder.castView(view, R.id.trx_message, "field 'vTrxDesc'");
        view = finder.findRequiredView(source, R.id.trx_date, "field 'vTrxDate'");
        target.vTrxDate = finder.castView(view, R.id.trx_date, "field 'vTrxDate'");
        view = finder.findRequiredView(source, R.id.product_icon, "field 'vProductIcon'");
        // The explicit type argument makes the cast target CircleImageView for the product icon
        // field.
        target.vProductIcon = finder.<CircleImageView>castView(view, R.id.product_icon, "field 'vProductIcon'");
        view = finder.findRequiredView(source, R.id.product_name, "field 'vProductName'");
        target.vProductName = finder.castView(view, R.id.product_name, "field 'vProductName'");
        view = finder.findRequiredView(source, R.id.product_amount, "field 'vProductAmount'");
        target.vProductAmount = finder.castView(view, R.id.product_amount, "field 'vProductAmount'");
    }

    @Override public void unbind(T target) {
        target.vTrxStatus = null;
        target.vTrxId = null;
        target.vTrxDesc = null;
        target.vTrxDate = null;
        target.vProductIcon = null;
        target.vProductName = null;
        target.vProductAmount = null;
    }
}
