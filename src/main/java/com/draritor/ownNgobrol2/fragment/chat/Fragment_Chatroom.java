/*
 * Runs one chat conversation screen: it loads the stored messages for the current chat from the
 * chat database into a full list, shows only the newest tail of it in a RecyclerView, and prepends
 * older pages as the user scrolls up. Outgoing text, stickers, contacts and locations go straight
 * out over the XMPP connection held by XmppService. Images, audio, video and documents are first
 * copied into a send directory and handed to the cloud listener for upload. Every outgoing item is
 * saved to the chat table and summarised in the recent-chat table, and typing emits composing or
 * paused chat-state stanzas. The bottom area switches between the soft keyboard, a sticker grid
 * and an attachment panel inside one content panel sized to the last measured keyboard height, and
 * the live fragment is published through a static field for other components.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Desc_Attachment;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_Maps;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.adapter.chat.PhotoAdapter;
import com.draritor.ownNgobrol2.adapter.chat.StickerAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.MessageComposing;
import com.draritor.ownNgobrol2.core.events.MessagePaused;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.model.Sticker;
import com.draritor.ownNgobrol2.model.UriUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DokuManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.permission.PermissionUtil;
import com.draritor.ownNgobrol2.permission.PermissionsConfig;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.draritor.ownNgobrol2.ui.KeyboardEditText;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Implements OnCallDokuManagerListener so that the DokuManager built in onCreate, which receives
 * this fragment as its listener, can report success through onCallDokuManagerSuccess.
 */
public final class Fragment_Chatroom extends Fragment implements OnCallDokuManagerListener
{
    private final String TAG = Fragment_Chatroom.class.getSimpleName();
    /**
     * Holds the fragment most recently registered by setInstance; onDestroy clears it only when
     * the App flag isInstanceValidToDestroy allows it, so a newer registration survives the
     * destruction of an older fragment.
     */
    private static Fragment_Chatroom instance;
    Ngobrol2Pref ngobrol2Pref;
    DokuManager dokuManager;
    private ProgressDialog pDialog;

    @Bind(R.id.list_chat) RecyclerView listChat;
    @Bind(R.id.list_sticker) RecyclerView listSticker;
    @Bind(R.id.photo_gallery) RecyclerView gallery;
    @Bind(R.id.input_message) KeyboardEditText inputMsg;
    @Bind(R.id.sticker) ImageView btnSticker;
    @Bind(R.id.loading_sticker_panel) ProgressBar loadingStickerPack;
    @Bind(R.id.attachment) ImageView btnAttachment;
    @Bind(R.id.layout_attachment) ScrollView attachmentPanel;
    /**
     * Public, and looked up with findViewById in onCreateView rather than bound, so it stays null
     * until the view exists; onResume toggles it for unknown personal contacts.
     */
    public LinearLayout newContactPanel;
    @Bind(R.id.btn_send) ImageView btnSend;

    @Bind(R.id.list_sticker_pack_cah_gemblung) ImageView iconStickerCahGemblung;
    @Bind(R.id.list_sticker_pack_mat_kribo) ImageView iconStickerMatKribo;
    @Bind(R.id.list_sticker_pack_slamet) ImageView iconStickerSlamet;
    @Bind(R.id.list_sticker_pack_ramadhan) ImageView iconStickerRamadhan;
    @Bind(R.id.list_sticker_pack_gadis) ImageView iconStickerGadis;

    @Bind(R.id.chat_ui) LinearLayout inputChatBar;
    @Bind(R.id.dropdown_attachment) LinearLayout dropDownAttachment;
    @Bind(R.id.bottom_content_layout) FrameLayout contentPanel;
    /**
     * Also looked up by hand in onCreateView; the sticker mode methods and closeSticker show and
     * hide it.
     */
    public LinearLayout stickerPanel;
    @Bind(R.id.attach_photo) LinearLayout attachImage;
    @Bind(R.id.attach_camera) LinearLayout attachCamera;
    @Bind(R.id.attach_contact) LinearLayout attachContact;
    @Bind(R.id.attach_location) LinearLayout attachLocation;
    @Bind(R.id.attach_audio) LinearLayout attachAudio;
    @Bind(R.id.attach_video) LinearLayout attachVideo;
    @Bind(R.id.attach_doc) LinearLayout attachDoc;
    private InputMethodManager imm;

    private String msg;
    private View rootView;
    private ChatAdapter chatAdapter;
    /**
     * fullArraylist holds every loaded message in database order, while arraylist is the adapter's
     * backing list and holds a contiguous newest tail of it. New messages are appended to both,
     * and the size difference is the number of older messages fetchOlderChat can still prepend.
     */
    private ArrayList<NgobrolChat> fullArraylist, arraylist;

    // NBC view
    @Bind(R.id.bottom_new_chat) LinearLayout bottomNewChat;
    @Bind(R.id.bottom_chat_from) TextView bncFrom;
    @Bind(R.id.bottom_chat_text) TextView bncChat;

    private Act_Chatroom mAct_Chatroom;
    private Cursor cursor;
    private XmppService xmppService;
    /**
     * Reusable chat-state stanzas built once in initXMPP. Their recipient and sender are
     * overwritten right before each send, so they must exist before any text change or lifecycle
     * callback uses them.
     */
    private Message compose, paused, pausedToGroup;

    private List<Sticker>
            dataSticker,
            dataStickerDefault, dataStickerGirl, dataStickerHistory,
            dataStickerCahGemblung, dataStickerMatKribo, dataStickerSlamet, dataStickerSmile,
            dataStickerRamadhan, dataStickerGadis;
    private StickerAdapter stickerAdapter;
    private PhotoAdapter photoAdapter;
    private String stickerCode, stickerName;
    /**
     * Index of the selected sticker pack, 0 to 4. The pack icons, initSticker's onPostExecute and
     * sendSticker all map the same index to the same Dummy arrays, so the five mappings must stay
     * in the same order.
     */
    private int stickerPack = 0;
    /**
     * Set on the first call to initSticker so that the background decode of all packs runs at most
     * once for this fragment.
     */
    private boolean isStickerLoadStarted = false;
    String recentChatPosition;

    /**
     * Panel state shared by the mode and close methods and by checkVisiblePanel. Each mode method
     * sets its own flag and clears the other two, so right after any mode call only one of
     * isSoftKeyboardShown, isSticker and isAttachment is true; isContentPanelShown tracks whether
     * the shared bottom panel is visible.
     */
    public boolean
            onTextChat = false,
            onChatActiveFirstTime = false,
            isStickyChatShown = false,
            inputTextHasFocus = false,
            isSoftKeyboardShown = false,
            isContentPanelShown = false,
            isSticker = false, isAttachment = false;

    private boolean isConnected = false;
    private CloudListener cloudListener;

    /**
     * Created in onCreateView; it hides the content panel. Closing paths post it with a 10 ms
     * delay instead of hiding the panel directly.
     */
    public Runnable contentPanelPending;
    private Handler handler;
    private ViewGroup.LayoutParams params;

    private int percentageScrolled;
    private int final_offset;
    private int scrolled;

    /**
     * Example: fragment A is registered, then B calls this, so the flag becomes false and instance
     * points to B. When A is destroyed, onDestroy only sets the flag back to true and leaves B
     * registered; when B is later destroyed the flag is true and instance becomes null.
     */
    private void setInstance(Fragment_Chatroom inst) {
        if(instance != null) {
            App.getContext().isInstanceValidToDestroy= false;
        }
        instance = inst;
        Log.d(TAG, "FOCUSNULL, value of instance : " + instance);
    }

    public static synchronized Fragment_Chatroom getInstance() {
        return instance;
    }

    /**
     * Records the connection state and recomputes whether the send button is enabled; the button
     * is enabled exactly when the input box holds any text, whitespace included.
     */
    public void isConnected(boolean isConnected) {
        this.isConnected = isConnected;
        msg = inputMsg.getText().toString();
        if (msg.equals("") && msg.length() <= 0) {
            btnSend.setEnabled(false);
        } else {
            btnSend.setEnabled(true);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Takes the service from the home activity when that activity is alive; the connection flag is
     * refreshed only if a service was obtained, so it keeps its false default otherwise. It then
     * builds one composing and two paused stanza templates.
     */
    private void initXMPP() {
        if (Act_Home.getInstance() != null) {
            xmppService = Act_Home.getInstance().getXmppService();
        }
        if (xmppService != null) {
            isConnected = XmppService.isOnlineToServer();
        }

        compose = new Message();
        compose.addExtension(new MessageComposing());

        paused = new Message();
        paused.addExtension(new MessagePaused());

        pausedToGroup = new Message();
        pausedToGroup.addExtension(new MessagePaused());
    }

    /**
     * Must run after onAttach, since the adapter, input manager and cloud listener all come from
     * the host activity.
     */
    private void init() {
        fullArraylist = new ArrayList<>();
        arraylist = new ArrayList<>();

        dataSticker = new ArrayList<>();
        dataStickerDefault = new ArrayList<>();
        dataStickerGirl = new ArrayList<>();
        dataStickerHistory = new ArrayList<>();

        dataStickerCahGemblung = new ArrayList<>();
        dataStickerMatKribo = new ArrayList<>();
        dataStickerSlamet = new ArrayList<>();
        dataStickerSmile = new ArrayList<>();
        dataStickerRamadhan = new ArrayList<>();
        dataStickerGadis = new ArrayList<>();

        // The adapter is given the arraylist object itself, which is why the rest of the class
        // clears and refills that list instead of assigning a new one; a new list would leave the
        // adapter showing stale data.
        chatAdapter = new ChatAdapter(mAct_Chatroom, arraylist, Act_Chatroom.currentChatId, Act_Chatroom.roomType);
        imm = (InputMethodManager) mAct_Chatroom.getSystemService(Context.INPUT_METHOD_SERVICE);

        cloudListener = ((App) mAct_Chatroom.getApplication()).getCloudInstance();
        handler = new Handler();

        // On Android 6 and later the photo adapter is created only when storage reading is already
        // granted; otherwise permission is requested and photoAdapter stays null until
        // onRequestPermissionsResult creates it after a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mAct_Chatroom, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PermissionsConfig.STORAGE);
            } else {
                photoAdapter = new PhotoAdapter(mAct_Chatroom);
            }
        } else {
            photoAdapter = new PhotoAdapter(mAct_Chatroom);
        }
    }

