/*
 * Copies the views of a right-side chat item layout into the fields of a
 * ChatAdapter.ViewHolder_Right, and clears them again on unbind. ButterKnife locates this class by
 * the holder's name and passes a Finder and the item view to bind. Each of the 36 fields is
 * resolved by id, required to exist, and cast to its declared type. unbind resets those same 36
 * fields to null. Compared with the left binder, this one binds upload, reupload, status and
 * resend controls, and it has no avatar, sender or unread views.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The bound on T lets the holder's fields be assigned directly for ViewHolder_Right or any
 * subclass of it.
 */
public class ChatAdapter$ViewHolder_Right$$ViewBinder<T extends ChatAdapter.ViewHolder_Right> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent from the right bubble layout, quoting the field
     * description. A layout edit that drops any id below therefore breaks binding when the holder
     * is created.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView throws, naming the id and the field, if the view at an id is not the expected
        // widget type. The layout and the holder's field type must change together.
        target.chatLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_content, "field 'chatLayout'"), R.id.view_chat_content, "field 'chatLayout'");
        target.chatText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_text, "field 'chatText'"), R.id.view_chat_text, "field 'chatText'");
        target.chatSticker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_sticker, "field 'chatSticker'"), R.id.view_chat_sticker, "field 'chatSticker'");
        target.chatImage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image, "field 'chatImage'"), R.id.view_chat_image, "field 'chatImage'");
        target.chatImageSource = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_source, "field 'chatImageSource'"), R.id.view_chat_image_source, "field 'chatImageSource'");
        target.chatImageCaption = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_caption, "field 'chatImageCaption'"), R.id.view_chat_image_caption, "field 'chatImageCaption'");
        target.chatImageSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_size, "field 'chatImageSize'"), R.id.view_chat_image_size, "field 'chatImageSize'");
        // Image transfer controls here are upload ones (layout, reupload, cancel, progress,
        // waiting), where the left binder has download ones.
        target.chatImageUploadLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_upload, "field 'chatImageUploadLayout'"), R.id.view_chat_image_upload, "field 'chatImageUploadLayout'");
        // The reupload controls for image, audio and doc are CircleImageView, so their ids must
        // use that widget class in the layout.
        target.chatImageUploadReupload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_reupload, "field 'chatImageUploadReupload'"), R.id.view_chat_image_reupload, "field 'chatImageUploadReupload'");
        target.chatImageUploadCancel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_upload_cancel, "field 'chatImageUploadCancel'"), R.id.view_chat_image_upload_cancel, "field 'chatImageUploadCancel'");
        target.chatImageUploadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_upload_progress, "field 'chatImageUploadProgress'"), R.id.view_chat_image_upload_progress, "field 'chatImageUploadProgress'");
        target.chatImageUploadWaiting = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_upload_waiting, "field 'chatImageUploadWaiting'"), R.id.view_chat_image_upload_waiting, "field 'chatImageUploadWaiting'");
        // play_button is the same id the left binder uses for its play button.
        target.chatImagePlayButton = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_button, "field 'chatImagePlayButton'"), R.id.play_button, "field 'chatImagePlayButton'");
        // statusText is a TextView at view_chat_status_text, separate from chatStatus below.
        target.statusText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_status_text, "field 'statusText'"), R.id.view_chat_status_text, "field 'statusText'");
        target.chatTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_time, "field 'chatTime'"), R.id.view_chat_time, "field 'chatTime'");
        // chatStatus and chatMargin are assigned as plain View with no castView step, so any
        // widget type at those ids is accepted.
        target.chatStatus = (View) finder.findRequiredView(source, R.id.view_chat_status, "field 'chatStatus'");
        target.chatMargin = (View) finder.findRequiredView(source, R.id.margin_top, "field 'chatMargin'");
        target.chatContact = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_contact, "field 'chatContact'"), R.id.view_chat_contact, "field 'chatContact'");
        target.chatContactName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shared_contact_name, "field 'chatContactName'"), R.id.shared_contact_name, "field 'chatContactName'");
        target.chatAudio = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_audio, "field 'chatAudio'"), R.id.view_chat_audio, "field 'chatAudio'");
        // The audio reupload id is upload_audio_reupload, which does not follow the view_chat_
        // naming used for the other audio ids.
        target.chatAudioReupload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.upload_audio_reupload, "field 'chatAudioReupload'"), R.id.upload_audio_reupload, "field 'chatAudioReupload'");
        target.chatAudioSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'"), R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
        target.chatAudioName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_shared_audio_name, "field 'chatAudioName'"), R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
        target.chatAudioUploadWaiting = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_audio_upload_waiting, "field 'chatAudioUploadWaiting'"), R.id.view_chat_audio_upload_waiting, "field 'chatAudioUploadWaiting'");
        // The upload progress bar uses view_chat_bar_shared_audio, the same id the left binder
        // gives its download progress bar.
        target.chatAudioUploadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_audio, "field 'chatAudioUploadProgress'"), R.id.view_chat_bar_shared_audio, "field 'chatAudioUploadProgress'");
        target.chatDoc = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_doc, "field 'chatDoc'"), R.id.view_chat_doc, "field 'chatDoc'");
        // The document reupload id follows the same upload_ naming as the audio one above.
        target.chatDocReupload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.upload_doc_reupload, "field 'chatDocReupload'"), R.id.upload_doc_reupload, "field 'chatDocReupload'");
        target.chatDocSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'"), R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
        target.chatDocName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_shared_doc_name, "field 'chatDocName'"), R.id.view_chat_shared_doc_name, "field 'chatDocName'");
        target.chatDocUploadWaiting = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_doc_upload_waiting, "field 'chatDocUploadWaiting'"), R.id.view_chat_doc_upload_waiting, "field 'chatDocUploadWaiting'");
        // The doc upload progress shares view_chat_bar_shared_doc with the left binder's doc
        // download progress.
        target.chatDocUploadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_doc, "field 'chatDocUploadProgress'"), R.id.view_chat_bar_shared_doc, "field 'chatDocUploadProgress'");
        target.chatLocation = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_location, "field 'chatLocation'"), R.id.view_chat_location, "field 'chatLocation'");
        target.locationDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.locationDetail, "field 'locationDetail'"), R.id.locationDetail, "field 'locationDetail'");
        // The date divider views are required here as well, so the right layout must contain both
        // ids.
        target.dateDividerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.date_divider_layout, "field 'dateDividerLayout'"), R.id.date_divider_layout, "field 'dateDividerLayout'");
        target.dateDivider = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.date_divider, "field 'dateDivider'"), R.id.date_divider, "field 'dateDivider'");
        // resendButton is bound only by this right-side binder.
        target.resendButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.resend_button, "field 'resendButton'"), R.id.resend_button, "field 'resendButton'");
    }

    /**
     * Nulls each field set in bind, in the same order, so the holder releases its views. Any field
     * added to bind needs a line here too.
     */
    @Override
    public void unbind(T target) {
        target.chatLayout = null;
        target.chatText = null;
        target.chatSticker = null;
        target.chatImage = null;
        target.chatImageSource = null;
        target.chatImageCaption = null;
        target.chatImageSize = null;
        target.chatImageUploadLayout = null;
        target.chatImageUploadReupload = null;
        target.chatImageUploadCancel = null;
        target.chatImageUploadProgress = null;
        target.chatImageUploadWaiting = null;
        target.chatImagePlayButton = null;
        target.statusText = null;
        target.chatTime = null;
        target.chatStatus = null;
        target.chatMargin = null;
        target.chatContact = null;
        target.chatContactName = null;
        target.chatAudio = null;
        target.chatAudioReupload = null;
        target.chatAudioSize = null;
        target.chatAudioName = null;
        target.chatAudioUploadWaiting = null;
        target.chatAudioUploadProgress = null;
        target.chatDoc = null;
        target.chatDocReupload = null;
        target.chatDocSize = null;
        target.chatDocName = null;
        target.chatDocUploadWaiting = null;
        target.chatDocUploadProgress = null;
        target.chatLocation = null;
        target.locationDetail = null;
        target.dateDividerLayout = null;
        target.dateDivider = null;
        target.resendButton = null;
    }
}
