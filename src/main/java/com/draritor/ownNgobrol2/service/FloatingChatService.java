/*
 * Runs as a bound service that draws a floating chat head, a trash target, a horizontal strip of
 * contact avatars and a chat box straight onto the screen as WindowManager overlay windows, all
 * built by handleStart when a client binds. Dragging the head moves it and snaps it to the nearer
 * side edge. A quick tap toggles the avatar strip, and a long press dropped on the trash target
 * hides the head and asks the home activity to unbind. Picking an avatar sets the shared phone
 * field, reloads that conversation from the local chat database and shows the chat box. Outgoing
 * text and stickers are appended locally, stored and sent over the XMPP connection held by
 * XmppService, while incoming messages arrive through addMessageToChatList, which adds an avatar,
 * raises its unread count or appends to the open conversation.
 */
package com.draritor.ownNgobrol2.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.adapter.chat.StickerAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.MessageComposing;
import com.draritor.ownNgobrol2.core.events.MessagePaused;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.floatingWidget.Adapter.ContactWidgetAdapter;
import com.draritor.ownNgobrol2.floatingWidget.FloatingAva;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.Sticker;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Shows one conversation at a time, keyed by the phone field. The click handlers, the close button
 * and showAllChatsWidget reassign phone before calling refreshContentChat, and every send reads
 * it, so phone must name the intended contact or group before either happens.
 */
public class FloatingChatService extends Service {
    private final String TAG = FloatingChatService.class.getSimpleName();
    /**
     * Longest press in milliseconds that still counts as a tap. Together with the 2 dp movement
     * limit in the ACTION_UP handler, it separates a tap from a short drag.
     */
    private final int SINGLE_CLICK_TIME = 300;

    private WindowManager windowManager;

    /**
     * Filled in handleStart and refreshed in onConfigurationChanged. Every overlay position and
     * drop-zone bound reads it, so it holds zeros until handleStart has run.
     */
    private Point sizeScreen = new Point();
    private RelativeLayout chatHeadLayout; // chat head
    private ImageView chatHeadImg;
    /**
     * The raw touch point and the chat head's window position, both saved on ACTION_DOWN. Later
     * move and up events add the finger's offset from the first pair to the second pair to get the
     * new window position.
     */
    private int xCordInit, yCordInit, xCordInitChatViewLayout, yCordInitChatViewLayout;
    /**
     * Records which edge resetPosition last snapped the head to: true for the left edge, false for
     * the right.
     */
    private boolean isLeft = true;
    private RelativeLayout trashLayout;
    private ImageView trashImg;

    /**
     * The same binder is returned from every onBind, so each client reaches this one instance
     * through getService.
     */
    private IBinder binder = new FloatingChatBinder();
    private LinearLayout chatBox; // chat box
    private RecyclerView chatListView;
    private RecyclerView stickerListView;
    private FrameLayout stickerPanel;
    private EditText inputField;
    /**
     * Backing list of the chat adapter. refreshContentChat clears and refills it from the
     * database, and sent or received messages are appended to its end, so its last index is always
     * the newest row.
     */
    private ArrayList<NgobrolChat> chats;
    private LinearLayoutManager lm;
    private ChatAdapter chatAdapter;
    private ImageView sendButton, closeChatBox, stickerButton, avaChatBox;
    private TextView nameChatTo, statusChatTo;

    private StickerAdapter stickerAdapter;
    private ArrayList<Sticker> stickers;
    /**
     * Drawables that setSticker decodes into the sticker strip. A tapped sticker's position in
     * this array is also the index sendSticker uses in the chosen pack's code and name arrays.
     */
    public static int[] stickerDummy = {
            R.drawable.st_m1,
            R.drawable.st_m2,
            R.drawable.st_m3,
            R.drawable.st_m4,
            R.drawable.st_m5,
            R.drawable.st_m6,
            R.drawable.st_m8,
            R.drawable.st_m7,
            R.drawable.st_m9,
            R.drawable.st_m10,
            R.drawable.st_m11
    };
    private Bitmap stickerFile;
    private String stickerName;
    /**
     * Chooses the arrays sendSticker reads. Values 0, 1 and 2 each select one pack, and any other
     * value leaves stickerCode and stickerName at whatever they held before.
     */
    public int stickerPack = 0;
    /**
     * Set by sendSticker and read afterwards by updateListChatTo in its sticker case, so
     * sendSticker must fill it before it calls updateListChatTo.
     */
    private String stickerCode;

    /**
     * One entry per contact in the avatar strip, shared with the ContactWidgetAdapter. Each entry
     * carries a phone, an unread count and a selected flag, and its index here is the adapter
     * position passed to every notify call.
     */
    private ArrayList<FloatingAva> floatingAvas;
    private LinearLayout listFloatingAvaLayout; // List View
    private View headerContactsToChatListView;
    private RecyclerView floatingAvasListView; //recycler view
    private ContactWidgetAdapter floatingAvaAdapter;
    private TextView countText; // text count chat head view

    public String roomType;
    public String phone, name, status, msg;
    /**
     * True while the avatar strip is closed. A tap on the head opens the strip when this is true
     * and closes it otherwise. It becomes false when the show animation starts and true again when
     * the hide animation ends.
     */
    private boolean isFloatingAvasHidden;
    /**
     * When true, the next message to a contact is sent with an active chat state, and the flag is
     * then cleared. Nothing in this class sets it back to true.
     */
    private boolean onChatActiveFirstTime;

    // send Message State
    private Message compose;
    /**
     * Counts the composing notices sent. A paused notice goes out only when the field is empty and
     * this count is above zero.
     */
    private int iterator_paused;
    private Message paused;

    private LinearLayout bottomNewChat;
    private TextView bncChat, bncFrom;
    private Animation animShowAttachment, animHideAttachment, animShowNewChat, animHideNewChat;

    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs on the UI
     * thread. onDestroy empties its queue and sets it to null.
     */
    private Handler handler;

