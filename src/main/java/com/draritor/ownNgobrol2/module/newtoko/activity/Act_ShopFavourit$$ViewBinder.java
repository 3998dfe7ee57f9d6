/*
 * Binds the favourites screen's toolbar, swipe refresh layout, favourites RecyclerView and
 * empty-state layout to the target's fields by id, and nulls them on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopFavourit$$ViewBinder<T extends Act_ShopFavourit> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		// The refreshLayout field maps to the swipeRefreshLayout id and noFavoriteView maps to
		// noFavouriteLayout, so the field names and ids differ here.
		target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
		target.listFavourite = finder.castView(finder.findRequiredView(source, R.id.list_favourite, "field 'listFavourite'"), R.id.list_favourite, "field 'listFavourite'");
		target.noFavoriteView = finder.castView(finder.findRequiredView(source, R.id.noFavouriteLayout, "field 'noFavoriteView'"), R.id.noFavouriteLayout, "field 'noFavoriteView'");
	}

	@Override public void unbind(T target) {
		// Act_ShopFavourit's loader checks refreshLayout for null to detect this unbind.
		target.toolbar = null;
		target.refreshLayout = null;
		target.listFavourite = null;
		target.noFavoriteView = null;
	}
}
