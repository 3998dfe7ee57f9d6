/*
 * Wires the fragment's five view fields to the views with matching ids under the given source, and
 * clears them again. bind looks up each view, casts it to the field's type and stores it. unbind
 * sets every one of those fields back to null, so the fragment drops its view references.
 */
package com.draritor.ownNgobrol2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class Fragment_Desc_Attachment$$ViewBinder<T extends Fragment_Desc_Attachment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view, so a layout lacking any of them fails here, and the
   * quoted field name labels that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo_sent, "field 'photoSend'");
    target.photoSend = finder.castView(view, R.id.iv_photo_sent, "field 'photoSend'");
    view = finder.findRequiredView(source, R.id.iv_play_button, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.iv_play_button, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.input_description_photo, "field 'inputDescriptionImage'");
    target.inputDescriptionImage = finder.castView(view, R.id.input_description_photo, "field 'inputDescriptionImage'");
    view = finder.findRequiredView(source, R.id.btn_send_photo, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send_photo, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.list_sending_photo, "field 'photosListView'");
    target.photosListView = finder.castView(view, R.id.list_sending_photo, "field 'photosListView'");
  }

  @Override
  public void unbind(T target) {
    target.photoSend = null;
    target.playButton = null;
    target.inputDescriptionImage = null;
    target.btnSend = null;
    target.photosListView = null;
  }
}