    /**
     * Preview text written to the recent-chat row by updateListChatTo. It holds the message itself
     * for text and a fixed phrase for stickers.
     */
    public String contentForRecentChat;

    /**
     * Sets only plain defaults, with an empty phone and the personal room type. The overlay
     * windows are built later, in handleStart, which runs from onBind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        name = "";
        phone = "";
        status = "";
        roomType = "chat_personal";

        floatingAvas = new ArrayList<FloatingAva>();
        isFloatingAvasHidden = true;

        handler = new Handler();
    }

    /**
     * Builds the four overlay windows and wires all their listeners, and runs again on every
     * onBind. The windows are added in the order trash, chat box, avatar strip, chat head. Each
     * uses TYPE_PHONE, which needs the draw-over-other-apps permission.
     */
    private void handleStart() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(sizeScreen);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The lists are created fresh here. The adapters built below keep these instances, so
        // appends to chats reach the screen only through the chat adapter that currently holds the
        // list.
        chats = new ArrayList<NgobrolChat>();
        stickers = new ArrayList<Sticker>();

        //init Typing State (Composing)
        compose = new Message();
        // The composing and paused stanzas are built once and reused. afterTextChanged only
        // rewrites their to and from addresses before each send.
        compose.addExtension(new MessageComposing());
        //init Paused State (Paused)
        paused = new Message();
        paused.addExtension(new MessagePaused());

