/*
 * Fills the two views of ListHorizontalAdapter's holder from an item view. bind looks up each id
 * as a required view and casts only the image before assigning it, while unbind clears both fields
 * so the holder keeps no view references.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ListHorizontalAdapter$ViewHolder$$ViewBinder<T extends ListHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.space, "field 'spaceView'");
    target.spaceView = view;
    view = finder.findRequiredView(source, R.id.image_ads, "field 'vImage'");
    target.vImage = finder.castView(view, R.id.image_ads, "field 'vImage'");
  }

  @Override public void unbind(T target) {
    target.spaceView = null;
    target.vImage = null;
  }
}