    /**
     * Wires all listeners on the bound views, so it must run after ButterKnife.bind and after the
     * chat adapter is attached to listChat, as onCreateView does.
     */
    private void initFunction() {
        listChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listChat.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }

                // Runs every time the newest row is visible. After 2.5 s it walks back from the
                // newest row and marks incoming rows read, then resets the notification count and
                // hides the new-message banner.
                if (linearLayoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1) {
                    Runnable r = new Runnable() {
                        public void run() {
                            if (chatAdapter == null || arraylist == null)
                                return;
                            // Rows with info null or "unread" are marked read only when type is
                            // "0"; other types in that state are skipped without stopping the
                            // walk. The first row whose info is anything else ends the walk.
                            // Example with infos read, unread, null on three type "0" rows: the
                            // last two become read and the walk stops at the first.
                            for (int x = chatAdapter.getItemCount() - 1; x >= 0; x--) {
                                if (arraylist.get(x).info == null || arraylist.get(x).info.equals("unread")) {
                                    if (arraylist.get(x).type.equals("0"))
                                    {
                                        arraylist.get(x).info = "read";
                                        chatAdapter.notifyItemChanged(x);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    };
                    // The runnable reads arraylist when it runs, not when it is posted, so rows
                    // added during the delay are included; onDestroy removes pending callbacks
                    // from this handler.
                    handler.postDelayed(r, 2500);

                    final Runnable updateChatRunnable = new Runnable() {
                        public void run() {

                            App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);

                        }
                    };

                    handler.postDelayed(updateChatRunnable, 50);


                    if (isStickyChatShown)
                    {
                        bottomNewChat.setVisibility(View.GONE);
                        bottomNewChat.startAnimation(Anim.slideOutBottom(getContext()));
                        isStickyChatShown = false;
                    }
                }

                // Positions 0 to 3 count as near the top, so paging starts while a few older rows
                // are still on screen, and only while fullArraylist still holds messages not in
                // arraylist.
                if (linearLayoutManager.findFirstVisibleItemPosition() <= 3) {
                    if (fullArraylist.size() != arraylist.size()) {
                        fetchOlderChat();
                    }
                }
            }
        });

        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Disables sending for the instant between edits; onTextChanged and
                // afterTextChanged then decide the final state from the new text.
                btnSend.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                msg = inputMsg.getText().toString();

                // The send and attachment buttons swap only when onTextChat changes, so the slide
                // animations run once per transition and not on every keystroke; whitespace-only
                // text counts as empty here because of trim.
                if (msg.trim().length() > 0 && !msg.equals("")) {
                    if (!onTextChat) {
                        btnSend.setVisibility(View.VISIBLE);
                        btnSend.startAnimation(Anim.slideInLeft(getContext()));

                        btnAttachment.setVisibility(View.GONE);
                        btnAttachment.startAnimation(Anim.slideOutRight(getContext()));
                        onTextChat = true;
                    }
                } else {
                    if (onTextChat) {
                        btnSend.setVisibility(View.GONE);
                        btnSend.startAnimation(Anim.slideOutLeft(getContext()));

                        btnAttachment.setVisibility(View.VISIBLE);
                        btnAttachment.startAnimation(Anim.slideInRight(getContext()));
                        onTextChat = false;
                    }
                }

