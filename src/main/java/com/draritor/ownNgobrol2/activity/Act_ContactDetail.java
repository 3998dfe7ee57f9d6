/*
 * Shows the profile of one phone number: name, masked number, status, avatar, the media exchanged
 * in chat with it, and the groups it shares. onCreate binds the views and calls init, which works
 * out the phone number, then sets up the lists and the floating button. onResume reads everything
 * again from the local databases on each return and picks a display path for regular contacts,
 * official accounts, broadcast users and unknown numbers. Unknown numbers start
 * saveContactToOuterContact, a background fetch through SyncAvatar. The button either opens the
 * system add-contact screen, whose result comes back to onActivityResult as request 212, or opens
 * a personal chat. Back navigation animates the views out and leaves 200 ms later through the
 * handler, which onDestroy clears.
 */
package com.draritor.ownNgobrol2.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.SendingPhotoAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.Base64Coder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.NewNestedScrollViewBehavior;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
public class Act_ContactDetail extends Act_Base {
    /**
     * Both flags are recomputed on each onResume. Both false means an unknown number, which
     * switches the button to add-contact and starts the remote profile fetch.
     */
    private boolean isContact, isOfficialAccountContact;

    /**
     * The Bind fields are package-private so the binder can assign them directly. They stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.mediaLayout)
    View mediaLayout;
    @Bind(R.id.groupsInCommonLayout)
    View groupsInCommonLayout;
    @Bind(R.id.media_listview)
    RecyclerView mediaListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.coorLayout)
    CoordinatorLayout coorLayout;
    @Bind(R.id.appbar)
    AppBarLayout appBar;
    @Bind(R.id.nestedScrollView)
    NestedScrollView nestedSV;
    @Bind(R.id.contact_detail_avatar)
    ImageView contactAva;
    @Bind(R.id.contact_detail_phone)
    MaskedEditText contactPhone;
    @Bind(R.id.contact_detail_status)
    TextView contactStatus;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.groupListView)
    RecyclerView groupListView;
    @Bind(R.id.fabContactDetail)
    FloatingActionButton fabContactDetail;
    @Bind(R.id.waitingProgressBar)
    ProgressBar waitingProgressBar;
    @Bind(R.id.shadow_ava)
    ImageView shadowAva;
    @Bind(R.id.ic_contact)
    ImageView icContact;
    private SendingPhotoAdapter photoAdapter;
    private GroupAdapter groupAdapter;
    /**
     * The two lists are handed to the adapters in init and are never replaced. getMediaChat and
     * getGroupsInCommon clear and refill them in place, then notify the adapters.
     */
    private ArrayList<SendingPhoto> listSendingPhoto;
    private ArrayList<Group> listGroup;
    /**
     * Created in init and used to delay the real back navigation. onDestroy clears it and sets it
     * to null.
     */
    private Handler handler;
    /**
     * Keeps at most one outer-contact fetch running. saveContactToOuterContact cancels the
     * previous fetch before starting another, and onDestroy cancels it.
     */
    private AsyncTask<Void, Void, Void> getOuterContactAsyncTask;
    private AvatarDownloadTask avatarDownloadTask;
    private SyncAvatar syncAvatar;
    private String name, phone;
    /**
     * Holds the big avatar once it is loaded from storage. When set, it supplies the toolbar
     * colour through dynamicToolbarColor.
     */
    private Bitmap avatar;
    private final String TAG = "LogX " + Act_ContactDetail.class.getSimpleName();
    private static final String TAG_AVA = "NV2002";
    private String status;

