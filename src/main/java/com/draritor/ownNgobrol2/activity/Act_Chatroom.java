/*
 * Runs the chat screen for one personal or group conversation and publishes its state in static
 * fields (chat id, room type, table name, whether the room is in front) that other classes read.
 * onCreate takes the target from either the notification payload extras or the plain extras, then
 * installs a Fragment_Chatroom, which the rest of the activity reaches through
 * Fragment_Chatroom.getInstance(). onResume recomputes the display name and redraws the toolbar
 * from the contact, group and broadcast databases. onActivityResult passes picker and preview
 * results to the fragment's send methods under a 20000 KB size limit, and onBackPressed closes
 * open sticker or attachment panels before leaving.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.model.UriUtils;
import com.draritor.ownNgobrol2.service.XmppService;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class Act_Chatroom extends Act_Base {
    private static final String TAG = "LogX " + Act_Chatroom.class.getSimpleName();

    /**
     * Static reference to the most recently created chat activity, returned by getInstance();
     * onDestroy clears it only when App's isInstanceValidToDestroy flag is true.
     */
    private static Act_Chatroom instance;
    /**
     * True from onResume, once the fragment is found, until onPause.
     */
    public static boolean inChatroom = false;
    /**
     * Set by setupToolbar and by the 212 and 213 result branches; group rooms always set it to
     * true.
     */
    public static boolean isContact = false;
    /**
     * Chat id taken from the intent extras in initChatFromFCM or onNewIntent; each assignment also
     * writes it to Pref.
     */
    public static String currentChatId = null;
    public static String currentChatName = null;
    /**
     * Always "CHAT_" followed by the chat id, e.g. id "abc" gives "CHAT_abc"; null until init
     * runs.
     */
    public static String currentTableChat = null;
    public static String roomType;
    /**
     * Assigned only when a personal chat partner is a saved contact.
     */
    public static String contactInfo = null;
    /**
     * Parallel lists: the name at index i belongs to the contact id at index i. Both are refilled
     * together by getOfficialAccountData, and setupToolbar pairs them by index.
     */
    private List<String> officialAccountNameList = new ArrayList<>();
    private List<String> officialAccountContactList = new ArrayList<>();

    /**
     * If an older activity is still registered, the App flag is cleared so the older activity's
     * onDestroy keeps the new reference. Trace: A is created, then B (instance = B, flag false); A
     * is destroyed, which leaves instance as B and sets the flag back to true; B is destroyed, and
     * instance becomes null.
     */
    public void setInstance(Act_Chatroom act) {
        if (instance != null)
            App.getContext().isInstanceValidToDestroy = false;
        instance = act;
    }

    public static Act_Chatroom getInstance() {
        return instance;
    }

    /**
     * Returns the table name, "CHAT_" plus the id, or null before any chat has been opened.
     */
    public static String getCurrentChat(){
        return currentTableChat;
    }
    
    /**
     * Rebuilt from the database on every getGroupInfo call.
     */
    private List<String> currGroupMember;
    public CircleImageView toolbarAvatar;
    public TextView toolbarInfo, toolbarName;
    private LinearLayout toolbarText;

    /**
     * onPanelClosed acts when the count reaches panelCloseLimit * 2, and the limit grows after
     * each trigger, so the first trigger comes at 4 closes, the next after 6 more, then after 8.
     */
    private int panelCloseCount = 0, panelCloseLimit = 2;
    /**
     * Drawables shown when no cached small avatar exists for the chat id.
     */
    private static final int
            DEFAULT_IC_CONTACT = R.drawable.ic_profile,
            DEFAULT_IC_GROUP = R.drawable.ic_group;
    /**
     * True when the activity was opened from notification payload extras; onResume resets it only
     * after the contact sync has run.
     */
    private boolean isFcm = false;

    /**
     * Created in init and used to post the fragment's contentPanelPending runnable; onDestroy
     * clears its queue.
     */
    private Handler handler;

    /**
     * Must run after setContentView, because it looks up the toolbar views. It calls
     * initChatFromFCM before building currentTableChat so that currentChatId is already set.
     */
    private void init(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarAvatar = (CircleImageView) toolbar.findViewById(R.id.toolbar_avatar);
        toolbarText = (LinearLayout) toolbar.findViewById(R.id.toolbar_text);
        toolbarName = (TextView) toolbar.findViewById(R.id.toolbar_name);
        toolbarInfo = (TextView) toolbar.findViewById(R.id.toolbar_info);

        setSupportActionBar(toolbar);
        // setSupportActionBar on the previous line makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        currGroupMember = new ArrayList<>();

        handler = new Handler();

        initChatFromFCM();

        currentTableChat = "CHAT_" + currentChatId;
    }

    /**
     * Needs roomType to be non-null, since a switch on a null String throws NullPointerException.
     * Any value other than the two cases leaves the toolbar unchanged.
     */
    public void setupToolbar() {
        switch (roomType) {
            case "chat_personal":
                // Contact status is read again on every call, so a chat partner saved in the
                // meantime shows as a contact on the next resume.
                if (App.getContext().dbContact.isContact(currentChatId))
                    isContact = true;
                else isContact = false;

                // This flag only chooses the launcher icon when no cached avatar exists; the
                // official name is applied separately below.
                boolean isOfficialAccount = false;
                if (App.getContext().dbContact.isOfficialAccountContact(currentChatId))
                    isOfficialAccount = true;

                // load avatar jika ada small avatar
                if (ImageCoder.smallAvatarExist(currentChatId)) {
                    // With a cached small avatar, a tap opens Act_ImagePreview with a
                    // shared-element transition named "ava_contact" from the toolbar avatar.
                    toolbarAvatar.setImageBitmap(ImageCoder.loadSmallAvatar(currentChatId));
                    toolbarAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Act_Chatroom.this, Act_ImagePreview.class);
                            intent.putExtra("preview_from", "chatroom");
                            intent.putExtra("id", currentChatId);
                            intent.putExtra("name", currentChatName);

                            ActivityOptionsCompat aoc = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(Act_Chatroom.this,
                                            toolbarAvatar, "ava_contact");
                            ActivityCompat.startActivity(Act_Chatroom.this, intent,
                                    aoc.toBundle());
                        }
                    });
                    toolbarAvatar.setTag("FIRST");
                }
                else {
                    // Clears any listener set on an earlier call, so a tap does not open a preview
                    // for an avatar that no longer exists.
                    toolbarAvatar.setOnClickListener(null);
                    // Broadcast users and official accounts get the launcher icon; every other
                    // personal chat gets DEFAULT_IC_CONTACT.
                    if (App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                        toolbarAvatar.setImageResource(R.mipmap.ic_launcher);
                    } else if (isOfficialAccount) {
                        toolbarAvatar.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        toolbarAvatar.setImageResource(DEFAULT_IC_CONTACT);
                    }
                }
                if (isContact) {
                    // Kept for Fragment_Chatroom.userTyping, which puts it back when typing ends.
                    contactInfo = App.getContext().dbContact.getContactStatus(currentChatId);
                    // Html.fromHtml(String, int) exists from API 24 (flag 0 is
                    // FROM_HTML_MODE_LEGACY); older devices use the single-argument form. Either
                    // way the status is read as HTML.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toolbarInfo.setText(Html.fromHtml(App.getContext()
                                .dbContact.getContactStatus(currentChatId), 0));
                    }
                    else {
                        toolbarInfo.setText(Html.fromHtml(App.getContext()
                                .dbContact.getContactStatus(currentChatId)));
                    }
                    // The info line is shown only for contacts; the non-contact branch hides it.
                    toolbarInfo.setVisibility(View.VISIBLE);
                    // A broadcast user's alias takes the place of currentChatName as the title.
                    if (!App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId))
                        toolbarName.setText(currentChatName);
                    else toolbarName.setText(App.getContext()
                            .dbUserBroadcast.getUserBroadcastAlias(currentChatId));

                } else {
                    // A non-contact that is not a broadcast user is titled with its raw id after a
                    // plus sign, e.g. "62811" gives "+62811".
                    if (!App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                        toolbarInfo.setVisibility(View.GONE);
                        toolbarName.setText("+" + currentChatId);
                    }
                    else {
                        toolbarInfo.setVisibility(View.GONE);
                        toolbarName.setText(App.getContext()
                                .dbUserBroadcast.getUserBroadcastAlias(currentChatId));
                    }
                }

                // Runs after the naming above, so an official account's name overrides it. Every
                // index is checked, so if an id appears twice the later name wins.
                for (int i = 0; i < officialAccountContactList.size(); i++) {
                    if (currentChatId.equals(officialAccountContactList.get(i)))
                        toolbarName.setText(officialAccountNameList.get(i));
                }

                // A tap on the title opens the contact detail screen, passing the chat id as the
                // "phone" extra.
                toolbarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent contactDetail = new Intent(Act_Chatroom.this, Act_ContactDetail.class);
                        contactDetail.putExtra("phone", currentChatId);
                        startActivity(contactDetail);
                        Act_Chatroom.this.overridePendingTransition(R.anim.fade_in, R.anim.stay);

                    }
                });
                break;
            case "chat_group":
                // Group rooms always count as contacts, whatever the contact database says.
                isContact = true;
                if (ImageCoder.smallAvatarExist(currentChatId)) {
                    toolbarAvatar.setImageBitmap(ImageCoder.loadSmallAvatar(currentChatId));
                    toolbarAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Act_Chatroom.this, Act_ImagePreview.class);
                            intent.putExtra("preview_from", "chatroom");
                            intent.putExtra("id", currentChatId);
                            intent.putExtra("name", currentChatName);
                            // This extra is the only difference from the personal-chat preview
                            // intent and marks the id as a group.
                            intent.putExtra("id_is_group", true);

                            ActivityOptionsCompat aoc = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(Act_Chatroom.this,
                                            toolbarAvatar, "ava_contact");
                            ActivityCompat.startActivity(Act_Chatroom.this, intent,
                                    aoc.toBundle());
                        }
                    });
                    toolbarAvatar.setTag("FIRST");
                } else {
                    // Clears a listener left over from an earlier call when the avatar cache is
                    // missing.
                    toolbarAvatar.setOnClickListener(null);
                    toolbarAvatar.setImageResource(DEFAULT_IC_GROUP);
                }
                toolbarName.setText(currentChatName);
                toolbarInfo.setVisibility(View.VISIBLE);
                // The member list is queried from the database each time the toolbar is set up.
                toolbarInfo.setText(getGroupInfo());

                toolbarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent groupDetail = new Intent(Act_Chatroom.this, Act_GroupDetail.class);
                        groupDetail.putExtra("g_id", currentChatId);
                        startActivity(groupDetail);
                    }
                });
                break;
        }
    }

    /**
     * The name is always replaced; the info text changes only when toolbarInfoStr is non-empty,
     * and the info view is shown again if it was hidden. A null or empty string leaves the old
     * info as it is.
     */
    public void updateToolbar(String name, String toolbarInfoStr){
        toolbarName.setText(name);
        if(toolbarInfoStr != null && toolbarInfoStr.length() > 0){
            toolbarInfo.setText(toolbarInfoStr);
            if(toolbarInfo.getVisibility() == View.GONE){
                toolbarInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a comma-separated member line from ArrayList.toString. Example: members "111" (saved
     * as Ann), "222" (unsaved, so getUsername gives the number back) and the user's own phone
     * yield [Ann, +222, You], and removing the brackets gives "Ann, +222, You".
     */
    public String getGroupInfo(){
        if(currGroupMember.size()>0){
            currGroupMember.clear();
        }
        // The cursor must have a "member_phone" column; each row is one member of the group
        // currentChatId.
        Cursor cursor = App.getContext().dbGroup.getGroupMember(currentChatId);
        while (cursor.moveToNext()){
            String nomber = cursor.getString(cursor.getColumnIndex("member_phone"));
            String name = App.getContext().dbContact.getUsername(nomber);
            // When the lookup gives back the number itself, it is shown with a plus sign so that
            // it reads as a phone number.
            if(name.equals(nomber)) name = "+" + name;
            // agar self user tidak muncul lagi di daftar group member
            if(!nomber.equals(Pref.getInstance().getPhone()))
                currGroupMember.add(name);
        }
        cursor.close();
        // The user's own number was skipped inside the loop, so "You" appears exactly once and
        // always last.
        currGroupMember.add("You");
        String fulltoolbarInfo = currGroupMember.toString();
        // remove brackets [..]
        return fulltoolbarInfo.substring(1, fulltoolbarInfo.length()-1);
    }

    /**
     * Counts menu panel closes. On each trigger it closes the fragment's soft keyboard, if it is
     * showing, and queues contentPanelPending. Trace with the starting limit of 2: the fourth
     * close triggers, the limit becomes 3 and the count 0, so the next trigger needs six closes.
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);

        panelCloseCount++;
        if (panelCloseCount == (panelCloseLimit *2)) {
            Fragment_Chatroom fragChat = Fragment_Chatroom.getInstance();
            // This return happens before the counter and limit are reset.
            if (fragChat == null) return;

            if (fragChat.isSoftKeyboardShown) {
                fragChat.closeKeyboard();
                fragChat.isSoftKeyboardShown = false;

                // Runs the fragment's contentPanelPending on the main thread 10 ms later and marks
                // the content panel as hidden.
                handler.postDelayed(fragChat.contentPanelPending, 10);
                fragChat.isContentPanelShown = false;
            }

            panelCloseLimit++;
            panelCloseCount = 0;
        }
    }

    /**
     * Taken from the launching intent in onCreate and passed on as an argument of the first
     * fragment only.
     */
    String recentChatPosition;

    /**
     * Order matters: setContentView before init so the toolbar views exist, and init before the
     * fragment so the static chat id and room type are set. onResume, which uses the official
     * account lists in setupToolbar, runs after all of this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        setInstance(this);

        init();

        recentChatPosition = getIntent().getStringExtra("recent_chat_position");
        Bundle data = new Bundle();
        data.putString("recent_chat_position", recentChatPosition);
        Fragment_Chatroom frag = new Fragment_Chatroom();
        frag.setArguments(data);
        // replace drops any fragment already in R.id.container; commit() schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();

        getOfficialAccountData();
    }

    /**
     * Only the plain "roomtype" and "targetId" extras are read here. The fresh fragment gets no
     * recent_chat_position argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return the new intent, which the following lines read from.
        setIntent(intent);

        roomType = getIntent().getStringExtra("roomtype");
        String targetId = getIntent().getStringExtra("targetId");
        Pref.getInstance().setCurrentChatId(targetId);
        currentChatId = targetId;
        // Recomputed here because init does not run again for an activity that is being reused.
        currentTableChat = "CHAT_" + currentChatId;

        Fragment_Chatroom frag = new Fragment_Chatroom();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
    }

    /**
     * Runs after onCreate and after onNewIntent. If no fragment instance exists, it shows a toast
     * and returns early, leaving inChatroom false and the toolbar unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Fragment_Chatroom fragChat = Fragment_Chatroom.getInstance();
        if (fragChat == null) {
            Toast.makeText(Act_Chatroom.this, "Please restart app", Toast.LENGTH_SHORT).show();
            return;
        }
        inChatroom = true;

        // Needs a non-null roomType. Groups take their name from the group table, broadcast users
        // use their raw id, and everyone else gets the contact username.
        if (roomType.equals("chat_group")) {
            currentChatName = App.getContext().dbGroup.getGroupName(currentChatId);
        } else {
            if (App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                currentChatName = currentChatId;
            }
            else if (App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                currentChatName = currentChatId;
            }
            else currentChatName = App.getContext().dbContact.getUsername(currentChatId);
        }

        // The sync runs only for a personal chat opened from a notification, where the partner is
        // a contact and the home activity is alive. Otherwise isFcm stays true and the check
        // repeats on the next resume.
        if (roomType.equals("chat_personal")) {
            currentTableChat = "CHAT_" + currentChatId;
            Act_Home act = Act_Home.getInstance();

            if (App.getContext().dbContact.isContact(currentChatId) && isFcm) {
                if (act != null) {
                    act.syncContacts(false, "chatroom", currentChatId);
                    fragChat.fetchChat();
                    isFcm=false;
                }
            }
        }
        // Called last so the toolbar uses the currentChatName computed above.
        setupToolbar();
    }

    /**
     * Dispatches on requestCode. Attachment pickers either send straight through the fragment or
     * open a preview via launchActivityAfterChooseAttachment, whose result returns here under code
     * 1309 or 1310.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the chat id is a contact and the home activity exists, this marks it as a contact,
        // syncs contacts, refetches the chat, subscribes to the id through XmppService and
        // refreshes its status.
        if (requestCode == 212) {
            Fragment_Chatroom frag = Fragment_Chatroom.getInstance();
            if (frag == null) {
                Toast.makeText(Act_Chatroom.this, "Please try again " +
                        "or restart app.", Toast.LENGTH_SHORT).show();
                return;
            }

            Act_Home act = Act_Home.getInstance();
            if (App.getContext().dbContact.isContact(currentChatId)) {
                if (act != null) {
                    isContact = true;
                    act.syncContacts(false, "chatroom", currentChatId);
                    frag.fetchChat();
                    XmppService.subscribeTo(currentChatId);
                    XmppService.updateContactStatus(currentChatId);
                }
            }
        }
        else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // CropImage resolves the picked image URI from the result data, and UriUtils turns
                // it into a file path.
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                Log.d(TAG, "uri for choose photo by crop image : " + imageUri.toString());
                String imagePath = UriUtils.getPath(this, imageUri);
                if (imagePath == null) {
                    Toast.makeText(Act_Chatroom.this, "image path cannot be resolved"
                            , Toast.LENGTH_SHORT).show();
                    return;
                }

                File dFile = new File(imagePath);
                // length() / 1024 is whole kilobytes, rounded down. 20,480,000 bytes gives 20000
                // KB and passes, while 20,481,024 bytes gives 20001 KB and is refused.
                if (((dFile.length() / 1024) > 20000L)) {
                    Toast.makeText(Act_Chatroom.this, "image file more than 20MB is not allowed"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    // The image is not sent yet; it goes to the preview screen, and its result
                    // comes back under 1309.
                    Fragment_Chatroom.launchActivityAfterChooseAttachment(this, imagePath,
                            1309, "img");
                }
            }
        }
        else if (requestCode == 213) {
            // Does the same contact check, sync and subscription as the 212 branch.
            Fragment_Chatroom frag = Fragment_Chatroom.getInstance();
            if (frag == null) {
                Toast.makeText(Act_Chatroom.this, "Please try again or" +
                        " restart app", Toast.LENGTH_SHORT).show();
                return;
            }
            Act_Home act = Act_Home.getInstance();
            if (App.getContext().dbContact.isContact(currentChatId)) {
                if (act != null) {
                    isContact = true;
                    act.syncContacts(false, "chatroom", currentChatId);
                    frag.fetchChat();
                    XmppService.subscribeTo(currentChatId);
                    XmppService.updateContactStatus(currentChatId);
                }
            }
        }
        // image and video
        else if (requestCode == 1309
                || requestCode == 1310) {
        	 if (resultCode == Activity.RESULT_OK) {

                 // The preview returns a list of SendingPhoto parcelables; each element is cast to
                 // SendingPhoto, so any other type throws ClassCastException.
                 ArrayList<Parcelable> sendingPhotos = data.getParcelableArrayListExtra("sendingPhotos");
                 Log.d(TAG, "size of arraylist : "+sendingPhotos.size());
                 if (sendingPhotos == null) {
                     Toast.makeText(Act_Chatroom.this, "Something error when" +
                                     " taking the data", Toast.LENGTH_SHORT)
                             .show();
                     return;
                 }
                 Fragment_Chatroom frag = Fragment_Chatroom.getInstance();
                 if (frag == null) {
                     Toast.makeText(Act_Chatroom.this, "Fragment was destroyed",
                             Toast.LENGTH_SHORT).show();
                     return;
                 }

                 // Items are sent in list order, each with its own description; 1309 sends images
                 // and 1310 sends videos.
                 for (int i = 0; i < sendingPhotos.size(); i++) {
                     Log.d(TAG, "path : " + ((SendingPhoto) sendingPhotos.get(i)).path +
                             ", desc : " + ((SendingPhoto) sendingPhotos.get(i)).description);

                     if (requestCode == 1309) {
                         frag.sendImage(((SendingPhoto) sendingPhotos.get(i)).path,
                                 ((SendingPhoto) sendingPhotos.get(i)).description);
                     } else {
                         frag.sendVideo(((SendingPhoto) sendingPhotos.get(i)).path,
                                 ((SendingPhoto) sendingPhotos.get(i)).description);
                     }
                 }
             }
         }
        else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Picked video: the URI is resolved to a path and checked against the same 20000
                // KB limit, then handed to the preview screen under 1310.
                Uri videoUri = data.getData();
                if (videoUri == null) {
                    Toast.makeText(Act_Chatroom.this, "uri cannot be retrieved," +
                            " please report to us", Toast.LENGTH_SHORT).show();
                    return;
                }
                String videoPath = UriUtils.getPath(this, videoUri);
                if (videoPath == null) {
                    Toast.makeText(Act_Chatroom.this, "video path cannot be" +
                            " resolved for uri : " + videoUri, Toast.LENGTH_SHORT).show();
                    return;
                }

                File dFile = new File(videoPath);
                long fileSize = dFile.length() / 1024;
                if (fileSize > 20000L) {
                    Toast.makeText(Act_Chatroom.this, "Video file more than 20MB is" +
                            " not allowed", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d(TAG, "uri : " + videoUri.toString() + ", path : " + videoPath);
                Fragment_Chatroom.launchActivityAfterChooseAttachment(Act_Chatroom.this,
                        videoPath, 1310, "vid");
            }
        }
        else if (requestCode == 4) {
            if (resultCode ==Activity.RESULT_OK) {
                // Reads the first row of the picked contact's data URI for its number and display
                // name. If the row is missing, getString throws; the finally block still closes
                // the cursor and the outer catch only prints the stack trace.
                try {
                    if (data.getData() == null) {
                        Toast.makeText(Act_Chatroom.this, "uri cannot be retrieved," +
                                " please report to us", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Uri result = data.getData();
                    if (result == null) {
                        Toast.makeText(Act_Chatroom.this, "uri cannot be retrieved."
                                + " please report to us", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Cursor c = getContentResolver().query(result, null,
                            null, null, null);
                    if (c != null) {
                        String phoneNo;
                        String name;
                        try {
                            c.moveToFirst();

                            int phoneCol = c.getColumnIndex(ContactsContract.CommonDataKinds
                                    .Phone.NUMBER);
                            int nameCol = c.getColumnIndex(ContactsContract.CommonDataKinds
                                    .Phone.DISPLAY_NAME);
                            phoneNo = c.getString(phoneCol);
                            name = c.getString(nameCol);
                        } finally {
                            c.close();
                        }

                        // A null number or name stops here with a toast, before the fragment is
                        // looked up.
                        if (phoneNo == null || name == null) {
                            Toast.makeText(Act_Chatroom.this, "cannot retrieve contact."
                                    + " please report to us", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                        if (fragment == null) {
                            Toast.makeText(Act_Chatroom.this, "fragment has been destroyed"
                                    , Toast.LENGTH_SHORT).show();
                            return;
                        }
                        fragment.sendContact(name, phoneNo);

                    } else {
                        Toast.makeText(Act_Chatroom.this, "cursor null"
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // Unlike images and videos, audio goes straight to the fragment after the size
                // check, with no preview step.
                Uri audioUri = data.getData();
                if (audioUri == null) {
                    Toast.makeText(Act_Chatroom.this, "uri cannot be retrieved," +
                            " please report to us", Toast.LENGTH_SHORT).show();
                    return;
                }
                String audioPath = UriUtils.getPath(this, audioUri);
                if (audioPath == null) {
                    Toast.makeText(Act_Chatroom.this, "audio path cannot be resolved" +
                            " for uri : " + audioUri.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                File dFile = new File(audioPath);
                long fileSize = dFile.length() / 1024;
                if (fileSize > 20000L) {
                    Toast.makeText(Act_Chatroom.this, "Audio file more than 20MB is" +
                            " not allowed", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d(TAG, "uri : " + audioUri.toString() + ", path : " + audioPath);

                Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(Act_Chatroom.this, "fragment has been destroyed"
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "file path : " + audioPath);

                fragment.sendAudio(audioPath);
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // Documents must pass the extension check before the size check; a rejected
                // extension returns here with no toast of its own.
                Uri docUri = data.getData();
                if (docUri == null) {
                    Toast.makeText(Act_Chatroom.this, "uri cannot be retrieved," +
                            " please report to us", Toast.LENGTH_SHORT).show();
                    return;
                }

                String filePath = UriUtils.getPath(this, docUri);

                Log.d(TAG, "uri : " + docUri.toString() + ", uri : " + filePath);

                if (filePath == null) {
                    Toast.makeText(Act_Chatroom.this, "doc path cannot be resolved" +
                            " for uri : " + docUri, Toast.LENGTH_SHORT).show();
                    return;
                }

                File dFile = new File(filePath);
                // Only these six extensions are accepted, and the list is passed to
                // FileNgobrolUtils together with the file name.
                List<String> validDocExt = Arrays.asList(".doc", ".docx", ".pdf",
                        ".ppt", ".pptx", ".txt");
                boolean isValid = FileNgobrolUtils.checkFileExtensionAllowed(Act_Chatroom.this,
                        dFile.getName(), validDocExt);
                if (!isValid) return;

                long fileSize = dFile.length() / 1024;
                if (fileSize > 20000L) {
                    Toast.makeText(Act_Chatroom.this, "Doc file more than 20MB is" +
                            " not allowed", Toast.LENGTH_SHORT).show();
                    return;
                }

                Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(Act_Chatroom.this, "fragment has been destroyed"
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "file path : " + filePath);
                fragment.sendDoc(filePath);
            }
        }
    }

    /**
     * Order of checks: when the input has no focus, an open sticker panel is closed first,
     * otherwise an open attachment panel, and either case uses up the press. When the input has
     * focus, both panel flags are cleared without calling the close methods, which also uses up
     * the press. Only with no panel open does it clear Glide's photo cache and navigate up.
     */
    @Override
    public void onBackPressed() {
        Fragment_Chatroom fragChat = Fragment_Chatroom.getInstance();
        if (fragChat == null) {
            Toast.makeText(Act_Chatroom.this, "Please restart app"
                    , Toast.LENGTH_SHORT).show();
            return;
        }

        if (!fragChat.inputTextHasFocus) {
            if (fragChat.isSticker) {
                fragChat.closeSticker(false);
                fragChat.isSticker = false;
                // The content panel is restored through the same 10 ms post that onPanelClosed
                // uses.
                handler.postDelayed(fragChat.contentPanelPending, 10);
                fragChat.isContentPanelShown = false;
                return;
            }
            else if (fragChat.isAttachment) {
                fragChat.closeAttachment(false);
                fragChat.isAttachment = false;
                handler.postDelayed(fragChat.contentPanelPending, 10);
                fragChat.isContentPanelShown = false;
                return;
            }
        } else {
            if (fragChat.isSticker || fragChat.isAttachment) {
                fragChat.isSticker = false;
                fragChat.isAttachment = false;
                return;
            }
        }
        // Deletes the Glide photo cache files before the activity leaves.
        trimCache(Glide.getPhotoCacheDir(this));
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
        finish();
    }

    /**
     * Deletes only the direct entries of dir. File.delete fails on a non-empty subdirectory, so
     * nested content stays, and a null from listFiles leaves everything in place.
     */
    private void trimCache(File dir){
        if(dir != null && dir.isDirectory()){
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f :files){
                    f.delete();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so inChatroom is false whenever the chat is not in front.
        inChatroom = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is false only while a newer activity has registered through setInstance; in
        // that case the reference is kept and the flag is reset for the next destroy.
        if (App.getContext().isInstanceValidToDestroy)
            instance = null;
        else App.getContext().isInstanceValidToDestroy = true;

        setResult(1);
        if (handler != null){
            // Drops queued contentPanelPending posts so that none of them runs after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets result code 1 for the calling activity, as onDestroy also does.
        setResult(1);
    }

    /**
     * Both are filled from the notification payload extras in initChatFromFCM.
     */
    private String fcmChatID;
    private String getFcmChatName;

    /**
     * The presence of "fcm_jid_payload_home" selects the notification path. Personal chats take
     * the jid extra, group chats the id extra, and any other room type leaves fcmChatID as it was.
     * Both paths write the chosen id to Pref and currentChatId.
     */
    private void initChatFromFCM() {
        if (getIntent().getStringExtra("fcm_jid_payload_home") != null) {
            isFcm = true;
            roomType = getIntent().getStringExtra("fcm_type_payload_home");
            switch (roomType) {
                case "chat_personal":
                    // jika pesan dari notif FCM
                    fcmChatID = getIntent().getStringExtra("fcm_jid_payload_home");
                    break;
                case "chat_group":
                    fcmChatID = getIntent().getStringExtra("fcm_id_payload_home");
                    break;
            }
            getFcmChatName = getIntent().getStringExtra("fcm_targetName_payload_home");
            Pref.getInstance().setCurrentChatId(fcmChatID);
            currentChatId = fcmChatID;
        } else {
            roomType = getIntent().getStringExtra("roomtype");
            String targetId = getIntent().getStringExtra("targetId");
            Pref.getInstance().setCurrentChatId(targetId);
            currentChatId = targetId;
        }
    }

    /**
     * The clear calls empty only the old lists, since both fields are then reassigned to the
     * database results. setupToolbar's index pairing needs the two results in matching order and
     * length.
     */
    private void getOfficialAccountData() {
        if (officialAccountNameList.size() > 0) {
            officialAccountNameList.clear();
        }

        if (officialAccountContactList.size() > 0) {
            officialAccountContactList.clear();
        }

        officialAccountNameList = App.getContext().dbContact.getOfficialAccountName();
        officialAccountContactList = App.getContext().dbContact.getOfficialAccountContact();
    }
}