        animShowAttachment = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        animHideAttachment = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        animShowNewChat = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        animHideNewChat = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        animShowNewChat.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The trash target starts hidden and appears only after a long press on the chat head.
        trashLayout = (RelativeLayout) inflater.inflate(R.layout.remove_chat_head, null);
        trashImg = (ImageView) trashLayout.findViewById(R.id.remove_img);
        // FLAG_NOT_FOCUSABLE keeps this window from taking key input, so typing still reaches the
        // chat box's input field.
        WindowManager.LayoutParams paramRemove = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        paramRemove.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(trashLayout, paramRemove);
        trashLayout.setVisibility(View.INVISIBLE);
        // Posted so it runs after layout, when trashLayout has a measured width and height; before
        // that both read zero. On a 1080 by 1920 screen with a 200 px trash view and density 3, x
        // is (1080 - 200) / 2 = 440 and y is 1920 - (200 + 75 + 66) = 1579.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final WindowManager.LayoutParams params = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                int x_init_cord = (sizeScreen.x - trashLayout.getWidth()) / 2;
                int y_init_cord = sizeScreen.y - (trashLayout.getHeight() + getStatusBarHeight() + (trashLayout.getHeight() / 3));
                params.x = x_init_cord;
                params.y = y_init_cord;
                windowManager.updateViewLayout(trashLayout, params);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //getting VERY fast the correct cord.
                        int[] cords = new int[2];
                        trashLayout.getLocationOnScreen(cords);
                        int x = cords[0];
                        int y = cords[1];
                    }
                });
            }
        });

        chatBox = (LinearLayout) inflater.inflate(R.layout.chatbox_floating_widget, null);

        closeChatBox = (ImageView) chatBox.findViewById(R.id.close_label);
        chatListView = (RecyclerView) chatBox.findViewById(R.id.list_chat);
        stickerListView = (RecyclerView) chatBox.findViewById(R.id.list_sticker);
        inputField = (EditText) chatBox.findViewById(R.id.input_message);
        sendButton = (ImageView) chatBox.findViewById(R.id.btn_send);
        nameChatTo = (TextView) chatBox.findViewById(R.id.nameChatTo);
        statusChatTo = (TextView) chatBox.findViewById(R.id.status);

        stickerPanel = (FrameLayout) chatBox.findViewById(R.id.layout_sticker);
        stickerButton = (ImageView) chatBox.findViewById(R.id.sticker);
        avaChatBox = (ImageView) chatBox.findViewById(R.id.avaChatBox);

        bottomNewChat = (LinearLayout) chatBox.findViewById(R.id.bottom_new_chat);
        bncFrom = (TextView) chatBox.findViewById(R.id.bottom_chat_from);
        bncChat = (TextView) chatBox.findViewById(R.id.bottom_chat_text);

        // The chat box is nine tenths of the screen width at this moment and full height, for
        // example 972 px on a 1080 px wide screen. Unlike the other windows it is focusable, so
        // the input field can open the keyboard. FLAG_NOT_TOUCH_MODAL passes touches outside the
        // box to the windows behind it.
        final WindowManager.LayoutParams paramsChatBox = new WindowManager.LayoutParams(
                (sizeScreen.x * 9 / 10),
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        paramsChatBox.gravity = Gravity.TOP;
        windowManager.addView(chatBox, paramsChatBox);
        // The box is added and then hidden at once, so later code only toggles its visibility
        // instead of adding or removing the window.
        hideChatBox();

        listFloatingAvaLayout = (LinearLayout) inflater.inflate(R.layout.contacts_widget_listview, null);

        headerContactsToChatListView = listFloatingAvaLayout.findViewById(R.id.headerListView);
        floatingAvasListView = (RecyclerView) listFloatingAvaLayout.findViewById(R.id.contactsToChatListView);

        // The avatar strip spans the full width and starts GONE. showAllChatsWidget makes it
        // visible once the head has reached the top left corner.
        WindowManager.LayoutParams paramsListFloatingAva = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        paramsListFloatingAva.gravity = Gravity.TOP;
        windowManager.addView(listFloatingAvaLayout, paramsListFloatingAva);
        listFloatingAvaLayout.setVisibility(View.GONE);

        chatHeadLayout = (RelativeLayout) inflater.inflate(R.layout.chathead, null);
        chatHeadImg = (ImageView) chatHeadLayout.findViewById(R.id.chathead_img);
        countText = (TextView) chatHeadLayout.findViewById(R.id.count);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // The head starts at the left edge, a quarter of the way down the screen.
        // hideAllChatsWidget animates it back to this same height.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = sizeScreen.y / 4;

        windowManager.addView(chatHeadLayout, params);

        floatingAvaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        floatingAvasListView.setLayoutManager(floatingAvaLayoutManager);
        // Gives the first and last avatar a 4 px outer margin and uses 2 px on every other side.
        // floatingAvaAdapter is assigned further down in handleStart, and these offsets are
        // computed only when the list lays out its items.
        floatingAvasListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //left and right view
                int position = parent.getChildAdapterPosition(view);
                outRect.left = (position == 0) ? 4 : 2;
                outRect.right = (position == floatingAvaAdapter.getItemCount() - 1) ? 4 : 2;
            }
        });
        floatingAvasListView.setHasFixedSize(true);
        floatingAvasListView.setItemAnimator(new CustomItemAnimator());

        // The conversation list runs top to bottom, so scrolling to getItemCount() - 1 brings the
        // newest message into view.
        lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(lm);
        chatListView.setHasFixedSize(false);

        // Untuk transisi antar item, gunakan customItemAnimator.
        chatListView.setItemAnimator(new CustomItemAnimator());

        stickerListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerListView.setHasFixedSize(true);

        sendButton.setEnabled(false);
        inputField.requestFocus();

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the newest message in view while the user types.
                if (chatListView.getAdapter().getItemCount() > 0) {
                    chatListView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }

                String inpMessage = inputField.getText().toString();
                // check jika text field kosong, maka disable send button, nda guna send kosongan kan?
                if (inpMessage.trim().length() > 0 && !(inpMessage.equals(""))) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing notices go out only while XmppService reports an online connection.
                // Offline, the send button stays disabled whatever the field holds.
                if (XmppService.isOnlineToServer()) {
                    // Set local variable
                    String textMessongonan = inputField.getText().toString();
                    String inpMessage = inputField.getText().toString();
                    // check jika text field kosong, maka disable send button, nda guna send kosongan kan?
                    if (inpMessage.trim().length() < 1 || inpMessage.equals("")) {
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setEnabled(true);
                    }
                    String mPhoneChatRoom = phone + "@chat.example";
                    String from = XmppService.xmppCore.getConnection().getUser();
                    // Set To & From Compose
                    compose.setTo(mPhoneChatRoom);
                    compose.setFrom(from);
                    // Set To & From Paused
                    paused.setTo(mPhoneChatRoom);
                    paused.setFrom(from);

                    try {
                        // Jika ada inputan huruf, kirim compose. Namun, jika text field kosong, send paused.
                        if (textMessongonan.length() > 0 && textMessongonan.length() < 2) {
                            XmppService.xmppCore.getConnection().sendStanza(compose);
                            iterator_paused++;
                        } else if (textMessongonan.length() < 1 && iterator_paused > 0) {
                            XmppService.xmppCore.getConnection().sendStanza(paused);
                        }
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        closeChatBox.setClickable(true);
        closeChatBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the current contact's avatar and opens a neighbour. With A, B, C and B
                // open, B is removed and C, which slides into position 1, opens. With C open,
                // position 2 is then past the end, so A opens. With no avatars left, the box and
                // the strip close.
                int positionChatter = findPositionFloatingAvaInList(phone);
                if (positionChatter != -1) {
                    floatingAvas.remove(positionChatter);
                    floatingAvaAdapter.notifyItemRemoved(positionChatter);
                    if (positionChatter <= floatingAvas.size() - 1) {
                        phone = floatingAvas.get(positionChatter).getPhone();
                        // The newly opened contact's unread count is cleared before the badge is
                        // recounted.
                        floatingAvas.get(positionChatter).setCountNotif(0);
                        floatingAvas.get(positionChatter).setSelected(true);
                        floatingAvaAdapter.notifyDataSetChanged();
                        setCountText(getUnreadContacts());
                        refreshContentChat();
                        showChatBox();
                    } else if (floatingAvas.size() > 0) {
                        phone = floatingAvas.get(0).getPhone();
                        floatingAvas.get(0).setSelected(true);
                        floatingAvaAdapter.notifyItemChanged(0);
                        setCountText(getUnreadContacts());
                        refreshContentChat();
                        showChatBox();
                    } else {
                        phone = "";
                        hideChatBox();
                        hideAllChatsWidget(true);
                    }
                } else {
                    // The open phone has no avatar, so only the chat box is closed.
                    phone = "";
                    hideChatBox();
                }
            }
        });

        sendButton.setClickable(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is stored in the public msg field before it is sent.
                msg = inputField.getText().toString();
                sendText(msg);
            }
        });

        stickerButton.setClickable(true);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSticker();
            }
        });

        // Built with the phone known at bind time. refreshContentChat replaces this adapter each
        // time a conversation is opened, because the phone is fixed when the adapter is
        // constructed.
        chatAdapter = new ChatAdapter(Act_Home.getInstance(), chats, phone, "chat_personal");
        chatListView.setAdapter(chatAdapter);
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds one to the last fully visible position and compares it with the last index,
                // so the branch fires when the item before the last is fully visible. With 10
                // items, a last fully visible position of 8 gives 9, which equals 10 - 1.
                int firstlastVisibleItem = lm.findLastCompletelyVisibleItemPosition() + 1;

                ///Check jika last item displayed>> sedang berada di akhir list, delete bounce bottom
                if (firstlastVisibleItem == chatAdapter.getItemCount() - 1) {
                    // After 50 ms, updates the stored notification count for the chat id that
                    // Act_Chatroom holds statically.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);
                        }
                    }, 50L);

                    // Once the reader has scrolled near the end, the new-message banner at the
                    // bottom is dismissed.
                    if (bottomNewChat.getVisibility() == View.VISIBLE) {
                        bottomNewChat.setVisibility(View.GONE);
                        //starting show activity
                        animHideNewChat.setStartOffset(200);
                        bottomNewChat.startAnimation(animHideNewChat);

                    }
                }
            }
        });

        // setSticker needs the layout manager set on stickerListView above and the fresh stickers
        // list from earlier in this method.
        setSticker();

        floatingAvaAdapter = new ContactWidgetAdapter(this, floatingAvas);
        floatingAvasListView.setAdapter(floatingAvaAdapter);
        // Set clickable
        headerContactsToChatListView.setClickable(true);
        headerContactsToChatListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllChatsWidget(true);
            }
        });

        // Selects the tapped avatar alone, clears its unread count, recounts the badge, and
        // redraws the previously open row and the tapped row before loading and showing that
        // conversation.
        ItemClickSupport.addTo(floatingAvasListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int oldFloatingAvaIndex = findPositionFloatingAvaInList(phone);
                phone = floatingAvas.get(position).getPhone();
                floatingAvas.get(position).setCountNotif(0);
                deselectAllFloatingAvas();
                floatingAvas.get(position).setSelected(true);
                setCountText(getUnreadContacts());
                floatingAvaAdapter.notifyItemChanged(oldFloatingAvaIndex);
                floatingAvaAdapter.notifyItemChanged(position);
                refreshContentChat();
                showChatBox();
            }
        });

        // Sends the tapped sticker from the current pack, then calls initSticker. The sticker list
        // sits inside the panel, so the panel was visible for the tap and this call closes it.
        ItemClickSupport.addTo(stickerListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                sendSticker(stickerPack, position);
                initSticker();
            }
        });

        // State for one gesture lives in this anonymous listener: when the press started, whether
        // the long press fired, and whether the finger is over the trash target.
        chatHeadLayout.setOnTouchListener(new View.OnTouchListener() {
            long time_start = 0, time_end = 0;
            boolean isLongClick = false, inBounded = false;

            // The trash icon's normal size is read once here. While the finger is over the target,
            // the icon is shown at scaleImg times this size.
            int normalTrashImgWidth = trashImg.getLayoutParams().width;
            int normalTrashImgHeight = trashImg.getLayoutParams().height;

            float scaleImg = 2f;
            Handler handler_showTrashView = new Handler();

            // The drop zone lies at the bottom centre: twice the icon width either side of the
            // centre and twice its height up from the bottom. On a 1080 by 1920 screen with a 60
            // by 60 icon, x must be between 420 and 660 and y at least 1800.
            int x_bound_left = sizeScreen.x / 2 - (int) (normalTrashImgWidth * scaleImg);
            int x_bound_right = sizeScreen.x / 2 + (int) (normalTrashImgWidth * scaleImg);
            int y_bound_top = sizeScreen.y - (int) (normalTrashImgHeight * scaleImg);

            // Runs 100 ms after ACTION_DOWN unless ACTION_UP cancels it first. It marks the
            // gesture as a long press and shows the trash target.
            Runnable runnable_showTrashView = new Runnable() {
                @Override
                public void run() {
                    isLongClick = true;
                    trashLayout.setVisibility(View.VISIBLE);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

                int x_cord = (int) event.getRawX();
                int y_cord = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        int[] cords = new int[2];
                        trashLayout.getLocationOnScreen(cords);

                        time_start = System.currentTimeMillis();
                        handler_showTrashView.postDelayed(runnable_showTrashView, 100L);
                        // Saves the finger's raw point and the window's position together, so move
                        // events can shift the window by exactly the finger's offset.
                        xCordInit = x_cord;
                        yCordInit = y_cord;

                        // remember cord
                        xCordInitChatViewLayout = params.x;
                        yCordInitChatViewLayout = params.y;


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Cancels a pending long press, hides the trash target and restores its
                        // icon size for the next gesture.
                        handler_showTrashView.removeCallbacks(runnable_showTrashView);
                        isLongClick = false;
                        trashLayout.setVisibility(View.GONE);
                        trashImg.getLayoutParams().height = normalTrashImgHeight;
                        trashImg.getLayoutParams().width = normalTrashImgWidth;

                        // Released over the trash target: the head is hidden, the chat box closes,
                        // and the home activity, if it exists, is asked to unbind.
                        if (inBounded) {
                            inBounded = false;
                            removeChatHeadView();
                            hideChatBox();
                        } else {
                            // action click
                            int xDiff = x_cord - xCordInit;
                            int yDiff = y_cord - yCordInit;
                            time_end = System.currentTimeMillis();

                            // A tap needs less than 2 dp of movement on each axis and a press
                            // under 300 ms. A 150 ms press that moved 1 px toggles the avatar
                            // strip. A 400 ms press with no movement counts as the end of a drag
                            // and only snaps the head to an edge.
                            if (Math.abs(xDiff) < DimensionUtils.dpToPx(2) && Math.abs(yDiff) < DimensionUtils.dpToPx(2) && (time_end - time_start < SINGLE_CLICK_TIME)) {
                                if (isFloatingAvasHidden) {
                                    showAllChatsWidget();
                                } else {
                                    hideAllChatsWidget(true);
                                }
                            } else {
                                // Clamps the final y so the head stays on screen: no less than 0,
                                // and its bottom plus the estimated status bar no lower than the
                                // screen height. params is the same object that the snap animation
                                // updates, so the clamped y takes effect with the animation's
                                // first frame.
                                int yInit_move = yCordInitChatViewLayout + yDiff;
                                int statusBar = getStatusBarHeight();

                                if (yInit_move < 0) {
                                    yInit_move = 0;
                                } else if (yInit_move + chatHeadLayout.getHeight() + statusBar > sizeScreen.y) {
                                    yInit_move = sizeScreen.y - (chatHeadLayout.getHeight() + statusBar);
                                }
                                params.y = yInit_move;

                                inBounded = false;
                                // The edge is chosen from the finger's raw x at release, not from
                                // the window's x.
                                resetPosition(x_cord);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int xDiff_ChatView = x_cord - xCordInit;

                        int yDiff_ChatView = y_cord - yCordInit;

                        // While the finger moves, the head's position is its start position plus
                        // the finger's offset since ACTION_DOWN.
                        int x_move_ChatView = xCordInitChatViewLayout + xDiff_ChatView;
                        int y_move_ChatView = yCordInitChatViewLayout + yDiff_ChatView;

                        // ##BEGIN Move trash view...
                        int xCord_move_TrashView = x_cord - sizeScreen.x / 2;
                        // On every move event, the trash target is nudged by the finger's offset
                        // from screen centre, divided by 5 horizontally and by 20 vertically. A
                        // finger 200 px right of centre shifts it 40 px right per event.
                        int yCord_move_TrashView = y_cord - sizeScreen.y / 2;

                        //Limit cord for ChatView to move not in long click.
                        if (isLongClick) {
                            // During a long press inside the drop zone, the head snaps onto the
                            // enlarged trash icon instead of following the finger.
                            if (x_cord >= x_bound_left && x_cord <= x_bound_right && y_cord >= y_bound_top) {
                                inBounded = true;

                                int x_cord_trashView = (int) ((sizeScreen.x - ((normalTrashImgWidth * scaleImg))) / 2f);
                                int y_cord_trashView = (int) (sizeScreen.y - ((normalTrashImgHeight * scaleImg) + getStatusBarHeight()));

                                // The first move into the zone only enlarges the icon, recentres
                                // the trash window and returns. The head is snapped onto it on a
                                // later move event.
                                if (trashImg.getLayoutParams().height == normalTrashImgHeight) {
                                    trashImg.getLayoutParams().height = (int) (normalTrashImgHeight * scaleImg);
                                    trashImg.getLayoutParams().width = (int) (normalTrashImgWidth * scaleImg);

                                    WindowManager.LayoutParams param_trash = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                                    param_trash.x = x_cord_trashView;
                                    param_trash.y = y_cord_trashView;

                                    windowManager.updateViewLayout(trashLayout, param_trash);
                                    return true;
                                }
                                // Centres the head over the trash window by adding half the size
                                // difference. A trash window 240 px wide and a head 120 px wide
                                // add 60 px to the trash x.
                                int x_cord_Destination = x_cord_trashView + Math.abs(trashLayout.getWidth() - chatHeadLayout.getWidth()) / 2;
                                int y_cord_Destination = y_cord_trashView + Math.abs(trashLayout.getHeight() - chatHeadLayout.getHeight()) / 2;

                                // Skips the window update when the head already sits at the
                                // destination.
                                if (params.x == x_cord_Destination && params.y == y_cord_Destination) {
                                    return true;
                                }
                                params.x = x_cord_Destination;
                                params.y = y_cord_Destination;

                                windowManager.updateViewLayout(chatHeadLayout, params);
                                return true;
                            } else {
                                // Leaving the zone restores the icon size and returns the trash
                                // window to its resting spot, using the same formula as
                                // handleStart. The head then follows the finger below.
                                inBounded = false;
                                if (trashImg.getLayoutParams().height != normalTrashImgHeight) {
                                    trashImg.getLayoutParams().height = normalTrashImgHeight;
                                    trashImg.getLayoutParams().width = normalTrashImgWidth;
                                }
                                WindowManager.LayoutParams param_trash = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                                param_trash.x = (sizeScreen.x - trashLayout.getWidth()) / 2;
                                param_trash.y = sizeScreen.y - (trashLayout.getHeight() + getStatusBarHeight() + (trashLayout.getHeight() / 3));
                                windowManager.updateViewLayout(trashLayout, param_trash);
                            }
                        }

                        params.x = x_move_ChatView;
                        params.y = y_move_ChatView;

                        windowManager.updateViewLayout(chatHeadLayout, params);

                        WindowManager.LayoutParams param_trash = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                        param_trash.x += xCord_move_TrashView / 5;
                        param_trash.y += yCord_move_TrashView / 20;
                        windowManager.updateViewLayout(trashLayout, param_trash);
                        // Dragging closes the chat box and the avatar strip without animation.
                        // hideAllChatsWidget(false) does not set the hidden flag itself, so it is
                        // set here.
                        if (!isFloatingAvasHidden) {
                            hideChatBox();
                            hideAllChatsWidget(false);
                            isFloatingAvasHidden = true;
                        }
                        break;
                    }
                }
                // Consuming every event keeps the head receiving the rest of the gesture.
                return true;
            }
        });
    }

    /**
     * Goes through the same path as stickers, which also clears the input field and stores the
     * message.
     */
    public void sendText(String msg) {
        updateListChatTo("txt", msg, null, null);
    }

    /**
     * Sends a paused notice first for one-to-one chats only; group rooms skip it.
     */
    private void sendSticker(int stickerPack, int position) {
        try {
            if (!roomType.equals("chat_group")){
                XmppService.xmppCore.getConnection().sendStanza(paused);
            }

        } catch (SmackException.NotConnectedException ex) {
            ex.printStackTrace();
        }

        switch (stickerPack) {
            case 0:
                stickerCode = Dummy.stickerCodeCahGemblung[position];
                stickerName = Dummy.stickerNameCahGemblung[position];
                break;
            case 1:
                stickerCode = Dummy.stickerCodeMatKribo[position];
                stickerName = Dummy.stickerNameMatKribo[position];
                break;
            case 2:
                stickerCode = Dummy.stickerCodeSlamet[position];
                stickerName = Dummy.stickerNameSlamet[position];
                break;
        }

        // The local row stores the sticker's name, while the network message carries stickerCode.
        updateListChatTo("stc", stickerName, null, null);
    }

    /**
     * Sends over the network, appends a local row with state "1", scrolls to it, clears the input,
     * then writes the row and the recent-chat preview to the database. The current time in
     * milliseconds, as a string, serves as both the stanza id and the timestamp.
     */
    private void updateListChatTo(String chatType, String content, String info, String mediaInfo) {
        String time = System.currentTimeMillis() + "";

        switch (chatType) {
            case "txt":
                // send to recent chat
                contentForRecentChat = content;
                sendChatToTarget(phone, content, time);
                break;
            case "stc":
                // custom message
                contentForRecentChat = "sent a sticker";
                sendChatToTarget(phone, stickerCode, time);
                break;
            // Any other type sends nothing and stores an empty content.
            default:
                content = "";
                break;
        }

        NgobrolChat ngobrolChat = new NgobrolChat(
                phone,
                time,
                roomType.equals("chat_group") ? Pref.getInstance().getPhone() : null,
                "1",
                chatType,
                content,
                null,
                null,
                null,
                info,
                mediaInfo,
                time);

        chats.add(ngobrolChat);
        notifyDataAndScrollToEnd();

        // Clearing the field runs the text watcher. That disables the send button and, if
        // composing went out earlier, sends paused.
        inputField.setText("");

        App.getContext().dbChat.chatTo(ngobrolChat);

        App.getContext().dbChat.updateRecentChat(new NgobrolRecentChat(
                phone,
                Pref.getInstance().getPhone(),
                roomType,
                "1",
                contentForRecentChat,
                time));

    }

    /**
     * roomType decides the route: "chat_group" goes to the group path and every other value to a
     * contact.
     */
    public void sendChatToTarget(String target, String text, String idStanza) {
        if (roomType.equals("chat_group")) {
            sendChatToGroup(target, text, idStanza);
        } else {
            sendChatToContact(target, text, idStanza);
        }
    }

    /**
     * For a group, the receiver is the group service name and the group id travels in the messages
     * id field. idStanza is passed separately to sendGroupMessage.
     */
    public void sendChatToGroup(String gid, String text, String idStanza) {
        // send chat group
        NgobrolMessage msg = new NgobrolMessage();
        msg.setSender(XmppCore.getUsername());
        msg.setReceiver(ConfigCore.GROUP_SERVICENAME);
        msg.setMessagesType("groupchat");
        msg.setMessagesID(gid);
        msg.setMessages(text);

        XmppService.xmppCore.sendGroupMessage(msg, idStanza);
    }

    /**
     * For a contact, the receiver is the phone and the time-based idStanza becomes the message id.
     */
    public void sendChatToContact(String number, String text, String idStanza) {
        // send message to contact
        NgobrolMessage msg = new NgobrolMessage();
        msg.setSender(XmppCore.getUsername());
        msg.setReceiver(number);
        msg.setMessagesType("chat");
        msg.setMessagesID(idStanza);
        msg.setMessages(text);

        if (onChatActiveFirstTime) {
            XmppService.xmppCore.sendMessage(msg, ChatState.active);
            onChatActiveFirstTime = false;
        } else {
            XmppService.xmppCore.sendMessage(msg);
        }
    }


    /**
     * Decodes each drawable in stickerDummy to a bitmap once and names it by its resource entry
     * name. It appends to stickers without clearing it; handleStart creates a fresh list just
     * before the call.
     */
    private void setSticker() {
        // data dummy sticker
        for (int i = 0; i < stickerDummy.length; i++) {
            stickerFile = BitmapFactory.decodeResource(getResources(), stickerDummy[i]);
            stickerName = getResources().getResourceEntryName(stickerDummy[i]);
            Sticker sticker = new Sticker(
                    stickerFile,
                    stickerName);
            stickers.add(sticker);
        }

        // set adapter sticker
        stickerAdapter = new StickerAdapter(stickers);
        stickerListView.setAdapter(stickerAdapter);
    }

    /**
     * Toggles between the sticker panel and the keyboard. Closing the panel shows the keyboard and
     * scrolls to the end after 100 ms. Opening it hides the keyboard at once and shows the panel
     * 100 ms later, so the panel appears only after the keyboard has been asked to close.
     */
    private void initSticker() {
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);

            stickerButton.setImageResource(R.drawable.ic_chat_sticker);

            inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputField, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }, 100L);


        } else {
            stickerButton.setImageResource(R.drawable.ic_chat_keyboard);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerPanel.setVisibility(View.VISIBLE);
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }, 100L);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /**
     * Expects exactly one item just appended to chats, because only the final index is reported as
     * inserted.
     */
    private void notifyDataAndScrollToEnd() {
        // notify
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        // scroll to new item
        if (chatAdapter.getItemCount() > 0) {
            chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Handles an incoming message in one of three ways. An unknown sender gets a new avatar with
     * unread count 1. A known sender that is not open has its count raised by one. The open
     * sender's message is appended to the list if the avatar strip is visible; otherwise its count
     * is raised too.
     */
    public void addMessageToChatList(String target, String idStanza, String groupId, String type, String message, String info, String mediaInfo, String timestamp) {

        int positionSender = findPositionFloatingAvaInList(target);

        if (positionSender == -1) {

            // When no avatar image is found, the FloatingAva keeps its own default image.
            Bitmap ava = ImageCoder.loadSmallAvatar(target);
            FloatingAva floatingAva = new FloatingAva(target, 1);

            if (ava != null) {
                floatingAva.setAva(ava);
            }

            floatingAvas.add(floatingAva);
            floatingAvaAdapter.notifyItemInserted(floatingAvas.size() - 1);
            setCountText(getUnreadContacts());
            // Asks the window manager to lay the strip out again now that its items have changed.
            applyChangesInFloatingAvasUI();
        } else if (!this.phone.equals(target)) {
            floatingAvas.get(positionSender).setCountNotif(floatingAvas.get(positionSender).getCountNotif() + 1);
            floatingAvaAdapter.notifyItemChanged(positionSender);
            setCountText(getUnreadContacts());
            applyChangesInFloatingAvasUI();
        } else {
            if (listFloatingAvaLayout.getVisibility() == View.VISIBLE) {
                // The reader counts as at the bottom if the item before the last is fully visible,
                // checked before the insert. With 10 items, a last fully visible 8 gives 9 >= 9,
                // so the list scrolls to the new message. At 5 it gives 6, so the banner shows
                // instead.
                boolean bound_bottom = lm.findLastCompletelyVisibleItemPosition() + 1 >= chatAdapter.getItemCount() - 1;
                NgobrolChat ngobrolChat = new NgobrolChat(
                        target,
                        idStanza,
                        groupId,
                        "0",
                        type,
                        message,
                        null,
                        null,
                        null,
                        info,
                        mediaInfo,
                        timestamp);

                chats.add(ngobrolChat);
                chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

                if (!bound_bottom) {
                    // The banner shows the open contact's display name and the new text, and
                    // slides in only if it is not already showing.
                    bncFrom.setText(name + ": ");
                    bncChat.setText(message);

                    if (bottomNewChat.getVisibility() == View.GONE) {
                        bottomNewChat.setVisibility(View.VISIBLE);
                        bottomNewChat.startAnimation(animShowNewChat);
                    }
                } else {
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            } else {
                floatingAvas.get(positionSender).setCountNotif(floatingAvas.get(positionSender).getCountNotif() + 1);
                floatingAvaAdapter.notifyItemChanged(positionSender);
                setCountText(getUnreadContacts());
                applyChangesInFloatingAvasUI();
            }
        }
    }


    /**
     * Reloads the open phone's conversation from the chat database in cursor order. It then
     * installs a new chat adapter, because the phone is fixed when the adapter is constructed.
     */
    private void refreshContentChat() {
        // get all old messages (chat)
        chats.clear();
        Cursor dbResult = App.getContext().dbChat.getChat(phone);
        // When the query returns no cursor, chats stays empty and the new adapter shows an empty
        // conversation.
        if (dbResult != null) {
            while (dbResult.moveToNext()) {
                String idChat = dbResult.getString(dbResult.getColumnIndex("id"));
                String idStanza = dbResult.getString(dbResult.getColumnIndex("idstanza"));
                String memberID = dbResult.getString(dbResult.getColumnIndex("memberid"));
                String type = dbResult.getString(dbResult.getColumnIndex("type"));
                String typeChat = dbResult.getString(dbResult.getColumnIndex("typechat"));
                String content = dbResult.getString(dbResult.getColumnIndex("content"));
                String topicName = dbResult.getString(dbResult.getColumnIndex("info"));
                String stateChat = dbResult.getString(dbResult.getColumnIndex("state"));
                String mediaInfo = dbResult.getString(dbResult.getColumnIndex("mediainfo"));
                String info = dbResult.getString(dbResult.getColumnIndex("attachment_desc"));
                String attaSize = dbResult.getString(dbResult.getColumnIndex("attachment_size"));
                String timestamp = dbResult.getString(dbResult.getColumnIndex("timestamp"));
                NgobrolChat ngobrolChat = new NgobrolChat(
                        idChat,
                        idStanza,
                        memberID,
                        type,
                        typeChat,
                        content,
                        topicName,
                        stateChat,
                        mediaInfo,
                        info,
                        attaSize,
                        timestamp);
                chats.add(ngobrolChat);

            }
            dbResult.close();
        }
        chatAdapter = new ChatAdapter(Act_Home.getInstance(), chats, phone, "chat_personal");
        chatListView.setAdapter(chatAdapter);

        //set nameChatTo, status and avaChatBox
        Cursor dbContactResult = App.getContext().dbContact.getContactName(phone);
        status = App.getContext().dbContact.getContactStatus(phone);
        // The stored contact name is used if present; otherwise "+" is placed before the phone, so
        // phone 12345 shows as +12345.
        if (dbContactResult != null && dbContactResult.moveToFirst()) {
            name = dbContactResult.getString(dbContactResult.getColumnIndex("name"));
        } else {
            name = "+" + phone;
        }
        if (dbContactResult != null) {
            dbContactResult.close();
        }
        nameChatTo.setText(name);
        statusChatTo.setText(status);

        // When no avatar image is found, the chat box keeps whatever avatar it showed before.
        Bitmap ava = ImageCoder.loadSmallAvatar(phone);
        if (ava != null) {
            avaChatBox.setImageBitmap(ava);
        }

        applyChangesInFloatingAvasUI();

        // Delayed 50 ms, like the scroll listener's update, to refresh the stored notification
        // count for the chat id held by Act_Chatroom.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // update status read_state in notifications
                App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);
            }
        }, 50L);
    }

    /**
     * Re-reads the screen size and pulls the head back inside it. In landscape, y is clamped so
     * the head fits above the bottom, and a head not at the left edge is snapped right, because
     * resetPosition receives the full width. In portrait, only a head beyond the right edge moves,
     * again to the right edge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Get new screen size
        windowManager.getDefaultDisplay().getSize(sizeScreen);

        // Get current params of chat head for new positioning
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int statusBarHeight = getStatusBarHeight();

            //Check only for y axis if x is max they will be handle by next if
            if (params.y + (chatHeadLayout.getHeight() + statusBarHeight) > sizeScreen.y) {
                params.y = sizeScreen.y - (chatHeadLayout.getHeight() + statusBarHeight);
                windowManager.updateViewLayout(chatHeadLayout, params);
            }

            if (params.x != 0 && params.x < sizeScreen.x) {
                resetPosition(sizeScreen.x);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // checkde Only for x axis because y is handle already previously
            if (params.x > sizeScreen.x) {
                resetPosition(sizeScreen.x);
            }
        }
    }

    /**
     * Picks the edge by comparing the given x with half the screen width, and the midpoint itself
     * goes left. On a 1080 px screen, 540 snaps left and 541 snaps right.
     */
    private void resetPosition(int x_cord_now) {
        if (x_cord_now <= sizeScreen.x / 2) {
            isLeft = true;
            moveToLeft();
        } else {
            isLeft = false;
            moveToRight();
        }

    }

    /**
     * Animates the head's x from its current value to 0 over 400 ms with strong deceleration,
     * updating the window on each frame.
     */
    private void moveToLeft() {
        final WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        final int x = mParams.x;
        ValueAnimator mAnimator = ValueAnimator.ofInt(x, 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mParams.x = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, mParams);
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator(3f));
        mAnimator.setDuration(400L);
        mAnimator.start();

    }

    /**
     * The target x is the screen width minus the head width, so the head ends flush with the right
     * edge; 1080 - 120 gives 960.
     */
    private void moveToRight() {
        final WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        final int x = mParams.x;
        ValueAnimator mAnimator = ValueAnimator.ofInt(x, sizeScreen.x - chatHeadLayout.getWidth());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mParams.x = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, mParams);
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator(3f));
        mAnimator.setDuration(400L);
        mAnimator.start();
    }

    /**
     * Estimates the status bar as 25 dp rounded up to whole pixels instead of asking the system.
     * Density 2.75 gives ceil(68.75) = 69 px.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Created in handleStart for the horizontal avatar strip.
     */
    private LinearLayoutManager floatingAvaLayoutManager;

    /**
     * Slides the head to the top left corner over 200 ms, then shows the strip and opens the first
     * avatar's conversation. Both animators take the params from the same getLayoutParams call on
     * the head. The hidden flag clears when the slide starts, so a tap during the slide takes the
     * hide path.
     */
    private void showAllChatsWidget() {
        final WindowManager.LayoutParams paramsX = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        ValueAnimator animatorX = ValueAnimator.ofInt(paramsX.x, 0);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                paramsX.x = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, paramsX);
            }
        });

        final WindowManager.LayoutParams paramsY = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        ValueAnimator animatorY = ValueAnimator.ofInt(paramsY.y, 0);

        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                paramsY.y = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, paramsY);
            }
        });

        animatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isFloatingAvasHidden = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listFloatingAvaLayout.setVisibility(View.VISIBLE);
                // With no avatars, the strip shows empty and no chat box opens.
                if (floatingAvas.size() != 0) {
                    floatingAvasListView.scrollToPosition(0);
                    phone = floatingAvas.get(0).getPhone();
                    floatingAvas.get(0).setCountNotif(0);
                    floatingAvas.get(0).setSelected(true);
                    floatingAvaAdapter.resetFirstAppear();
                    floatingAvaAdapter.notifyDataSetChanged();
                    setCountText(getUnreadContacts());
                    refreshContentChat();
                    showChatBox();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animatorX, animatorY);
        animation.setDuration(200L);
        animation.setInterpolator(new DecelerateInterpolator(2f));
        animation.start();
    }

    /**
     * Hides the strip at once. With animation, it also moves the head back to a quarter of the
     * screen height over 150 ms, closes the chat box when the move starts, and clears every
     * selection and sets the hidden flag when it ends. Without animation, only the strip is
     * hidden.
     */
    private void hideAllChatsWidget(boolean withAnim) {
        listFloatingAvaLayout.setVisibility(View.GONE);

        if (withAnim) {
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(params.y, sizeScreen.y / 4);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    params.y = (Integer) valueAnimator.getAnimatedValue();
                    windowManager.updateViewLayout(chatHeadLayout, params);
                }
            });
            animator.setDuration(150L);
            animator.setInterpolator(new DecelerateInterpolator(2f));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    hideChatBox();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isFloatingAvasHidden = true;
                    deselectAllFloatingAvas();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    /**
     * Shows the box if needed and always scrolls to the newest message.
     */
    private void showChatBox() {
        if (chatBox.getVisibility() != View.VISIBLE) {
            chatBox.setVisibility(View.VISIBLE);
        }
        chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void hideChatBox() {
        chatBox.setVisibility(View.GONE);
    }

    /**
     * Only hides the head and asks the home activity to unbind; the overlay windows are removed
     * only in onDestroy.
     */
    private void removeChatHeadView() {
        this.hideChatHeadView();
        if (Act_Home.getInstance() != null)
            Act_Home.getInstance().unbindFloatingWidgetService();
    }

    public void hideChatHeadView() {
        chatHeadLayout.setVisibility(View.INVISIBLE);
    }

    public void showChatHeadView() {
        chatHeadLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Removes each overlay window that was created, then drops pending runnables so none of them
     * runs once the windows are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (chatHeadLayout != null) windowManager.removeView(chatHeadLayout);
        if (trashLayout != null) windowManager.removeView(trashLayout);
        if (chatBox != null) windowManager.removeView(chatBox);
        if (listFloatingAvaLayout != null) windowManager.removeView(listFloatingAvaLayout);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Every bind builds the whole overlay through handleStart before returning the shared binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        this.handleStart();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Linear search by phone that returns the first matching index, or -1 when none matches.
     */
    private int findPositionFloatingAvaInList(String phone) {
        for (int i = 0; i < floatingAvas.size(); i++) {
            if (floatingAvas.get(i).getPhone().equals(phone)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts contacts, not messages: two avatars with 3 and 1 unread give 2.
     */
    private int getUnreadContacts() {
        int count = 0;
        for (int i = 0; i < floatingAvas.size(); i++) {
            if (floatingAvas.get(i).getCountNotif() > 0)
                count++;
        }
        return count;
    }

    private void deselectAllFloatingAvas() {
        for (FloatingAva fa : floatingAvas) {
            fa.setSelected(false);
        }
    }

    /**
     * The badge shows the number, and it is hidden when the number is 0.
     */
    private void setCountText(int text) {
        countText.setText("" + text);
        if (text == 0) countText.setVisibility(View.INVISIBLE);
        else countText.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the strip's current layout params back to the window manager so the window is laid
     * out again after its content changed.
     */
    private void applyChangesInFloatingAvasUI() {
        final WindowManager.LayoutParams listFloatingAvaParams = (WindowManager.LayoutParams) listFloatingAvaLayout.getLayoutParams();
        windowManager.updateViewLayout(listFloatingAvaLayout, listFloatingAvaParams);
    }

    /**
     * Lets a bound client reach this service instance directly through getService.
     */
    public class FloatingChatBinder extends Binder {
        public FloatingChatService getService() {
            return FloatingChatService.this;
        }
    }
}