                if (xmppService != null) {
                    isConnected = XmppService.isOnlineToServer();
                }
                // The click listener is replaced on every edit and reads the input field again at
                // click time, so it always sends the text present when tapped.
                if (msg.equals("")) {
                    btnSend.setEnabled(false);
                    btnSend.setOnClickListener(null);
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg = inputMsg.getText().toString();
                            sendText(msg);
                        }
                    });

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Chat-state stanzas are only attempted when the shared XMPP core exists. The
                // peer's resources come from the contact table, falling back to the outer-contact
                // table; official accounts with no resource are addressed by their bare address.
                if (XmppService.xmppCore != null) {
                    if (xmppService != null) {
                        isConnected = XmppService.isOnlineToServer();
                    }
                    String currentType = s.toString();

                    msg = inputMsg.getText().toString();
                    // Unlike onTextChanged, this check trims, so whitespace-only input leaves the
                    // send button disabled once this method has run.
                    if (msg.trim().length() < 1 || msg.equals("")) {
                        btnSend.setEnabled(false);
                    } else {
                        btnSend.setEnabled(true);
                    }

                    String currentPhone =
                            App.getContext().dbContact.getCurrentResourcesByPhone(Act_Chatroom.currentChatId);
                    if (currentPhone == null) {
                        currentPhone =
                                App.getContext().dbOuterContact.getCurrentResourcesByPhone(Act_Chatroom.currentChatId);
                    }
                    if (currentPhone != null) {
                        // A comma-separated value means the peer is online on several resources,
                        // and each one gets its own copy of the stanza; for example "a,b" produces
                        // two full addresses ending in "/a" and "/b".
                        if (currentPhone.contains(",")) {
                            String resourceList[] = currentPhone.split(",");
                            for (int i = 0; i < resourceList.length; i++) {
                                String to = Act_Chatroom.currentChatId + "@im.service.example/" + resourceList[i];

                                Log.d("hapus", "tester cek Act_Chatroom.currentChatId resourceList[i] :: " + resourceList[i] +
                                        " to :: " + to);

                                String from = XmppService.xmppCore.getConnection().getUser();

                                compose.setTo(to);
                                compose.setFrom(from);

                                paused.setTo(to);
                                paused.setFrom(from);

                                try {

                                    // Composing is sent only while the text is 1 to 4 characters
                                    // long, so typing "h", "he", "hel", "hell" sends it four times
                                    // and "hello" sends nothing. Clearing the box to empty sends
                                    // paused, but only after at least one composing was counted.
                                    if (currentType.length() > 0 && currentType.length() < 5) {

                                        if (!Act_Chatroom.roomType.equals("chat_group")) {
                                            XmppService.xmppCore.getConnection().sendStanza(compose);
                                        }

                                        // The counter grows even in group rooms, where no stanza
                                        // is sent, so it only records that typing happened in this
                                        // fragment.
                                        iterator_paused++;
                                    } else {
                                        if (currentType.length() < 1 && iterator_paused > 0) {
                                            if (!Act_Chatroom.roomType.equals("chat_group")) {
                                                XmppService.xmppCore.getConnection().sendStanza(paused);
                                            }

                                        }
                                    }

                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Single-resource case: the same length rules as above, sent to one
                            // full address built from the chat id and that resource.
                            String to = Act_Chatroom.currentChatId + "@im.service.example" + "/" + currentPhone;
                            String from = XmppService.xmppCore.getConnection().getUser();
                            compose.setTo(to);
                            compose.setFrom(from);


                            paused.setTo(to);
                            paused.setFrom(from);


                            try {
                                if (currentType.length() > 0 && currentType.length() < 5) {
                                    if (!Act_Chatroom.roomType.equals("chat_group")) {
                                        XmppService.xmppCore.getConnection().sendStanza(compose);
                                    }

                                    iterator_paused++;
                                } else if (currentType.length() < 1 &&
                                        iterator_paused > 0) {

                                    if (!Act_Chatroom.roomType.equals("chat_group")) {
                                        XmppService.xmppCore.getConnection().sendStanza(paused);
                                    }
                                }

                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    else if (App.getContext().dbContact.isOfficialAccountContact(Act_Chatroom.currentChatId)) {
                        String to = Act_Chatroom.currentChatId + "@im.service.example";
                        String from = XmppService.xmppCore.getConnection().getUser();

                        compose.setTo(to);
                        compose.setFrom(from);

                        paused.setTo(to);
                        paused.setFrom(from);

                        try
                        {
                            if (currentType.length() > 0 && currentType.length() < 5)
                            {
                                if (!Act_Chatroom.roomType.equals("chat_group"))
                                {
                                    XmppService.xmppCore.getConnection().sendStanza(compose);
                                }
                                iterator_paused++;
                            }
                            else if (currentType.length() < 1 && iterator_paused > 0)
                            {
                                if (!Act_Chatroom.roomType.equals("chat_group"))
                                {
                                    XmppService.xmppCore.getConnection().sendStanza(paused);
                                }
                            }
                        }
                        catch (SmackException.NotConnectedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        inputMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputTextHasFocus = hasFocus;
            }
        });
        // The first tap only gives the field focus, after which the keyboard listener drives the
        // panels; a tap while already focused scrolls to the newest row and switches to keyboard
        // mode. Returning false lets the field still handle the touch normally.
        inputMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!inputTextHasFocus) {
                        inputMsg.requestFocus();
                    } else {
                        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                        modeKeyboard();
                    }
                }
                return false;
            }
        });

        // The custom edit text reports keyboard visibility changes, which checkVisiblePanel turns
        // into panel switches.
        inputMsg.setOnKeyboardListener(new KeyboardEditText.KeyboardListener() {
            @Override
            public void onStateChanged(KeyboardEditText keyboardEditText, boolean isKeyboardShown) {
                checkVisiblePanel(isKeyboardShown);
            }
        });

        // Toggles between sticker mode and keyboard mode, first jumping to the newest row so the
        // shrinking list keeps the latest messages in view.
        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);

                if (!isSticker) {
                    prepareSticker();
                    modeSticker();
                } else {
                    inputMsg.requestFocus();
                    modeKeyboard();
                }
            }
        });

        // Each icon stores its pack index before loading, so a later tap on a sticker is resolved
        // against the same pack the grid is showing.
        iconStickerCahGemblung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPack = 0;
                loadStickerPack(dataStickerCahGemblung);
            }
        });

        iconStickerMatKribo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPack = 1;
                loadStickerPack(dataStickerMatKribo);
            }
        });

        iconStickerSlamet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPack = 2;
                loadStickerPack(dataStickerSlamet);
            }
        });

        iconStickerRamadhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPack = 3;
                loadStickerPack(dataStickerRamadhan);
            }
        });

        iconStickerGadis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPack = 4;
                loadStickerPack(dataStickerGadis);
            }
        });

        // Toggles the attachment panel. When closing it without input focus, no keyboard is
        // expected, so the shared content panel is hidden as well.
        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);

                if (!isAttachment) {
                    modeAttachment();
                } else {
                    closeAttachment(false);
                    isAttachment = false;

                    if (inputTextHasFocus) {
                        inputMsg.requestFocus();
                        modeKeyboard();
                    } else {
                        isContentPanelShown = false;
                        handler.postDelayed(contentPanelPending, 10);
                    }

                }
            }
        });

        // The tapped position indexes straight into the Dummy code and name arrays of the current
        // pack, which works because initSticker builds each pack in the same order as its Dummy
        // name array.
        ItemClickSupport.addTo(listSticker).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                sendSticker(stickerPack, position);
            }
        });

        // Gallery picks go to the description screen with request code 1309 and type "img"; the
        // host activity's onActivityResult receives the result because the activity starts it.
        ItemClickSupport.addTo(gallery).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                String selectedImagePath = photoAdapter.getSelectedImage(position);
                launchActivityAfterChooseAttachment(mAct_Chatroom, selectedImagePath, 1309, "img");
            }
        });

        // Pickers are started on the host activity, so their results arrive there with these
        // codes: 3 audio, 4 contact, 5 document and 2 video.
        attachAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                mAct_Chatroom.startActivityForResult(intent, 3);
            }
        });
        attachCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the cropper library says camera permission must be requested, code 2011 is
                // used; onRequestPermissionsResult launches the camera after that grant.
                if (CropImage.isExplicitCameraPermissionRequired(mAct_Chatroom)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    CropImage.startPickCameraOnlyActivity(mAct_Chatroom);
                }
            }
        });

        attachDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // The generic type lets the picker open, and the extra MIME list narrows it to
                // Word, PDF, PowerPoint and plain text files.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/pdf", "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "text/plain"});
                mAct_Chatroom.startActivityForResult(intent, 5);
            }
        });

        attachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.startPickImageExcludeCameraActivity(mAct_Chatroom);
            }
        });

        attachContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                mAct_Chatroom.startActivityForResult(contactPickerIntent, 4);
            }
        });

        attachLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mAct_Chatroom, Act_Maps.class);
                mAct_Chatroom.startActivity(i);
            }
        });

        attachVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                }
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra("return-data", true);
                mAct_Chatroom.startActivityForResult(intent, 2);
            }
        });

        // The dropdown handle simply forwards to the attachment button, so both share the same
        // toggle logic.
        dropDownAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAttachment.performClick();
            }
        });
    }

    /**
     * Decodes all five sticker packs once on a background thread, shows a spinner meanwhile, and
     * then fills dataSticker with whichever pack stickerPack selects at completion. A pack icon
     * tapped during loading finds its list empty, calls here, returns at the guard, and is still
     * shown because onPostExecute reads stickerPack late.
     */
    private void initSticker() {
        if (isStickerLoadStarted) {
            return;
        }
        isStickerLoadStarted = true;

        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingStickerPack.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (String stickerCahGemblung : Dummy.stickerNameCahGemblung) {
                    dataStickerCahGemblung.add(new Sticker(ImageCoder.loadSticker(stickerCahGemblung), stickerCahGemblung));
                }
                for (String stickerMatKribo : Dummy.stickerNameMatKribo) {
                    dataStickerMatKribo.add(new Sticker(ImageCoder.loadSticker(stickerMatKribo), stickerMatKribo));
                }
                for (String stickerSlamet : Dummy.stickerNameSlamet) {
                    dataStickerSlamet.add(new Sticker(ImageCoder.loadSticker(stickerSlamet), stickerSlamet));
                }
                for (String stickerRamadhan : Dummy.stickerNameRamadhan) {
                    dataStickerRamadhan.add(new Sticker(ImageCoder.loadSticker(stickerRamadhan), stickerRamadhan));
                }
                for (String stickerGadis : Dummy.stickerNameGadis) {
                    dataStickerGadis.add(new Sticker(ImageCoder.loadSticker(stickerGadis), stickerGadis));
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                loadingStickerPack.setVisibility(View.GONE);

                if (dataSticker.size() > 0) {
                    dataSticker.clear();
                }

                if (stickerPack == 0) {
                    dataSticker.addAll(dataStickerCahGemblung);
                } else if (stickerPack == 1) {
                    dataSticker.addAll(dataStickerMatKribo);
                } else if (stickerPack == 2) {
                    dataSticker.addAll(dataStickerSlamet);
                } else if (stickerPack == 3) {
                    dataSticker.addAll(dataStickerRamadhan);
                } else if (stickerPack == 4) {
                    dataSticker.addAll(dataStickerGadis);
                }

                // The adapter wraps dataSticker and is created only once; later pack changes go
                // through its loadStickerPack or through refilling dataSticker.
                if (stickerAdapter == null) {
                    stickerAdapter = new StickerAdapter(dataSticker);
                }
                listSticker.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Rebuilds both lists from the database. Example: 40 stored messages give fullArraylist
     * indexes 0 to 39 and arraylist the last 15, indexes 25 to 39; 10 stored messages are all
     * shown. Callers must notify the adapter afterwards, as fetchChat does.
     */
    public void getChatData() {
        if (fullArraylist.size() > 0) {
            fullArraylist.clear();
        }
        if (arraylist.size() > 0) {
            arraylist.clear();
        }

        cursor = App.getContext().dbChat.getChat(Act_Chatroom.currentChatId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String idStanza = cursor.getString(cursor.getColumnIndex("idstanza"));
                String memberId = cursor.getString(cursor.getColumnIndex("memberid"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String typechat = cursor.getString(cursor.getColumnIndex("typechat"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                String mediaInfo = cursor.getString(cursor.getColumnIndex("mediainfo"));
                String attachmentDesc = cursor.getString(cursor.getColumnIndex("attachment_desc"));
                String attachmentSize = cursor.getString(cursor.getColumnIndex("attachment_size"));
                String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                NgobrolChat chat = new NgobrolChat(id, idStanza, memberId, type, typechat, content, info, state,
                        mediaInfo, attachmentDesc, attachmentSize, timestamp);
                fullArraylist.add(chat);
            }
            cursor.close();
        }
        if (fullArraylist.size() > 0) {
            if (fullArraylist.size() > EACH_CHAT_RETRIEVE) {
                for (int i = fullArraylist.size() - EACH_CHAT_RETRIEVE; i < fullArraylist.size(); i++) {
                    arraylist.add(fullArraylist.get(i));
                }
            } else {
                arraylist.addAll(fullArraylist);
            }
        }
    }

    /**
     * Page size both for the first window and for every older page prepended by fetchOlderChat.
     */
    private final int EACH_CHAT_RETRIEVE = 15;

    /**
     * Example: 40 loaded and 15 shown gives delta 25 and a page of 15, so items 24 down to 10 are
     * prepended and items 10 to 39 are shown. The next call has delta 10, which is not above 15,
     * so the page shrinks to 10 and everything is shown. With delta 0 the page is 0 and nothing
     * changes.
     */
    public void fetchOlderChat() {
        int fullListSize = fullArraylist.size();
        int currentListSize = arraylist.size();
        int delta = fullListSize - currentListSize;
        int iiterator = EACH_CHAT_RETRIEVE;
        if (delta <= EACH_CHAT_RETRIEVE) {
            iiterator = fullArraylist.size() - arraylist.size();
        }

        if (iiterator < 0) {
            return;
        }

        // delta - 1 is the newest chat not yet shown; prepend older chats one by one
        for (int i = delta - 1; i >= delta - iiterator; i--) {
            arraylist.add(0, fullArraylist.get(i));
        }
        // The row that was at the top is rebound once, then one insertion at position 0 is
        // reported per prepended item, matching how the list was grown.
        for (int i = delta - 1; i >= delta - iiterator; i--) {
            if (i == delta - 1) {
                chatAdapter.notifyItemChanged(0);
            }
            chatAdapter.notifyItemInserted(0);
        }
    }

    /**
     * Assumes exactly one item was just appended to arraylist; it reports that insertion and jumps
     * to the newest row.
     */
    private void notifyDataAndScrollToEnd() {
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        if (chatAdapter.getItemCount() > 0) {
            listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Called from onCreateView and on every onResume, so returning to the screen reloads from the
     * database and resets the window to the newest 15 messages.
     */
    public void fetchChat() {
        getChatData();
        chatAdapter.notifyDataSetChanged();

        if (chatAdapter.getItemCount() == 0) {
            return;
        } else {
            listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Only for chats with a known contact and a live chat activity: "typing" shows the typing
     * string in the toolbar, and any other state restores the stored contact info.
     */
    public void userTyping(String chatState) {
        if (Act_Chatroom.isContact == true) {
            Act_Chatroom mAct_Chatroom = Act_Chatroom.getInstance();
            if (mAct_Chatroom == null) {
                return;
            }

            if (chatState.equals("typing")) {
                mAct_Chatroom.toolbarInfo.setText(R.string.typing);
            } else {
                mAct_Chatroom.toolbarInfo.setText(Act_Chatroom.contactInfo);
            }
        }
    }

    /**
     * Searches from the newest row, because recent stanzas are the ones whose delivery state
     * changes, and stops at the first match. An exception from the adapter notification is retried
     * once on the main looper after 50 ms.
     */
    public void updateSingleChatStatusFromUI(String stanzaId, String newState) {
        int fetchListTarget = -1;

        for (int i = chatAdapter.getItemCount() - 1; i >= 0; i--) {
            if (arraylist.get(i).stanzaId != null && arraylist.get(i).stanzaId.equals(stanzaId)) {
                fetchListTarget = i;
                break;
            }
        }

        final int position = fetchListTarget;
        if (position != -1) {
            arraylist.get(position).state = newState;
            try {
                chatAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyItemChanged(position);
                    }
                }, 50);
            }
        }
    }

    /**
     * Walks back from the newest row while states are null, "received" or "sent", marking outgoing
     * rows (type "1") with a non-null state as read. Example states: read, sent, null, received
     * gives received to read, null left as is, sent to read, and stops at the first read.
     */
    public void updateChatStatusToReadFromUI() {
        for (int i = chatAdapter.getItemCount() - 1; i >= 0; i--) {
            if (!isStateValidToChangeBecomeRead(arraylist.get(i).state)) {
                break;
            }

            if (arraylist.get(i).type.equals("1")) {
                if (arraylist.get(i).state != null) {
                    arraylist.get(i).state = "read";
                    chatAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * A null state counts as upgradable so that rows without a state do not end the walk early.
     */
    private boolean isStateValidToChangeBecomeRead(String state) {
        if (state == null) {
            return true;
        }

        return state.equals("received") || state.equals("sent");
    }

    /**
     * Called after an upload finishes: it writes the result to the database, then finds the newest
     * shown row with the same content and stores the media info. With a server timestamp the row
     * moves down to stay in timestamp order; every timestamp from that row onward must parse as a
     * long, and every shown row's content must be non-null.
     */
    public synchronized void updateResult(CloudListener.RelatedFileInfo relatedFileInfo, String content, String mediaInfo,
                                          String stanzaServerTimestamp) {
        if (relatedFileInfo.fileTableChat == null) {
            return;
        }

        App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, mediaInfo, stanzaServerTimestamp);

        int fetchListTarget = -1;

        for (int i = chatAdapter.getItemCount() - 1; i >= 0; i--) {
            if (arraylist.get(i).content.equals(content)) {
                fetchListTarget = i;
                break;
            }
        }

        if (fetchListTarget != -1) {
            arraylist.get(fetchListTarget).mediaInfo = mediaInfo;
            chatAdapter.notifyItemChanged(fetchListTarget);

            if (stanzaServerTimestamp != null) {
                arraylist.get(fetchListTarget).timestamp = stanzaServerTimestamp;

                // last position whose timestamp is not newer than the server timestamp
                int indexMoveTarget;

                // Example: the match is at 5 with new timestamp 1500 and rows 6 to 9 hold 1000,
                // 1200, 1600, 1700. The scan stops at 7 (1200 is not above 1500), so the row moves
                // from 5 to 7. The scan can stop at the match itself at the latest, in which case
                // nothing moves.
                for (indexMoveTarget = chatAdapter.getItemCount() - 1; indexMoveTarget >= fetchListTarget; indexMoveTarget--) {
                    if (Long.parseLong(arraylist.get(indexMoveTarget).timestamp) <= Long.parseLong(stanzaServerTimestamp)) {
                        break;
                    }
                }

                if (indexMoveTarget != fetchListTarget) {
                    NgobrolChat data = arraylist.get(fetchListTarget);
                    arraylist.remove(fetchListTarget);
                    arraylist.add(indexMoveTarget, data);

                    chatAdapter.notifyItemMoved(fetchListTarget, indexMoveTarget);
                }
            }
        }
    }

    /**
     * Without a server timestamp only the media info is updated and the row keeps its place.
     */
    public synchronized void updateResult(CloudListener.RelatedFileInfo relatedFileInfo, String content, String mediaInfo) {
        updateResult(relatedFileInfo, content, mediaInfo, null);
    }

    /**
     * Rebinds every shown row whose content equals the media code, so rows sharing a file all
     * refresh.
     */
    public void loadImage(String mediaCode) {
        for (int x = 0; x < chatAdapter.getItemCount(); x++) {
            if (arraylist.get(x).content.equals(mediaCode)) {
                chatAdapter.notifyItemChanged(x);
            }
        }
    }

    /**
     * The first opening starts the decode. Later openings restore dataStickerHistory, which
     * closeSticker fills with the grid shown when the panel last closed.
     */
    private void prepareSticker() {
        if (dataSticker.size() == 0) {
            initSticker();
        } else {
            loadStickerPack(dataStickerHistory);
        }
    }

    /**
     * An empty list means the packs are not decoded yet, so loading starts instead; the adapter
     * may still be null while that first load runs.
     */
    private void loadStickerPack(List<Sticker> data) {
        if (data.size() > 0) {
            if (stickerAdapter != null) {
                stickerAdapter.loadStickerPack(data);
            }
        } else {
            initSticker();
        }
    }

    /**
     * Keyboard hidden: whichever panel is flagged is closed and the content panel hidden after 10
     * ms. Keyboard shown while the keyboard was already flagged: it is closed and the panel
     * hidden. A shown keyboard with the sticker panel open closes stickers and moves to keyboard
     * mode if the field has focus; with focus alone it enters keyboard mode.
     */
    private void checkVisiblePanel(boolean isKeyboardShownState) {
        if (!isKeyboardShownState) {
            if (isSoftKeyboardShown) {
                isSoftKeyboardShown = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isSticker) {
                closeSticker(false);
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isAttachment) {
                closeAttachment(false);
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            }
        } else {
            if (isSoftKeyboardShown) {
                closeKeyboard();
                isSoftKeyboardShown = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isSticker) {
                closeSticker(false);
                isSticker = false;
                if (inputTextHasFocus) {
                    listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    modeKeyboard();
                } else {
                    handler.postDelayed(contentPanelPending, 10);
                    isContentPanelShown = false;
                }
            } else if (inputTextHasFocus) {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                modeKeyboard();
            }
        }
    }

    /**
     * Full display height on Android 4.2 and later, otherwise the root view's height. The global
     * layout listener compares it with the visible window frame to measure the keyboard.
     */
    private int getUsableScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) mAct_Chatroom.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return rootView.getRootView().getHeight();
        }
    }

    /**
     * Shows the content panel first so the layout keeps the keyboard's space reserved, then shows
     * the keyboard and closes any sticker or attachment panel without animation.
     */
    private void modeKeyboard() {
        if (!isContentPanelShown) {
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }
        imm.showSoftInput(inputMsg, 0);
        isSoftKeyboardShown = true;

        if (isSticker) {
            closeSticker(false);
            isSticker = false;
        }
        if (isAttachment) {
            closeAttachment(false);
            isAttachment = false;
        }
    }

    private void modeSticker() {
        if (!isContentPanelShown) {
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }
        stickerPanel.setVisibility(View.VISIBLE);
        btnSticker.setImageResource(R.drawable.ic_chat_keyboard);
        isSticker = true;

        if (isSoftKeyboardShown) {
            closeKeyboard();
            isSoftKeyboardShown = false;
        }
        if (isAttachment) {
            // Switching straight from attachments to stickers animates both panels, with stickers
            // sliding in from the left while attachments slide out to the right; modeAttachment
            // mirrors this.
            stickerPanel.startAnimation(Anim.slideInLeft(getContext()));
            closeAttachment(true);
            isAttachment = false;
        }
    }

    private void modeAttachment() {
        if (!isContentPanelShown) {
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }
        // The gallery adapter is set again on every opening, and it is null if storage permission
        // has not been granted yet.
        gallery.setAdapter(photoAdapter);
        attachmentPanel.setVisibility(View.VISIBLE);
        btnAttachment.setImageResource(R.drawable.ic_chat_close);
        isAttachment = true;

        if (isSoftKeyboardShown) {
            closeKeyboard();
            isSoftKeyboardShown = false;
        }
        if (isSticker) {
            attachmentPanel.startAnimation(Anim.slideInRight(getContext()));
            closeSticker(true);
            isSticker = false;
        }
    }

    /**
     * Hides the keyboard using the decor view's window token, so it works whichever view currently
     * has focus.
     */
    public void closeKeyboard() {
        imm.hideSoftInputFromWindow(mAct_Chatroom.getWindow().getDecorView().getApplicationWindowToken(), 0);
    }

    /**
     * Besides hiding the panel, it saves the current grid into dataStickerHistory, which
     * prepareSticker restores on the next opening.
     */
    public void closeSticker(boolean withAnim) {
        btnSticker.setImageResource(R.drawable.ic_chat_sticker);
        stickerPanel.setVisibility(View.GONE);
        if (withAnim) {
            stickerPanel.startAnimation(Anim.slideOutLeft(getContext()));
        }

        dataStickerHistory.clear();
        dataStickerHistory.addAll(dataSticker);
    }

    public void closeAttachment(boolean withAnim) {
        btnAttachment.setImageResource(R.drawable.ic_chat_attachment);
        attachmentPanel.setVisibility(View.GONE);
        if (withAnim) {
            attachmentPanel.startAnimation(Anim.slideOutRight(getContext()));
        }
    }

    /**
     * Appends an incoming message to both lists. If the newest visible row is more than one row
     * above the new end, a banner with sender and text is shown instead of jumping. Example: 30
     * rows after the append, with row 27 the last visible, gives 27 < 28 and the banner; with row
     * 28 visible the list scrolls.
     */
    @SuppressLint("SetTextI18n")
    public void loadChat(NgobrolChat chat) {
        if (chat.content == null) {
            Toast.makeText(mAct_Chatroom, "message null", Toast.LENGTH_SHORT).show();
        } else {
            fullArraylist.add(chat);
            arraylist.add(chat);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listChat.getLayoutManager();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

            if (lastPosition < chatAdapter.getItemCount() - 2) {
                if (bncFrom != null) {
                    // Group rooms name the member who sent the message, personal rooms name the
                    // chat target, both through the contact table's username lookup.
                    bncFrom.setText(Act_Chatroom.roomType.equals("chat_group") ?
                            App.getContext().dbContact.getUsername(chat.memberId) + ": " :
                            App.getContext().dbContact.getUsername(chat.targetId) + ": ");
                }
                if (bncChat != null) {
                    bncChat.setText(chat.content);
                }
                if (bottomNewChat.getVisibility() == View.GONE) {
                    bottomNewChat.setVisibility(View.VISIBLE);
                    bottomNewChat.startAnimation(Anim.slideInBottom(getContext()));
                    isStickyChatShown = true;
                }
            } else {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Same flow as loadChat, except that in group rooms the banner shows the raw member id without
     * a username lookup.
     */
    @SuppressLint("SetTextI18n")
    public void loadInfo(NgobrolChat chat) {
        if (chat.content == null) {
            Toast.makeText(mAct_Chatroom, "message null", Toast.LENGTH_SHORT).show();
        } else {
            fullArraylist.add(chat);
            arraylist.add(chat);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listChat.getLayoutManager();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

            if (lastPosition < chatAdapter.getItemCount() - 2) {
                if (bncFrom != null) {
                    String bottomNewChatInfo = Act_Chatroom.roomType.equals("chat_group") ?
                            chat.memberId : App.getContext().dbContact.getUsername(chat.targetId);
                    bncFrom.setText(bottomNewChatInfo + ": ");
                }
                if (bncChat != null) {
                    bncChat.setText(chat.content);
                }
                if (bottomNewChat.getVisibility() == View.GONE) {
                    bottomNewChat.setVisibility(View.VISIBLE);
                    bottomNewChat.startAnimation(Anim.slideInBottom(getContext()));
                    isStickyChatShown = true;
                }
            } else {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    private int iterator_compose = 1;
    /**
     * Counts composing stanzas attempted; paused is sent on an emptied input only after this is
     * above zero.
     */
    private int iterator_paused = 0;

    /**
     * Sends paused before the message in personal chats, then sends, stores and shows the text.
     * Afterwards the fixed phrases "show me", "show me 2" and "show me 3", compared trimmed and
     * lower-cased, add a local bot card; for example "  Show Me 2 " triggers the second variant.
     */
    private void sendText(String content) {

        try {
            if (!Act_Chatroom.roomType.equals("chat_group")) {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        updateListChatTo("txt", content, null, null);

        if (content.trim().toLowerCase().equals("show me")) {

            sendReplyBot(createStringGSONDummy());
        }
        else if(content.trim().toLowerCase().equals("show me 2")){
            sendReplyBot2(createStringGSONDummy());
        }
        else if(content.trim().toLowerCase().equals("show me 3")){
            sendReplyBot3(createStringGSONDummy());
        }

    }

    /**
     * Adds a bot card of type "5" that exists only in memory: it is neither stored in the database
     * nor sent. The variants below differ only in type, "4" and "6".
     */
    private void sendReplyBot(String content){
        String timeStamp = System.currentTimeMillis() + "";
        NgobrolChat botChat = new NgobrolChat(null, null,
                null, "5", "txt", content,
                null, null, null,
                null, null, timeStamp);

        fullArraylist.add(botChat);
        arraylist.add(botChat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
    private void sendReplyBot2(String content){
        String timeStamp = System.currentTimeMillis() + "";
        NgobrolChat botChat = new NgobrolChat(null, null,
                null, "4", "txt", content,
                null, null, null,
                null, null, timeStamp);

        fullArraylist.add(botChat);
        arraylist.add(botChat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void sendReplyBot3(String content){
        String timeStamp = System.currentTimeMillis() + "";
        NgobrolChat botChat = new NgobrolChat(null, null,
                null, "6", "txt", content,
                null, null, null,
                null, null, timeStamp);

        fullArraylist.add(botChat);
        arraylist.add(botChat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * The pack index picks the parallel code and name arrays: the code goes over the wire through
     * updateListChatTo while the name becomes the local content. A pack outside 0 to 4 leaves the
     * previous sticker values in place.
     */
    private void sendSticker(int pack, int position) {
        try {
            if (!Act_Chatroom.roomType.equals("chat_group")) {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            }

        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        if (pack == 0) {
            stickerCode = Dummy.stickerCodeCahGemblung[position];
            stickerName = Dummy.stickerNameCahGemblung[position];
        } else if (pack == 1) {
            stickerCode = Dummy.stickerCodeMatKribo[position];
            stickerName = Dummy.stickerNameMatKribo[position];
        } else if (pack == 2) {
            stickerCode = Dummy.stickerCodeSlamet[position];
            stickerName = Dummy.stickerNameSlamet[position];
        } else if (pack == 3) {
            stickerCode = Dummy.stickerCodeRamadhan[position];
            stickerName = Dummy.stickerNameRamadhan[position];
        } else if (pack == 4) {
            stickerCode = Dummy.stickerCodeGadis[position];
            stickerName = Dummy.stickerNameGadis[position];
        }

        updateListChatTo("stc", stickerName, null, null);
    }

    /**
     * Splits the path at the last "/", copies the file into the image send directory and reports
     * its size in whole kilobytes, so 2,560,000 bytes becomes "2500". Paths without "/" stop with
     * a toast. Images and videos keep the user's description, while documents and audio use the
     * file name as their description.
     */
    public void sendImage(String originalPath, String attachmentDesc) {
        int index = originalPath.lastIndexOf("/");
        if (index == -1) {
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = originalPath.substring(0, index) + "/";
        String filename = originalPath.substring(index + 1, originalPath.length());

        File f = new File(Key.BASE_DIR_IMAGE_SEND);
        String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, dir, filename, f.getAbsolutePath());
        if (outputPath == null) {
            Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
        } else {
            long fileSize = new File(outputPath).length() / 1024;
            updateListChatTo("img", outputPath, attachmentDesc, "" + fileSize);

            try {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same copy, size and send pattern as sendImage, using the video send directory and type
     * "vid".
     */
    public void sendVideo(String originalPath, String attachmentDesc) {
        int index = originalPath.lastIndexOf("/");
        if (index == -1) {
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = originalPath.substring(0, index) + "/";
        String filename = originalPath.substring(index + 1, originalPath.length());

        File f = new File(Key.BASE_DIR_VIDEO_SEND);
        String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, dir, filename, f.getAbsolutePath());
        if (outputPath == null) {
            Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
        } else {
            long fileSize = new File(outputPath).length() / 1024;
            updateListChatTo("vid", outputPath, attachmentDesc, "" + fileSize);

            try {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for documents, with the original file name passed on as the attachment
     * description.
     */
    public void sendDoc(String originalPath) {
        int index = originalPath.lastIndexOf("/");
        if (index == -1) {
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = originalPath.substring(0, index) + "/";
        String filename = originalPath.substring(index + 1, originalPath.length());

        File f = new File(Key.BASE_DIR_DOC_SEND);
        String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, dir, filename, f.getAbsolutePath());
        if (outputPath == null) {
            Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
        } else {
            long fileSize = new File(outputPath).length() / 1024;
            updateListChatTo("doc", outputPath, filename, "" + fileSize);

            try {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for audio; share intents also call it directly with a resolved file path.
     */
    public void sendAudio(String originalPath) {
        int index = originalPath.lastIndexOf("/");
        if (index == -1) {
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = originalPath.substring(0, index) + "/";
        String filename = originalPath.substring(index + 1, originalPath.length());

        File f = new File(Key.BASE_DIR_AUDIO_SEND);
        String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, dir, filename, f.getAbsolutePath());
        if (outputPath == null) {
            Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
        } else {
            long fileSize = new File(outputPath).length() / 1024;
            updateListChatTo("aud", outputPath, filename, "" + fileSize);

            try {
                if (null != XmppService.xmppCore) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The content joins name and phone with a single backslash, so name A and phone 123 give
     * "A\123". It is wrapped in a JSON body serialised with Gson at version 1.0, and that JSON is
     * what is sent.
     */
    public void sendContact(String name, String phone) {
        BodyMessageJSON bodyMessageJSON = new BodyMessageJSON();
        bodyMessageJSON.type = "con";
        bodyMessageJSON.content = name + "\\" + phone;

        Gson gson = new GsonBuilder().setVersion(1.0).create();
        String mediaInfo = gson.toJson(bodyMessageJSON);

        updateListChatTo("con", mediaInfo, null, null);

        try {
            if (null != XmppService.xmppCore) {
                XmppService.xmppCore.getConnection().sendStanza(paused);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are joined with a single backslash, for example -6.2 and 106.8 give
     * "-6.2\106.8", with the place name as the JSON description and as the local attachment
     * description.
     */
    public void sendLocation(double latitude, double longitude, String locationName) {
        BodyMessageJSON bodyMessageJSON = new BodyMessageJSON();
        bodyMessageJSON.type = "loc";
        bodyMessageJSON.content = latitude + "\\" + longitude;
        bodyMessageJSON.description = locationName;

        Gson gson = new GsonBuilder().setVersion(1.0).create();
        String mediaInfo = gson.toJson(bodyMessageJSON);

        updateListChatTo("loc", mediaInfo, locationName, null);

        try {
            if (null != XmppService.xmppCore) {
                XmppService.xmppCore.getConnection().sendStanza(paused);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by room type; the boolean result of either send is discarded, so a failed send still
     * leaves the item stored and shown.
     */
    public synchronized void sendChatToTarget(String currentChatId, String mediaOrTextInfo, String timeStamp) {
        if (Act_Chatroom.roomType.equals("chat_group")) {
            sendChatToGroup(currentChatId, mediaOrTextInfo, timeStamp);
        } else {
            sendChatToContact(currentChatId, mediaOrTextInfo, timeStamp);
        }
    }

    /**
     * Group messages are addressed to the group service, and the chat id goes in the message id
     * field so the core can identify the room.
     */
    public boolean sendChatToGroup(String currentChatId, String mediaOrTextInfo, String timeStamp) {
        NgobrolMessage mNgobrolMessage = new NgobrolMessage();
        mNgobrolMessage.setSender(XmppCore.getUsername());
        mNgobrolMessage.setReceiver(ConfigCore.GROUP_SERVICENAME);
        mNgobrolMessage.setMessagesType("groupchat");
        mNgobrolMessage.setMessagesID(currentChatId);
        mNgobrolMessage.setMessages(mediaOrTextInfo);

        if (XmppService.xmppCore != null) {
            return XmppService.xmppCore.sendGroupMessage(mNgobrolMessage, timeStamp);
        } else {
            return false;
        }
    }

    /**
     * Personal messages use the local timestamp as message id. The first send after onCreate
     * carries the active chat state and clears the flag; if the core is missing at that point the
     * flag stays set, so a later send still carries it.
     */
    public boolean sendChatToContact(String receiver, String mediaOrTextInfo, String timeStamp) {
        NgobrolMessage mNgobrolMessage = new NgobrolMessage();
        mNgobrolMessage.setSender(XmppCore.getUsername());
        mNgobrolMessage.setReceiver(receiver);
        mNgobrolMessage.setMessagesType("chat");
        mNgobrolMessage.setMessagesID(timeStamp);
        mNgobrolMessage.setMessages(mediaOrTextInfo);

        boolean isSuccess;

        if (onChatActiveFirstTime && XmppService.xmppCore != null) {
            isSuccess = XmppService.xmppCore.sendMessage(mNgobrolMessage, ChatState.active);
            onChatActiveFirstTime = false;
        } else {
            isSuccess = false;
            if (XmppService.xmppCore != null) {
                isSuccess = XmppService.xmppCore.sendMessage(mNgobrolMessage);
            }
        }
        return isSuccess;
    }

    private String contentForRecentChat;

    /**
     * Central send path. Clearing the input fires the text watcher, which can emit a paused
     * stanza. The current millisecond time becomes the stanza id and the timestamp alike. Text,
     * stickers, contacts and locations are sent at once, while media is handed to the cloud
     * listener with media info "0" until updateResult fills it in. The item is then appended to
     * both lists, stored, and summarised in the recent-chat table.
     */
    private void updateListChatTo(String def, String mediaOrTextInfo, String attachmentDesc, String attachmentSize) {
        inputMsg.setText("");
        String timeStamp = System.currentTimeMillis() + "";
        Log.d(TAG, "FOCUSSENDCHAT, current time milis : " + timeStamp + " typechat : " + def + " content : " + mediaOrTextInfo + " attachment desc : " + attachmentDesc);

        NgobrolChat myChat = null;
        String content = "";
        String mediaInfo = null;
        switch (def) {
            case "txt":
                content = mediaOrTextInfo;
                contentForRecentChat = mediaOrTextInfo;
                sendChatToTarget(Act_Chatroom.currentChatId, mediaOrTextInfo, timeStamp);
                break;

            case "stc":
                content = mediaOrTextInfo;
                contentForRecentChat = "sent a sticker";
                sendChatToTarget(Act_Chatroom.currentChatId, stickerCode, timeStamp);
                break;

            case "img":
                // Media rows show only the file name, for example "/a/b/pic.jpg" gives "pic.jpg";
                // updateResult and loadImage locate rows by this content value.
                content = mediaOrTextInfo.substring(mediaOrTextInfo.lastIndexOf(File.separator) + 1);
                contentForRecentChat = "share a picture";

                mediaInfo = "0";
                cloudListener.uploadImage(mediaOrTextInfo, attachmentDesc, Act_Chatroom.roomType, timeStamp);
                break;

            case "aud":
                content = mediaOrTextInfo.substring(mediaOrTextInfo.lastIndexOf(File.separator) + 1);
                contentForRecentChat = "share an audio";

                mediaInfo = "0";
                cloudListener.uploadAudio(mediaOrTextInfo, attachmentDesc, Act_Chatroom.roomType, timeStamp);
                break;

            case "vid":
                content = mediaOrTextInfo.substring(mediaOrTextInfo.lastIndexOf(File.separator) + 1);
                contentForRecentChat = "share a video";

                mediaInfo = "0";
                cloudListener.uploadVideo(mediaOrTextInfo, attachmentDesc, Act_Chatroom.roomType, timeStamp);
                break;

            case "con":
                // The full JSON is sent, but the row shows only the parsed content part, such as
                // "A\123".
                BodyMessageJSON bodyMessageJSON = new Gson().fromJson(mediaOrTextInfo, BodyMessageJSON.class);
                content = bodyMessageJSON.content;
                contentForRecentChat = "share a contact";
                sendChatToTarget(Act_Chatroom.currentChatId, mediaOrTextInfo, timeStamp);
                break;

            case "loc":
                BodyMessageJSON bodyMessageJSON2 = new Gson().fromJson(mediaOrTextInfo, BodyMessageJSON.class);
                content = bodyMessageJSON2.content;
                contentForRecentChat = "share a location";
                sendChatToTarget(Act_Chatroom.currentChatId, mediaOrTextInfo, timeStamp);
                break;

            case "doc":
                content = mediaOrTextInfo.substring(mediaOrTextInfo.lastIndexOf(File.separator) + 1);
                contentForRecentChat = "share a document";

                mediaInfo = "0";
                cloudListener.uploadDoc(mediaOrTextInfo, attachmentDesc, Act_Chatroom.roomType, timeStamp);
                break;
        }

        // Type "1" is the value updateChatStatusToReadFromUI treats as outgoing. The member id is
        // the user's own phone only in group rooms, and info and state start null.
        myChat = new NgobrolChat(Act_Chatroom.currentChatId, timeStamp,
                Act_Chatroom.roomType.equals("chat_group") ? Pref.getInstance().getPhone() : null,
                "1", def, content,
                null, null, mediaInfo,
                attachmentDesc, attachmentSize, timeStamp);

        fullArraylist.add(myChat);
        arraylist.add(myChat);
        notifyDataAndScrollToEnd();

        App.getContext().dbChat.chatTo(myChat);
        NgobrolRecentChat mNgobrolRecentChat = new NgobrolRecentChat(Act_Chatroom.currentChatId,
                Pref.getInstance().getPhone(), Act_Chatroom.roomType,
                "1", contentForRecentChat, timeStamp);
        App.getContext().dbChat.updateRecentChat(mNgobrolRecentChat);
    }

    /**
     * Builds a button template with five elements of two buttons each, shuffles the element order
     * so every call can differ, and serialises it with Gson at version 1.0 for the local bot
     * cards.
     */
    public String createStringGSONDummy(){

        InlineCode rootButton = new InlineCode();
        rootButton.recipient = "recipient1";
        rootButton.message = new InlineCode.MessageInline();
        rootButton.message.attachment = new InlineCode.Attachment();
        rootButton.message.attachment.type = "template";

        InlineCode.Payload payload = new InlineCode.Payload();
        rootButton.message.attachment.payload = payload;
        payload.template_type = "button";
        payload.elements = new ArrayList<>();

        InlineCode.ElementInline e1 = new InlineCode.ElementInline();
        e1.title = "Say Hi";
        e1.subtitle = "subtitle element1";
        e1.image_url = "https://lh3.ggpht.com/uA_9YvBqat-4ftl9Kn40fGuf_6GmDUKuba_Vjn2fo9CnojlOGandrcj2pLp67Q5Wb6I=w300";
        e1.buttons = new ArrayList<>();
        InlineCode.ButtonInline button1 = new InlineCode.ButtonInline();
        button1.title = "title button1 of e1";
        button1.type = "type button1 of e1";
        button1.url = "url button1 of e1";

        InlineCode.ButtonInline button2 = new InlineCode.ButtonInline();
        button2.title = "title button2 of e1";
        button2.type = "type button2 of e1";
        button2.url = "url button2 of e1";

        e1.buttons.add(button1);
        e1.buttons.add(button2);

        InlineCode.ElementInline e2 = new InlineCode.ElementInline();
        e2.title = "Send me a joke";
        e2.subtitle = "subtitle element2";
        e2.image_url = "https://lh5.ggpht.com/Cv4rXpcvRUY2vnBqQ8Kgs7mZFX_EZrXlQ3c67HHNaW-UDoRs1DiTb4gPVzmgYfAbPaw=w300";
        e2.buttons = new ArrayList<>();

        InlineCode.ButtonInline button1_e2 = new InlineCode.ButtonInline();
        button1_e2.title = "title button1 of e2";
        button1_e2.type = "type button1 of e2";
        button1_e2.url = "url button1 of e2";

        InlineCode.ButtonInline button2_e2 = new InlineCode.ButtonInline();
        button2_e2.title = "title button2 of e2";
        button2_e2.type = "type button2 of e2";
        button2_e2.url = "url button2 of e2";

        e2.buttons.add(button1_e2);
        e2.buttons.add(button2_e2);

        InlineCode.ElementInline e3 = new InlineCode.ElementInline();
        e3.title = "Send me a quote";
        e3.subtitle = "subtitle element1";
        e3.image_url = "https://lh4.ggpht.com/H5CD2kx0sXicPxA2rQUNS_cE9Wp5iLRl8YIBpHte3Mu96hOtp178ctTZEx6Id3d386k=w300";
        e3.buttons = new ArrayList<>();
        InlineCode.ButtonInline e3Button1 = new InlineCode.ButtonInline();
        e3Button1.title = "title button1 of e1";
        e3Button1.type = "type button1 of e1";
        e3Button1.url = "url button1 of e1";

        InlineCode.ButtonInline e3Button2 = new InlineCode.ButtonInline();
        e3Button2.title = "title button2 of e1";
        e3Button2.type = "type button2 of e1";
        e3Button2.url = "url button2 of e1";

        e3.buttons.add(e3Button1);
        e3.buttons.add(e3Button2);

        InlineCode.ElementInline e4 = new InlineCode.ElementInline();
        e4.title = "Send me a news";
        e4.subtitle = "subtitle element2";
        e4.image_url = "http://i.stack.imgur.com/PWChX.png";
        e4.buttons = new ArrayList<>();

        InlineCode.ButtonInline e4Button1e2 = new InlineCode.ButtonInline();
        e4Button1e2.title = "title button1 of e2";
        e4Button1e2.type = "type button1 of e2";
        e4Button1e2.url = "url button1 of e2";

        InlineCode.ButtonInline e4Button2e2 = new InlineCode.ButtonInline();
        e4Button2e2.title = "title button2 of e2";
        e4Button2e2.type = "type button2 of e2";
        e4Button2e2.url = "url button2 of e2";

        e4.buttons.add(e4Button1e2);
        e4.buttons.add(e4Button2e2);

        InlineCode.ElementInline e5 = new InlineCode.ElementInline();
        e5.title = "Send me a weather forecast";
        e5.subtitle = "subtitle element2";
        e5.image_url = "http://i.stack.imgur.com/PWChX.png";
        e5.buttons = new ArrayList<>();

        InlineCode.ButtonInline e5Button1e5 = new InlineCode.ButtonInline();
        e5Button1e5.title = "title button1 of e2";
        e5Button1e5.type = "type button1 of e2";
        e5Button1e5.url = "url button1 of e2";

        InlineCode.ButtonInline e5Button2e5 = new InlineCode.ButtonInline();
        e5Button2e5.title = "title button2 of e2";
        e5Button2e5.type = "type button2 of e2";
        e5Button2e5.url = "url button2 of e2";

        e5.buttons.add(e5Button1e5);
        e5.buttons.add(e5Button2e5);

        payload.elements.add(e1);
        payload.elements.add(e2);
        payload.elements.add(e3);
        payload.elements.add(e4);
        payload.elements.add(e5);

        Collections.shuffle(payload.elements);

        Gson gson = new GsonBuilder().setVersion(1.0).create();
        return gson.toJson(rootButton);
    }


    /**
     * Wraps the single path in a one-item list with an empty description and opens the description
     * screen; its result reaches the given activity with the given request code, 1309 for images
     * and 1310 for videos in this class.
     */
    public static void launchActivityAfterChooseAttachment(Activity activity, String originalPath, int requestCode, String type) {
        Intent intent = new Intent(activity, Act_Desc_Attachment.class);
        ArrayList<SendingPhoto> sendingPhotos = new ArrayList<>();
        sendingPhotos.add(new SendingPhoto(originalPath, "", type));
        intent.putExtra("phone", Act_Chatroom.currentChatId);
        intent.putParcelableArrayListExtra("sendingPhotos", sendingPhotos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * End chat is hidden for broadcast users and for any chat whose id is in the official-account
     * list loaded in onCreate.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_personal, menu);

        if(App.getContext().dbUserBroadcast.isUserBroadcast(Act_Chatroom.currentChatId)) {
            menu.findItem(R.id.endChatMenu).setVisible(false);
        } else {
            menu.findItem(R.id.endChatMenu).setVisible(true);
        }

        for(int i = 0; i < officialAcountContactList.size(); i++) {
            if(Act_Chatroom.currentChatId.equals(officialAcountContactList.get(i))) {
                menu.findItem(R.id.endChatMenu).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.home:
                inputMsg.clearFocus();
                return true;

            // Clearing wipes the database rows first, then both lists, and refreshes the whole
            // adapter; clearing only one list would break the paging arithmetic.
            case R.id.clearChatMenu:
                new AlertDialog.Builder(mAct_Chatroom)
                        .setTitle("Warning!")
                        .setCancelable(true)
                        .setMessage("Are you sure to clear this conversation?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getContext().dbChat.clearChat(Act_Chatroom.currentChatId);
                                arraylist.clear();
                                fullArraylist.clear();
                                chatAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                return true;

            // Ending clears the conversation, marks it ended in the chat table and closes the chat
            // activity.
            case R.id.endChatMenu:
                new AlertDialog.Builder(mAct_Chatroom)
                        .setTitle("Warning!")
                        .setCancelable(true)
                        .setMessage("Are you sure to end this conversation?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getContext().dbChat.clearChat(Act_Chatroom.currentChatId);
                                App.getContext().dbChat.endChat(Act_Chatroom.currentChatId);
                                mAct_Chatroom.finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaced by the contact table's list in onCreate; onCreateOptionsMenu and onResume compare
     * against it.
     */
    private List<String> officialAcountContactList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be Act_Chatroom; any other activity makes this cast throw.
        mAct_Chatroom = (Act_Chatroom) getActivity();

    }

    /**
     * Order matters: the instance is registered before anything else, the stanza templates are
     * built before listeners can use them, and init relies on the activity captured in onAttach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pDialog = new ProgressDialog(getActivity());
        ngobrol2Pref = new Ngobrol2Pref(getActivity());

        pDialog = new ProgressDialog(getActivity());
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        dokuManager = new DokuManager(getContext(), getActivity(), ngobrol2Pref, false, pDialog, this);

        setHasOptionsMenu(true);
        setInstance(this);
        initXMPP();
        init();

        if(officialAcountContactList.size() > 0) {
            officialAcountContactList.clear();
        }

        officialAcountContactList = App.getContext().dbContact.getOfficialAccountContact();

        Bundle bundle = getArguments();
        if (bundle != null) {
            recentChatPosition = bundle.getString("recent_chat_position");
        }

        onChatActiveFirstTime = true;
        // Unread count from the launching intent; the delayed scroll in onCreateView uses it to
        // land on the first unread message.
        unreadCount = mAct_Chatroom.getIntent().getIntExtra("unread_count", 0);
    }
    private int unreadCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chatroom, container, false);
        ButterKnife.bind(this, rootView);

        // Posted rather than run directly by every closing path, and it checks for a null panel
        // because it may run after views are unbound.
        contentPanelPending = new Runnable() {
            @Override
            public void run() {
                if (contentPanel != null) {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        };

        Button btn_add_contact = (Button) rootView.findViewById(R.id.btn_add_contact);
        btn_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                        .setType(ContactsContract.Contacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, "+" + Act_Chatroom.currentChatId);
                mAct_Chatroom.startActivityForResult(intent, 212);

            }
        });

        Button btn_block = (Button) rootView.findViewById(R.id.btn_block);
        btn_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        newContactPanel = (LinearLayout) rootView.findViewById(R.id.view_new_contact);
        stickerPanel = (LinearLayout) rootView.findViewById(R.id.layout_sticker);

        // Layout manager and adapter are set before fetchChat and initFunction, since the scroll
        // listener casts the layout manager and uses the adapter.
        listChat.setLayoutManager(new LinearLayoutManager(mAct_Chatroom, LinearLayoutManager.VERTICAL, false));
        listChat.setHasFixedSize(true);
        listChat.setAdapter(chatAdapter);

        listChat.setItemAnimator(new CustomItemAnimator());

        final String searchChatContent = mAct_Chatroom.getIntent().getStringExtra("searchChatContent");
        final String searchChatTimestamp = mAct_Chatroom.getIntent().getStringExtra("searchChatTimestamp");

        // After 50 ms the searched message, if any, is found in fullArraylist by content and
        // timestamp. All older pages are then prepended until the adapter holds the whole list, so
        // that index becomes a valid adapter position. Without a match the list scrolls to the
        // first unread row: 15 rows with 4 unread land on 11, 0 unread on 14, and 20 unread on 15
        // rows skips the scroll.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int targetIndex = -1;

                if (searchChatContent != null && searchChatTimestamp != null) {
                    for (int i = 0; i < fullArraylist.size(); i++) {
                        if (searchChatContent.equals(fullArraylist.get(i).content) && searchChatTimestamp.equals(fullArraylist.get(i).timestamp)) {
                            targetIndex = i;
                            break;
                        }
                    }
                }

                if (targetIndex != -1) {
                    while (chatAdapter.getItemCount() != fullArraylist.size()) {
                        fetchOlderChat();
                    }
                }

                // A null list means the views were unbound before the delay ran, so the chat
                // activity is closed instead of scrolling.
                if (listChat == null) {
                    Toast.makeText(mAct_Chatroom, "Back to home", Toast.LENGTH_SHORT).show();
                    mAct_Chatroom.finish();
                } else {
                    if (chatAdapter.getItemCount() - 1 - unreadCount >= 0) {
                        listChat.scrollToPosition(targetIndex == -1 ?
                                chatAdapter.getItemCount() - (unreadCount > 1 ? unreadCount : 1) : targetIndex);
                    }
                }
            }
        }, 50);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(mAct_Chatroom, 4);
        listSticker.setLayoutManager(gridLayoutManager);
        listSticker.setHasFixedSize(true);
        fetchChat();

        LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(mAct_Chatroom, LinearLayoutManager.HORIZONTAL, false);
        galleryLayoutManager.setReverseLayout(true);
        galleryLayoutManager.setStackFromEnd(true);
        gallery.setLayoutManager(galleryLayoutManager);
        gallery.setHasFixedSize(true);

        btnSend.setEnabled(false);

        // Keyboard heights above 100 px saved earlier size the content panel, so sticker and
        // attachment panels take exactly the keyboard's space and switching does not jump the
        // layout.
        params = contentPanel.getLayoutParams();
        if (Pref.getInstance().getKeyboardHeight() > 100) {
            params.height = Pref.getInstance().getKeyboardHeight();
        }
        contentPanel.setLayoutParams(params);

        initFunction();
        checkFromShare();

        String destinationPhone = Act_Chatroom.currentChatId;

        if (App.getContext().dbUserBroadcast.isUserBroadcast(destinationPhone)) {
            // Hide input bar
            inputChatBar.setVisibility(View.GONE);
        }

        // A message passed in the launching intent is sent immediately on creation, once the
        // lists, adapter and listeners are ready.
        String messageText = getActivity().getIntent().getStringExtra("message");

        if (messageText != null && messageText.trim().length() > 0) {
            sendText(messageText);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Measures the keyboard on every layout pass. Example: screen 1920 px, visible frame 1100
        // px tall and status bar 72 px give 748, which is above 100 and therefore saved and
        // applied to the content panel; unchanged heights are not written again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int heightDiff = getUsableScreenHeight() - (r.bottom - r.top);
                int resourceId = mAct_Chatroom.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDiff -= mAct_Chatroom.getResources().getDimensionPixelSize(resourceId);
                }
                if (heightDiff > 100 && heightDiff != Pref.getInstance().getKeyboardHeight()) {
                    Pref.getInstance().setKeyboardHeight(heightDiff);
                    params.height = heightDiff;
                    contentPanel.setLayoutParams(params);
                }
            }
        });

        // A local handler separate from the field, so onDestroy's removal of pending callbacks
        // does not cover this one-off count reset.
        Handler handler = new Handler();

        final Runnable updateChatRunnable = new Runnable() {
            public void run() {

                App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);

            }
        };

        handler.postDelayed(updateChatRunnable, 50);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Leaving the screen sends paused to the peer's bare address in personal chats, then hides the
     * content panel and closes whichever input mode was open, clearing its flag.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            String to = Act_Chatroom.currentChatId + "@im.service.example";

            paused.setTo(to);

            if (XmppService.isOnlineToServer()) {
                if (!Act_Chatroom.roomType.equals("chat_group")) {
                    if(XmppService.xmppCore != null) {
                        XmppService.xmppCore.getConnection().sendStanza(paused);
                    }
                }
            }


        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        if (isContentPanelShown) {
            isContentPanelShown = false;
            handler.postDelayed(contentPanelPending, 10);
            if (isSoftKeyboardShown) {
                isSoftKeyboardShown = false;
                closeKeyboard();
            } else if (isSticker) {
                isSticker = false;
                closeSticker(false);
            } else if (isAttachment) {
                isAttachment = false;
                closeAttachment(false);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // The add-contact panel appears only in personal chats with someone who is neither a saved
        // contact nor a broadcast user, and the loop below hides it again when the chat name is an
        // official account.
        if (Act_Chatroom.roomType.equals("chat_personal") &&
                !App.getContext().dbContact.isContact(Act_Chatroom.currentChatId) &&
                !App.getContext().dbUserBroadcast.isUserBroadcast(Act_Chatroom.currentChatName)) {
            newContactPanel.setVisibility(View.VISIBLE);
        } else {
            newContactPanel.setVisibility(View.GONE);
        }

        for(int i = 0; i < officialAcountContactList.size(); i++) {
            if(Act_Chatroom.currentChatName.equals(officialAcountContactList.get(i))) {
                newContactPanel.setVisibility(View.GONE);

                Log.d(TAG, "currentChatName : " + Act_Chatroom.currentChatName + ", officialAcountContactList.get(i) : " + officialAcountContactList.get(i));
            }
        }

        // Open sticker or attachment panels get their adapters set again and the content panel
        // shown, restoring the state left by onPause's flags.
        if (isSticker || isAttachment) {
            contentPanel.setVisibility(View.VISIBLE);
            if (isSticker) {
                listSticker.setAdapter(stickerAdapter);
            }
            if (isAttachment) {
                gallery.setAdapter(photoAdapter);
            }
        }

        try {
            String to = Act_Chatroom.currentChatId + "@im.service.example";

            paused.setTo(to);

            // Personal chats send paused to the peer's bare address. Otherwise paused goes to the
            // last sender of the conversation, unless that was the user, with the chat id as
            // stanza id and "groupchat" as subject.
            if (XmppService.isOnlineToServer()) {
                if (!Act_Chatroom.roomType.equals("chat_group") && XmppService.xmppCore != null) {
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                } else {
                    String fromWhoLast = App.getContext().dbChat.getLastFromConversation(Act_Chatroom.currentChatId);

                    if (fromWhoLast != null) {
                        if (!fromWhoLast.trim().equals(Pref.getInstance().getUsername()) && XmppService.xmppCore != null) {
                            pausedToGroup.setTo(fromWhoLast + "@im.service.example");
                            pausedToGroup.setStanzaId(Act_Chatroom.currentChatId);
                            pausedToGroup.setSubject("groupchat");

                            XmppService.xmppCore.getConnection().sendStanza(pausedToGroup);
                        }
                    }
                }

            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        fetchChat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, which is why delayed runnables test views such
        // as listChat and contentPanel for null.
        ButterKnife.unbind(this);
        if (App.getContext().isInstanceValidToDestroy)
            instance = null;
        else
            App.getContext().isInstanceValidToDestroy = true;

        if (handler != null) {
            // Drops every pending delayed task on this handler, such as the read marking and panel
            // hiding, so none runs on a destroyed view.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Request codes 201 and 2011 are handled. A 201 grant stores a fresh PhotoAdapter and puts it on
     * the gallery; a 2011 grant launches the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // On a denial the storage branch only queries the rationale, so photoAdapter stays
            // null and the gallery shows nothing.
            case PermissionsConfig.STORAGE: {
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    photoAdapter = new PhotoAdapter(mAct_Chatroom);
                    gallery.setAdapter(photoAdapter);
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(mAct_Chatroom, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            break;
            case 2011: {
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    CropImage.startPickCameraOnlyActivity(mAct_Chatroom);
                }
            }
            break;
        }
    }

    /**
     * Draws 1 to 100: values 1 to 19 give the type "5" card, 20 to 50 the type "4" card and 51 to
     * 100 the type "6" card; for example 19, 20 and 51 fall into the three branches in turn.
     */
    public void callBot(){
        String bot = createStringGSONDummy();

        Random randomGenerator = new Random();
        int randomInt = randomGenerator.nextInt(100)+1;
        if (randomInt < 20){
            sendReplyBot(bot);
        }
        else if (randomInt >= 20 && randomInt <= 50){
            sendReplyBot2(bot);
        }
        else if (randomInt > 50 && randomInt <= 100){
            sendReplyBot3(bot);
        }

    }

    /**
     * Returns the live adapter; callers that change rows must notify it themselves.
     */
    public ChatAdapter getChatAdapter(){
        return chatAdapter;
    }

    /**
     * Returns the live backing list, not a copy, so changes must be paired with adapter
     * notifications and keep fullArraylist consistent.
     */
    public ArrayList<NgobrolChat> getArraylist(){
        return arraylist;
    }

    /**
     * Handles content shared into the app: videos and images go through the description screen
     * with codes 1310 and 1309, audio and other files are sent directly after resolving a file
     * path, and text is sent as a message. typeShare must be present whenever isFromShare is true.
     */
    public void checkFromShare(){
        if (getActivity().getIntent().getBooleanExtra("isFromShare",false) == true){
            String typeShare = getActivity().getIntent().getStringExtra("typeShare");
            if (typeShare.startsWith("video/")) {
                Uri uriVideo = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String videoFilePath = UriUtils.getPath(getContext(), uriVideo);
                launchActivityAfterChooseAttachment(getActivity(), videoFilePath, 1310, "vid");
            }
            else if (typeShare.startsWith("image/")){
                Uri uriImage = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String imageFilePath = UriUtils.getPath(getContext(), uriImage);
                launchActivityAfterChooseAttachment(getActivity(), imageFilePath, 1309, "img");
            }
            else if (typeShare.startsWith("audio/")){
                Uri uriAudio = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String audioFilePath = UriUtils.getPath(getContext(), uriAudio);
                sendAudio(audioFilePath);
            }
            else if (typeShare.startsWith("text")){
                String textReceived = getActivity().getIntent().getStringExtra("textShare");
                sendText(textReceived);
            }
            else {
                Uri uriDoc = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String docFilePath = UriUtils.getPath(getContext(), uriDoc);
                sendDoc(docFilePath);

            }
        }
    }

    @Override
    public void onCallDokuManagerSuccess() {
        // Opens BeliTabsActivity with the isAttachBeliPulsa flag once the DokuManager check
        // reports success.
        Intent intent = new Intent(getActivity(), BeliTabsActivity.class);
        intent.putExtra("isAttachBeliPulsa",true);
        startActivity(intent);
    }

    /**
     * With the dialog flag, a stored true IsDokuStatus opens BeliTabsActivity at once, and
     * otherwise the DokuManager check runs and its success callback opens the same screen; without
     * the flag the screen opens directly.
     */
    private void callCheckUserDokuApi(boolean isShowDialog){
        if (isShowDialog == true) {
            boolean isUserLogin = ngobrol2Pref.loadPrefsBool("IsDokuStatus", false);

            if (isUserLogin) {
                Intent intent1 = new Intent(getActivity(), BeliTabsActivity.class);
                intent1.putExtra("isAttachBeliPulsa",true);
                startActivity(intent1);
            } else {
                dokuManager.callCheckUserDokuApi();
            }
        }
        else {
            Intent intent = new Intent(getActivity(), BeliTabsActivity.class);
            intent.putExtra("isAttachBeliPulsa",true);
            startActivity(intent);
        }
    }

}