    /**
     * Must run after ButterKnife.bind, because it uses appBar, toolbar and contactPhone. It sets
     * the phone field that onResume, the button listener and both list loaders read.
     */
    private void init() {
        ((CoordinatorLayout.LayoutParams)appBar.getLayoutParams()).setBehavior(new NewNestedScrollViewBehavior());
        handler = new Handler();

        appBar.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ValueAnimator anim = ValueAnimator.ofInt(appBar.getMeasuredHeight(), 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1500);
        anim.start();

        // Makes the toolbar the action bar and shows the up arrow, whose press arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        // The number set with setText in onResume is displayed through this mask.
        contactPhone.addTextChangedListener(new MaskedWatcher("+## ### #########"));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        // Fallback order: intent extra, then the chat room's static currentChatId, then the saved
        // preference. If all three are null, phone stays null.
        if (phone == null) {
            Toast.makeText(this, "warning, there is no bundle from previous intent.", Toast.LENGTH_SHORT).show();
            //use reserve phone
            phone = Act_Chatroom.currentChatId;

            if (phone == null) {
                phone = Pref.getInstance().getCurrentChatId();
            }
        }

        listSendingPhoto = new ArrayList<>();
        listGroup = new ArrayList<>();

        syncAvatar = new SyncAvatar();

        // Each adapter wraps the same list instance that the loaders refill, so
        // notifyDataSetChanged is enough to refresh it.
        photoAdapter = new SendingPhotoAdapter(this, listSendingPhoto);
        groupAdapter = new GroupAdapter(this, listGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be inflated before bind finds views in it, and bind must
        // finish before init uses them.
        setContentView(R.layout.activity_contact_detail);
        ButterKnife.bind(this);

        init();

        //Initialize Media horizontal list view
        mediaListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off on both horizontal lists, so vertical drags started on
        // them are handled by the enclosing scroll view and app bar.
        mediaListView.setHasFixedSize(true);
        mediaListView.setAdapter(photoAdapter);
        mediaListView.setNestedScrollingEnabled(false);

        groupListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupListView.setHasFixedSize(true);
        groupListView.setAdapter(groupAdapter);
        groupListView.setNestedScrollingEnabled(false);

        fabContactDetail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // For an unknown number, opens the system contact editor with the phone prefilled,
                // under request code 212. Otherwise it registers the chat, marks it as recent and
                // current, opens the personal chat room, and finishes this screen.
                if (!isContact && !isOfficialAccountContact) {
                    //Add new contact
                    Intent contactIntent =
                            new Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                                    .putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                    startActivityForResult(contactIntent, 212);
                } else {
                    App.getContext().dbChat.newChat(phone);
                    App.getContext().dbChat.recentChat(phone);
                    // Stores this phone as the current chat, which is also the last fallback init
                    // uses when no intent extra is given.
                    Pref.getInstance().setCurrentChatId(phone);

                    Intent intent = new Intent(Act_ContactDetail.this, Act_Chatroom.class);
                    intent.putExtra("roomtype", "chat_personal");
                    intent.putExtra("targetId", phone);
                    startActivityForResult(intent, 1);
                    finish();
                }
            }
        });

        // The shadow and the button start transparent and fade in over 300 ms. The accelerating
        // interpolator makes most of the change happen near the end.
        shadowAva.setAlpha(0);
        shadowAva.animate().alpha(1.0f).setDuration(300).setInterpolator(new AccelerateInterpolator(1.5f)).start();

        fabContactDetail.setAlpha(0);
        fabContactDetail.animate().alpha(1.0f).setDuration(300).setInterpolator(new AccelerateInterpolator(1.5f)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading on each resume picks up changes made while away, such as the contact just
        // added from the system editor.
        isContact = App.getContext().dbContact.isContact(phone);
        isOfficialAccountContact = App.getContext().dbContact.isOfficialAccountContact(phone);

        if (!isOfficialAccountContact) {
            name = App.getContext().dbContact.getUsername(phone);
        } else
            name = App.getContext().dbContact.getOfficialAccountUsername(phone);


        // Broadcast users show their alias, which overrides the name read above, and hide the
        // phone row and its icon. Other numbers show both again.
        if (App.getContext().dbUserBroadcast.isUserBroadcast(phone)) {
            name = App.getContext().dbUserBroadcast.getUserBroadcastAlias(phone);
            contactPhone.setVisibility(View.GONE);
            icContact.setVisibility(View.GONE);
        } else {
            contactPhone.setVisibility(View.VISIBLE);
            icContact.setVisibility(View.VISIBLE);
        }


        // The title is set only when a name was found. Otherwise the collapsing toolbar keeps
        // whatever title it already had.
        if (name != null) {
            collapsingToolbar.setTitle(name);

        }
        contactPhone.setText(phone);

        // Avatar priority: a broadcast user gets the launcher icon. A stored big avatar is loaded
        // into the avatar field. With only a small avatar, a blurred copy is shown and, when
        // connected, AvatarDownloadTask fetches a fresh one, cancelling any earlier download
        // first.
        if (App.getContext().dbUserBroadcast.isUserBroadcast(phone)) {
            contactAva.setImageResource(R.mipmap.ic_launcher);
        } else if (ImageCoder.bigAvatarExist(phone)) {
            avatar = ImageCoder.loadBigAvatar(phone);
        } else if (ImageCoder.smallAvatarExist(phone)) {
            Bitmap avatar = ImageCoder.loadSmallAvatar(phone);
            Bitmap blurAvatar = ImageBlur.fastblur(getApplicationContext(), avatar, 2);
            contactAva.setImageBitmap(blurAvatar);

            if (XmppService.isOnlineToServer()) {
                if (avatarDownloadTask != null) avatarDownloadTask.cancel(true);
                avatarDownloadTask = new AvatarDownloadTask();
                avatarDownloadTask.execute(phone);
            }
        }

        // Only the big avatar sets the field, so only that path recolours the toolbar from the
        // image.
        if (avatar != null) {
            contactAva.setImageBitmap(avatar);
            dynamicToolbarColor(avatar);
        }

        // Official accounts fall back to the launcher icon when no big avatar was loaded.
        if (App.getContext().dbContact.isOfficialAccountContact(phone)) {
            if (avatar != null) {
                contactAva.setImageBitmap(avatar);
            } else {
                contactAva.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // Unknown number: the button shows the add-person icon and the status shows the "not in
        // contact" text in the primary colour. The progress bar stays up until the outer-contact
        // fetch ends. Known numbers get the edit icon and their status from the contact or
        // official account table.
        if (!isContact && !isOfficialAccountContact) {
            fabContactDetail.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_person_add_white_48dp));
            contactStatus.setText(R.string.status_not_in_contact);
            contactStatus.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.colorPrimary)));
            saveContactToOuterContact(phone);
        } else {
            fabContactDetail.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_edit_white_48dp));
            if (isContact) {
                status = App.getContext().dbContact.getContactStatus(phone);
            } else{
                status = App.getContext().dbContact.getOfficialAccountStatus(phone);
            }

            contactStatus.setText(status);
            waitingProgressBar.setVisibility(View.GONE);
        }

        // Both lists are rebuilt on every resume.
        getMediaChat();
        getGroupsInCommon();
    }

    @Override
    public void onBackPressed() {
        fabContactDetail.setAlpha(1.0f);
        fabContactDetail.animate().alpha(0.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();

        nestedSV.animate().translationY(DimensionUtils.getDisplay(this).y - nestedSV.getTop()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

        appBar.animate().translationY(appBar.getBottom() * -1).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls the inherited onBackPressed directly. Calling this override again would
                // restart the exit animation.
                Act_ContactDetail.super.onBackPressed();

            }
        }, 200);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending outer-contact fetch. Then removeCallbacksAndMessages(null) drops
        // every queued runnable, including a delayed back press.
        if (getOuterContactAsyncTask != null) {
            getOuterContactAsyncTask.cancel(true);
            getOuterContactAsyncTask = null;
        }

        if (handler  != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Collects this phone's chat media that still exist on disk. Each row's content is cut at its
     * first backslash. The type column "1" selects the send directories, any other value the
     * download directories, and typechat "img" selects images, anything else videos. For example,
     * content "a.jpg\x" with type "1" and typechat "img" becomes file a.jpg under
     * Key.BASE_DIR_IMAGE_SEND.
     */
    private void getMediaChat() {
        if (listSendingPhoto.size() > 0) {
            listSendingPhoto.clear();
        }
        try {
            Cursor cursor = App.getContext().dbChat.getMediaChat(phone);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String flag = cursor.getString(cursor.getColumnIndex("type"));
                    String fileType = cursor.getString(cursor.getColumnIndex("typechat"));

                    //keep only the file name, dropping everything from the first backslash on
                    int backslashIndex = content.indexOf("\\");
                    if (backslashIndex != -1) {
                        content = content.substring(0, backslashIndex);
                    }

                    //Pick the base directory for sent or downloaded items
                    String baseDir;
                    if (flag.equals("1"))//item sent
                    {
                        if (fileType.equals("img")) {
                            baseDir = Key.BASE_DIR_IMAGE_SEND;
                        } else {
                            baseDir = Key.BASE_DIR_VIDEO_SEND;
                        }
                    }
                    else {
                        if (fileType.equals("img")) {
                            baseDir = Key.BASE_DIR_IMAGE_DOWNLOAD;
                        } else {
                            baseDir = Key.BASE_DIR_VIDEO_DOWNLOAD;
                        }
                    }

                    File file = new File(baseDir, content);
                    // Rows whose file has been deleted are skipped, so the list can be shorter
                    // than the query result.
                    if (file.exists()) {
                        SendingPhoto sendingPhoto
                                = new SendingPhoto(file.getAbsolutePath(), "", fileType);
                        listSendingPhoto.add(sendingPhoto);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {e.printStackTrace();}


        // Notifies the adapter even after an exception, so it shows whatever rows were added
        // before the failure.
        photoAdapter.notifyDataSetChanged();

        //Click handler for media chat
        ItemClickSupport.addTo(mediaListView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        File file = new File(listSendingPhoto.get(position).path);
                                FileNgobrolUtils.openFile(Act_ContactDetail.this, file);
                    }
                }
        );

        // The media section is hidden when no file was found.
        if (photoAdapter.getItemCount() == 0) {
            mediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works in two passes. The first reads every group with its small avatar, or the group icon
     * when none is stored. The second reads each group's members and adds the group to listGroup
     * when a member_phone equals this phone.
     */
    public void getGroupsInCommon(){
        if (listGroup.size() > 0) {
            listGroup.clear();
        }

        try {
            ArrayList<Group> groups = new ArrayList<>();

            Cursor groupCursor = App.getContext().dbGroup.getListGroup();
            if (groupCursor != null) {
                while (groupCursor.moveToNext()) {
                    String groupId =
                            groupCursor.getString(groupCursor.getColumnIndex("g_id"));
                    String groupName =
                            groupCursor.getString(groupCursor.getColumnIndex("g_name"));

                    Bitmap ava = ImageCoder.loadSmallAvatar(groupId);

                    if (ava == null)
                        ava = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group);

                    groups.add(new Group(ava, groupId, groupName));
                }
                groupCursor.close();
            }

            // Member cursors are opened after the group cursor is closed, so only one cursor is
            // open at a time.
            for (Group group : groups) {
                String groupId = group.getId();
                Cursor cur = App.getContext().dbGroup.getGroupMember(groupId);

                if (cur != null) {
                    while (cur.moveToNext()) {
                        String memberPhone = cur.getString(cur.getColumnIndex("member_phone"));
                        if (memberPhone.equals(phone)) {

                            Bitmap ava = ImageCoder.loadSmallAvatar(groupId);

                            if (ava == null)
                                ava =
                                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_group);

                            listGroup.add(new Group(ava, groupId, group.getName()));
                        }
                    }
                    cur.close();
                }
            }
        } catch (Exception e) {e.printStackTrace();}


        groupAdapter.notifyDataSetChanged();

        // The groups section is hidden when no shared group was found.
        if (listGroup.size() == 0) {
            groupsInCommonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the avatar for the given phone as a Base64 string through the SyncAvatar created in
     * init. It decodes the image on the main thread in onPostExecute and shows it. On a null or
     * empty result it falls back to the big avatar if one is now stored. It does not change the
     * avatar field or the toolbar colour.
     */
    private class AvatarDownloadTask extends AsyncTask<String, Boolean, String> {
        private String phoneId;

        @Override
        protected String doInBackground(String... params) {
            // Keeps the phone in a field so onPostExecute can use it for the fallback lookup.
            phoneId = params[0];
            return syncAvatar.getAvatar(phoneId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() > 0) {
                byte[] decodedString = Base64Coder.decodeLines(result);
                Bitmap decodedByte
                        = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                contactAva.setImageBitmap(decodedByte);
            }
            else {
                if (ImageCoder.bigAvatarExist(phoneId)) {
                    Log.d(TAG_AVA, "Big Avatar is exist !");
                    contactAva.setImageBitmap(ImageCoder.loadBigAvatar(phoneId));
                }
            }
        }

    }

    /**
     * Uses one colour for both the background and the content scrim, so the toolbar has the same
     * colour expanded and collapsed.
     */
    private void dynamicToolbarColor(Bitmap avatar) {
        int mutedColor = getDominantColor(avatar);
        collapsingToolbar.setBackgroundColor(mutedColor);
        collapsingToolbar.setContentScrimColor(mutedColor);
        changeStatusBarColor();
    }

    /**
     * Only on API 21 and up. Clearing the translucent flag and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window =  getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent_dark_10));
        }
    }

    /**
     * Sorts a copy of the swatches by pixel population, largest first, and returns the first one's
     * RGB. For example, populations 120, 340 and 75 give the 340 swatch. With no swatches it
     * returns colorPrimary.
     */
    private int getDominantColor(Bitmap bitmap) {
        List<Palette.Swatch> swatchList = Palette.from(bitmap).generate().getSwatches();
        List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(swatchList);
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch swatch1, Palette.Swatch swatch2) {
                return swatch2.getPopulation() - swatch1.getPopulation();
            }
        });

        return swatches.size() > 0 ? swatches.get(0).getRgb() : ContextCompat.getColor(this, R.color.colorPrimary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //result from the add-contact screen
        if(requestCode == 212) {
            Act_Home home = Act_Home.getInstance();
            if (!App.getContext().dbContact.isContact(phone)) {} else {
                if (home == null) {}
                else{

                    Act_Chatroom.isContact = true;

                    String name = App.getContext().dbContact.getUsername(phone);
                    if (name != null) this.name = name;

                    if(Fragment_Chatroom.getInstance() == null){
                        Toast.makeText(this, "Please try again or restart app.", Toast.LENGTH_SHORT).show();
                    } else {
                        home.syncContacts(false, "chatroom", phone);
                        XmppService.subscribeTo(phone);
                        XmppService.updateContactStatus(phone);
                    }
                }
            }
        }
    }
    /**
     * Uses the SyncAvatar singleton, not the field set in init, and does nothing when it is
     * absent. It fetches avatar, nickname and status off the main thread, then saves nickname and
     * status to the outer-contact table.
     */
    private void saveContactToOuterContact(final String phone) {
        final SyncAvatar syncAvatar = SyncAvatar.getInstance();

        if (syncAvatar == null) {
            return;
        }

        if(getOuterContactAsyncTask != null) {
            getOuterContactAsyncTask.cancel(true);
            getOuterContactAsyncTask = null;
        }

        getOuterContactAsyncTask = new AsyncTask<Void, Void, Void>() {
            String avatar, nickname, status;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                avatar = syncAvatar.getAvatar(phone);
                nickname = syncAvatar.getNickname(phone);
                status = syncAvatar.getStatus(phone);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Stops if the bound views have been cleared.
                if(contactAva == null || waitingProgressBar == null) {return;}

                Act_Home home = Act_Home.getInstance();

                if (home == null) {
                    return;
                }

                // The avatar file path comes from home's data directory; for phone 62812 the file
                // is dataDir/app_avatar/ava_62812.
                String avatarPath = home.getApplicationInfo().dataDir + "/app_avatar/ava_" + phone;

                // An existing outer contact only has non-empty values updated, so an empty fetch
                // keeps the stored nickname or status. A new one is inserted with whatever was
                // fetched, null included.
                if (App.getContext().dbOuterContact.isOuterContact(phone)) {
                    if (nickname != null && !nickname.equals(""))
                        App.getContext().dbOuterContact.updateOuterNickname(phone, nickname);

                    if (status != null && !status.equals(""))
                        App.getContext().dbOuterContact.updateOuterContactStatus(phone, status);
                } else
                    App.getContext().dbOuterContact.newOuterContact(nickname, status, phone, null);

                final File fileAva = new File(avatarPath);

                if (fileAva.exists()) {
                    // Shows the stored avatar file 200 ms later on the main looper and recolours
                    // the toolbar from it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contactAva.setImageURI(Uri.fromFile(fileAva));
                            Bitmap bitmap = BitmapFactory.decodeFile(fileAva.getAbsolutePath());

                            dynamicToolbarColor(bitmap);
                        }
                    },200);
                }

                // The progress bar is hidden whether or not an avatar file was found.
                waitingProgressBar.setVisibility(View.GONE);

            }
        };

        getOuterContactAsyncTask.execute();
    }
}
