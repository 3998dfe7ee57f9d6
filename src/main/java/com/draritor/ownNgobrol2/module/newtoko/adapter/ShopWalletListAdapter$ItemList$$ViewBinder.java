/*
 * Wires the name, icon and check-mark views of ShopWalletListAdapter.ItemList from wallet_name,
 * wallet_icon and checked under the source view, casting each one to its field type. unbind nulls
 * all three fields so the holder drops its views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopWalletListAdapter$ItemList$$ViewBinder<T extends ShopWalletListAdapter.ItemList> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wallet_name, "field 'vWalletName'");
        target.vWalletName = finder.castView(view, R.id.wallet_name, "field 'vWalletName'");
        view = finder.findRequiredView(source, R.id.wallet_icon, "field 'vWalletIcon'");
        target.vWalletIcon = finder.castView(view, R.id.wallet_icon, "field 'vWalletIcon'");
        view = finder.findRequiredView(source, R.id.checked, "field 'vImageChecked'");
        target.vImageChecked = finder.castView(view, R.id.checked, "field 'vImageChecked'");
    }

    @Override public void unbind(T target) {
        target.vWalletName = null;
        target.vWalletIcon = null;
        target.vImageChecked = null;
    }
}
