/*
 * Connects each view field of a RecentChatAdapter row holder to its view in the row layout, and
 * clears those fields again. bind looks up each id under source through the ButterKnife Finder and
 * casts the result to the field's type. unbind sets the same ten fields to null so the holder no
 * longer references the row's views.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecentChatAdapter$ViewHolder$$ViewBinder<T extends RecentChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description is what findRequiredView reports when item_chat_ava is missing
    // under source. The id and description are passed again to castView so that a failed cast
    // names the same field.
    target.holder_ava = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_ava, "field 'holder_ava'"), R.id.item_chat_ava, "field 'holder_ava'");
    target.holder_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_content, "field 'holder_content'"), R.id.item_chat_content, "field 'holder_content'");
    target.holder_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_name, "field 'holder_name'"), R.id.item_chat_name, "field 'holder_name'");
    target.holder_sender = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_sender, "field 'holder_sender'"), R.id.item_chat_sender, "field 'holder_sender'");
    target.holder_message = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_message, "field 'holder_message'"), R.id.item_chat_message, "field 'holder_message'");
    target.holder_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_time, "field 'holder_time'"), R.id.item_chat_time, "field 'holder_time'");
    target.holder_badge_new = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_new, "field 'holder_badge_new'"), R.id.item_chat_new, "field 'holder_badge_new'");
    target.holder_notif_badge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_notif, "field 'holder_notif_badge'"), R.id.item_chat_notif, "field 'holder_notif_badge'");
    target.holder_typing_stat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_chat_typing, "field 'holder_typing_stat'"), R.id.item_chat_typing, "field 'holder_typing_stat'");
    // divider is declared as a plain View, so the found view is assigned without a castView step.
    target.divider = (View) finder.findRequiredView(source, R.id.line_divider, "field 'divider'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear every field that bind assigns. A field added to bind but left out here
    // would keep its view referenced after unbinding.
    target.holder_ava = null;
    target.holder_content = null;
    target.holder_name = null;
    target.holder_sender = null;
    target.holder_message = null;
    target.holder_time = null;
    target.holder_badge_new = null;
    target.holder_notif_badge = null;
    target.holder_typing_stat = null;
    target.divider = null;
  }
}
