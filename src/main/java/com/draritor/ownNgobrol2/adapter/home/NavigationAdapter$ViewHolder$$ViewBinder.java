/*
 * Binds NavigationAdapter's holder by finding the required icon and title views by id, casting
 * them to their field types and assigning them. unbind nulls both fields so the holder releases
 * the row's views.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class NavigationAdapter$ViewHolder$$ViewBinder<T extends NavigationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_icon, "field 'holder_icon'");
    target.holder_icon = finder.castView(view, R.id.nav_icon, "field 'holder_icon'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'holder_title'");
    target.holder_title = finder.castView(view, R.id.nav_title, "field 'holder_title'");
  }

  @Override public void unbind(T target) {
    target.holder_icon = null;
    target.holder_title = null;
  }
}
