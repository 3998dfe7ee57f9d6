/*
 * Binds the wallet RecyclerView of Act_ShopWalletList by id, failing through findRequiredView if
 * it is missing, and nulls the field on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopWalletList$$ViewBinder<T extends Act_ShopWalletList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_wallet, "field 'listWallet'");
    target.listWallet = finder.castView(view, R.id.list_wallet, "field 'listWallet'");
  }

  @Override
  public void unbind(T target) {
    target.listWallet = null;
  }
}
