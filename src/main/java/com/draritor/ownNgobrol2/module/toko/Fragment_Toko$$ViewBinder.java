/*
 * Binds the four ButterKnife-annotated views of Fragment_Toko. bind finds each required view in
 * the source by resource id, casts it to the field's type and stores it on the target. unbind
 * nulls the same four fields, so the fragment stops holding those views once its view is torn
 * down.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.ui.SnapRecyclerView;

public class Fragment_Toko$$ViewBinder<T extends Fragment_Toko> implements ButterKnife.ViewBinder<T> {
  /**
   * The field-name text passed with each lookup and cast is only used in the error ButterKnife
   * raises when a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.official_store_view, "field 'officialStoreView'");
    target.officialStoreView = finder.castView(view, R.id.official_store_view, "field 'officialStoreView'");
    view = finder.findRequiredView(source, R.id.shop_header, "field 'shopHeaderView'");
    target.shopHeaderView = finder.castView(view, R.id.shop_header, "field 'shopHeaderView'");
    view = finder.findRequiredView(source, R.id.list_shop_categories, "field 'listShopCategories'");
    target.listShopCategories = finder.castView(view, R.id.list_shop_categories, "field 'listShopCategories'");
    view = finder.findRequiredView(source, R.id.list_horizontal, "field 'listHorizontal'");
    target.listHorizontal = finder.castView(view, R.id.list_horizontal, "field 'listHorizontal'");
  }

  /**
   * After this runs, the callbacks in getListToko find officialStoreView null and return early.
   */
  @Override public void unbind(T target) {
    target.officialStoreView = null;
    target.shopHeaderView = null;
    target.listShopCategories = null;
    target.listHorizontal = null;
  }
}
