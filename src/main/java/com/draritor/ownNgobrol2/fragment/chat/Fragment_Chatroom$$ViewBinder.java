/*
 * Looks up each of the chatroom fragment's 27 view fields by layout id, casts it to the field's
 * type and assigns it; unbind sets each of those fields back to null. No click listeners are
 * attached here, so any handlers for these views are wired elsewhere.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Fragment_Chatroom$$ViewBinder<T extends Fragment_Chatroom> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is only needed until it is cast and
    // stored.
    View view;
    // The layout id, not the field name, decides which view is bound. Several pairs differ, such
    // as inputChatBar from chat_ui, so a renamed id must be changed here as well.
    view = finder.findRequiredView(source, R.id.chat_ui, "field 'inputChatBar'");
    target.inputChatBar = finder.castView(view, R.id.chat_ui, "field 'inputChatBar'");
    view = finder.findRequiredView(source, R.id.input_message, "field 'inputMsg'");
    target.inputMsg = finder.castView(view, R.id.input_message, "field 'inputMsg'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    // The three bottom views bound here are filled and shown elsewhere.
    view = finder.findRequiredView(source, R.id.bottom_new_chat, "field 'bottomNewChat'");
    target.bottomNewChat = finder.castView(view, R.id.bottom_new_chat, "field 'bottomNewChat'");
    view = finder.findRequiredView(source, R.id.bottom_chat_from, "field 'bncFrom'");
    target.bncFrom = finder.castView(view, R.id.bottom_chat_from, "field 'bncFrom'");
    view = finder.findRequiredView(source, R.id.bottom_chat_text, "field 'bncChat'");
    target.bncChat = finder.castView(view, R.id.bottom_chat_text, "field 'bncChat'");
    // The loading panel and the five sticker-pack icon fields that follow are all required, so
    // each id must exist in the layout.
    view = finder.findRequiredView(source, R.id.loading_sticker_panel, "field 'loadingStickerPack'");
    target.loadingStickerPack = finder.castView(view, R.id.loading_sticker_panel, "field 'loadingStickerPack'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_cah_gemblung, "field 'iconStickerCahGemblung'");
    target.iconStickerCahGemblung = finder.castView(view, R.id.list_sticker_pack_cah_gemblung, "field 'iconStickerCahGemblung'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_mat_kribo, "field 'iconStickerMatKribo'");
    target.iconStickerMatKribo = finder.castView(view, R.id.list_sticker_pack_mat_kribo, "field 'iconStickerMatKribo'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_slamet, "field 'iconStickerSlamet'");
    target.iconStickerSlamet = finder.castView(view, R.id.list_sticker_pack_slamet, "field 'iconStickerSlamet'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_ramadhan, "field 'iconStickerRamadhan'");
    target.iconStickerRamadhan = finder.castView(view, R.id.list_sticker_pack_ramadhan, "field 'iconStickerRamadhan'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_gadis, "field 'iconStickerGadis'");
    target.iconStickerGadis = finder.castView(view, R.id.list_sticker_pack_gadis, "field 'iconStickerGadis'");
    // The dropdown and the seven attach* fields that follow, image through location, are all bound
    // from the same layout. For example, attachImage is read from attach_photo.
    view = finder.findRequiredView(source, R.id.dropdown_attachment, "field 'dropDownAttachment'");
    target.dropDownAttachment = finder.castView(view, R.id.dropdown_attachment, "field 'dropDownAttachment'");
    view = finder.findRequiredView(source, R.id.attach_photo, "field 'attachImage'");
    target.attachImage = finder.castView(view, R.id.attach_photo, "field 'attachImage'");
    view = finder.findRequiredView(source, R.id.attach_camera, "field 'attachCamera'");
    target.attachCamera = finder.castView(view, R.id.attach_camera, "field 'attachCamera'");
    view = finder.findRequiredView(source, R.id.attach_video, "field 'attachVideo'");
    target.attachVideo = finder.castView(view, R.id.attach_video, "field 'attachVideo'");
    view = finder.findRequiredView(source, R.id.attach_audio, "field 'attachAudio'");
    target.attachAudio = finder.castView(view, R.id.attach_audio, "field 'attachAudio'");
    view = finder.findRequiredView(source, R.id.attach_contact, "field 'attachContact'");
    target.attachContact = finder.castView(view, R.id.attach_contact, "field 'attachContact'");
    view = finder.findRequiredView(source, R.id.attach_doc, "field 'attachDoc'");
    target.attachDoc = finder.castView(view, R.id.attach_doc, "field 'attachDoc'");
    view = finder.findRequiredView(source, R.id.attach_location, "field 'attachLocation'");
    target.attachLocation = finder.castView(view, R.id.attach_location, "field 'attachLocation'");
    // gallery comes from photo_gallery, and btnSticker and btnAttachment come from the plain
    // sticker and attachment ids.
    view = finder.findRequiredView(source, R.id.list_sticker, "field 'listSticker'");
    target.listSticker = finder.castView(view, R.id.list_sticker, "field 'listSticker'");
    view = finder.findRequiredView(source, R.id.photo_gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.photo_gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.sticker, "field 'btnSticker'");
    target.btnSticker = finder.castView(view, R.id.sticker, "field 'btnSticker'");
    view = finder.findRequiredView(source, R.id.attachment, "field 'btnAttachment'");
    target.btnAttachment = finder.castView(view, R.id.attachment, "field 'btnAttachment'");
    // contentPanel is bound from bottom_content_layout and attachmentPanel from layout_attachment.
    view = finder.findRequiredView(source, R.id.bottom_content_layout, "field 'contentPanel'");
    target.contentPanel = finder.castView(view, R.id.bottom_content_layout, "field 'contentPanel'");
    view = finder.findRequiredView(source, R.id.layout_attachment, "field 'attachmentPanel'");
    target.attachmentPanel = finder.castView(view, R.id.layout_attachment, "field 'attachmentPanel'");
    // listChat is the last lookup. A missing id here still throws after all earlier fields have
    // been assigned.
    view = finder.findRequiredView(source, R.id.list_chat, "field 'listChat'");
    target.listChat = finder.castView(view, R.id.list_chat, "field 'listChat'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all 27 fields assigned in bind, so the fragment keeps no reference to the old layout's
    // views after unbinding.
    target.inputChatBar = null;
    target.inputMsg = null;
    target.btnSend = null;
    target.bottomNewChat = null;
    target.bncFrom = null;
    target.bncChat = null;
    target.loadingStickerPack = null;
    target.iconStickerCahGemblung = null;
    target.iconStickerMatKribo = null;
    target.iconStickerSlamet = null;
    target.iconStickerRamadhan = null;
    target.iconStickerGadis = null;
    target.dropDownAttachment = null;
    target.attachImage = null;
    target.attachCamera = null;
    target.attachVideo = null;
    target.attachAudio = null;
    target.attachContact = null;
    target.attachDoc = null;
    target.attachLocation = null;
    target.listSticker = null;
    target.gallery = null;
    target.btnSticker = null;
    target.btnAttachment = null;
    target.contentPanel = null;
    target.attachmentPanel = null;
    target.listChat = null;
  }
}
