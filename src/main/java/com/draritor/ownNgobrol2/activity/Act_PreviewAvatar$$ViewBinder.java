/*
 * Connects Act_PreviewAvatar's four view fields to the views in its inflated layout, and later
 * releases them. bind finds each view by resource ID and casts it to the field's type; unbind
 * clears the same four fields.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class Act_PreviewAvatar$$ViewBinder<T extends Act_PreviewAvatar> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these IDs makes binding fail instead of
   * leaving a field null. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layout_image_preview, "field 'layoutPreviewAvatar'");
    target.layoutPreviewAvatar = finder.castView(view, R.id.layout_image_preview, "field 'layoutPreviewAvatar'");
    view = finder.findRequiredView(source, R.id.preview_ava_circle, "field 'previewAvaCircle'");
    target.previewAvaCircle = finder.castView(view, R.id.preview_ava_circle, "field 'previewAvaCircle'");
    view = finder.findRequiredView(source, R.id.preview_ava_normal, "field 'previewAvaNormal'");
    target.previewAvaNormal = finder.castView(view, R.id.preview_ava_normal, "field 'previewAvaNormal'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.layoutPreviewAvatar = null;
    target.previewAvaCircle = null;
    target.previewAvaNormal = null;
  }
}
