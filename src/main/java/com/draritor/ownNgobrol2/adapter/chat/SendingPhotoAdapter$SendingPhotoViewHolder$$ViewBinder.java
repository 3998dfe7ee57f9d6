/*
 * Copies three views out of a sending-photo item layout into the holder's fields, and clears them
 * again. bind looks each view up by its id in source and casts it to the field's type. The quoted
 * field names only label the error the finder raises when a view is missing or is of the wrong
 * type.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class SendingPhotoAdapter$SendingPhotoViewHolder$$ViewBinder<T extends SendingPhotoAdapter.SendingPhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.outer_layout, "field 'outerLayout'");
    target.outerLayout = (FrameLayout) finder.castView(view, R.id.outer_layout, "field 'outerLayout'");
    view = (View) finder.findRequiredView(source, R.id.sending_photo, "field 'photo'");
    target.photo = (ImageView) finder.castView(view, R.id.sending_photo, "field 'photo'");
    view = (View) finder.findRequiredView(source, R.id.play_button, "field 'playButton'");
    target.playButton = (ImageView) finder.castView(view, R.id.play_button, "field 'playButton'");
  }

  /**
   * Drops the view references so the holder no longer points at the layout.
   */
  @Override public void unbind(T target) {
    target.outerLayout = null;
    target.photo = null;
    target.playButton = null;
  }
}
