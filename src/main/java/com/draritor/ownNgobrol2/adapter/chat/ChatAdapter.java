/*
 * Binds a list of NgobrolChat records into a RecyclerView chat screen. getItemViewType parses each
 * record's type string into one of the int codes, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills incoming (left), outgoing (right), centred info and inline-card rows.
 * Media rows behave as small state machines driven by the record's mediaInfo string: null, saved
 * or success, failed, or a numeric progress where 0 means queued. Tap handlers write the new state
 * back into the shared data list and hand downloads, uploads and cancels to the CloudListener, and
 * later rebinds read that state. The curs field, shared by all left and right rows, marks the
 * single row whose time is shown. When built for the floating chat service, the media, contact and
 * location tap handlers return at once, and images are decoded from disk or shown as a placeholder
 * instead of loaded through Glide.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.chatbot.adapter.GridInlineBotAdapter;
import com.draritor.ownNgobrol2.chatbot.adapter.HorizontalInlineComplexAdapter;
import com.draritor.ownNgobrol2.chatbot.adapter.HorizontalInlineTextOnlyAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.ProgressBarAnim;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.service.XmppService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no copy of the records; the caller owns the list and must call the notify methods after
 * inserting, removing or reordering records, because positions index straight into it.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final String TAG = "LogX "+ChatAdapter.class.getSimpleName();
    private Activity activity;
    private boolean isFloatingChatService;
    /**
     * Same list object the caller passed in. Bind code and click handlers change mediaInfo and
     * state on its records in place, so those values survive recycling and are seen by the next
     * bind of the same position.
     */
    private ArrayList<NgobrolChat> data;
    /**
     * View-type codes. getItemViewType parses NgobrolChat.type with Integer.parseInt and the
     * result is matched against these in onCreateViewHolder. For example a record with type "1"
     * gets the outgoing right-hand layout, and "6" gets the grid of inline bot cards.
     */
    private final int LEFT = 0;
    private final int RIGHT = 1;
    private final int TOP = 2;
    private final int INFO = 3;
    private final int INLINE_TEXT_ONLY = 4;
    private final int INLINE_COMPLEX = 5;
    private final int INLINE_BOT = 6;

    /**
     * Peer id for one-to-one rooms. Outside group rooms it is the remote folder id for every
     * download. In group rooms each message's own memberId is used instead.
     */
    private String targetId;
    /**
     * Only the exact value "chat_group" changes behaviour: it enables sender labels, groups
     * consecutive messages by memberId instead of targetId, picks memberId as the download folder
     * id, and routes resends through sendGroupMessage. Any other string takes the one-to-one path.
     */
    private String roomType;
    /**
     * Adapter position of the one row whose time, and on outgoing rows the status text, is
     * currently shown; -1 means none. The tap handlers update it and re-bind the old and new rows,
     * and each bind compares its own position against it.
     */
    private int curs;
    /**
     * All media operations go through this listener: full downloads, thumbnail downloads, uploads,
     * cancels, and the isFileStillOperatedInBg check that decides whether a numeric progress state
     * is still live.
     */
    private CloudListener cloudListener;
    /**
     * Read once in the constructor from the auto_download preference, defaulting to false.
     * Changing the preference later has no effect on an existing adapter. When true, binding a row
     * in the retry or not-yet-downloaded state fires that row's download click at once.
     */
    private boolean isAutoDownload;
    /**
     * Target box for every Glide load below. The width is 70 percent of the display width and the
     * height is 80 percent of that width, both truncated to int.
     */
    private final int IMAGE_WIDTH;
    private final int IMAGE_HEIGHT;

    /**
     * curs starts at -1, so no row shows its time until tapped. Example for the image box: on a
     * 1440-pixel-wide display, IMAGE_WIDTH is (int) 1008.0 = 1008 and IMAGE_HEIGHT is (int) 806.4
     * = 806. isFloatingChatService is stored last, but nothing in the constructor reads it.
     */
    public ChatAdapter(Activity activity, ArrayList<NgobrolChat> data, String targetId,
                       String roomType, boolean isFloatingChatService) {
        this.curs = -1;
        this.activity = activity;
        this.IMAGE_WIDTH = (int) (DimensionUtils.getDisplaymetrics(activity).widthPixels * 0.7);
        this.IMAGE_HEIGHT = (int) (IMAGE_WIDTH * 0.8);
        this.data = data;
        this.targetId = targetId;
        this.roomType = roomType;
        // The listener comes from the Application subclass, so every adapter in the process shares
        // one instance and its record of running transfers.
        cloudListener = ((App) activity.getApplication()).getCloudInstance();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        isAutoDownload = prefs.getBoolean("auto_download", false);

        this.isFloatingChatService = isFloatingChatService;
    }

    /**
     * Convenience form for the normal chat screen: it delegates with isFloatingChatService set to
     * false, so every tap handler is active.
     */
    public ChatAdapter(Activity activity, ArrayList<NgobrolChat> data, String targetId,
                       String roomType) {
        this(activity, data, targetId, roomType, false);
    }

    /**
     * Both inline card types inflate the same item_inline_list layout and differ only in the
     * holder class and the horizontal adapter it creates. Codes with no case, including any value
     * getItemViewType parses that is not listed here, reach default and return null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LEFT:
                return new ViewHolder_Left(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left, parent, false));
            case RIGHT:
                return new ViewHolder_Right(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right, parent, false));
            case INFO:
                return new ViewHolder_Center(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_center, parent, false));
            case INLINE_TEXT_ONLY:
                return new ViewHolder_InlineTextOnly(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inline_list, parent, false));
            case INLINE_COMPLEX:
                return new ViewHolder_InlineComplex(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inline_list, parent, false));
            case INLINE_BOT:
                return new ViewHolder_InlineBot(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_inline_bot, parent, false));
            default: return null;
        }
    }

    /**
     * Clears an animation attached to the item view itself when the row leaves the window.
     * Animations started by animateProgressBar run on child progress bars, and this call does not
     * reach them.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder.itemView.getAnimation() != null) {
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Dispatches on the holder's concrete class, not on the view-type int, and rebuilds the row
     * from data.get(position). Holders are recycled, so each branch must set the visibility and
     * listener of every view it uses, or the previous record's state shows through. Several
     * branches change the record's mediaInfo, call notifyItemChanged and return early, so the row
     * is bound again in its new state before the rest of this bind runs.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NgobrolChat chat = data.get(position);
        // Assigned and read only in the inline-card branches at the end.
        final NgobrolChat item_data;
        if (holder instanceof ViewHolder_Left) {
            // Each incoming bind starts with this tag. Branches that show a transfer in progress
            // reset it to null later in the same bind, so the tag reads "item_chat_left" only on
            // rows not in a progress state.
            holder.itemView.setTag("item_chat_left");
            final ViewHolder_Left holderLeft = (ViewHolder_Left) holder;

            /* shared views: time toggle, unread marker, date divider and sender; all content views start hidden */
            {
                // A tap toggles this row's time. Hiding sets curs back to -1 and re-binds this
                // row. Showing first re-binds the previously expanded row so it collapses, then
                // stores this position and re-binds it. getAdapterPosition returns -1
                // (RecyclerView.NO_POSITION) while the holder is being laid out or removed, and
                // taps are ignored then.
                holderLeft.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int target = holderLeft.getAdapterPosition();
                        if (target == -1) {
                            return;
                        }
                        if (holderLeft.chatTime.getVisibility() == View.VISIBLE) {
                            holderLeft.chatTime.setVisibility(View.GONE);
                            curs = -1;
                            notifyItemChanged(target);
                        } else {
                            if (curs != -1) {
                                notifyItemChanged(curs);
                            }
                            curs = target;
                            notifyItemChanged(target);
                        }
                    }
                });

                // Visibility is decided here from curs on every bind. The notifyItemChanged calls
                // in the tap handler are what actually show or hide the time, because they trigger
                // this comparison again.
                if (curs == position) {
                    holderLeft.chatTime.setVisibility(View.VISIBLE);
                } else {
                    holderLeft.chatTime.setVisibility(View.GONE);
                }

                // The unread banner marks only the first unread incoming message of a run. The
                // record must be type "0" with info "unread", and it must either sit at position 0
                // or follow an outgoing row (type "1") or an incoming row whose info is "read".
                // Example: for rows read, unread, unread the banner appears on the second row
                // only, because the third follows an unread row. A null info hides it.
                if (chat.info == null) {
                    holderLeft.unreadLayout.setVisibility(View.GONE);
                } else if (chat.type.equals("0")) {
                    if (chat.info.equals("unread")) {

                        if (position == 0) {
                            holderLeft.unreadLayout.setVisibility(View.VISIBLE);
                        } else {
                            NgobrolChat prevChat = data.get(position - 1);
                            if (prevChat.type.equals("1") ||
                                    (prevChat.type.equals("0") && "read".equals(prevChat.info))) {
                                holderLeft.unreadLayout.setVisibility(View.VISIBLE);
                            } else {
                                holderLeft.unreadLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        holderLeft.unreadLayout.setVisibility(View.GONE);
                    }
                } else {
                    holderLeft.unreadLayout.setVisibility(View.GONE);
                }

                // Both dates default to now. If the previous timestamp fails to parse, the current
                // one is never reached, both stay equal, and no divider is drawn except at
                // position 0. If only the current one fails, it is compared as the present moment.
                Date current;
                Date prior = new Date();
                current = new Date();

                try {
                    if (position != 0) {
                        prior = new Date(Long.parseLong(data.get(position - 1).timestamp));
                    }
                    current = new Date(Long.parseLong(data.get(position).timestamp));
                } catch (Exception e) {
                    Log.d(TAG, "error parsing");
                }

                // A divider is drawn at the top of the list and wherever Key.DCF formats this
                // timestamp and the previous one to different strings.
                // TimeUtils.getStringTimeForChatroom may replace that text. When it returns null,
                // the Key.DCF text stays and a toast reports the position counted from 1.
                if (position == 0 ||
                        !Key.DCF.format(current.getTime()).equals(Key.DCF.format(prior.getTime()))) {
                    String dateDiv = Key.DCF.format(current.getTime());
                    String temp = TimeUtils.getStringTimeForChatroom(chat.timestamp, dateDiv);

                    if (temp == null) {
                        Toast.makeText(activity, "error parsing time in position " + (position + 1), Toast.LENGTH_SHORT).show();
                    } else {
                        dateDiv = temp;
                    }
                    holderLeft.dateDivider.setText(dateDiv);
                    holderLeft.dateDividerLayout.setVisibility(View.VISIBLE);

                    // A divider always starts a new visual group, so the top margin and the
                    // chatBub view come back here whoever sent the previous message.
                    holderLeft.chatMargin.setVisibility(View.VISIBLE);
                    holderLeft.chatBub.setVisibility(View.VISIBLE);

                    // Group rooms label the sender with the username stored in dbContact. If the
                    // lookup returns the memberId unchanged, a plus sign is prefixed; for example,
                    // memberId 12345 with no stored name shows +12345. If the lookup returns null,
                    // a toast appears and the label is given null text, which a TextView shows as
                    // empty.
                    if (roomType.equals("chat_group")) {
                        String sender = App.getContext().dbContact.getUsername(chat.memberId);
                        if (sender == null) {
                            Toast.makeText(activity, "error, null value appears", Toast.LENGTH_SHORT).show();
                        } else if (sender.equals(chat.memberId)) {
                            sender = "+" + sender;
                        }
                        holderLeft.chatSender.setVisibility(View.VISIBLE);
                        holderLeft.chatSender.setText(sender);
                    }
                } else {
                    // On the same day, consecutive incoming messages from one sender collapse: the
                    // margin, chatBub and sender label are hidden. Sameness is tested by memberId
                    // in group rooms and by targetId otherwise, and the previous row must itself
                    // be incoming (type "0"). A differing sender restores the margin and bubble
                    // and, in group rooms, the label.
                    holderLeft.dateDividerLayout.setVisibility(View.GONE);
                    String senderID1, senderID2;
                    if (roomType.equals("chat_group")) {
                        senderID1 = data.get(position - 1).memberId;
                        senderID2 = chat.memberId;
                    } else {
                        senderID1 = data.get(position - 1).targetId;
                        senderID2 = chat.targetId;
                    }
                    if (data.get(position - 1).type.equals("0") && senderID1.equals(senderID2)) {
                        holderLeft.chatMargin.setVisibility(View.GONE);
                        holderLeft.chatBub.setVisibility(View.GONE);
                        holderLeft.chatSender.setVisibility(View.GONE);
                    } else {
                        holderLeft.chatMargin.setVisibility(View.VISIBLE);
                        holderLeft.chatBub.setVisibility(View.VISIBLE);
                        if (roomType.equals("chat_group")) {
                            String sender = App.getContext().dbContact.getUsername(chat.memberId);
                            if (sender == null) {
                                Toast.makeText(activity, "error, null value appears", Toast.LENGTH_SHORT).show();
                            } else if (sender.equals(chat.memberId)) {
                                sender = "+" + sender;
                            }
                            holderLeft.chatSender.setVisibility(View.VISIBLE);
                            holderLeft.chatSender.setText(sender);
                        }
                    }
                }

                holderLeft.chatText.setVisibility(View.GONE);
                holderLeft.chatSticker.setVisibility(View.GONE);
                holderLeft.chatImage.setVisibility(View.GONE);
                holderLeft.chatDoc.setVisibility(View.GONE);
                holderLeft.chatAudio.setVisibility(View.GONE);
                holderLeft.chatContact.setVisibility(View.GONE);
                holderLeft.chatLocation.setVisibility(View.GONE);
            }

            // Exactly one content container is revealed by typeChat: txt, stc, img, aud, vid, con,
            // doc or loc. Any other value leaves every container hidden, so the bubble carries
            // only the time text set at the end.
            String type = chat.typeChat;
            if (type.equals("txt")) {
                // Text rows use the incoming bubble background. setTextIsSelectable lets the user
                // select and copy the message text.
                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatText.setVisibility(View.VISIBLE);
                holderLeft.chatText.setText(chat.content);
                holderLeft.chatText.setTextIsSelectable(true);
            } else if (type.equals("stc")) {
                // Stickers drop the bubble background to transparent. ImageCoder.loadSticker turns
                // the stored content into the bitmap shown.
                holderLeft.chatLayout.setBackgroundResource(R.color.transparent);
                holderLeft.chatSticker.setVisibility(View.VISIBLE);
                holderLeft.chatSticker.setImageBitmap(ImageCoder.loadSticker(chat.content));
            } else if (type.equals("img")) {
                // Copied into finals so the click handlers below can use them after this bind
                // ends. userID is the sender's memberId, and it serves as the remote folder id in
                // group rooms.
                final String imageName = chat.content;
                final String caption = chat.attachmentDesc;
                final String userID = chat.memberId;

                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatImage.setVisibility(View.VISIBLE);
                // Images share the chatImage container and its controls with videos, so the play
                // button a video bind may have shown is hidden explicitly.
                holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                holderLeft.chatImageCaption.setText(caption);

                // attachmentSize is parsed as an int. Values above 1024 are divided by 1024 and
                // formatted with up to two decimals and an MB suffix; the rest are printed as a
                // float with a KB suffix. Examples: "2560" gives "2.5 MB", "2048" gives "2 MB",
                // "512" gives "512.0 KB". A null or empty size leaves whatever text the recycled
                // holder had.
                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderLeft.chatImageSize.setText(finalSize);
                }

                // Download states: "saved" means the full file is on disk, "failed" offers a
                // retry, null means never downloaded, and any other value is a progress value for
                // a download in flight, where "0" means queued and not yet started.
                if (chat.mediaInfo != null) {
                    switch (chat.mediaInfo) {
                        // Saved images hide every download control and the size, and a tap opens
                        // the local file.
                        case "saved":
                            holderLeft.chatImageDownloadLayout.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);

                            // The handler re-reads the record at the holder's current adapter
                            // position rather than the position bound here, since rows can shift
                            // after binding. It stops if the stored name resolves outside the
                            // image download directory, and it shows a toast naming the absolute
                            // path when the file is missing.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    NgobrolChat item_data = data.get(target);
                                    if (!isInsideDir(new File(Key.BASE_DIR_IMAGE_DOWNLOAD, "."), item_data.content)) {
                                        return;
                                    }
                                    File imageFile = new File(Key.BASE_DIR_IMAGE_DOWNLOAD +
                                            File.separator + item_data.content);
                                    if (!imageFile.exists()) {
                                        Toast.makeText(activity, "file doesn't exist : " +
                                                imageFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    FileNgobrolUtils.openFile(activity, imageFile);
                                }
                            });

                            // In floating mode the full image is decoded synchronously with
                            // BitmapFactory at its full size, or the preload drawable is shown if
                            // the file is absent. Otherwise Glide loads the same path scaled to
                            // the IMAGE_WIDTH by IMAGE_HEIGHT box and centre-cropped.
                            if (isFloatingChatService) {
                                String filePath = Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + imageName;
                                if (new File(filePath).exists()) {
                                    Bitmap dB = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(dB);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            break;
                        // Retry state: the download icon and size are shown, progress and cancel
                        // are hidden, and a tap starts a full download.
                        case "failed":
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                            // The tap sets the record to "0" before starting, so any rebind during
                            // the download shows the queued spinner. It then removes its own
                            // listener so a second tap cannot start a second download. The folder
                            // id is the sender's memberId in group rooms and targetId otherwise.
                            // The name check uses the imageName captured at bind time.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    if (!isInsideDir(new File(Key.BASE_DIR_IMAGE_DOWNLOAD, "."), imageName)) {
                                        return;
                                    }

                                    NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "0";
                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageDownload.setVisibility(View.GONE);
                                    holderLeft.chatImageSize.setVisibility(View.GONE);
                                    holderLeft.chatImageSource.setOnClickListener(null);

                                    cloudListener.downloadFullImage(roomType.equals("chat_group") ? userID : targetId, imageName, caption);
                                }
                            });

                            // Until the full image exists, the preview comes from the thumbnail
                            // download directory under the same name.
                            if (isFloatingChatService) {
                                String filePath = Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName;
                                if (new File(filePath).exists()) {
                                    Bitmap dB = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(dB);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }

                            // If the thumbnail file is missing and its name stays inside the
                            // thumbnail directory, it is requested again. The uid is the second
                            // '_'-separated part of the name, so "a_b_c.jpg" yields "b"; the name
                            // therefore needs at least one underscore. The current time in
                            // milliseconds is passed as a string.
                            File f = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName);
                            if (!f.exists() && isInsideDir(new File(Key.BASE_DIR_THUMB_DOWNLOAD, "."), imageName)) {
                                String splt[] = imageName.split("_");
                                String uid = splt[1];
                                cloudListener.downloadThumbImage(uid, imageName, System.currentTimeMillis()+"", caption);
                            }

                            // With auto_download on, the retry handler fires immediately during
                            // binding. This switches the holder to the queued state and starts the
                            // full download without a user tap.
                            if (isAutoDownload) {
                                holderLeft.chatImageSource.performClick();
                            }
                            break;
                        // Download in flight. The tag is cleared. With "0" only the waiting
                        // spinner shows. With any other value the progress bar and cancel icon
                        // show, and the spinner becomes INVISIBLE rather than GONE, so it still
                        // takes its space in the layout.
                        default:
                            holderLeft.itemView.setTag(null);
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            if (chat.mediaInfo.equals("0")) { //waiting for process started
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            } else {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.INVISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.VISIBLE);
                            }

                            // If the listener no longer tracks this file, the transfer is treated
                            // as ended. The record is set to "failed", the row is re-bound and
                            // this bind returns, so the cancel handler and thumbnail code below
                            // are skipped and the retry layout is bound instead.
                            if (!cloudListener.isFileStillOperatedInBg(imageName)) {
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                                chat.mediaInfo = "failed";
                                notifyItemChanged(position);
                                return;
                            } else {
                                // Example: the bar shows 40 from an earlier bind and mediaInfo is
                                // now "65", so the bar animates from 40 to 65. A value that is not
                                // a number is caught here and leaves the bar unchanged.
                                try {
                                    //set progress
                                    final int p = Integer.parseInt(chat.mediaInfo);
                                    final int lastP = holderLeft.chatImageDownloadProgress.getProgress();
                                    animateProgressBar(holderLeft.chatImageDownloadProgress, lastP, p);
                                } catch (Exception e) {

                                }
                            }

                            // A tap cancels. The record becomes "failed" and the retry layout
                            // appears at once, without a rebind. The remote cancel is posted 100
                            // ms later on a Handler tied to the calling thread's Looper, and it
                            // uses the content name of the record read at tap time.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    final NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "failed";
                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageSource.setOnClickListener(null);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.cancelRemoteOperation(activity, item_data.content);
                                        }
                                    }, 100L);
                                }
                            });

                            // Rows in flight show the local thumbnail just like the failed state,
                            // and they request it again under the same rules if it is missing.
                            if (isFloatingChatService) {
                                String filePath = Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName;
                                if (new File(filePath).exists()) {
                                    Bitmap dB = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(dB);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }

                            File o = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName);
                            if (!o.exists() && isInsideDir(new File(Key.BASE_DIR_THUMB_DOWNLOAD, "."), imageName)) {
                                String splt[] = imageName.split("_");
                                String uid = splt[1];
                                cloudListener.downloadThumbImage(uid, imageName, System.currentTimeMillis()+"", caption);
                            }

                            break;
                    }
                } else {
                    // Never-downloaded image: the tap behaviour is the same as in the failed
                    // state, but the preview is fetched from the server's thumbnail endpoint
                    // rather than the local thumbnail file.
                    holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                    holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderLeft.getAdapterPosition();
                            if (target == -1) {
                                return;
                            }

                            if (!isInsideDir(new File(Key.BASE_DIR_IMAGE_DOWNLOAD, "."), imageName)) {
                                return;
                            }

                            NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImageSource.setOnClickListener(null);

                            String id = (roomType.equals("chat_group") ? userID : targetId);
                            cloudListener.downloadFullImage(id, imageName, caption);
                        }
                    });

                    // The remote path is "/<folder id>/<imageName>". Uri.encode with "/" allowed
                    // keeps the slashes and escapes the rest, so "/u1/my pic.jpg" becomes
                    // "/u1/my%20pic.jpg". The result is appended to the cloud client's base URI
                    // after the 100 by 100 thumbnail API path.
                    String remotePath = "/" + (roomType.equals("chat_group") ? userID : targetId)
                            + "/" + imageName;
                    String uri = String.valueOf(CloudListener.getInstance().cloudClient.getBaseUri() +
                            "/index.php/apps/files/api/v1/thumbnail/100/100" + Uri.encode(remotePath, "/"));
                    // Glide sends these headers with the request: HTTP Basic authorization built
                    // from the ConfigCore user name and password joined by a colon and
                    // Base64-encoded with NO_WRAP, so the value has no line breaks. getHeaders
                    // builds a new map on every call.
                    final GlideUrl glideUrl = new GlideUrl(uri, new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<String, String>();
                            String credentials = ConfigCore.OWNCLOUD_USERNAME + ":" + ConfigCore.OWNCLOUD_PASSWORD;
                            String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                            headers.put("Authorization", auth);
                            return headers;
                        }
                    });
                    // Floating mode makes no network request and shows only the preload drawable.
                    if (isFloatingChatService) {
                        holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                    } else {
                        Glide.with(activity)
                                .load(glideUrl)
                                .placeholder(R.drawable.image_preload_light)
                                .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                .centerCrop()
                                .into(holderLeft.chatImageSource);
                    }

                    // The local thumbnail is still requested when missing, so later binds in other
                    // states can load it from disk.
                    File f1 = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName);
                    if (!f1.exists() && isInsideDir(new File(Key.BASE_DIR_THUMB_DOWNLOAD, "."), imageName)) {
                        String splt[] = imageName.split("_");
                        String uid = splt[1];
                        cloudListener.downloadThumbImage(uid, imageName, System.currentTimeMillis()+"", caption);
                    }

                    if (isAutoDownload) {
                        holderLeft.chatImageSource.performClick();
                    }
                }

                // Caption visibility changes only when it disagrees with the text: an empty
                // caption hides a visible view and a non-empty one shows a hidden view. A view
                // left INVISIBLE matches neither test and stays as it is.
                if (caption.length() == 0 && holderLeft.chatImageCaption.getVisibility() == View.VISIBLE) {
                    holderLeft.chatImageCaption.setVisibility(View.GONE);
                } else if (caption.length() != 0 && holderLeft.chatImageCaption.getVisibility() == View.GONE) {
                    holderLeft.chatImageCaption.setVisibility(View.VISIBLE);
                }
            } else if (type.equals("aud")) {
                // Audio rows use chatLayout, the whole bubble, as the tap target instead of an
                // image view, and attachmentDesc supplies the shown name.
                final String audioName = chat.content;
                final String description = chat.attachmentDesc;
                final String userID = chat.memberId;

                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatAudio.setVisibility(View.VISIBLE);
                holderLeft.chatAudioName.setText(description);

                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderLeft.chatAudioSize.setText(finalSize);
                }

                // Same download states as images, but without any preview.
                if (chat.mediaInfo != null) {
                    switch (chat.mediaInfo) {
                        case "saved":
                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                            holderLeft.chatAudioSize.setVisibility(View.GONE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);

                            // Opens the downloaded audio with FileNgobrolUtils.openFile. First it
                            // checks that the record's name, re-read by current position, stays
                            // inside the audio download directory and that the file exists.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    NgobrolChat item_data = data.get(target);
                                    if (!isInsideDir(new File(Key.BASE_DIR_AUDIO_DOWNLOAD, "."), item_data.content)) {
                                        return;
                                    }
                                    File audioFile = new File(Key.BASE_DIR_AUDIO_DOWNLOAD +
                                            File.separator + item_data.content);
                                    if (!audioFile.exists()) {
                                        Toast.makeText(activity, "file doesn't exist : " +
                                                audioFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    FileNgobrolUtils.openFile(activity, audioFile);
                                }
                            });
                            break;
                        case "failed":
                            holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioSize.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);

                            // Sets the record to "0", shows the waiting spinner, removes this
                            // listener and starts downloadFullAudio. The folder id follows the
                            // same group rule as images.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    if (!isInsideDir(new File(Key.BASE_DIR_AUDIO_DOWNLOAD, "."), audioName)) {
                                        return;
                                    }

                                    holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                                    holderLeft.chatAudioDownload.setVisibility(View.GONE);
                                    holderLeft.chatAudioSize.setVisibility(View.GONE);

                                    NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "0";
                                    holderLeft.chatLayout.setOnClickListener(null);

                                    String id = (roomType.equals("chat_group") ? userID : targetId);
                                    cloudListener.downloadFullAudio(id, audioName, description);
                                }
                            });

                            // With auto_download on, the retry tap is simulated during binding, so
                            // the download starts as soon as the row is shown.
                            if (isAutoDownload) {
                                holderLeft.chatLayout.performClick();
                            }
                            break;
                        // Audio in flight shows both the waiting spinner and the progress bar
                        // together, whatever the value. Image and video rows instead show only the
                        // spinner for "0".
                        default:
                            holderLeft.itemView.setTag(null);
                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                            holderLeft.chatAudioSize.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.VISIBLE);

                            if (!cloudListener.isFileStillOperatedInBg(audioName)) { //stop operate at all
                                holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                                holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatAudioSize.setVisibility(View.VISIBLE);

                                chat.mediaInfo = "failed";
                                notifyItemChanged(position);
                                return;
                            } else {
                                // Non-numeric progress values are caught and leave the bar as it
                                // was.
                                try {
                                    final int p = Integer.parseInt(chat.mediaInfo);
                                    final int lastP = holderLeft.chatAudioDownloadProgress.getProgress();
                                    animateProgressBar(holderLeft.chatAudioDownloadProgress, lastP, p);
                                } catch (Exception e) {

                                }
                            }

                            // Unlike the image and video cancel handlers, this one also calls
                            // notifyItemChanged, so the row is re-bound into the "failed" layout
                            // at once. The remote cancel still runs 100 ms later.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                                    holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                                    holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                                    holderLeft.chatAudioSize.setVisibility(View.VISIBLE);

                                    final NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "failed";
                                    holderLeft.chatLayout.setOnClickListener(null);
                                    notifyItemChanged(target);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.cancelRemoteOperation(activity, item_data.content);
                                        }
                                    }, 100L);
                                }
                            });
                            break;
                    }
                } else {
                    // Never-downloaded audio: download icon and size show, and a tap starts the
                    // download as in the failed state.
                    holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatAudioSize.setVisibility(View.VISIBLE);
                    holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                    holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);

                    holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderLeft.getAdapterPosition();
                            if (target == -1) {
                                return;
                            }

                            if (!isInsideDir(new File(Key.BASE_DIR_AUDIO_DOWNLOAD, "."), audioName)) {
                                return;
                            }

                            holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                            holderLeft.chatAudioSize.setVisibility(View.GONE);

                            NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderLeft.chatLayout.setOnClickListener(null);

                            String id = (roomType.equals("chat_group") ? userID : targetId);
                            cloudListener.downloadFullAudio(id, audioName, description);
                        }
                    });

                    if (isAutoDownload) {
                        holderLeft.chatLayout.performClick();
                    }
                }
            } else if (type.equals("vid")) {
                // Videos reuse the image container and its download controls. Only the saved state
                // shows the play button and gives Glide the local video path; the other states
                // show the placeholder artwork.
                final String videoName = chat.content;
                final String caption = chat.attachmentDesc;
                final String userID = chat.memberId;

                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatImage.setVisibility(View.VISIBLE);
                holderLeft.chatImageCaption.setText(caption);

                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    String finalSize;
                    float length = Integer.parseInt(chat.attachmentSize);
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderLeft.chatImageSize.setText(finalSize);
                }

                if (chat.mediaInfo != null) {
                    switch (chat.mediaInfo) {
                        case "saved":
                            // Unlike images, the download layout stays visible in the saved state,
                            // with every control inside it hidden except the play button.
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImagePlayButton.setVisibility(View.VISIBLE);
                            // Opens the local video after the same directory and existence checks
                            // used for saved images, reading the name from the record at the
                            // current position.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }
                                    NgobrolChat item_data = data.get(target);
                                    if (!isInsideDir(new File(Key.BASE_DIR_VIDEO_DOWNLOAD, "."), item_data.content)) {
                                        return;
                                    }
                                    File videoFile = new File(Key.BASE_DIR_VIDEO_DOWNLOAD +
                                            File.separator + item_data.content);
                                    if (!videoFile.exists()) {
                                        Toast.makeText(activity, "file doesn't exist : " +
                                                videoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    FileNgobrolUtils.openFile(activity, videoFile);
                                }
                            });
                            // Floating mode never decodes the video and always shows the
                            // placeholder artwork.
                            if (isFloatingChatService) {
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_VIDEO_DOWNLOAD + File.separator + videoName)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            break;
                        case "failed":
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                            // Sets the record to "0", shows the waiting spinner, removes this
                            // listener and calls downloadFullVideo with the folder id chosen by
                            // the group rule.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    if (!isInsideDir(new File(Key.BASE_DIR_VIDEO_DOWNLOAD, "."), videoName)) {
                                        return;
                                    }

                                    NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "0";
                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageDownload.setVisibility(View.GONE);
                                    holderLeft.chatImageSize.setVisibility(View.GONE);
                                    holderLeft.chatImageSource.setOnClickListener(null);

                                    String id = (roomType.equals("chat_group") ? userID : targetId);
                                    cloudListener.downloadFullVideo(id, videoName, caption);
                                }
                            });
                            if (isFloatingChatService) {
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            } else {
                                // Glide is given the placeholder drawable itself, so nothing is
                                // read from storage or the network until the download finishes.
                                Glide.with(activity)
                                        .load(R.drawable.cast_album_art_placeholder)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }

                            // With auto_download on, the retry tap fires during binding and the
                            // full video download starts immediately.
                            if (isAutoDownload) {
                                holderLeft.chatImageSource.performClick();
                            }
                            break;
                        // Video in flight: the play button is hidden. "0" shows the waiting
                        // spinner only; other values show progress and cancel, with the spinner
                        // kept INVISIBLE.
                        default:
                            holderLeft.itemView.setTag(null);
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImagePlayButton.setVisibility(View.GONE);

                            if (chat.mediaInfo.equals("0")) {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            } else {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.INVISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.VISIBLE);
                            }

                            // A transfer the listener no longer tracks is turned into "failed",
                            // the row is re-bound, and this bind stops before the cancel handler
                            // is attached.
                            if (!cloudListener.isFileStillOperatedInBg(videoName)) { //stop operate at all
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                                chat.mediaInfo = "failed";
                                notifyItemChanged(position);
                                return;
                            } else {
                                try {
                                    final int p = Integer.parseInt(chat.mediaInfo);
                                    final int lastP = holderLeft.chatImageDownloadProgress.getProgress();
                                    animateProgressBar(holderLeft.chatImageDownloadProgress, lastP, p);
                                } catch (Exception e) {

                                }
                            }

                            // Cancelling marks the record "failed", restores the download icon and
                            // size, removes this listener, and posts the remote cancel 100 ms
                            // later. The row is not re-bound here.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    final NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "failed";
                                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                    holderLeft.chatImageSource.setOnClickListener(null);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.cancelRemoteOperation(activity, item_data.content);
                                        }
                                    }, 100L);
                                }
                            });

                            if (isFloatingChatService) {
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            } else {
                                Glide.with(activity)
                                        .load(R.drawable.cast_album_art_placeholder)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            break;
                    }
                } else {
                    // Never-downloaded video: same layout and tap behaviour as the failed state,
                    // with the placeholder artwork as the preview.
                    holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                    holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                    holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderLeft.getAdapterPosition();
                            if (target == -1) {
                                return;
                            }

                            if (!isInsideDir(new File(Key.BASE_DIR_VIDEO_DOWNLOAD, "."), videoName)) {
                                return;
                            }

                            NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImageSource.setOnClickListener(null);

                            String id = (roomType.equals("chat_group") ? userID : targetId);
                            cloudListener.downloadFullVideo(id, videoName, caption);
                        }
                    });

                    if (isFloatingChatService) {
                        holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                    } else {
                        Glide.with(activity)
                                .load(R.drawable.cast_album_art_placeholder)
                                .placeholder(R.drawable.cast_album_art_placeholder)
                                .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                .centerCrop()
                                .into(holderLeft.chatImageSource);
                    }

                    // Auto download for a video that has never been fetched; the click runs during
                    // this bind.
                    if (isAutoDownload) {
                        holderLeft.chatImageSource.performClick();
                    }
                }

                // Same caption toggling rule as images; an INVISIBLE caption view is left
                // untouched.
                if (caption.length() == 0 && holderLeft.chatImageCaption.getVisibility() == View.VISIBLE) {
                    holderLeft.chatImageCaption.setVisibility(View.GONE);
                } else if (caption.length() != 0 && holderLeft.chatImageCaption.getVisibility() == View.GONE) {
                    holderLeft.chatImageCaption.setVisibility(View.VISIBLE);
                }
            } else if (type.equals("con")) {
                // Contact content is "name\phone", split at the last backslash. For example
                // "Home\555" gives the name "Home" and the phone "555". Content with no backslash
                // makes lastIndexOf return -1, and substring(0, -1) then throws. This local curs
                // hides the adapter field of the same name inside this branch only.
                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatContact.setVisibility(View.VISIBLE);
                String content = chat.content;

                final int curs = content.lastIndexOf("\\");
                final String savedName = content.substring(0, curs);
                final String savedPhone = content.substring(curs+1);
                holderLeft.chatContactName.setText(savedName);

                // A tap opens the system insert-contact screen with the name and phone filled in.
                // 213 is passed as the request code to startActivityForResult, and the activity
                // receives it back in onActivityResult.
                holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFloatingChatService) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_INSERT)
                                .setType(ContactsContract.Contacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.NAME, savedName)
                                .putExtra(ContactsContract.Intents.Insert.PHONE, savedPhone);
                        activity.startActivityForResult(intent, 213);
                    }
                });
            } else if (type.equals("doc")) {
                // Documents follow the audio pattern: chatLayout is the tap target, attachmentDesc
                // is the shown name, and the download folder id follows the group rule.
                final String docName = chat.content;
                final String description = chat.attachmentDesc;
                final String userID = chat.memberId;

                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatDoc.setVisibility(View.VISIBLE);
                // The incoming document name is forced to black text on every bind.
                holderLeft.chatDocName.setTextColor(Color.BLACK);
                holderLeft.chatDocName.setText(description);

                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderLeft.chatDocSize.setText(finalSize);
                }

                // Same download states as images and audio.
                if (chat.mediaInfo != null) {
                    switch (chat.mediaInfo) {
                        case "saved":
                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                            holderLeft.chatDocSize.setVisibility(View.GONE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                            // Unlike the other saved-state handlers, this one checks and opens the
                            // docName captured at bind time rather than re-reading the record by
                            // position.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    if (!isInsideDir(new File(Key.BASE_DIR_DOC_DOWNLOAD, "."), docName)) {
                                        return;
                                    }
                                    File targetFile = new File(Key.BASE_DIR_DOC_DOWNLOAD + File.separator + docName);
                                    if (!targetFile.exists()) {
                                        Toast.makeText(activity, "file doesn't exist : " +
                                                targetFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    FileNgobrolUtils.openFile(activity, targetFile);
                                }
                            });
                            break;
                        case "failed":
                            holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatDocSize.setVisibility(View.VISIBLE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                            // Sets the record to "0", shows the waiting spinner, removes this
                            // listener and starts downloadFullDoc.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    if (!isInsideDir(new File(Key.BASE_DIR_DOC_DOWNLOAD, "."), docName)) {
                                        return;
                                    }

                                    holderLeft.chatDocDownload.setVisibility(View.GONE);
                                    holderLeft.chatDocSize.setVisibility(View.GONE);
                                    holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);

                                    NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "0";
                                    holderLeft.chatLayout.setOnClickListener(null);

                                    String id = (roomType.equals("chat_group") ? userID : targetId);
                                    cloudListener.downloadFullDoc(id, docName, description);
                                }
                            });

                            // With auto_download on, the document download starts during binding.
                            if (isAutoDownload) {
                                holderLeft.chatLayout.performClick();
                            }
                            break;
                        // Document in flight: progress bar and waiting spinner both show, the same
                        // as audio.
                        default:
                            holderLeft.itemView.setTag(null);
                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                            holderLeft.chatDocSize.setVisibility(View.GONE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.VISIBLE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);

                            if (!cloudListener.isFileStillOperatedInBg(docName)) { //stop operate at all
                                holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                                holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatDocSize.setVisibility(View.VISIBLE);

                                chat.mediaInfo = "failed";
                                notifyItemChanged(position);
                                return;
                            } else {
                                try {
                                    final int p = Integer.parseInt(chat.mediaInfo);
                                    final int lastP = holderLeft.chatDocDownloadProgress.getProgress();
                                    animateProgressBar(holderLeft.chatDocDownloadProgress, lastP, p);
                                } catch (Exception e) {

                                }
                            }

                            // Cancelling restores the download icon and size, marks the record
                            // "failed", and posts the remote cancel 100 ms later. There is no
                            // rebind, so the views changed here are what the user sees until the
                            // next bind.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFloatingChatService) {
                                        return;
                                    }
                                    int target = holderLeft.getAdapterPosition();
                                    if (target == -1) {
                                        return;
                                    }

                                    holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                                    holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                                    holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                                    holderLeft.chatDocSize.setVisibility(View.VISIBLE);

                                    final NgobrolChat item_data = data.get(target);
                                    item_data.mediaInfo = "failed";
                                    holderLeft.chatLayout.setOnClickListener(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.cancelRemoteOperation(activity, item_data.content);
                                        }
                                    }, 100L);
                                }
                            });
                            break;
                    }
                } else {
                    // Never-downloaded document: download icon and size show. A tap with no
                    // adapter position logs and does nothing.
                    holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatDocSize.setVisibility(View.VISIBLE);
                    holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                    holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);

                    holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderLeft.getAdapterPosition();
                            if (target == -1) {
                                Log.d("chatAdapter", "view holder hasn't been ready for position " + target);
                                return;
                            }
                            if (!isInsideDir(new File(Key.BASE_DIR_DOC_DOWNLOAD, "."), docName)) {
                                return;
                            }
                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                            holderLeft.chatDocSize.setVisibility(View.GONE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);

                            NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderLeft.chatLayout.setOnClickListener(null);

                            String id = (roomType.equals("chat_group") ? userID : targetId);
                            cloudListener.downloadFullDoc(id, docName, description);
                        }
                    });

                    if (isAutoDownload) {
                        holderLeft.chatLayout.performClick();
                    }
                }
            } else if (type.equals("loc")) {
                // The label shows attachmentDesc; the coordinates themselves live in content.
                holderLeft.chatLayout.setBackgroundResource(R.drawable.bgcleft);
                holderLeft.chatLocation.setVisibility(View.VISIBLE);
                holderLeft.locationDetail.setTextColor(Color.BLACK);
                holderLeft.locationDetail.setText("Location : " + chat.attachmentDesc);

                // Content holds "lat\lng" split at the last backslash, so "1.5\2.5" becomes
                // geo:1.5,2.5. The intent is pinned to the Google Maps package. When
                // resolveActivity finds no handler, a toast is shown instead of starting the
                // activity. A null content returns silently, while content without a backslash
                // shows a parse-error toast.
                holderLeft.chatLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFloatingChatService) {
                            return;
                        }
                        int target = holderLeft.getAdapterPosition();
                        if (target == -1) {
                            return;
                        }
                        String location_address = data.get(target).content;
                        if (location_address == null) {
                            return;
                        }
                        //break address into parts
                        int p = location_address.lastIndexOf("\\");
                        if (p == -1) {
                            Toast.makeText(activity, "error when parsing location", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String lat = location_address.substring(0, p);
                        String lgt = location_address.substring(p + 1);

                        Log.d("LogX chatAdapter", "point : " + lat + ", " + lgt);
                        //prepare location intent
                        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lgt);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");

                        // Verify it resolves
                        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(mapIntent);
                        } else {
                            Toast.makeText(activity, "Please install Google Maps to show this location.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }



            // The time text is rebuilt on every bind from the record timestamp. Key.TF2 is used
            // when the clock_system preference is true, which is its default, and Key.TF
            // otherwise. Unlike the divider code, a non-numeric timestamp here is not caught, so
            // Long.parseLong throws.
            String rtn;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs.getBoolean("clock_system", true)) {
                rtn = Key.TF2.format(new Date(Long.parseLong(chat.timestamp)));
            } else {
                rtn = Key.TF.format(new Date(Long.parseLong(chat.timestamp)));
            }
            holderLeft.chatTime.setText(rtn);

        } else if (holder instanceof ViewHolder_Right) {
            // Outgoing rows start with this tag; progress states clear it later in the bind.
            holder.itemView.setTag("item_chat_right");
            final ViewHolder_Right holderRight = (ViewHolder_Right) holder;

            // Same single-expansion toggle as incoming rows, except that it also hides or shows
            // the delivery status text along with the time.
            holderRight.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int target = holderRight.getAdapterPosition();
                    if (target == -1) {
                        Log.d("chatAdapter", "view holder hasn't been ready for position " + target);
                        return;
                    }
                    if (holderRight.chatTime.getVisibility() == View.VISIBLE) {
                        holderRight.chatTime.setVisibility(View.GONE);
                        holderRight.statusText.setVisibility(View.GONE);
                        curs = -1;
                        notifyItemChanged(target);
                    } else {
                        if (curs != -1) {
                            notifyItemChanged(curs);
                        }
                        curs = target;
                        notifyItemChanged(target);
                    }
                }
            });

            // Time and status visibility both follow curs, so only the expanded row shows either.
            if (curs == position) {
                holderRight.chatTime.setVisibility(View.VISIBLE);
                holderRight.statusText.setVisibility(View.VISIBLE);
            } else {
                holderRight.chatTime.setVisibility(View.GONE);
                holderRight.statusText.setVisibility(View.GONE);
            }

            // Same date-divider rule and parse fallbacks as incoming rows.
            Date current;
            Date prior = new Date();
            current = new Date();

            try {
                if (position != 0) {
                    prior = new Date(Long.parseLong(data.get(position - 1).timestamp));
                }
                current = new Date(Long.parseLong(data.get(position).timestamp));
            } catch (Exception e) {
                Log.d("LogX chatadapter", "error parsing");
            }

            if (position == 0 ||
                    !Key.DCF.format(current.getTime()).equals(Key.DCF.format(prior.getTime()))) {
                String dateDiv = Key.DCF.format(current.getTime());
                String temp = TimeUtils.getStringTimeForChatroom(chat.timestamp, dateDiv);

                if (temp == null) {
                    Toast.makeText(activity, "error parsing time in position " + (position + 1), Toast.LENGTH_SHORT).show();
                } else {
                    dateDiv = temp;
                }
                holderRight.dateDivider.setText(dateDiv);
                holderRight.dateDividerLayout.setVisibility(View.VISIBLE);

                holderRight.chatMargin.setVisibility(View.VISIBLE);
            } else {
                // Consecutive outgoing rows on the same day drop the top margin. The only test is
                // that the previous row is type "1"; senders are not compared.
                holderRight.dateDividerLayout.setVisibility(View.GONE);
                if (data.get(position - 1).type.equals("1")) {
                    holderRight.chatMargin.setVisibility(View.GONE);
                } else {
                    holderRight.chatMargin.setVisibility(View.VISIBLE);
                }
            }

            // Every content container is hidden first, so the typeChat branch below reveals only
            // the one it needs.
            holderRight.chatText.setVisibility(View.GONE);
            holderRight.chatSticker.setVisibility(View.GONE);
            holderRight.chatImage.setVisibility(View.GONE);
            holderRight.chatAudio.setVisibility(View.GONE);
            holderRight.chatDoc.setVisibility(View.GONE);
            holderRight.chatContact.setVisibility(View.GONE);
            holderRight.chatLocation.setVisibility(View.GONE);

            String type = chat.typeChat;
            if (type.equals("txt")) {
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatText.setVisibility(View.VISIBLE);
                holderRight.chatText.setText(chat.content);
                holderRight.chatText.setTextIsSelectable(true);
            } else if (type.equals("stc")) {
                holderRight.chatLayout.setBackgroundResource(R.color.transparent);
                holderRight.chatSticker.setVisibility(View.VISIBLE);
                holderRight.chatSticker.setImageBitmap(ImageCoder.loadSticker(chat.content));
            } else if (type.equals("img")) {
                // Sent images load from the local send directory by name, so the preview does not
                // depend on the upload state. In floating mode the file is decoded at full size or
                // replaced by the preload drawable.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatImage.setVisibility(View.VISIBLE);
                holderRight.chatImagePlayButton.setVisibility(View.GONE);
                final String imageName = chat.content;
                final String caption = chat.attachmentDesc;
                final File sentImageFile = new File(Key.BASE_DIR_IMAGE_SEND, imageName);
                if (isFloatingChatService) {
                    if (sentImageFile.exists()) {
                        Bitmap dB = BitmapFactory.decodeFile(sentImageFile.getAbsolutePath());
                        holderRight.chatImageSource.setImageBitmap(dB);
                    } else {
                        holderRight.chatImageSource.setImageResource(R.drawable.image_preload_light);
                    }
                } else {
                    Glide.with(activity)
                            .load(sentImageFile)
                            .placeholder(R.drawable.image_preload_light)
                            .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                            .centerCrop()
                            .into(holderRight.chatImageSource);
                }
                holderRight.chatImageCaption.setText(caption);

                // Same size formatting as incoming rows: above 1024 it is shown as MB with up to
                // two decimals, otherwise as a float with KB.
                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderRight.chatImageSize.setText(finalSize);
                }

                // Upload states: "success" is done, "failed" offers a retry, and null is treated
                // like failed but also logs a line. Any other value goes to the last branch, which
                // parses it with an unguarded Integer.parseInt, so it must hold only digits; 0
                // there means queued.
                if (chat.mediaInfo != null) {
                    if (chat.mediaInfo.equals("success")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.GONE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);

                        // A tap opens the sent file from the send directory, or shows a toast with
                        // its path when it has been removed.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                if (!sentImageFile.exists()) {
                                    Toast.makeText(activity, "file doesn't exist : " +
                                            sentImageFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                FileNgobrolUtils.openFile(activity, sentImageFile);
                            }
                        });
                    } else if (chat.mediaInfo.equals("failed")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                        holderRight.chatImageSize.setVisibility(View.VISIBLE);

                        // Retry sets the record to "0", shows the waiting spinner and removes this
                        // listener. After 100 ms it uploads the file again, passing the record's
                        // caption, the room type and the record timestamp as a string.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "view holder hasn't been ready for position " + target);
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "0";
                                holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                holderRight.chatImageSize.setVisibility(View.GONE);
                                holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                holderRight.chatImageSource.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.uploadImage(sentImageFile.getAbsolutePath(),
                                                item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                    }
                                }, 100L);
                            }
                        });
                    } else {
                        // Upload in flight: the tag is cleared and the retry icon and size are
                        // hidden. A value of 0 shows only the waiting spinner, and any other value
                        // shows the progress bar and cancel icon.
                        holderRight.itemView.setTag(null);

                        int p = Integer.parseInt(chat.mediaInfo);
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        if (p == 0) {
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        } else {
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadProgress.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadCancel.setVisibility(View.VISIBLE);
                        }

                        // If the listener no longer tracks the file, the record becomes "failed",
                        // the row is re-bound, and this bind stops before the cancel handler is
                        // attached.
                        if (!cloudListener.isFileStillOperatedInBg(imageName)) { //stop operating
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                            holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                            holderRight.chatImageSize.setVisibility(View.VISIBLE);

                            chat.mediaInfo = "failed";
                            notifyItemChanged(position);
                            return;
                        } else {
                            int lastP = holderRight.chatImageUploadProgress.getProgress();
                            animateProgressBar(holderRight.chatImageUploadProgress, lastP, p);
                        }

                        // Cancelling marks the record "failed", shows the retry layout, removes
                        // this listener, and posts cancelRemoteOperation 100 ms later using the
                        // record's content name.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "view holder hasn't been ready for position " + target);
                                    return;
                                }

                                NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "failed";
                                holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                                holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                                holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                                holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                                holderRight.chatImageSize.setVisibility(View.VISIBLE);
                                holderRight.chatImageSource.setOnClickListener(null);

                                final NgobrolChat finalItemData = item_data;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.cancelRemoteOperation(activity, finalItemData.content);
                                    }
                                }, 100L);
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatAdapter", "FOCUS : media infonya null");

                    // No upload state recorded: the layout matches the failed state, and a tap
                    // starts the upload after the same 100 ms delay.
                    holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                    holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                    holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                    holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                    holderRight.chatImageSize.setVisibility(View.VISIBLE);

                    holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderRight.getAdapterPosition();
                            if (target == -1) {
                                Log.d("chatAdapter", "view holder hasn't been ready for position " + target);
                                return;
                            }

                            final NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                            holderRight.chatImageSize.setVisibility(View.GONE);
                            holderRight.chatImageSource.setOnClickListener(null);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cloudListener.uploadImage(sentImageFile.getAbsolutePath(),
                                            item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                }
                            }, 100L);
                        }
                    });
                }

                // Same caption toggling rule as incoming images.
                if (caption.length() == 0 && holderRight.chatImageCaption.getVisibility() == View.VISIBLE) {
                    holderRight.chatImageCaption.setVisibility(View.GONE);
                } else if (caption.length() != 0 && holderRight.chatImageCaption.getVisibility() == View.GONE) {
                    holderRight.chatImageCaption.setVisibility(View.VISIBLE);
                }
            } else if (type.equals("aud")) {
                // Outgoing audio uses the whole bubble as its tap target. The file is looked up by
                // name in the audio send directory.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatAudio.setVisibility(View.VISIBLE);

                final String audioName = chat.content;
                final String desc = chat.attachmentDesc;
                File sentAudioFile = new File(Key.BASE_DIR_AUDIO_SEND, audioName);

                holderRight.chatAudioName.setText(desc);
                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderRight.chatAudioSize.setText(finalSize);
                }

                final File finalSentAudioFile = sentAudioFile;
                if (chat.mediaInfo != null) {
                    if (chat.mediaInfo.equals("success")) {
                        // The name may wrap to two lines when the row is idle; the in-progress
                        // branch cuts it to one line.
                        holderRight.chatAudioName.setMaxLines(2);
                        holderRight.chatAudioReupload.setVisibility(View.GONE);
                        holderRight.chatAudioSize.setVisibility(View.GONE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.GONE);

                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                if (!finalSentAudioFile.exists()) {
                                    Toast.makeText(activity, "file doesn't exist : " +
                                            finalSentAudioFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                FileNgobrolUtils.openFile(activity, finalSentAudioFile);
                            }
                        });
                    } else if (chat.mediaInfo.equals("failed")) {
                        holderRight.chatAudioName.setMaxLines(2);
                        holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                        holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.GONE);

                        // Retry sets the record to "0", shows the waiting spinner, removes this
                        // listener, and after 100 ms calls uploadAudio with the file path,
                        // caption, room type and timestamp.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait until view holder ready");
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "0";
                                holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                                holderRight.chatAudioReupload.setVisibility(View.GONE);
                                holderRight.chatAudioSize.setVisibility(View.GONE);
                                holderRight.chatLayout.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.uploadAudio(finalSentAudioFile.getAbsolutePath()
                                                , item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                    }
                                }, 100L);
                            }
                        });
                    } else {
                        // Audio upload in flight: the waiting spinner and progress bar both show
                        // whatever the value, and the name is held to one line.
                        holderRight.itemView.setTag(null);

                        int p = Integer.parseInt(chat.mediaInfo);
                        holderRight.chatAudioName.setMaxLines(1);
                        holderRight.chatAudioReupload.setVisibility(View.GONE);
                        holderRight.chatAudioSize.setVisibility(View.GONE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.VISIBLE);

                        // A transfer the listener no longer tracks becomes "failed", and the row
                        // is re-bound before any cancel handler is set.
                        if (!cloudListener.isFileStillOperatedInBg(audioName)) {
                            holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                            holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                            holderRight.chatAudioSize.setVisibility(View.VISIBLE);

                            chat.mediaInfo = "failed";
                            notifyItemChanged(position);
                            return;
                        } else {
                            int lastP = holderRight.chatAudioUploadProgress.getProgress();
                            animateProgressBar(holderRight.chatAudioUploadProgress, lastP, p);
                        }

                        // Cancelling restores the retry icon and size and marks the record
                        // "failed" without a rebind. The remote cancel follows 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait until view holder ready");
                                    return;
                                }

                                NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "failed";
                                holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                                holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                                holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                                holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                                holderRight.chatLayout.setOnClickListener(null);

                                final NgobrolChat finalItemData = item_data;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.cancelRemoteOperation(activity, finalItemData.content);
                                    }
                                }, 100L);
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");

                    // No state recorded: same layout and retry behaviour as "failed", plus a log
                    // line.
                    holderRight.chatAudioName.setMaxLines(2);
                    holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                    holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                    holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                    holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderRight.getAdapterPosition();
                            if (target == -1) {
                                Log.d("chatAdapter", "please wait until view holder ready");
                                return;
                            }

                            final NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderRight.chatAudioReupload.setVisibility(View.GONE);
                            holderRight.chatAudioSize.setVisibility(View.GONE);
                            holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatLayout.setOnClickListener(null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cloudListener.uploadAudio(finalSentAudioFile.getAbsolutePath()
                                            , item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                }
                            }, 100L);
                        }
                    });
                }
            } else if (type.equals("vid")) {
                // Outgoing videos reuse the image container. Glide is given the local file from
                // the video send directory, while floating mode shows only the placeholder
                // artwork.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatImage.setVisibility(View.VISIBLE);

                final String video_name = chat.content;
                final String caption = chat.attachmentDesc;
                final File sentVideoFile = new File(Key.BASE_DIR_VIDEO_SEND, video_name);
                if (isFloatingChatService) {
                    holderRight.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                } else {
                    Glide.with(activity)
                            .load(sentVideoFile)
                            .placeholder(R.drawable.cast_album_art_placeholder)
                            .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                            .centerCrop()
                            .into(holderRight.chatImageSource);
                }
                holderRight.chatImageCaption.setText(caption);

                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderRight.chatImageSize.setText(finalSize);
                }
                if (chat.mediaInfo != null) {
                    // Unlike sent images, a finished video keeps the upload layout visible with
                    // only the play button showing. A tap opens the local file, or shows a toast
                    // when the file is gone.
                    if (chat.mediaInfo.equals("success")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.VISIBLE);
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                if (!sentVideoFile.exists()) {
                                    Toast.makeText(activity, "file doesn't exist, " +
                                            sentVideoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                FileNgobrolUtils.openFile(activity, sentVideoFile);
                            }
                        });
                    } else if (chat.mediaInfo.equals("failed")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                        holderRight.chatImageSize.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.GONE);

                        // Retry sets the record to "0", shows the waiting spinner, removes this
                        // listener and, 100 ms later, calls uploadVideo with the file path,
                        // caption, room type and timestamp.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait until viewholder ready");
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "0";
                                holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                holderRight.chatImageSize.setVisibility(View.GONE);
                                holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                holderRight.chatImageSource.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.uploadVideo(sentVideoFile.getAbsolutePath(),
                                                item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                    }
                                }, 100L);
                            }
                        });

                        holderRight.chatImagePlayButton.setVisibility(View.GONE);
                    } else {
                        // Video upload in flight: the play button, retry icon and size are hidden.
                        // 0 shows only the waiting spinner; other values show progress and cancel.
                        holderRight.itemView.setTag(null);

                        int p = Integer.parseInt(chat.mediaInfo);
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.GONE);
                        if (p == 0) {
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        } else {
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadProgress.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadCancel.setVisibility(View.VISIBLE);
                        }

                        // If the listener no longer tracks the upload, the record is marked
                        // "failed" and re-bound, and this bind returns.
                        if (!cloudListener.isFileStillOperatedInBg(video_name)) { //stop operating
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                            holderRight.chatImageSize.setVisibility(View.VISIBLE);

                            chat.mediaInfo = "failed";
                            notifyItemChanged(position);
                            return;
                        } else {
                            int lastP = holderRight.chatImageUploadProgress.getProgress();
                            animateProgressBar(holderRight.chatImageUploadProgress, lastP, p);
                        }

                        // Cancelling shows the retry layout, marks the record "failed", removes
                        // this listener, and posts the remote cancel 100 ms later.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait until viewholder ready");
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "failed";
                                holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                                holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                                holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                                holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                                holderRight.chatImageSize.setVisibility(View.VISIBLE);

                                holderRight.chatImageSource.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.cancelRemoteOperation(activity, item_data.content);
                                    }
                                }, 100L);
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");

                    // No state recorded: retry layout without the play button, and a tap uploads
                    // as in the failed state.
                    holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                    holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                    holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                    holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                    holderRight.chatImageSize.setVisibility(View.VISIBLE);
                    holderRight.chatImagePlayButton.setVisibility(View.GONE);
                    holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderRight.getAdapterPosition();
                            if (target == -1) {
                                Log.d("chatAdapter", "please wait until viewholder ready");
                                return;
                            }

                            final NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                            holderRight.chatImageSize.setVisibility(View.GONE);
                            holderRight.chatImageSource.setOnClickListener(null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cloudListener.uploadVideo(sentVideoFile.getAbsolutePath(),
                                            item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                }
                            }, 100L);
                        }
                    });
                }

                if (caption.length() == 0 && holderRight.chatImageCaption.getVisibility() == View.VISIBLE) {
                    holderRight.chatImageCaption.setVisibility(View.GONE);
                } else if (caption.length() != 0 && holderRight.chatImageCaption.getVisibility() == View.GONE) {
                    holderRight.chatImageCaption.setVisibility(View.VISIBLE);
                }
            } else if (type.equals("con")) {
                // Outgoing contacts show only the part before the last backslash and have no tap
                // action. Content without a backslash makes substring throw.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatContact.setVisibility(View.VISIBLE);
                String content = chat.content;

                content = content.substring(0, content.lastIndexOf("\\"));
                holderRight.chatContactName.setText(content);
            } else if (type.equals("doc")) {
                // Outgoing documents follow the outgoing audio pattern, with the file taken from
                // the document send directory.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatDoc.setVisibility(View.VISIBLE);
                final String docName = chat.content;
                final String description = chat.attachmentDesc;
                final File sentDocFile = new File(Key.BASE_DIR_DOC_SEND, docName);
                holderRight.chatDocName.setText(description);

                if (chat.attachmentSize != null && !chat.attachmentSize.equals("")) {
                    float length = Integer.parseInt(chat.attachmentSize);
                    String finalSize;
                    if (length > 1024) {
                        float res = length / 1024;
                        DecimalFormat df = new DecimalFormat("##.##");
                        finalSize = df.format(res) + " MB";
                    } else {
                        finalSize = length + " KB";
                    }
                    holderRight.chatDocSize.setText(finalSize);
                }

                if (chat.mediaInfo != null) {
                    if (chat.mediaInfo.equals("success")) {
                        holderRight.chatDocName.setMaxLines(2);
                        holderRight.chatDocReupload.setVisibility(View.GONE);
                        holderRight.chatDocSize.setVisibility(View.GONE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatDocUploadProgress.setVisibility(View.GONE);

                        // A tap opens the sent document, or shows a toast with its path when the
                        // file no longer exists.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                if (!sentDocFile.exists()) {
                                    Toast.makeText(activity, "file doesn't exist : " +
                                            sentDocFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                FileNgobrolUtils.openFile(activity, sentDocFile);
                            }
                        });
                    } else if (chat.mediaInfo.equals("failed")) {
                        holderRight.chatDocName.setMaxLines(2);
                        holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                        holderRight.chatDocSize.setVisibility(View.VISIBLE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatDocUploadProgress.setVisibility(View.GONE);

                        // Retry sets the record to "0", shows the waiting spinner, removes this
                        // listener, and after 100 ms calls uploadDoc with the path, caption, room
                        // type and timestamp.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait until viewholder ready");
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "0";
                                holderRight.chatDocReupload.setVisibility(View.GONE);
                                holderRight.chatDocSize.setVisibility(View.GONE);
                                holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                                holderRight.chatLayout.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.uploadDoc(sentDocFile.getAbsolutePath(),
                                                item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                    }
                                }, 100L);
                            }
                        });
                    } else {
                        // Document upload in flight: the name is held to one line and the spinner
                        // and progress bar both show.
                        holderRight.itemView.setTag(null);

                        int p = Integer.parseInt(chat.mediaInfo);
                        holderRight.chatDocName.setMaxLines(1);
                        holderRight.chatDocReupload.setVisibility(View.GONE);
                        holderRight.chatDocSize.setVisibility(View.GONE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                        holderRight.chatDocUploadProgress.setVisibility(View.VISIBLE);

                        // If the upload is no longer tracked, the record is marked "failed", the
                        // row is re-bound, and this bind returns early.
                        if (!cloudListener.isFileStillOperatedInBg(docName)) {
                            holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                            holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                            holderRight.chatDocSize.setVisibility(View.VISIBLE);

                            chat.mediaInfo = "failed";
                            notifyItemChanged(position);
                            return;
                        } else {
                            int lastP = holderRight.chatDocUploadProgress.getProgress();
                            animateProgressBar(holderRight.chatDocUploadProgress, lastP, p);
                        }

                        // Cancelling shows the retry icon and size, marks the record "failed"
                        // without a rebind, and posts the remote cancel 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFloatingChatService) {
                                    return;
                                }
                                int target = holderRight.getAdapterPosition();
                                if (target == -1) {
                                    Log.d("chatAdapter", "please wait unil view holder ready");
                                    return;
                                }

                                final NgobrolChat item_data = data.get(target);
                                item_data.mediaInfo = "failed";
                                holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                                holderRight.chatDocSize.setVisibility(View.VISIBLE);
                                holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                                holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                                holderRight.chatLayout.setOnClickListener(null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudListener.cancelRemoteOperation(activity, item_data.content);
                                    }
                                }, 100L);
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");

                    // No state recorded: same layout and retry path as "failed", after logging.
                    holderRight.chatDocName.setMaxLines(2);
                    holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                    holderRight.chatDocSize.setVisibility(View.VISIBLE);
                    holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                    holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFloatingChatService) {
                                return;
                            }
                            int target = holderRight.getAdapterPosition();
                            if (target == -1) {
                                Log.d("chatAdapter", "please wait until viewholder ready");
                                return;
                            }

                            final NgobrolChat item_data = data.get(target);
                            item_data.mediaInfo = "0";
                            holderRight.chatDocReupload.setVisibility(View.GONE);
                            holderRight.chatDocSize.setVisibility(View.GONE);
                            holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatLayout.setOnClickListener(null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cloudListener.uploadDoc(sentDocFile.getAbsolutePath(),
                                            item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                }
                            }, 100L);
                        }
                    });
                }
            } else if (type.equals("loc")) {
                // Unlike incoming rows, the location text colour is not set here, so it comes from
                // the layout.
                holderRight.chatLayout.setBackgroundResource(R.drawable.bgcright);
                holderRight.chatLocation.setVisibility(View.VISIBLE);
                holderRight.locationDetail.setText("Location : " + chat.attachmentDesc);
                // Same lat\lng parsing and pinned maps intent as incoming locations.
                holderRight.chatLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFloatingChatService) {
                            return;
                        }
                        // A null location content is ignored without a toast, unlike a malformed
                        // one.
                        int target = holderRight.getAdapterPosition();
                        if (target == -1) {
                            return;
                        }
                        String location_address = data.get(target).content;
                        if (location_address == null) {
                            return;
                        }
                        //break address into parts
                        int p = location_address.lastIndexOf("\\");
                        if (p == -1) {
                            Toast.makeText(activity, "error when parsing location", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String lat = location_address.substring(0, p);
                        String lgt = location_address.substring(p + 1);

                        Log.d("LogX chatAdapter", "point : " + lat + ", " + lgt);
                        //prepare location intent
                        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lgt);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");

                        // Verify it resolves
                        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(mapIntent);
                        } else {
                            Toast.makeText(activity, "Please install Google Maps to show this location.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Delivery state picks a background and label. Null and any unrecognised value both
            // show "waiting"; "sent", "received" and "read" hide the resend button; only "unsent"
            // shows it. Every branch sets or clears the resend listener, so a recycled holder
            // cannot keep an old handler.
            if (chat.state == null) {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_bub_right);
                holderRight.statusText.setText("waiting");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            } else if (chat.state.equals("sent")) {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_right_sent);
                holderRight.statusText.setText("sent");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            } else if (chat.state.equals("received")) {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_right_received);
                holderRight.statusText.setText("received");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            } else if (chat.state.equals("read")) {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_right_read);
                holderRight.statusText.setText("read");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            } else if (chat.state.equals("unsent")) {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_right_unsent);
                holderRight.statusText.setText("unsent");
                holderRight.resendButton.setVisibility(View.VISIBLE);
                // Resend rebuilds the message payload from the stored record and sends it over
                // XMPP again, then sets state to null so the row shows "waiting" until a new state
                // arrives. It runs even in floating mode, since this handler has no
                // isFloatingChatService check.
                holderRight.resendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int p = holderRight.getAdapterPosition();
                        if (p == -1) {
                            return;
                        }
                        final NgobrolChat chatObject = data.get(p);
                        //resend it
                        Toast.makeText(activity, "trying to resend chat...", Toast.LENGTH_SHORT).show();
                        String send;
                        String[] temp;

                        // Text is sent as stored. A sticker is sent as the code that dbSticker
                        // returns for its stored content. Contacts and locations are wrapped in a
                        // BodyMessageJSON carrying content, description and size.
                        if (chatObject.typeChat.equals("txt")) {
                            send = chatObject.content;
                        } else if (chatObject.typeChat.equals("stc")) {
                            send = App.getContext().dbSticker.getStickerCode(chatObject.content);
                        } else if (chatObject.typeChat.equals("con") || chatObject.typeChat.equals("loc")) {
                            BodyMessageJSON body = new BodyMessageJSON();
                            body.type = chatObject.typeChat;
                            body.content = chatObject.content;
                            body.description = chatObject.attachmentDesc;
                            body.fileSize = chatObject.attachmentSize;
                            Gson gson = new GsonBuilder().setVersion(1.0).create();
                            send = gson.toJson(body);
                        } else {
                            // For file messages, the JSON content is the record timestamp plus the
                            // part after the last dot. For example, content "clip.v2.mp4" with
                            // timestamp "123" gives "123.mp4"; a name with no dot contributes the
                            // whole name as the extension. setVersion(1.0) makes Gson omit fields
                            // marked @Since with a later version.
                            temp = chatObject.content.split("\\.");
                            String format = temp[temp.length - 1];
                            BodyMessageJSON body = new BodyMessageJSON();
                            body.type = chatObject.typeChat;
                            body.content = chatObject.timestamp + "." + format;
                            body.description = chatObject.attachmentDesc;
                            body.fileSize = chatObject.attachmentSize;
                            Gson gson = new GsonBuilder().setVersion(1.0).create();
                            send = gson.toJson(body);
                        }

                        NgobrolMessage chat = new NgobrolMessage();
                        // Group messages are addressed to ConfigCore.GROUP_SERVICENAME, typed
                        // "groupchat", use the room id as the message id, and pass the timestamp
                        // separately. Direct messages go to targetId, typed "chat", with the
                        // timestamp as the message id.
                        if (roomType.equals("chat_group")) {
                            chat.setSender(XmppCore.getUsername());
                            chat.setReceiver(ConfigCore.GROUP_SERVICENAME);
                            chat.setMessagesType("groupchat");
                            chat.setMessagesID(chatObject.targetId); //room id
                            chat.setMessages(send);
                            XmppService.xmppCore.sendGroupMessage(chat, chatObject.timestamp);
                        } else {
                            chat.setSender(XmppCore.getUsername());
                            chat.setReceiver(chatObject.targetId);
                            chat.setMessagesType("chat");
                            chat.setMessagesID(chatObject.timestamp);
                            chat.setMessages(send);
                            XmppService.xmppCore.sendMessage(chat);
                        }
                        //update ui
                        chatObject.state = null;
                        notifyItemChanged(p);
                    }
                });
            } else {
                holderRight.chatStatus.setBackgroundResource(R.drawable.bg_chat_bub_right);
                holderRight.statusText.setText("waiting");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            }

            // Same time formatting as incoming rows, chosen by the clock_system preference on
            // every bind.
            String rtn;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs.getBoolean("clock_system", true)) {
                rtn = Key.TF2.format(new Date(Long.parseLong(chat.timestamp)));
            } else {
                rtn = Key.TF.format(new Date(Long.parseLong(chat.timestamp)));
            }
            holderRight.chatTime.setText(rtn);

        } else if (holder instanceof ViewHolder_Center) {
            // Info rows use the same date-divider rule as chat rows and show the record's content
            // as plain text. They have no tap handling.
            ViewHolder_Center center = (ViewHolder_Center) holder;

            Date current;
            Date prior = new Date();
            current = new Date();

            try {
                if (position != 0) {
                    prior = new Date(Long.parseLong(data.get(position - 1).timestamp));
                }
                current = new Date(Long.parseLong(data.get(position).timestamp));
            } catch (Exception e) {
                Log.d("LogX chatadapter", "error parsing");
            }

            if (position == 0 ||
                    !Key.DCF.format(current.getTime()).equals(Key.DCF.format(prior.getTime()))) {
                center.dateDividerLayout.setVisibility(View.VISIBLE);

                String dateDiv = Key.DCF.format(current.getTime());
                String temp = TimeUtils.getStringTimeForChatroom(chat.timestamp, dateDiv);

                if (temp == null) {
                    Toast.makeText(activity, "error parsing time in position " + (position + 1), Toast.LENGTH_SHORT).show();
                } else {
                    dateDiv = temp;
                }
                center.dateDivider.setText(dateDiv);
            } else {
                center.dateDividerLayout.setVisibility(View.GONE);
            }

            center.info.setText(chat.content);
        } else if (holder instanceof ViewHolder_InlineTextOnly) {
            // Content holds JSON that Gson parses into InlineCode. The element list at
            // message.attachment.payload.elements is handed to the holder's horizontal adapter,
            // which replaces its previous data.
            item_data = data.get(position);
            ViewHolder_InlineTextOnly inlineHolder = (ViewHolder_InlineTextOnly) holder;

            ArrayList<InlineCode.ElementInline> inlineData = (ArrayList<InlineCode.ElementInline>) new Gson().fromJson(item_data.content, InlineCode.class).message.attachment.payload.elements;

            inlineHolder.horizontalAdapter.setData(inlineData);
        } else if (holder instanceof ViewHolder_InlineComplex) {
            // Same parsing as the text-only cards; only the adapter that renders the elements
            // differs.
            item_data = data.get(position);
            ViewHolder_InlineComplex inlineHolder = (ViewHolder_InlineComplex) holder;

            ArrayList<InlineCode.ElementInline> inlineData = (ArrayList<InlineCode.ElementInline>) new Gson().fromJson(item_data.content, InlineCode.class).message.attachment.payload.elements;

            inlineHolder.horizontalAdapter.setData(inlineData);
        } else if (holder instanceof ViewHolder_InlineBot) {
            item_data = data.get(position);
            ViewHolder_InlineBot inlineHolder = (ViewHolder_InlineBot) holder;

            // The text above the grid is a fixed string, not taken from the record.
            inlineHolder.contentMsg.setText("this is what we offer to you...");

            ArrayList<InlineCode.ElementInline> inlineData = (ArrayList<InlineCode.ElementInline>) new Gson().fromJson(item_data.content, InlineCode.class).message.attachment.payload.elements;
            inlineHolder.gridAdapter.setData(inlineData);

            // In the two-column grid, an odd-sized list gives its last element both spans so it
            // fills the final row. With 5 elements, index 4 spans 2 and indices 0 to 3 span 1
            // each. A new lookup is installed on every bind, and its position parameter hides the
            // bind position.
            final int sizeList = inlineData.size();
            inlineHolder.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (sizeList % 2 != 0 && position == sizeList - 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Parses the record's type string into a view-type code: "0" incoming, "1" outgoing, "3" info,
     * "4" to "6" inline cards. A non-numeric type throws NumberFormatException during layout.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(data.get(position).type);
    }

    /**
     * Builds a ProgressBarAnim from the bar's old value to the new one and starts it on the bar
     * for 300 ms. Each call replaces any animation already running on that bar.
     */
    private void animateProgressBar(ProgressBar progressBar, int oldValue, int newValue) {
        ProgressBarAnim anim = new ProgressBarAnim(progressBar, oldValue, newValue);
        anim.setDuration(300);
        progressBar.startAnimation(anim);
    }

    /**
     * Resolves the directory and dir plus name to canonical paths, following ".." and symbolic
     * links, and accepts only paths strictly below the directory. The base gets a trailing
     * separator so a sibling such as /x/img2 does not match /x/img. Example with dir /x/img/.:
     * "a.jpg" passes, while "../a.jpg" resolves to /x/a.jpg and fails. A null name or an
     * IOException also returns false.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String path = new File(dir, name).getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Common base so one adapter type can hold every row variant; it adds nothing to
     * RecyclerView.ViewHolder. Subclasses are inner classes, so each holder keeps a reference to
     * this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of an incoming row, bound by ButterKnife from item_chat_left. Image and video share
     * chatImage and its download controls. Audio and documents each have their own icon, size,
     * waiting spinner and progress bar.
     */
    public class ViewHolder_Left extends ViewHolder {
        @Bind(R.id.view_chat_content)
        LinearLayout chatLayout;
        @Bind(R.id.view_chat_text)
        TextView chatText;
        @Bind(R.id.view_chat_sticker)
        ImageView chatSticker;
        @Bind(R.id.view_chat_image)
        LinearLayout chatImage;
        @Bind(R.id.view_chat_image_source)
        ImageView chatImageSource;
        @Bind(R.id.view_chat_image_size)
        TextView chatImageSize;
        @Bind(R.id.view_chat_image_caption)
        TextView chatImageCaption;
        @Bind(R.id.view_chat_audio)
        FrameLayout chatAudio;
        @Bind(R.id.view_chat_shared_audio_name)
        TextView chatAudioName;
        @Bind(R.id.view_chat_bar_shared_audio_size)
        TextView chatAudioSize;
        @Bind(R.id.view_chat_bar_shared_audio)
        ProgressBar chatAudioDownloadProgress;
        @Bind(R.id.view_chat_audio_ic_download)
        CircleImageView chatAudioDownload;
        @Bind(R.id.view_chat_audio_download_waiting)
        ProgressBar chatAudioWaitingProgress;
        @Bind(R.id.view_chat_contact)
        LinearLayout chatContact;
        @Bind(R.id.shared_contact_name)
        TextView chatContactName;
        @Bind(R.id.view_chat_location)
        LinearLayout chatLocation;
        @Bind(R.id.locationDetail)
        TextView locationDetail;
        @Bind(R.id.view_chat_time)
        TextView chatTime;
        @Bind(R.id.view_chat_sender)
        TextView chatSender;
        @Bind(R.id.margin_top)
        View chatMargin;
        @Bind(R.id.ava_contact)
        ImageView avaContact;
        @Bind(R.id.view_chat_bub)
        View chatBub;
        @Bind(R.id.date_divider_layout)
        RelativeLayout dateDividerLayout;
        @Bind(R.id.date_divider)
        TextView dateDivider;
        @Bind(R.id.unread_text)
        TextView unreadText;
        @Bind(R.id.unread_layout)
        RelativeLayout unreadLayout;
        @Bind(R.id.view_chat_download)
        CircleImageView chatImageDownload;
        @Bind(R.id.view_chat_shared_doc_name)
        TextView chatDocName;
        @Bind(R.id.view_chat_bar_shared_doc_size)
        TextView chatDocSize;
        @Bind(R.id.view_chat_bar_shared_doc)
        ProgressBar chatDocDownloadProgress;
        @Bind(R.id.view_chat_doc_ic_download)
        CircleImageView chatDocDownload;
        @Bind(R.id.view_chat_doc_download_waiting)
        ProgressBar chatDocWaitingProgress;
        @Bind(R.id.play_button)
        CircleImageView chatImagePlayButton;
        @Bind(R.id.view_chat_download_layout)
        FrameLayout chatImageDownloadLayout;
        @Bind(R.id.view_chat_image_download_progress)
        ProgressBar chatImageDownloadProgress;
        @Bind(R.id.view_chat_image_download_cancel)
        ImageView chatImageDownloadCancel;
        @Bind(R.id.view_chat_image_download_waiting)
        ProgressBar chatImageDownloadWaiting;
        @Bind(R.id.view_chat_doc)
        FrameLayout chatDoc;

        /**
         * A binding failure is printed and swallowed, so any field ButterKnife could not bind
         * stays null for the bind code.
         */
        ViewHolder_Left(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views of an outgoing row, bound from item_chat_right. Upload controls replace the download
     * ones, and the status view, status text and resend button show delivery state.
     */
    public class ViewHolder_Right extends ViewHolder {
        @Bind(R.id.view_chat_content)
        LinearLayout chatLayout;
        @Bind(R.id.view_chat_text)
        TextView chatText;
        @Bind(R.id.view_chat_sticker)
        ImageView chatSticker;
        @Bind(R.id.view_chat_image)
        LinearLayout chatImage;
        @Bind(R.id.view_chat_image_source)
        ImageView chatImageSource;
        @Bind(R.id.view_chat_image_size)
        TextView chatImageSize;
        @Bind(R.id.view_chat_image_caption)
        TextView chatImageCaption;
        @Bind(R.id.view_chat_audio)
        FrameLayout chatAudio;
        @Bind(R.id.view_chat_shared_audio_name)
        TextView chatAudioName;
        @Bind(R.id.view_chat_bar_shared_audio_size)
        TextView chatAudioSize;
        @Bind(R.id.view_chat_bar_shared_audio)
        ProgressBar chatAudioUploadProgress;
        @Bind(R.id.upload_audio_reupload)
        CircleImageView chatAudioReupload;
        @Bind(R.id.view_chat_audio_upload_waiting)
        ProgressBar chatAudioUploadWaiting;
        @Bind(R.id.view_chat_contact)
        LinearLayout chatContact;
        @Bind(R.id.shared_contact_name)
        TextView chatContactName;
        @Bind(R.id.view_chat_location)
        LinearLayout chatLocation;
        @Bind(R.id.locationDetail)
        TextView locationDetail;
        @Bind(R.id.view_chat_time)
        TextView chatTime;
        @Bind(R.id.view_chat_status)
        View chatStatus;
        @Bind(R.id.margin_top)
        View chatMargin;
        @Bind(R.id.resend_button)
        ImageView resendButton;
        @Bind(R.id.date_divider_layout)
        RelativeLayout dateDividerLayout;
        @Bind(R.id.date_divider)
        TextView dateDivider;
        @Bind(R.id.view_chat_status_text)
        TextView statusText;
        @Bind(R.id.view_chat_image_upload)
        FrameLayout chatImageUploadLayout;
        @Bind(R.id.view_chat_image_reupload)
        CircleImageView chatImageUploadReupload;
        @Bind(R.id.view_chat_image_upload_progress)
        ProgressBar chatImageUploadProgress;
        @Bind(R.id.view_chat_image_upload_cancel)
        ImageView chatImageUploadCancel;
        @Bind(R.id.view_chat_image_upload_waiting)
        ProgressBar chatImageUploadWaiting;
        @Bind(R.id.play_button)
        CircleImageView chatImagePlayButton;
        @Bind(R.id.view_chat_shared_doc_name)
        TextView chatDocName;
        @Bind(R.id.view_chat_bar_shared_doc_size)
        TextView chatDocSize;
        @Bind(R.id.view_chat_bar_shared_doc)
        ProgressBar chatDocUploadProgress;
        @Bind(R.id.upload_doc_reupload)
        CircleImageView chatDocReupload;
        @Bind(R.id.view_chat_doc_upload_waiting)
        ProgressBar chatDocUploadWaiting;
        @Bind(R.id.view_chat_doc)
        FrameLayout chatDoc;

        /**
         * As with incoming rows, a binding exception is printed and the holder is still returned
         * with whatever fields were bound.
         */
        ViewHolder_Right(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each holder owns a horizontal nested RecyclerView and its adapter, created once per holder.
     * Binding only swaps the element list, so scrolling between rows reuses both.
     */
    public class ViewHolder_InlineTextOnly extends ViewHolder {
        private RecyclerView listView;
        private HorizontalInlineTextOnlyAdapter horizontalAdapter;

        public ViewHolder_InlineTextOnly(View itemView) {
            super(itemView);

            Context c = itemView.getContext();
            listView = (RecyclerView) itemView.findViewById(R.id.inline_list);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false);
            listView.setLayoutManager(layoutManager);
            // Item offsets in pixels: 8 on the outer side of the first and last cards, 4
            // elsewhere, and 4 above and below. With 3 cards, the left offsets are 8, 4, 4 and the
            // right offsets 4, 4, 8. horizontalAdapter is assigned further down, but the
            // decoration reads it only at layout time, after construction has finished.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = (position == 0 ? 8 : 4);
                    outRect.right = (position == horizontalAdapter.getItemCount() - 1 ? 8 : 4);
                    outRect.top = 4;
                    outRect.bottom = 4;
                }
            });

            horizontalAdapter = new HorizontalInlineTextOnlyAdapter(c, this);
            listView.setAdapter(horizontalAdapter);
        }
    }

    /**
     * Same structure as the text-only holder, with HorizontalInlineComplexAdapter rendering each
     * element.
     */
    public class ViewHolder_InlineComplex extends ViewHolder {
        private RecyclerView listView;
        private HorizontalInlineComplexAdapter horizontalAdapter;

        public ViewHolder_InlineComplex(View itemView) {
            super(itemView);

            Context c = itemView.getContext();
            listView = (RecyclerView) itemView.findViewById(R.id.inline_list);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false);
            listView.setLayoutManager(layoutManager);
            // Same edge and gap offsets as the text-only list, read from this holder's own adapter
            // at layout time.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = (position == 0 ? 8 : 4);
                    outRect.right = (position == horizontalAdapter.getItemCount() - 1 ? 8 : 4);
                    outRect.top = 4;
                    outRect.bottom = 4;
                }
            });

            horizontalAdapter = new HorizontalInlineComplexAdapter(c, this);
            listView.setAdapter(horizontalAdapter);
        }
    }

    /**
     * Keeps its two-column GridLayoutManager in a field so onBindViewHolder can install a span
     * lookup that matches each record's element count.
     */
    public class ViewHolder_InlineBot extends ViewHolder {
        private RecyclerView listView;
        private GridInlineBotAdapter gridAdapter;
        private GridLayoutManager gridLayoutManager;
        private TextView contentMsg;

        public ViewHolder_InlineBot(View itemView) {
            super(itemView);

            Context c = itemView.getContext();
            contentMsg = (TextView) itemView.findViewById(R.id.view_chat_text);

            listView = (RecyclerView) itemView.findViewById(R.id.inline_list);
            gridLayoutManager = new GridLayoutManager(c, 2);
            listView.setLayoutManager(gridLayoutManager);
            // Grid spacing: 6 pixels on each side of every card, no top offset for indices 0 and
            // 1, and 12 above all later cards. When a single element fills the first row, index 1
            // starts the second row and still gets no top offset.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = 6;
                    outRect.right = 6;
                    outRect.top = (position == 0 || position == 1 ? 0 : 12);
                }
            });

            gridAdapter = new GridInlineBotAdapter(c, this);
            listView.setAdapter(gridAdapter);
        }
    }

    /**
     * Plain findViewById lookups for the date divider and info text. This holder has no listeners
     * and no state of its own.
     */
    private class ViewHolder_Center extends ViewHolder {
        private TextView info;
        private RelativeLayout dateDividerLayout;
        private TextView dateDivider;

        ViewHolder_Center(View itemView) {
            super(itemView);

            dateDividerLayout = (RelativeLayout) itemView.findViewById(R.id.date_divider_layout);
            dateDivider = (TextView) itemView.findViewById(R.id.date_divider);
            info = (TextView) itemView.findViewById(R.id.info_text);
        }
    }
}
