/*
 * Copies the views of a left-side chat item layout into the fields of a
 * ChatAdapter.ViewHolder_Left, and clears those fields again. ButterKnife finds this class by the
 * holder's class name. It calls bind with a Finder and the item view, and each field is then
 * looked up by resource id, required to exist, and cast to the field's widget type. unbind sets
 * the same 38 fields back to null. The holder must be bound before any field is read, and after
 * unbind every field is null until bind runs again.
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
 * The bound on T lets bind and unbind write the holder's package-visible fields directly, for
 * ViewHolder_Left or any subclass of it.
 */
public class ChatAdapter$ViewHolder_Left$$ViewBinder<T extends ChatAdapter.ViewHolder_Left> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the inflated item view and finder resolves each id inside it. findRequiredView
     * throws if an id is missing from the layout, and its message quotes the field description
     * string. Every id listed here must therefore exist in the left bubble layout, or binding
     * fails when the holder is created rather than later when a field is used.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // chatBub and chatMargin are assigned as plain View, so they skip the castView step and
        // accept any widget type the layout puts at those ids.
        target.chatBub = (View) finder.findRequiredView(source, R.id.view_chat_bub, "field 'chatBub'");
        // castView checks the found view against the field's type and throws, naming the id and
        // field, if the layout holds a different widget. Changing a widget type in the layout
        // means changing this cast and the holder's field together.
        target.avaContact = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ava_contact, "field 'avaContact'"), R.id.ava_contact, "field 'avaContact'");
        target.chatLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_content, "field 'chatLayout'"), R.id.view_chat_content, "field 'chatLayout'");
        target.chatSender = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_sender, "field 'chatSender'"), R.id.view_chat_sender, "field 'chatSender'");
        target.chatText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_text, "field 'chatText'"), R.id.view_chat_text, "field 'chatText'");
        target.chatSticker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_sticker, "field 'chatSticker'"), R.id.view_chat_sticker, "field 'chatSticker'");
        // view_chat_image is bound as a LinearLayout, not an ImageView. The picture itself is the
        // separate chatImageSource field bound on the next line.
        target.chatImage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image, "field 'chatImage'"), R.id.view_chat_image, "field 'chatImage'");
        target.chatImageSource = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_source, "field 'chatImageSource'"), R.id.view_chat_image_source, "field 'chatImageSource'");
        target.chatImageCaption = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_caption, "field 'chatImageCaption'"), R.id.view_chat_image_caption, "field 'chatImageCaption'");
        target.chatImageSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_size, "field 'chatImageSize'"), R.id.view_chat_image_size, "field 'chatImageSize'");
        target.chatImageDownloadLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_download_layout, "field 'chatImageDownloadLayout'"), R.id.view_chat_download_layout, "field 'chatImageDownloadLayout'");
        // These ids must be de.hdodenhof CircleImageView widgets in the layout. A plain ImageView
        // at the same id would fail the castView check.
        target.chatImageDownload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_download, "field 'chatImageDownload'"), R.id.view_chat_download, "field 'chatImageDownload'");
        target.chatImageDownloadCancel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_download_cancel, "field 'chatImageDownloadCancel'"), R.id.view_chat_image_download_cancel, "field 'chatImageDownloadCancel'");
        target.chatImageDownloadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_download_progress, "field 'chatImageDownloadProgress'"), R.id.view_chat_image_download_progress, "field 'chatImageDownloadProgress'");
        target.chatImageDownloadWaiting = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_image_download_waiting, "field 'chatImageDownloadWaiting'"), R.id.view_chat_image_download_waiting, "field 'chatImageDownloadWaiting'");
        // The id play_button has no view_chat_ prefix, unlike most of its neighbours. Renaming it
        // in the layout must be mirrored here.
        target.chatImagePlayButton = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_button, "field 'chatImagePlayButton'"), R.id.play_button, "field 'chatImagePlayButton'");
        target.chatTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_time, "field 'chatTime'"), R.id.view_chat_time, "field 'chatTime'");
        // chatMargin comes from the id margin_top, which is the same id the right-hand binder uses
        // for its own chatMargin.
        target.chatMargin = (View) finder.findRequiredView(source, R.id.margin_top, "field 'chatMargin'");
        target.chatContact = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_contact, "field 'chatContact'"), R.id.view_chat_contact, "field 'chatContact'");
        target.chatContactName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shared_contact_name, "field 'chatContactName'"), R.id.shared_contact_name, "field 'chatContactName'");
        target.chatAudio = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_audio, "field 'chatAudio'"), R.id.view_chat_audio, "field 'chatAudio'");
        target.chatAudioDownload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_audio_ic_download, "field 'chatAudioDownload'"), R.id.view_chat_audio_ic_download, "field 'chatAudioDownload'");
        target.chatAudioSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'"), R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
        target.chatAudioName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_shared_audio_name, "field 'chatAudioName'"), R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
        target.chatAudioWaitingProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_audio_download_waiting, "field 'chatAudioWaitingProgress'"), R.id.view_chat_audio_download_waiting, "field 'chatAudioWaitingProgress'");
        // The download progress bar uses view_chat_bar_shared_audio. The right-hand binder assigns
        // that same id to its upload progress bar, so the two bubble layouts share ids for
        // matching controls.
        target.chatAudioDownloadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_audio, "field 'chatAudioDownloadProgress'"), R.id.view_chat_bar_shared_audio, "field 'chatAudioDownloadProgress'");
        target.chatDoc = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_doc, "field 'chatDoc'"), R.id.view_chat_doc, "field 'chatDoc'");
        target.chatDocDownload = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_doc_ic_download, "field 'chatDocDownload'"), R.id.view_chat_doc_ic_download, "field 'chatDocDownload'");
        target.chatDocSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'"), R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
        target.chatDocName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_shared_doc_name, "field 'chatDocName'"), R.id.view_chat_shared_doc_name, "field 'chatDocName'");
        target.chatDocWaitingProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_doc_download_waiting, "field 'chatDocWaitingProgress'"), R.id.view_chat_doc_download_waiting, "field 'chatDocWaitingProgress'");
        // The document download progress uses view_chat_bar_shared_doc, which is shared with the
        // right-hand upload progress in the same way as the audio bar.
        target.chatDocDownloadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_bar_shared_doc, "field 'chatDocDownloadProgress'"), R.id.view_chat_bar_shared_doc, "field 'chatDocDownloadProgress'");
        target.chatLocation = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_chat_location, "field 'chatLocation'"), R.id.view_chat_location, "field 'chatLocation'");
        target.locationDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.locationDetail, "field 'locationDetail'"), R.id.locationDetail, "field 'locationDetail'");
        // Both the date divider views and the unread views below are required ids, so the left
        // layout must contain them even though only some rows may show them.
        target.dateDividerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.date_divider_layout, "field 'dateDividerLayout'"), R.id.date_divider_layout, "field 'dateDividerLayout'");
        target.dateDivider = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.date_divider, "field 'dateDivider'"), R.id.date_divider, "field 'dateDivider'");
        // unreadLayout and unreadText are bound only by this left-side binder. The right-hand
        // holder has no such fields.
        target.unreadLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.unread_layout, "field 'unreadLayout'"), R.id.unread_layout, "field 'unreadLayout'");
        target.unreadText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unread_text, "field 'unreadText'"), R.id.unread_text, "field 'unreadText'");
    }

    /**
     * Nulls every field that bind set, in the same order, so the holder stops referencing the
     * item's view tree. A field added to bind needs a matching line here, or it keeps its view
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.chatBub = null;
        target.avaContact = null;
        target.chatLayout = null;
        target.chatSender = null;
        target.chatText = null;
        target.chatSticker = null;
        target.chatImage = null;
        target.chatImageSource = null;
        target.chatImageCaption = null;
        target.chatImageSize = null;
        target.chatImageDownloadLayout = null;
        target.chatImageDownload = null;
        target.chatImageDownloadCancel = null;
        target.chatImageDownloadProgress = null;
        target.chatImageDownloadWaiting = null;
        target.chatImagePlayButton = null;
        target.chatTime = null;
        target.chatMargin = null;
        target.chatContact = null;
        target.chatContactName = null;
        target.chatAudio = null;
        target.chatAudioDownload = null;
        target.chatAudioSize = null;
        target.chatAudioName = null;
        target.chatAudioWaitingProgress = null;
        target.chatAudioDownloadProgress = null;
        target.chatDoc = null;
        target.chatDocDownload = null;
        target.chatDocSize = null;
        target.chatDocName = null;
        target.chatDocWaitingProgress = null;
        target.chatDocDownloadProgress = null;
        target.chatLocation = null;
        target.locationDetail = null;
        target.dateDividerLayout = null;
        target.dateDivider = null;
        target.unreadLayout = null;
        target.unreadText = null;
    }
}
