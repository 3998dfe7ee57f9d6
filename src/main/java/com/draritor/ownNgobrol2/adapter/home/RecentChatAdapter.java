/*
 * Fills the rows of a recent-chat RecyclerView from a list of NgobrolRecentChat entries. Each row
 * shows an avatar, a display name, an unread badge, a formatted time, and either a typing
 * indicator or the last message with a sender prefix. onBindViewHolder resolves names and avatars
 * through the App's contact, group and broadcast stores and through ImageCoder, and later checks
 * override earlier ones. While isFirstAppear is true, each bound row fades and slides in, starting
 * DELAY_PER_ITEM ms after the previous row. A Handler clears that flag shortly afterwards, and
 * resetVariablesForStartMotion turns it back on.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_chat_ava) CircleImageView holder_ava;
        @Bind(R.id.item_chat_content) LinearLayout holder_content;
        @Bind(R.id.item_chat_name) TextView holder_name;
        @Bind(R.id.item_chat_sender) TextView holder_sender;
        @Bind(R.id.item_chat_message) TextView holder_message;
        @Bind(R.id.item_chat_time) TextView holder_time;
        @Bind(R.id.item_chat_new) TextView holder_badge_new;
        @Bind(R.id.item_chat_notif) TextView holder_notif_badge;
        @Bind(R.id.item_chat_typing) TextView holder_typing_stat;
        @Bind(R.id.line_divider) View divider;

        ViewHolder(View v){
            super(v);
            // Binding has to come first, because holder_message is null until ButterKnife assigns
            // it.
            ButterKnife.bind(this, v);

            // we use marquee running text with selected property, so need to set this true
            holder_message.setSelected(true);
        }
    }

    /************************************************** motion view **********************************************************/

    private final short START_DELAY = 10;               // initial start time delay for whole animation of first item
    /**
     * Added to startTime for each row bound during the first appearance. For example, rows 0, 1
     * and 2 start after 10, 45 and 80 ms.
     */
    private final short DELAY_PER_ITEM = 35;            // amount of delay time of each next item
    /**
     * Read on every bind to decide whether the row animates in. It is cleared by the Handler in
     * motionItemView or by turnOffAppearMotion.
     */
    private boolean isFirstAppear = true;
    /**
     * Start delay for the next animated row. It grows per bound row and returns to 10 in
     * resetVariablesForStartMotion.
     */
    private int startTime;

    private Context context;
    private ArrayList<NgobrolRecentChat> chatList;

    public RecentChatAdapter(Context context, ArrayList<NgobrolRecentChat> chatList) {
        this.context = context;
        this.chatList = chatList;

        startTime = START_DELAY;
    }

    @Override
    public RecentChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. parent is passed
        // only so the layout's params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(RecentChatAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecentChatAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag("item_recent_chat");

        if (chatList != null){
            NgobrolRecentChat chat = chatList.get(position);

            // Every branch sets the "new" badge's visibility, because a recycled holder would
            // otherwise keep the previous row's state. Only group rooms that dbGroup reports as
            // new show it.
            if (chat.roomType.equals("chat_group")) {
                holder.holder_ava.setImageResource(R.drawable.ic_group);

                // set group badge if user doesn't see it yet
                if (App.getContext().dbGroup.isNewGroup(chat.targetId)){
                    holder.holder_badge_new.setVisibility(View.VISIBLE);
                } else {
                    holder.holder_badge_new.setVisibility(View.GONE);
                }

            } else {
                holder.holder_ava.setImageResource(R.drawable.ic_profile);
                holder.holder_badge_new.setVisibility(View.GONE);
            }

            // A stored small avatar replaces the default icon chosen above when one exists.
            if (ImageCoder.loadSmallAvatar(chat.targetId) != null) {
                holder.holder_ava.setImageBitmap(ImageCoder.loadSmallAvatar(chat.targetId));
            }

            String name;
            // The name source is chosen by memberId, not by roomType. A null memberId means a
            // contact name; otherwise the group name is used.
            if (chat.memberId == null) {
                name = App.getContext().dbContact.getUsername(chat.targetId);
            }  else {
                name = App.getContext().dbGroup.getGroupName(chat.targetId);
            }
            holder.holder_name.setText(name);

            // set broadcast room alias
            if (App.getContext().dbUserBroadcast.isUserBroadcast(chat.targetId)){
                holder.holder_ava.setImageResource(R.mipmap.ic_launcher);
                holder.holder_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(chat.targetId));
            }

            // check whether it is official account or not
            if (App.getContext().dbContact.isOfficialAccountContact(chat.targetId)){
                holder.holder_name.setText(App.getContext().dbContact.getOfficialAccountUsername(chat.targetId));
                if (ImageCoder.loadSmallAvatar(chat.targetId) != null){
                    holder.holder_ava.setImageBitmap(ImageCoder.loadSmallAvatar(chat.targetId));
                } else {
                    holder.holder_ava.setImageResource(R.mipmap.ic_launcher);
                }
            }

            // message badge
            if (chat.getCountNotif() != null) {
                if (!chat.getCountNotif().equals("0")){
                    holder.holder_notif_badge.setText(chat.getCountNotif());
                    holder.holder_notif_badge.setVisibility(View.VISIBLE);
                } else {
                    holder.holder_notif_badge.setVisibility(View.GONE);
                }
            } else {
                holder.holder_notif_badge.setVisibility(View.GONE);
            }

            // timestamp
            if (chat.timestamp != null) {

                DateFormat timeFormat;
                Date timeBuilder;
                // The clock_system preference defaults to true and then selects Key.TF2; false
                // selects Key.TF. Both branches read the timestamp as epoch milliseconds, and a
                // non-numeric value makes Long.parseLong throw NumberFormatException.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

                if (pref.getBoolean("clock_system", true)) {
                    timeFormat = Key.TF2;
                    timeBuilder = new Date(Long.parseLong(chat.timestamp));
                } else {
                    timeFormat = Key.TF;
                    timeBuilder = new Date(Long.parseLong(chat.timestamp));
                }

                String time = timeFormat.format(timeBuilder);


                // TimeUtils may replace the clock-formatted string. If it returns null, the
                // formatted time is kept and a toast reports the 1-based row position.
                String parsingTime = TimeUtils.getStringTimeForRecentChat(chat.timestamp, time);
                if (parsingTime == null) {
                    Toast.makeText(context,"error parsing time in position " + (position + 1), Toast.LENGTH_SHORT).show();
                } else {
                    time = parsingTime;
                }

                holder.holder_time.setText(time);
            }

            // Only the exact status "typing" swaps the message block for the typing label; any
            // other value, such as "not typing", shows the content.
            if (chat.getTypingStatus() != null && chat.getTypingStatus().equals("typing")){ // if user is typing a message
                holder.holder_typing_stat.setVisibility(View.VISIBLE);
                holder.holder_content.setVisibility(View.GONE);

            } else {
                holder.holder_typing_stat.setVisibility(View.GONE);
                holder.holder_content.setVisibility(View.VISIBLE);

                // if user messages
                if (chat.type.equals("1")) {
                    holder.holder_sender.setVisibility(View.VISIBLE);
                    holder.holder_sender.setText("You : ");

                } else if (chat.roomType.equals("chat_group")){ // if group messages

                    String splitNameContent;

                    // getUsername returning the id itself is taken to mean there is no contact
                    // entry, so the raw id is shown with a "+" prefix.
                    if (App.getContext().dbContact.getUsername(chat.memberId).equals(chat.memberId)) { // if user is not registered on contact
                        splitNameContent = "+" + chat.memberId;
                    } else {
                        splitNameContent = App.getContext().dbContact.getUsername(chat.memberId);
                    }

                    holder.holder_sender.setVisibility(View.VISIBLE);

                    // truncate too long name in group message
                    int limitMessageName = 15;
                    if (splitNameContent.length() > limitMessageName){
                        splitNameContent = splitNameContent.substring(0, limitMessageName - 2) + "...";
                    }
                    holder.holder_sender.setText(splitNameContent + " : ");

                } else { // if private messages
                    holder.holder_sender.setVisibility(View.GONE);
                }

                // content messages
                if (chat.content != null) {

                    String messageContent = chat.content;

                    holder.holder_message.setText(messageContent);

                    // style the italic text style for file attachments
                    if (isAttachmentType(messageContent)) {
                        // The typeface is derived from the current one, so only the style changes.
                        // The NORMAL branch below restores recycled rows that were previously
                        // italic.
                        holder.holder_message.setTypeface(Typeface.create(holder.holder_message.getTypeface(), Typeface.ITALIC));

                        // hide sender for empty content
                        if (messageContent.equals("No chat history")){
                            holder.holder_sender.setVisibility(View.GONE);
                        }

                    } else {
                        // restore the non-italic text style
                        holder.holder_message.setTypeface(Typeface.create(holder.holder_message.getTypeface(), Typeface.NORMAL));
                    }
                }
                else {
                    holder.holder_message.setText("Warning! content null");
                }
            }

            // set the latest item invisible for divider line
            if (position == chatList.size() - 1) holder.divider.setVisibility(View.INVISIBLE);
            else holder.divider.setVisibility(View.VISIBLE);

            // animate the view(item) appear on UI for the first time
            if (isFirstAppear) {
                motionItemView(holder, startTime);

                startTime += DELAY_PER_ITEM;
            }
        }
    }

    /**
     * Animate the view(item in the list) everytime it appeared
     * @param delayStartTime is delay start time of appear motion
    */
    private void motionItemView(final ViewHolder viewHolder, int delayStartTime){

        // The row starts 8dp lower and fully transparent, then settles into place over 400 ms with
        // a decelerating curve.
        int ytranslate = DimensionUtils.dpToPx(8);

        viewHolder.itemView.setTranslationY(ytranslate);    // with Y axis animation
        viewHolder.itemView.setAlpha(0);                    // fade in animation

        ViewPropertyAnimator animator = viewHolder.itemView.animate().alpha(1f).translationY(0f)
                .setDuration(400).setInterpolator(new DecelerateInterpolator());

        // The divider is hidden when the row animation starts and fades in over 200 ms once the
        // row has settled.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewHolder.divider.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewHolder.divider.animate()
                        .alpha(1f).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Applied before the animator starts, so each row waits its own staggered delay.
        animator.setStartDelay(delayStartTime);

        // Each animated bind posts another reset, and the flag drops 50 ms after the first one.
        // Rows bound later than that appear without motion.
        if (isFirstAppear){
            // turn off the first appear animation for view after all of them appeared
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstAppear = false;
                }
            }, 50);
        }
    }

    /**
     * reset variables which related to appear motion animation when starting new process
     */
    public void resetVariablesForStartMotion() {
        // This 10 matches START_DELAY, so the next cascade starts with the same first delay.
        startTime = 10;
        isFirstAppear = true;
    }

    /**
     * turn off appear motion animation
     */
    public void turnOffAppearMotion(){
        // Affects only later binds; animations already running are not cancelled.
        isFirstAppear = false;
    }

    /**
     * check whether message content is an attachment type or not
     * @param messageContent is message content that will check whether is related to original attachment or not
     * @return true if it is related to original attachment type, false if not
     */
    private boolean isAttachmentType(String messageContent){
        // Matches are exact and case-sensitive, so any variation in the placeholder text is shown
        // non-italic.
        if (messageContent.equals("sent a sticker")) {
            return true;
        }
        else if (messageContent.equals("share a picture")) {
            return true;
        }
        else if (messageContent.equals("share a video")) {
            return true;
        }
        else if (messageContent.equals("share a document")) {
            return true;
        }
        else if (messageContent.equals("share a contact")) {
            return true;
        }
        else if (messageContent.equals("share a location")) {
            return true;
        }
        else return messageContent.equals("No chat history");
    }

    @Override
    public int getItemCount() {
        // chatList is the caller's list held by reference, so changes to it are counted here.
        return chatList.size();
    }

    public void switchToTypingStatus(int itemPosition){
        // Only the model changes. The row shows the typing label once it is rebound, because
        // onBindViewHolder checks for "typing".
        chatList.get(itemPosition).setTypingStatus("typing");
    }

    public void switchToNotTypingStatus(int itemPosition){
        // Any status other than "typing" shows the message content on the next bind.
        chatList.get(itemPosition).setTypingStatus("not typing");
    }
}
