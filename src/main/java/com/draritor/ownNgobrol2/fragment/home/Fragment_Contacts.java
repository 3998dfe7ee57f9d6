/*
 * Shows the home screen's contact tab: a horizontal strip of groups, a list of friends and a list
 * of official accounts. Each list is read from the local database on a background task and copied
 * into the adapter-bound list on the UI thread. Tapping an item slides up a preview card whose
 * buttons open a chat, group details or contact details, or choose which of a contact's resources
 * are active. The card closes from its close button, the dimmed backdrop, the back key, leaving
 * the tab, or being dragged down. Pull-to-refresh reloads groups, asks Act_Home to sync contacts
 * and fetches official accounts, reconciling them with the database before listing them. A content
 * observer on the address book adds new numbers that are friends on the XMPP server; onCreate must
 * build lists and adapters before onCreateView binds them.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_ContactDetail;
import com.draritor.ownNgobrol2.activity.Act_CreateGroup;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_SearchResults;
import com.draritor.ownNgobrol2.adapter.ListUserResourceAdapter;
import com.draritor.ownNgobrol2.adapter.home.ContactAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupMemberAdapter;
import com.draritor.ownNgobrol2.adapter.home.OfficialAccountAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.SyncContact;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_NewChat;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.UserResourceList;
import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetOfficialAccountManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallGetOfficialAccountListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.StringUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.officialAccount.OnLoadOAAvaListener;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.Icon;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as touch listener for both preview cards, as the Retrofit callback for the resource
 * fetch, as listener for the official account API, and as listener for avatar loads reported by
 * the official account adapter.
 */
public class Fragment_Contacts extends Fragment implements View.OnTouchListener, Callback<ResourceResponse>, OnCallGetOfficialAccountListener, OnLoadOAAvaListener {

    private static final String TAG = "LogX Fragment_Contacts";
    private static final String TAG_SYNC = "NV2001";
    private static final String TAG_AVA = "NV2002";
    private static final String TAG_CO = "NV2003";
    private static final int BG_ORANGE = R.drawable.bg_pattern;
    /**
     * Live fragment for static access from other screens. setInstance and onDestroy share
     * App.isInstanceValidToDestroy so that destroying an older fragment after a newer one has
     * registered does not clear the newer reference.
     */
    private static Fragment_Contacts instance;
    public RecyclerView listGroup, listContact, listOfficialAccount;
    public FrameLayout gPreview, cPreview, officialAccountPreview;
    public ImageView prev_Avatar;
    public TextView prev_Name;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * groupList is the list GroupAdapter renders. loadGroups refills it on the UI thread from
     * groupListReserve, which getGroupsFromDB builds on a worker thread, so the adapter never sees
     * a half-built list.
     */
    public List<Group> groupList;
    public GroupAdapter groupAdapter;
    public List<Contact> contactList;
    /**
     * Built by getContacts on a worker thread with broadcast users left out. loadContacts copies
     * it into contactList and, after a refresh, also into the new chat screen's list.
     */
    public List<Contact> contactListReserve;
    public List<Contact> officialAccountList;
    public List<Contact> officialAccountListReserve;
    /**
     * Index of the last tapped group; the preview task reads it later on a worker thread to get
     * the group's name.
     */
    public int groupListPosition;
    public ContactAdapter contactAdapter;
    public OfficialAccountAdapter officialAccountAdapter;
    /**
     * Phone-keyed name and status of every contact row, broadcast users included. loadContacts
     * reads them when it runs for the chatroom source to refresh the chat room toolbar.
     */
    public HashMap<String, String> contactName;
    public HashMap<String, String> contactStatus;
    public ImageView detailContact_AvaLarge;
    public ProgressBar loadingContact;
    /**
     * True while the contact or official account card is shown; set on open, cleared by the close
     * button and by drag dismissal.
     */
    public boolean previewIsVisible = false;
    @Bind(R.id.header_badge)
    TextView badgeNewHeader;
    public List<Group> groupListReserve;
    /**
     * Number of groups whose g_new column is "1" in the last database scan; above zero it shows
     * the header badge.
     */
    public int newCounter = 0;
    /**
     * A group row with this id opens group creation instead of a preview card.
     */
    private final String NEW_GROUP = "123";
    /**
     * Installed on the small avatar after the enlarged view is closed. It shows the enlarged
     * layout again with whatever image it last held, with no reload or download, and removes
     * itself so one tap shows it once.
     */
    private View.OnClickListener viewContactAva = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            detailContact_Ava.setOnClickListener(null);
            detailContact_MidLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Posted when a card's slide-in ends, so the backdrop darkens only after the card has arrived.
     * The group preview is checked first; when it is not visible the contact preview is darkened.
     */
    private Runnable pendingAnimation = new Runnable() {

        @Override
        public void run() {
            if (gPreview.getVisibility() == View.VISIBLE) {
                gPreview.setBackgroundResource(R.color.transparent_dark_90);
            } else {
                cPreview.setBackgroundResource(R.color.transparent_dark_90);
            }
        }
    };
    /**
     * Guards register_checkContact and unregister_checkContact so the observer is registered at
     * most once and unregistered only when registered.
     */
    boolean isContactObserverRegister = false;
    @Bind(R.id.pre_group_backside)
    View p_GroupBackSide;
    @Bind(R.id.backside)
    View detailContact_Backside;
    /**
     * Fetches avatars for the contact observer and for AvatarDownloadTask.
     */
    private SyncAvatar syncAvatar;
    private Picasso picasso;
    @Bind(R.id.contact_counter)
    TextView contactCounter;
    @Bind(R.id.group_counter)
    TextView groupCounter;
    /**
     * Expanded state of each section, restored from Pref in getListState and written to Pref on
     * every header tap.
     */
    private boolean group_isExpanded;
    private boolean contact_isExpanded;
    @Bind(R.id.pre_group_memberlist)
    RecyclerView p_GroupMemberlist;
    @Bind(R.id.group_card)
    CardView groupCard;
    private String groupId;
    /**
     * Avatars shown in the group card's member strip; the preview task replaces its contents on
     * the UI thread.
     */
    private List<Bitmap> memberAva;
    private GroupMemberAdapter memberAdapter;
    @Bind(R.id.pre_ava)
    CircleImageView detailContact_Ava;
    @Bind(R.id.middle_layout)
    FrameLayout detailContact_MidLayout;
    @Bind(R.id.pre_phone)
    MaskedEditText detailContact_Phone;
    /**
     * At most one full-avatar download is kept here; a new avatar tap or closing the card cancels
     * the previous one.
     */
    private AvatarDownloadTask avatarDownloadTask;
    @Bind(R.id.pre_group_chat)
    LinearLayout p_GroupChat;
    @Bind(R.id.pre_chat)
    LinearLayout p_Chat;
    @Bind(R.id.pre_group_member)
    LinearLayout p_GroupMember;
    @Bind(R.id.pre_resource_list)
    LinearLayout p_ResourceList;
    @Bind(R.id.pre_names)
    TextView detailContact_Name;
    @Bind(R.id.pre_status)
    TextView detailContact_Status;
    @Bind(R.id.group_close_preview)
    ImageView closeGroup;
    @Bind(R.id.contact_close_preview)
    ImageView closeContact;
    /**
     * Phone of the contact or official account in the open card; the chat, details and resource
     * buttons all read it.
     */
    private String cPhone;
    @Bind(R.id.contact_card)
    RelativeLayout contactCard;
    private Context context;
    private Animation animShow;
    @Bind(R.id.pre_detail)
    LinearLayout p_Detail;
    /**
     * One Intent reused for group and personal chats; its roomtype and targetId extras are
     * overwritten before each start.
     */
    private Intent intentToChatroom;
    /**
     * Runs pendingAnimation and the delayed tab switches; onDestroy removes everything posted to
     * it.
     */
    private Handler handler;
    /**
     * Drag state for onTouch: initY is the finger's raw Y at touch-down, initYView the card's Y at
     * that moment, and dY the finger's travel since.
     */
    private float initY = 0;
    private float dY = 0;
    private float initYView = 0;
    /**
     * Scroll distance summed since the floating button was last shown or hidden; reset when it
     * passes MIN_Y_SCROLL_FAB in either direction or when scrolling starts from the top.
     */
    private int deltaYScrollFab = 0;
    private final int MIN_Y_SCROLL_FAB = 30;
    private boolean isDeviceOnline = false;

    @Bind(R.id.arrow_excoll_contact_official_account)
    ImageView officialAccountHeaderArrow;
    private boolean official_account_isExpanded;
    @Bind(R.id.content_root)
    LinearLayout contentRoot;
    @Bind(R.id.arrow_excoll_contact)
    ImageView contactHeaderArrow;
    @Bind(R.id.arrow_excoll_group)
    ImageView groupHeaderArrow;

    /**
     * Handles of the running load tasks, kept so a new load can cancel the previous one.
     */
    private AsyncTask groupSyncTask;
    private AsyncTask contactSyncTask;
    private AsyncTask officialAccountSyncTask;

    /**
     * Reused subscribe presence; subscribeTo changes only its recipient before each send.
     */
    private Presence presence;
    @Bind(R.id.sc_fragment_contact)
    NestedScrollView scrollView;

    /**
     * Snapshot of address book numbers. The observer compares a fresh read against it to find what
     * changed, then replaces it.
     */
    Collection<String> localContact;
    ContentObserver checkLocalContact;

    private AvatarReserver avatarReserver;

    /**
     * Official account phones in the database and in the latest server response; their difference
     * gives the accounts to delete.
     */
    Collection<String> collectionDbPhone;
    Collection<String> collectionServerPhone;

    /**
     * Filled when an official account's small image URI changes on the server.
     */
    List<String> newOAAvatarUriFromServer;
    List<String> newOAPhoneFromServer;

    List<Bitmap> bitmapList;
    String oaPhoneServer;

    private List<String> mURLs;

    /**
     * Screen size read in init; screenHeight sets the drag distance that dismisses a card.
     */
    private int screenHeight;
    private int screenWidth;

    @Bind(R.id.layout_list_resource)
    LinearLayout layoutListResource;
    private RecyclerView userResourceLayout;

    private ListUserResourceAdapter userResourceAdapter;

    /**
     * Resources of the contact in the open card with their active flag, bound to
     * userResourceAdapter and refilled in place for each card.
     */
    private List<UserResourceList> resourceListName;
    /**
     * Phones gathered by getContacts while the refresh spinner is showing; they are sent to the
     * resource API and given the default current resource.
     */
    private List<String> resourceContactToSync;

    Bitmap bigAva, smallAva, bitmap;

    Target target;

    /**
     * Creates the lists that callbacks may touch before onCreate; views and adapters come later in
     * onCreate and onCreateView.
     */
    public Fragment_Contacts() {
        avatarReserver = AvatarReserver.getInstance();

        collectionDbPhone = new ArrayList<>();
        collectionServerPhone = new ArrayList<>();
        newOAAvatarUriFromServer = new ArrayList<>();
        newOAPhoneFromServer = new ArrayList<>();

        bitmapList = new ArrayList<>();
        mURLs = new LinkedList<>();
    }

    /**
     * When an older fragment is still registered, the flag is cleared; the older fragment's later
     * onDestroy then resets the flag instead of nulling the new reference.
     */
    private void setInstance(Fragment_Contacts instance) {
        if (Fragment_Contacts.instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        Fragment_Contacts.instance = instance;
    }

    public static Fragment_Contacts getInstance() {
        return instance;
    }

    /**
     * Builds the lists, adapters, address book snapshot, observer, screen size and chat intent. It
     * runs from onCreate so that onCreateView finds every adapter ready to bind.
     */
    private void init() {
        groupListReserve = new ArrayList<>();
        groupList = new ArrayList<>();
        groupAdapter = new GroupAdapter(getActivity(), groupList);

        contactListReserve = new ArrayList<>();
        contactList = new ArrayList<>();
        contactAdapter = new ContactAdapter(context, contactList, true);
        contactName = new HashMap<>();
        contactStatus = new HashMap<>();

        memberAva = new ArrayList<>();
        memberAdapter = new GroupMemberAdapter(memberAva);

        syncAvatar = new SyncAvatar();

        // Taken here so the first address book change already has a baseline to compare against.
        localContact = SyncContact.fetchLocalContact(getActivity());
        checkLocalContact = new ContactObserver(new Handler());
        // A single subscribe presence, reused for every new friend by subscribeTo.
        presence = new Presence(Presence.Type.subscribe);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        intentToChatroom = new Intent(getActivity(), Act_Chatroom.class);
        handler = new Handler();

        resourceListName = new ArrayList<>();
        resourceContactToSync = new ArrayList<>();
    }

    /**
     * Wires every click, refresh, touch and scroll handler. It dereferences views found or bound
     * in onCreateView, so it is called there after those lookups.
     */
    private void initFunction() {
        // Collapse fades the strip to 0 and sets it GONE when the fade ends; expand makes it
        // VISIBLE first so the fade to 1 can be seen. The arrow turns to 180 when collapsed and
        // back to 0 when expanded, and is not clickable during the 100 ms fade, so a second tap
        // cannot start the opposite fade halfway.
        groupHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group_isExpanded) {
                    listGroup.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            groupHeaderArrow.setClickable(false);
                            groupHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listGroup.setVisibility(View.GONE);
                            groupHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    // The flag and Pref change as soon as the tap is handled, not when the fade
                    // ends, so the next tap already takes the other branch.
                    group_isExpanded = false;
                    Pref.getInstance().setStateGroupList(false);
                } else {
                    listGroup.animate().alpha(1).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            groupHeaderArrow.setClickable(false);
                            groupHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listGroup.setVisibility(View.VISIBLE);
                            // The adapter's motion state is reset and the rows rebound as the
                            // strip becomes visible, before it fades in.
                            groupAdapter.resetVariablesForStartMotion();
                            groupAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            groupHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    group_isExpanded = true;
                    Pref.getInstance().setStateGroupList(true);
                }
            }
        });

        // Same collapse and expand pattern as the group header, for the friends list and its own
        // Pref key.
        contactHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact_isExpanded) {
                    listContact.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            contactHeaderArrow.setClickable(false);
                            contactHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listContact.setVisibility(View.GONE);
                            contactHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    contact_isExpanded = false;
                    Pref.getInstance().setStateContactList(false);
                } else {
                    listContact.animate().alpha(1).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            contactHeaderArrow.setClickable(false);
                            contactHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listContact.setVisibility(View.VISIBLE);
                            contactAdapter.resetVariablesForStartMotion();
                            contactAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contactHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();

                    contact_isExpanded = true;
                    Pref.getInstance().setStateContactList(true);
                }
            }
        });

        //Official Account
        officialAccountHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again for the official account list, saved under the official key
                // in Pref.
                if (official_account_isExpanded) {
                    listOfficialAccount.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            officialAccountHeaderArrow.setClickable(false);
                            officialAccountHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listOfficialAccount.setVisibility(View.GONE);
                            officialAccountHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    official_account_isExpanded = false;
                    Pref.getInstance().setStateOfficialList(false);
                } else {
                    listOfficialAccount.animate().alpha(1).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            officialAccountHeaderArrow.setClickable(false);
                            officialAccountHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listOfficialAccount.setVisibility(View.VISIBLE);
                            officialAccountAdapter.resetVariablesForStartMotion();
                            officialAccountAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            officialAccountHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    official_account_isExpanded = true;
                    Pref.getInstance().setStateOfficialList(true);
                }
            }
        });

        //swipe refresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh works only once the first-use sync is done. It turns on this tab's
                // spinner and the store tab's, reloads groups, asks Act_Home to sync contacts,
                // then refetches official accounts; without a live Act_Home it returns before the
                // official account fetch.
                if (!Pref.getInstance().isFirstUser()) {
                    swipeRefreshLayout.setRefreshing(true);
                    Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
                    loadGroups();
                    Act_Home act_home = Act_Home.getInstance();
                    if (act_home == null) return;
                    act_home.syncContacts(true, "contacts", null);
                    getOAData();
                }
            }
        });

        // dragging the preview card down dismisses it, see onTouch
        groupCard.setOnTouchListener(this);

        // Marks the group as the current chat and opens its detail screen for the stored groupId.
        p_GroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pref.getInstance().setCurrentChatId(groupId);
                Intent intent = new Intent(getActivity(), Act_GroupDetail.class);
                intent.putExtra("g_id", groupId);
                getActivity().startActivity(intent);
            }
        });

        // A tap on the dimmed area outside the card goes through the close button, so both paths
        // share one close routine.
        p_GroupBackSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGroup.performClick();
            }
        });

        // Clears the dark backdrop and hides the preview, then plays the slide-out. The backdrop
        // is not clickable during the slide, so a tap there cannot start a second close; the
        // floating button returns only if the contact tab is still the current page.
        closeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPreview.setBackgroundResource(R.color.transparent);
                gPreview.setVisibility(View.GONE);

                Animation slideOut = Anim.slideOutBottom(context);
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        p_GroupBackSide.setClickable(false);
                        Act_Home act_home = (Act_Home) getActivity();
                        int currentItem = act_home.viewPager.getCurrentItem();
                        if (currentItem == act_home.CONTACT_IDX_TAB) {
                            act_home.showFabMainContact();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        p_GroupBackSide.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                gPreview.startAnimation(slideOut);
            }
        });

        // With the enlarged avatar open, the first close only hides it through the enlarged
        // image's own click handler and the card stays. Otherwise the card is hidden and slides
        // out the same way as the group card.
        closeContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailContact_MidLayout.getVisibility() == View.VISIBLE) {
                    detailContact_AvaLarge.performClick();
                } else {
                    previewIsVisible = false;
                    cPreview.setVisibility(View.GONE);

                    Animation slideOut = Anim.slideOutBottom(context);
                    slideOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            detailContact_Backside.setClickable(false);
                            Act_Home act_home = (Act_Home) getActivity();
                            int currentItem = act_home.viewPager.getCurrentItem();
                            if (currentItem == act_home.CONTACT_IDX_TAB) {
                                act_home.showFabMainContact();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cPreview.startAnimation(slideOut);
                    cPreview.setBackgroundResource(R.color.transparent);
                }

                // In both cases an open resource list first has its ticked resources saved, then
                // is hidden, and a pending avatar download is cancelled.
                if (layoutListResource.getVisibility() == View.VISIBLE) {
                    onUpdateStatusCurrentResources(cPhone);
                    layoutListResource.setVisibility(View.GONE);
                }

                if (avatarDownloadTask != null) {
                    avatarDownloadTask.cancel(true);
                }
            }
        });

        //listen item being clicked on groups
        ItemClickSupport.addTo(listGroup).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Act_Home act_home = (Act_Home) getActivity();
                act_home.hideFabMainContact();

                // Position and id are kept in fields because the preview task and the card's
                // buttons read them later.
                groupListPosition = position;
                groupId = groupList.get(position).getId();
                // The NEW_GROUP row is the entry for creating a group, not a real group, so no
                // card opens.
                if (groupId.equals(NEW_GROUP)) {
                    startActivity(new Intent(getActivity(), Act_CreateGroup.class));
                } else {
                    // The previous group's image and name are cleared and the member strip hidden
                    // until the task below fills them, so old data does not show on the new card.
                    prev_Avatar.setImageBitmap(null);
                    prev_Name.setText(null);
                    p_GroupMemberlist.setVisibility(View.INVISIBLE);
                    gPreview.setOnClickListener(null);
                    gPreview.startAnimation(animShow);
                    gPreview.setVisibility(View.VISIBLE);

                    // Opening a group clears its new flag in the database; loadGroups then reloads
                    // so the strip and the header badge reflect it.
                    if (groupList.get(groupListPosition).isNew()) {
                        App.getContext().dbGroup.updateGroupBadgeNew(groupId);
                    }
                    loadGroups();
                    // animShow is one animation shared by all cards, so each open sets its own
                    // duration and listener on it, replacing the previous ones.
                    animShow.setDuration(150);
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "1");
                            p_GroupBackSide.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            p_GroupBackSide.setClickable(true);

                            // Started only once the slide-in ends. Member avatars are gathered
                            // with the local user left out, and the local user's avatar is
                            // appended last. Missing avatars use the default icon. They replace
                            // memberAva on the UI thread, as the adapter reads that list.
                            new AsyncTask<Void, Void, Bitmap>() {

                                String groupName;
                                List<Bitmap> avas = new ArrayList<>();

                                @Override
                                protected Bitmap doInBackground(Void... params) {

                                    // The name is read on the worker thread and only shown in
                                    // onPostExecute.
                                    groupName = groupList.get(groupListPosition).getName();

                                    //cari orang2 di grup ini (kecuali user lokal), dan savekan avanya ke avas
                                    Cursor cursor = App.getContext().dbGroup.getGroupMember(groupId);

                                    while (cursor.moveToNext()) {
                                        String memberPhone = cursor.getString(cursor.getColumnIndex("member_phone"));
                                        // Rows with the local user's phone are skipped here; that
                                        // user is appended once after the loop.
                                        if (!memberPhone.equals(Pref.getInstance().getPhone())) {
                                            if (ImageCoder.smallAvatarExist(memberPhone))
                                                avas.add(ImageCoder.loadSmallAvatar(memberPhone));
                                            else
                                                avas.add(Icon.ICON_PROFILE_DEFAULT(getResources()));
                                        }
                                    }

                                    cursor.close();

                                    // simpan ava user lokal di paling belakang
                                    if (ImageCoder.loadUserSmallAvatar() != null)
                                        avas.add(ImageCoder.loadUserSmallAvatar());
                                    else
                                        avas.add(Icon.ICON_PROFILE_DEFAULT(getResources()));

                                    // The big cached group avatar is preferred over the small one;
                                    // when neither exists the result is null and onPostExecute
                                    // shows the pattern background.
                                    return ImageCoder.bigAvatarExist(groupId) ? ImageCoder.loadBigAvatar(groupId) : ImageCoder.loadSmallAvatar(groupId);
                                }

                                @Override
                                protected void onPostExecute(Bitmap groupBitmap) {
                                    super.onPostExecute(groupBitmap);
                                    if (groupBitmap != null) {
                                        prev_Avatar.setImageBitmap(groupBitmap);
                                        prev_Avatar.startAnimation(Anim.fadeIn(getContext()));
                                    } else {
                                        prev_Avatar.setImageResource(BG_ORANGE);
                                    }

                                    prev_Name.setText(groupName);
                                    memberAva.clear();
                                    memberAva.addAll(avas);
                                    memberAdapter.notifyDataSetChanged();
                                    p_GroupMemberlist.invalidate();
                                    p_GroupMemberlist.setVisibility(View.VISIBLE);
                                }

                            }.execute();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });

        //listen item being clicked on contacts
        ItemClickSupport.addTo(listContact).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int pos, View v) {

                Act_Home act_home = (Act_Home) getActivity();
                act_home.hideFabMainContact();

                previewIsVisible = true;

                // The size check guards taps that arrive while the list is empty, such as during a
                // refill.
                if (contactList.size() > 0) {
                    cPhone = contactList.get(pos).getPhone();
                    String cName = contactList.get(pos).getName();
                    String cStatus = contactList.get(pos).getStatus();

                    String displayName;
                    // Broadcast users are shown under their alias from dbUserBroadcast rather than
                    // the stored name.
                    boolean isUserBroadcast = App.getContext().dbUserBroadcast.isUserBroadcast(cName);
                    if (isUserBroadcast) {
                        displayName = App.getContext().dbUserBroadcast.getUserBroadcastAlias(cName);
                    } else {
                        displayName = cName;
                    }

                    detailContact_Name.setText(displayName);
                    detailContact_Status.setSelected(true);
                    detailContact_Status.setText(cStatus);
                    detailContact_Phone.setText(cPhone);

                    // A contact without a small avatar gets the default icon and no
                    // tap-to-enlarge, and its phone is shown.
                    if (contactList.get(pos).getAvatar() == null) {
                        detailContact_Ava.setImageBitmap(ImageCoder.loadDefaultAvatar());
                        detailContact_Ava.setImageBitmap(Icon.ICON_PROFILE_DEFAULT(getResources()));
                        detailContact_Ava.setOnClickListener(null);
                        detailContact_Phone.setVisibility(View.VISIBLE);
                    } else {
                        detailContact_Ava.setImageBitmap(contactList.get(pos).getAvatar());
                        // The tap shows the cached big avatar when one exists, else the small
                        // avatar blurred with radius 2 as a placeholder. The listener removes
                        // itself so repeated taps do not start repeated downloads.
                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                if (ImageCoder.bigAvatarExist(cPhone)) {
                                    detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(cPhone));
                                } else {
                                    detailContact_AvaLarge.setImageBitmap(ImageBlur.fastblur(context, contactList.get(pos).getAvatar(), 2));
                                }
                                detailContact_MidLayout.setVisibility(View.VISIBLE);

                                // Admin accounts and an offline connection skip the download,
                                // leaving the placeholder or cached image in place.
                                if (Contact.isAdmin(contactList.get(pos).getPhone()) || !XmppService.isOnlineToServer())
                                    return;

                                // An earlier download is cancelled, so with AsyncTask its
                                // onPostExecute does not run and cannot overwrite this contact's
                                // image.
                                if (avatarDownloadTask != null) {
                                    avatarDownloadTask.cancel(true);
                                }
                                avatarDownloadTask = new AvatarDownloadTask();
                                avatarDownloadTask.execute(pos);
                            }
                        });
                        // Admin numbers hide the phone. The resource list is read from the
                        // database first and then marked against the stored current resources; the
                        // second step works on the list the first one builds, so their order
                        // matters.
                        detailContact_Phone.setVisibility(Contact.isAdmin(contactList.get(pos).getPhone()) ? View.GONE : View.VISIBLE);
                        onFetchLocalDBResourceList(cPhone);                     // fetch local db
                        onFetchStatusCurrentResources(cPhone);
                    }

                    // Same shared-animation setup as the group card; the end of the slide-in
                    // darkens the backdrop through pendingAnimation.
                    animShow.setDuration(150);
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "2");
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cPreview.setVisibility(View.VISIBLE);
                    cPreview.startAnimation(animShow);
                }
            }
        });

        /* official Account */
        ItemClickSupport.addTo(listOfficialAccount).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int pos, View v) {

                Act_Home act_home = (Act_Home) getActivity();
                act_home.hideFabMainContact();

                previewIsVisible = true;

                // Official accounts reuse the contact card and its views, so the same fields,
                // including cPhone, describe whichever item was tapped last.
                if (officialAccountList.size() > 0) {
                    cPhone = officialAccountList.get(pos).getPhone();
                    String cName = officialAccountList.get(pos).getName();
                    String cStatus = officialAccountList.get(pos).getStatus();

                    String displayName;
                    boolean isUserBroadcast = App.getContext().dbUserBroadcast.isUserBroadcast(cName);
                    if (isUserBroadcast) {
                        displayName = App.getContext().dbUserBroadcast.getUserBroadcastAlias(cName);
                    } else {
                        displayName = cName;
                    }

                    detailContact_Name.setText(displayName);
                    detailContact_Status.setSelected(true);
                    detailContact_Status.setText(cStatus);
                    detailContact_Phone.setText(cPhone);

                    // Official accounts use only their cached small image and never start a
                    // download. Without one, the official account default icon fills both the
                    // small and the enlarged view.
                    Bitmap smallAva = ImageCoder.loadSmallAvatar(cPhone);
                    if (smallAva == null) {
                        Bitmap bigAva = Icon.ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(getResources());
                        detailContact_Ava.setImageBitmap(ImageCoder.loadDefaultAvatar());
                        detailContact_Ava.setImageBitmap(Icon.ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(getResources()));
                        detailContact_Phone.setVisibility(View.VISIBLE);

                        // The enlarged image is the same bitmap scaled to 480 by 480 without
                        // filtering, created once here and reused by the tap listener.
                        final Bitmap finalBigAva1 = Bitmap.createScaledBitmap(bigAva, 480, 480, false);
                        detailContact_AvaLarge.setImageBitmap(finalBigAva1);

                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                detailContact_AvaLarge.setImageBitmap(finalBigAva1);
                                detailContact_MidLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        detailContact_Ava.setImageBitmap(smallAva);

                        final Bitmap finalBigAva = Bitmap.createScaledBitmap(smallAva, 480, 480, false);
                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                detailContact_AvaLarge.setImageBitmap(finalBigAva);
                                detailContact_MidLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        // When an image exists the phone is hidden for admin numbers; without one
                        // the phone is always shown.
                        detailContact_Phone.setVisibility(Contact.isAdmin(officialAccountList.get(pos).getPhone()) ? View.GONE : View.VISIBLE);
                    }

                    animShow.setDuration(150);
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "2");
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cPreview.setVisibility(View.VISIBLE);
                    cPreview.startAnimation(animShow);
                }
            }
        });

        // The contact card is dismissed by dragging through the same onTouch as the group card.
        contactCard.setOnTouchListener(this);

        // Closing the enlarged view arms the small avatar with viewContactAva, which reopens it
        // without reloading or downloading.
        detailContact_AvaLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContact_MidLayout.setVisibility(View.GONE);
                detailContact_Ava.setOnClickListener(viewContactAva);
            }
        });

        // Registers the group as a new, recent and current chat, then opens the chat room with
        // request code 1. After 200 ms the home pager switches to the recent chats tab, so
        // returning from the chat lands there; the delayed code checks Act_Home again because it
        // may be gone by then.
        p_GroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getContext().dbChat.newChat(groupId);
                App.getContext().dbChat.recentChat(groupId);
                Pref.getInstance().setCurrentChatId(groupId);

                intentToChatroom.putExtra("roomtype", "chat_group");
                intentToChatroom.putExtra("targetId", groupId);

                startActivityForResult(intentToChatroom, 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home act_home = Act_Home.getInstance();
                        if (act_home == null) return;
                        act_home.viewPager.setCurrentItem(act_home.RECENT_CHAT_IDX_TAB);
                    }
                }, 200);
            }
        });

        // The resource choice is stored only when the list closes, so an open list is saved before
        // leaving; the chat then opens the same way as a group chat.
        p_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListResource.getVisibility() == View.VISIBLE) {
                    onUpdateStatusCurrentResources(cPhone);
                }

                App.getContext().dbChat.newChat(cPhone);
                App.getContext().dbChat.recentChat(cPhone);
                Pref.getInstance().setCurrentChatId(cPhone);
                intentToChatroom.putExtra("roomtype", "chat_personal");
                intentToChatroom.putExtra("targetId", cPhone);
                startActivityForResult(intentToChatroom, 1);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home act_home = Act_Home.getInstance();
                        if (act_home == null) return;
                        act_home.viewPager.setCurrentItem(act_home.RECENT_CHAT_IDX_TAB);
                    }
                }, 200);
            }
        });

        // Toggles the resource list; closing it writes the ticked resources to the database, and
        // both directions redraw the list.
        p_ResourceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListResource.getVisibility() == View.GONE) {
                    layoutListResource.setVisibility(View.VISIBLE);
                } else {
                    onUpdateStatusCurrentResources(cPhone);
                    layoutListResource.setVisibility(View.GONE);
                }

                if (userResourceAdapter != null) {
                    userResourceAdapter.notifyDataSetChanged();
                    if (layoutListResource != null) layoutListResource.invalidate();
                }
            }
        });

        // Opens the full contact details screen for the phone in the card.
        p_Detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Act_ContactDetail.class);
                intent.putExtra("phone", cPhone);
                getActivity().startActivity(intent);
            }
        });

        detailContact_Backside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeContact.performClick();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Positive steps mean scrolling down. Example: steps of 12, 10 and 10 px sum to
                // 32, above 30, so the button hides and the sum resets; 32 px of upward steps show
                // it again. A step whose previous position was the very top resets the sum and
                // does nothing.
                deltaYScrollFab += scrollY - oldScrollY;
                Log.d(TAG, deltaYScrollFab + ", " + scrollY + ", " + oldScrollY + ", " + MIN_Y_SCROLL_FAB);

                if (oldScrollY == 0) {
                    deltaYScrollFab = 0;
                    return;
                }

                if (deltaYScrollFab > MIN_Y_SCROLL_FAB) {
                    Log.d(TAG, "3");
                    deltaYScrollFab = 0;
                    Act_Home act_home = (Act_Home) getActivity();
                    act_home.hideFabMainContact();
                } else if (deltaYScrollFab < -MIN_Y_SCROLL_FAB) {
                    deltaYScrollFab = 0;
                    Act_Home act_home = (Act_Home) getActivity();
                    act_home.showFabMainContact();
                }
            }
        });
    }

    /**
     * Applies the saved expanded states from Pref without a fade; the arrows rotate in 10 ms to
     * match, 0 for expanded and 180 for collapsed.
     */
    private void getListState() {
        group_isExpanded = Pref.getInstance().isExpandedGroup();
        if (group_isExpanded) {
            listGroup.setVisibility(View.VISIBLE);
            groupHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listGroup.setVisibility(View.GONE);
            groupHeaderArrow.animate().rotation(180).setDuration(10).start();
        }

        contact_isExpanded = Pref.getInstance().isExpandedContact();
        if (contact_isExpanded) {
            listContact.setVisibility(View.VISIBLE);
            contactHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listContact.setVisibility(View.GONE);
            contactHeaderArrow.animate().rotation(180).setDuration(10).start();
        }

        official_account_isExpanded = Pref.getInstance().isExpandedOfficial();
        if (official_account_isExpanded) {
            listOfficialAccount.setVisibility(View.VISIBLE);
            officialAccountHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listOfficialAccount.setVisibility(View.GONE);
            officialAccountHeaderArrow.animate().rotation(180).setDuration(10).start();
        }
    }

    /**
     * Runs on the loadGroups worker thread. It rebuilds groupListReserve and counts groups flagged
     * new, then sets the header badge on the UI thread. A NullPointerException, such as from a
     * missing cursor or a null column, ends the scan with the rows read so far, and the cursor is
     * closed in every case.
     */
    private void getGroupsFromDB() {
        newCounter = 0;
        Cursor cursor = null;
        try {
            cursor = App.getContext().dbGroup.getListGroup();
            groupListReserve.clear();

            // looping DB
            while (cursor.moveToNext()) {
                String groupId = cursor.getString(cursor.getColumnIndex("g_id"));
                String groupName = cursor.getString(cursor.getColumnIndex("g_name"));
                String groupNew = cursor.getString(cursor.getColumnIndex("g_new"));
                // Only the exact string "1" counts; rows with "1", "0" and "1" give newCounter 2
                // and the badge is shown.
                boolean isNew = groupNew.equals("1");
                if (isNew) newCounter++;

                Bitmap groupAva = ImageCoder.loadSmallAvatar(groupId);
                groupListReserve.add(new Group(groupAva, groupId, groupName, isNew));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // The badge is a view, so it changes through runOnUiThread; once the fragment is detached
        // getActivity() is null and the badge is left as it was.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (newCounter > 0) {
                        if (badgeNewHeader != null) {
                            badgeNewHeader.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (badgeNewHeader != null) {
                            badgeNewHeader.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Any earlier load is cancelled so only the newest result is applied. The worker reads the
     * database into groupListReserve, and onPostExecute, on the UI thread, replaces groupList with
     * it and updates the count; a cancelled task returns false and changes nothing.
     */
    public void loadGroups() {
        if (groupSyncTask != null) {
            groupSyncTask.cancel(true);
            groupSyncTask = null;
        }
        groupSyncTask = new AsyncTask<Integer, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Integer... params) {
                if (!isCancelled()) {
                    getGroupsFromDB();
                }
                return !isCancelled();
            }

            @Override
            protected void onPostExecute(Boolean isSuccessLoadGroup) {
                super.onPostExecute(isSuccessLoadGroup);
                if (isSuccessLoadGroup) {
                    groupList.clear();
                    if (groupListReserve.size() > 0) {
                        groupList.addAll(groupListReserve);
                    }
                    notifyListGroup();
                    groupCounter.setText("" + groupAdapter.getItemCount());
                }
            }
        }.execute();
    }

    public void notifyListGroup() {
        groupAdapter.notifyDataSetChanged();
        listGroup.invalidate();
    }


    /**
     * Runs on the loadContacts worker thread and rebuilds contactListReserve, contactName and
     * contactStatus from dbContact. While the refresh spinner shows, each phone is also queued in
     * resourceContactToSync for the server resource fetch.
     */
    private void getContacts() {
        DB_Contact dbContact;
        Cursor cursor = null;
        Contact contact;
        Bitmap contactPicture;
        String friendName, friendStatus, contactPhone, contactResource;
        try {
            // The queue is emptied on every load, so only phones from the latest refresh are sent.
            if (resourceContactToSync != null && resourceContactToSync.size() > 0) {
                resourceContactToSync.clear();
            }
            dbContact = App.getContext().dbContact;
            cursor = dbContact.getContact();
            contactListReserve.clear();
            contactName.clear();
            contactStatus.clear();

            // looping DB
            while (cursor.moveToNext()) {

                // ambil data dari dbcontact
                contactPhone = cursor.getString(cursor.getColumnIndex("phone"));
                friendName = cursor.getString(cursor.getColumnIndex("name"));
                friendStatus = cursor.getString(cursor.getColumnIndex("status"));
                contactResource = cursor.getString(cursor.getColumnIndex("current_resource"));
                if (swipeRefreshLayout.isRefreshing()) {
                    resourceContactToSync.add(contactPhone.trim());
                }

                contactPicture = ImageCoder.loadSmallAvatar(contactPhone);

                // simpan list
                contact = new Contact(contactPicture, friendName, friendStatus, contactPhone);
                // A null current resource becomes the default name; one whose trimmed length
                // passes MAX_LENGTH_RESOURCENAME is cut to that many characters plus " ...". With
                // a limit of 5, "desktop" would be shown as "deskt ...".
                if (contactResource == null) {
                    contactResource = ConfigCore.DEFAULT_RESOURCE_NAME;
                } else if (contactResource.trim().length() > ConfigCore.MAX_LENGTH_RESOURCENAME) {
                    contactResource = contactResource.substring(0, ConfigCore.MAX_LENGTH_RESOURCENAME);
                    contactResource += " ...";
                }
                contact.setResource(contactResource);

                // Broadcast users are matched by name without a leading plus, so "+123" is checked
                // as "123". They stay out of the list, but their name and status still go into the
                // maps below.
                String phoneXE = contact.getName();
                if (phoneXE.startsWith("+")) {
                    phoneXE = StringUtils.removeFirstCharacter(contact.getName());
                }
                boolean isUserBroadcast = App.getContext().dbUserBroadcast.isUserBroadcast(phoneXE);
                if (!isUserBroadcast) contactListReserve.add(contact);

                // simpan info online status
                contactName.put(contactPhone, friendName);
                contactStatus.put(contactPhone, friendStatus);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * updateFrom picks what follows the reload: "welcome" ends first-use setup, "contacts"
     * refreshes the list or, with changePic, only the card and row at contactPos, and "chatroom"
     * updates the open chat room toolbar for contactNumber. Other values only refresh the adapter
     * and counter at the end; a null value makes the string switch throw. A running earlier load
     * is cancelled first.
     */
    public void loadContacts(final String updateFrom, final String contactNumber, final boolean changePic, final int contactPos) {
        if (contactSyncTask != null && contactSyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            contactSyncTask.cancel(true);
            contactSyncTask = null;
        }

        contactSyncTask = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(Integer... params) {
                if (!isCancelled()) getContacts();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Sends the phones queued during this load to the resource API and applies the
                // default current resource before the list is redrawn.
                fetchResourcesNameFromServerByList();

                if (loadingContact.getVisibility() == View.VISIBLE)
                    loadingContact.setVisibility(View.GONE);

                if (contactListReserve.size() >= 0) {
                    switch (updateFrom) {
                        // The first sync fills the list only if it is still empty, then announces
                        // the user as available through retreiveOfflineMessage.
                        case "welcome":
                            Pref.getInstance().setIsFirstUser(false);
                            if (Act_Home.getInstance() != null)
                                Act_Home.getInstance().progressSyncContact.dismiss();
                            if (contactList.size() == 0) {
                                contactList.addAll(contactListReserve);
                                if (contactAdapter == null) {
                                    contactAdapter = new ContactAdapter(getActivity(), contactList, true);
                                    listContact.setAdapter(contactAdapter);
                                } else {
                                    contactAdapter.notifyDataSetChanged();
                                    listContact.invalidate();
                                }
                            }
                            retreiveOfflineMessage();
                            break;
                        case "contacts":
                            Log.d(TAG_SYNC, "onPostExecute(status) -> Update from Fragment_Contacts");
                            // changePic comes from AvatarDownloadTask after a new avatar was
                            // saved; contactPos is the row shown in the card, so only the card
                            // images and that row are refreshed.
                            if (changePic) {
                                Log.d(TAG_SYNC, "onPostExecute(status) -> Update from detail contacts");
                                detailContact_Ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactList.get(contactPos).getPhone()));
                                detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(contactList.get(contactPos).getPhone()));
                                contactAdapter.notifyItemChanged(contactPos);
                            } else {
                                Log.d(TAG_SYNC, "onPostExecute(status) -> Update from swipeRefresh");
                                contactList.clear();
                                contactList.addAll(contactListReserve);
                                contactAdapter.notifyDataSetChanged();

                                // The new chat screen keeps its own static copy of the contacts,
                                // refreshed here once that screen has built its list and adapter.
                                if (Fragment_NewChat.contactList != null && Fragment_NewChat.adapter != null) {
                                    Fragment_NewChat.contactList.clear();
                                    Fragment_NewChat.contactList.addAll(contactListReserve);
                                    Fragment_NewChat.adapter.notifyDataSetChanged();
                                    Fragment_NewChat.listContacts.invalidate();
                                }
                            }
                            listContact.invalidate();
                            break;
                        case "chatroom":
                            if (contactAdapter != null) {
                                contactAdapter.notifyDataSetChanged();
                                listContact.invalidate();
                            }
                            // The toolbar gets the name and status read in this load for
                            // contactNumber; a number not in the maps gives null for both.
                            if (Act_Chatroom.getInstance() != null)
                                Act_Chatroom.getInstance().updateToolbar(contactName.get(contactNumber), contactStatus.get(contactNumber));
                            break;
                    }
                } else {
                    Log.d(TAG_SYNC, "Sync Contacts failed.");
                }

                // Runs for every source: builds the adapter if missing, else rebinds, and shows
                // the item count. ButterKnife.unbind in onDestroy sets contactCounter to null, so
                // it is checked before use.
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(getActivity(), contactList, true);
                    listContact.setAdapter(contactAdapter);
                    contactCounter.setText("" + contactAdapter.getItemCount());
                } else {
                    contactAdapter.notifyDataSetChanged();
                    listContact.invalidate();
                    if (contactCounter != null) {
                        contactCounter.setText("" + contactAdapter.getItemCount());
                    }
                }
            }
        }.execute();
    }

    /**
     * Only the search item acts, opening search results with transitions disabled; true is
     * returned for every item, so the event counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), Act_SearchResults.class));
            getActivity().overridePendingTransition(0, 0); //disable animation
        }
        return true;
    }

    /**
     * Order matters: picasso is set before initOA so the official account adapter receives it, and
     * init runs here so onCreateView finds the adapters ready. The address book observer stays
     * registered for the fragment's life and is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        isDeviceOnline = NetworkUtils.isDeviceOnline(getActivity());
        picasso = Picasso.with(getActivity());
        initOA();
        init();
        setHasOptionsMenu(true);
        context = getContext();

        register_checkContact();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields; the lists, previews and avatar views are looked
        // up by id below.
        View v = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, v);

        listGroup = (RecyclerView) v.findViewById(R.id.list_group);
        listGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listGroup.setHasFixedSize(true);
        listGroup.setAdapter(groupAdapter);
        listGroup.setNestedScrollingEnabled(false);

        listContact = (RecyclerView) v.findViewById(R.id.list_contact);
        listContact.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listContact.setHasFixedSize(true);
        // contactAdapter was created in init, so the list is bound at once and later loads only
        // change its data.
        listContact.setAdapter(contactAdapter);
        listContact.setNestedScrollingEnabled(false);

        listOfficialAccount = (RecyclerView) v.findViewById(R.id.list_contact_official_account);
        listOfficialAccount.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listOfficialAccount.setHasFixedSize(true);
        listOfficialAccount.setAdapter(officialAccountAdapter);
        listOfficialAccount.setNestedScrollingEnabled(false);

        p_GroupMemberlist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        p_GroupMemberlist.setHasFixedSize(true);
        p_GroupMemberlist.setAdapter(memberAdapter);

        gPreview = (FrameLayout) v.findViewById(R.id.group_preview);

        cPreview = (FrameLayout) v.findViewById(R.id.contact_preview);

        officialAccountPreview = (FrameLayout) v.findViewById(R.id.contact_official_account_preview);

        prev_Avatar = (ImageView) gPreview.findViewById(R.id.avatar_group);
        prev_Name = (TextView) gPreview.findViewById(R.id.pre_name);
        prev_Name.setSelected(true);

        detailContact_AvaLarge = (ImageView) v.findViewById(R.id.preview_avatar);

        // Formats the card's phone as it is set, following the given mask.
        detailContact_Phone.addTextChangedListener(new MaskedWatcher("+## ### ##########"));

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        loadingContact = (ProgressBar) v.findViewById(R.id.loading_contact);

        // Built from context, which onCreate set before the view is created.
        animShow = Anim.slideInBottom(context);

        // Both official account lists are emptied on every view creation, so the fetch below
        // always runs: from the server when online, from the database when offline.
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }
        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }

        if (officialAccountList.size() == 0 && officialAccountListReserve.size() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
            getOAData();
        }

        // Back closes the group card first, then the contact card, and is consumed; with neither
        // showing it passes on.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (gPreview.getVisibility() == View.VISIBLE) {
                        closeGroup.performClick();
                        return true;
                    } else if (cPreview.getVisibility() == View.VISIBLE) {
                        closeContact.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // In the member strip only position 4 reacts, opening the group's details; other positions
        // do nothing.
        ItemClickSupport.addTo(p_GroupMemberlist).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (position == 4) {
                    Pref.getInstance().setCurrentChatId(groupId);
                    Intent intent = new Intent(getActivity(), Act_GroupDetail.class);
                    intent.putExtra("g_id", groupId);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Handlers are wired only after all views are found, then the saved expanded states are
        // applied.
        initFunction();
        getListState(); //didapat dari pref handler

        // During first use nothing loads here. Otherwise groups load when their list is empty, and
        // contacts load with both spinners on when either the contact or official account list is
        // still empty.
        if (!Pref.getInstance().isFirstUser()) {
            if (groupList.size() == 0) {
                loadGroups();
            }

            if (contactList.size() == 0 || officialAccountList.size() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
                loadContacts("contacts", null, false, 0);
            }
        }

        // The resource adapter wraps resourceListName, which each card refills in place, so one
        // adapter serves every contact.
        userResourceAdapter = new ListUserResourceAdapter(resourceListName);

        userResourceLayout = (RecyclerView) v.findViewById(R.id.list_resource_friends);
        userResourceLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        userResourceLayout.setHasFixedSize(true);
        userResourceLayout.setAdapter(userResourceAdapter);
        userResourceLayout.setNestedScrollingEnabled(false);

        return v;
    }

    /**
     * Groups reload on every resume, picking up database changes made while the fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    /**
     * Clears the static reference only when no newer fragment registered; otherwise it consumes
     * the flag set by setInstance. It then removes the observer, unbinds views and drops every
     * callback posted to handler, including the 200 ms tab switches and pendingAnimation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }

        unregister_checkContact();
        ButterKnife.unbind(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves away from this tab while its view is showing, open cards close and
        // the tab bar is shown again. The enlarged avatar layout is hidden first so closeContact
        // closes the whole card rather than only the enlarged image.
        if (isVisible() && isVisibleToUser == false) {
            if (gPreview.getVisibility() == View.VISIBLE) closeGroup.performClick();
            if (cPreview.getVisibility() == View.VISIBLE) {
                detailContact_MidLayout.setVisibility(View.GONE);
                closeContact.performClick();
            }

            Act_Home act_home = Act_Home.getInstance();
            if (act_home != null)
                act_home.getTabLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes open cards the same way, hiding the enlarged avatar first so
        // the contact card closes fully.
        if (gPreview.getVisibility() == View.VISIBLE) {
            closeGroup.performClick();
        }
        if (cPreview.getVisibility() == View.VISIBLE) {
            detailContact_MidLayout.setVisibility(View.GONE);
            closeContact.performClick();
        }
        if (Act_Home.getInstance() != null)
            Act_Home.getInstance().getTabLayout().setVisibility(View.VISIBLE);
    }

    private void register_checkContact() {
        if (!isContactObserverRegister) {
            // Watches the contacts lookup URI and everything beneath it.
            getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_LOOKUP_URI, true, checkLocalContact);
            isContactObserverRegister = true;
        }
    }

    private void unregister_checkContact() {
        if (isContactObserverRegister) {
            getActivity().getContentResolver().unregisterContentObserver(checkLocalContact);
            isContactObserverRegister = false;
        }
    }

    /**
     * Delivers its callbacks through the handler created in init. On current platforms the
     * two-argument onChange is delivered, and its super call also runs the one-argument version,
     * so both run for each change.
     */
    private class ContactObserver extends ContentObserver {

        ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Asks Act_Home to resync contacts, refreshes the recent chats list and, when the
            // group detail screen is in front, its member list.
            Act_Home.getInstance().syncContacts(false, "contacts", null);

            if (Fragment_Chats.getInstance() != null && Fragment_Chats.getInstance().recentChatAdapter != null) {
                Fragment_Chats.getInstance().updateListChats(-1);
            }

            Activity activity = App.getContext().getCurrentActivity();
            if (activity instanceof Act_GroupDetail) {
                ((Act_GroupDetail) activity).getMemberList();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Collection<String> phones;
            // compareContact receives the fresh read and the last snapshot; each phone it returns
            // is handled below, and null means there is nothing to process.
            phones = SyncContact.fetchLocalContact(getActivity());
            phones = SyncContact.compareContact(phones, localContact);

            if (phones != null) {
                for (String phone : phones) {
                    String name = "";
                    boolean isFriend = false;

                    // The server is asked whether the number is a friend only with an
                    // authenticated XMPP session; otherwise isFriend stays false and the number is
                    // not stored.
                    if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                        isFriend = Act_Home.searchContactOnServer(phone);
                    }
                    name = SyncContact.getLocalContactNameByNumber(getActivity(), phone);
                    // A blank name is looked up again with the first two characters replaced by 0,
                    // so "99123" is tried as "0123".
                    if (name.trim().isEmpty() || name.equals("")) {
                        String temp = phone.substring(2, phone.length());
                        temp = "0" + temp;
                        String tempKontak = SyncContact.getLocalContactNameByNumber(getActivity(), temp);
                        name = tempKontak;
                    }

                    // A friend is subscribed to, stored with its presence status, removed from the
                    // outer contacts, and then its small avatar and roster status are fetched.
                    if (isFriend && phone != null && name != null) {
                        if (App.getContext().dbContact != null) {
                            subscribeTo(phone);
                            String status = getStatusNewContact(phone);
                            App.getContext().dbContact.newContact(name, status, phone);
                            if (App.getContext().dbOuterContact.isOuterContact(phone)) {
                                App.getContext().dbOuterContact.deleteContact(phone);
                            }

                            if (Fragment_Chats.getInstance() != null && Fragment_Chats.getInstance().recentChatAdapter != null) {
                                Fragment_Chats.getInstance().updateListChats(-1);
                            }

                            syncAvatar.getSmallAvatar(phone);
                            saveStatusToContact(phone);
                        }
                    }
                    // A resync is requested for each processed phone, whether or not it was a
                    // friend.
                    Act_Home.getInstance().syncContacts(false, "contacts", null);
                }
            }

            // The snapshot is replaced so the next change is compared with the current address
            // book.
            localContact = SyncContact.fetchLocalContact(getActivity());
        }
    }

    /**
     * Downloads the full avatar of the row at the given position. A non-empty result reloads
     * contacts with changePic so the card and row show it; otherwise a big avatar already on disk,
     * if any, replaces the placeholder.
     */
    private class AvatarDownloadTask extends AsyncTask<Integer, Boolean, String> {

        private int position;

        @Override
        protected String doInBackground(Integer... params) {
            // The position is kept so onPostExecute reads the same contactList index again.
            this.position = params[0];
            return syncAvatar.getAvatar(contactList.get(position).getPhone());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.length() > 0) {
                loadContacts("contacts", null, true, position);
            } else {
                if (ImageCoder.bigAvatarExist(contactList.get(position).getPhone())) {
                    Log.d(TAG_AVA, "Big Avatar is exist !");
                    detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(contactList.get(position).getPhone()));
                }
            }
        }
    }

    /**
     * Turns the phone into a JID by appending the chat domain and sends the shared subscribe
     * presence, only while online with a running service. A NotConnectedException is only logged
     * and the request is not retried.
     */
    public void subscribeTo(String phone) {
        phone += "@chat.messaging.example";
        presence.setTo(phone);

        if (XmppService.isOnlineToServer() && XmppService.xmppCore.getXmppService() != null) {
            try {
                XmppService.xmppCore.getConnection().sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the roster status for phone@XMPP_SERVICE_NAME; nothing is written offline or when the
     * roster has no status for it.
     */
    public void saveStatusToContact(String phone) {
        if (!XmppService.isOnlineToServer()) return;

        // Presences arrive from the session's own domain; the status is stored under the bare phone.
        Presence presence = Roster.getInstanceFor(XmppService.xmppCore.getConnection()).getPresence(phone + "@" + ConfigCore.XMPP_SERVICE_NAME);

        if (presence != null && presence.getStatus() != null) {
            App.getContext().dbContact.updateStatus(phone, presence.getStatus());
        }
    }

    /**
     * Returns the roster status when present, ConfigCore.STATUS_DEFAULT when online without one,
     * and null when offline; the observer passes that null to newContact.
     */
    public String getStatusNewContact(String phone) {
        String status = null;

        if (XmppService.isOnlineToServer()) {

            phone += "@" + ConfigCore.XMPP_SERVICE_NAME;
            Presence presence = Roster.getInstanceFor(XmppService.xmppCore.getConnection()).getPresence(phone);

            if (presence != null && presence.getStatus() != null) {
                return presence.getStatus();
            } else {
                status = ConfigCore.STATUS_DEFAULT;
            }
        }
        return status;
    }

    /**
     * Drag-to-dismiss for groupCard and contactCard. The contact card follows only downward
     * motion; the group card follows both ways. On release, travel past a ninth of the screen
     * height slides the card off and hides its preview, and less animates it back; with a 1920 px
     * screen the threshold is 1920 / 9 = 213 px. Returning true keeps the gesture on the card.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initYView = v.getY();
                initY = event.getRawY();
                if (v.equals(groupCard)) {
                    Log.d(TAG, "view that is being touched is groupCard");
                } else if (v.equals(contactCard)) {
                    Log.d(TAG, "view that is being touched is contactCard");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dY = event.getRawY() - initY;
                if (v.equals(contactCard)) {

                    if (dY > 0) {
                        // Upward drags on the contact card leave it in place, though dY still
                        // records them.
                        v.setY(initYView + dY);
                    }
                } else {
                    v.setY(initYView + dY);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "action up for the dragging, dy : " + dY + ", screen height : " + screenHeight);
                // Integer division; upward travel is negative and never dismisses.
                if (dY > screenHeight / 9) {
                    //close preview
                    ViewPropertyAnimator vpa = v.animate().translationY(screenHeight).setInterpolator(new LinearInterpolator()).setDuration(200);
                    vpa.setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            Log.d(TAG, "animation starts");
                            p_GroupBackSide.setClickable(false);
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Whichever preview is showing is hidden and its backdrop cleared.
                            if (gPreview.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "gPreview visible");
                                gPreview.setBackgroundResource(R.color.transparent);
                                gPreview.setVisibility(View.GONE);
                            }
                            if (cPreview.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "cPreview visible");
                                previewIsVisible = false;
                                cPreview.setVisibility(View.GONE);
                                cPreview.setBackgroundResource(R.color.transparent);
                            }
                            v.setRotation(0);
                            // The card's rotation and position are restored so it opens in place
                            // the next time.
                            v.setY(initYView);
                            p_GroupBackSide.setClickable(true);
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    vpa.start();
                } else {
                    //animate back
                    ViewPropertyAnimator vpa = v.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(100);
                    vpa.start();
                    vpa.setListener(null);
                    Log.d(TAG, "animation back");
                }
                // Reset so the next gesture starts from zero travel.
                dY = 0;
                break;
            // Other actions, such as cancel, are not consumed and leave the card where it is.
            default:
                return false;
        }

        return true;
    }

    /**
     * Raises XmppCore.retrieveOffline, then sends an available presence with the saved status and
     * priority 0 when connected; NotConnectedException is only logged.
     */
    private void retreiveOfflineMessage() {
        XmppCore.retrieveOffline = true;
        Presence presence = new Presence(Presence.Type.available, Pref.getInstance().getStatus(), 0, Presence.Mode.available);
        try {
            if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
                XmppService.xmppCore.getConnection().sendStanza(presence);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    public void syncContactFirstTime() {
        // Posted to the view's message queue so the spinners turn on from the UI thread, whatever
        // thread calls this.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Rebuilds resourceListName from the comma-separated string stored for the phone; "phone,web"
     * gives two entries. The local variable shadows the field, so this. is used to add, and an
     * empty or missing string leaves the list empty.
     */
    private void onFetchLocalDBResourceList(String contactPhone) {
        // -- fetching resource name by phone
        if (resourceListName.size() > 0) {
            resourceListName.clear();
        }
        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact != null) {
            String resourceListName = dbContact.getAllResourcesByPhone(contactPhone);
            if (resourceListName != null && resourceListName.trim().length() > 0) {
                String[] resourceArrays = resourceListName.split(",");
                int i = 0;
                while (i < resourceArrays.length) {
                    UserResourceList userResource = new UserResourceList(resourceArrays[i]);
                    this.resourceListName.add(userResource);
                    i++;
                }
            }
        }
    }

    /**
     * Marks each listed resource active when its trimmed name appears in the stored current
     * resources; stored "web" with entries phone and web makes only web active. Returns false only
     * without a database.
     */
    private boolean onFetchStatusCurrentResources(String contactPhone) {
        // -- fetching resource name by phone --> set status active
        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact == null) return false;
        String currentResourceByPhone = dbContact.getCurrentResourcesByPhone(contactPhone);
        if (currentResourceByPhone != null && resourceListName != null) {
            String[] resourceNameArray = currentResourceByPhone.split(",");
            int i = 0;
            while (i < resourceListName.size()) {
                String rName = resourceListName.get(i).getResourceName();
                if (Arrays.asList(resourceNameArray).contains(rName.trim()))
                    resourceListName.get(i).setActive(true);
                else
                    resourceListName.get(i).setActive(false);
                i++;
            }
        }
        return true;
    }

    /**
     * Joins the names of active resources with commas and stores them as the contact's current
     * resources. Ticking phone and web gives "phone,web," and then "phone,web" once the last comma
     * is dropped. With none ticked the string stays empty and the database keeps its old value;
     * the list redraws either way.
     */
    private boolean onUpdateStatusCurrentResources(String contactPhone) {
        // -- fetching resource name yang telah dicentang oleh user --> set status active
        boolean hasResourceName = false;
        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact == null || contactPhone == null) return false;

        // -- get resource aktif
        String currentResource = "";
        if (resourceListName != null) {
            for (int i = 0; i < resourceListName.size(); i++) {
                UserResourceList userResource = resourceListName.get(i);
                if (userResource.isActive()) {
                    currentResource += userResource.getResourceName() + ",";
                    hasResourceName = true;
                }
            }

            if (hasResourceName)
                currentResource = currentResource.substring(0, currentResource.length() - 1);
        }

        // -- update database
        if (currentResource.trim().length() > 0) {
            Log.d(TAG, "XXX default current resource : " + currentResource);
            dbContact.updateCurrentResourceByPhone(currentResource, contactPhone);
        }

        if (contactAdapter != null && listContact != null) {
            contactAdapter.notifyDataSetChanged();
            listContact.invalidate();
        }

        return true;
    }

    /**
     * Only queued phones are sent, with the user's phone and the brand resource; the answer
     * arrives in onResponse or onFailure. setDefaultCurrentResource runs whether or not a request
     * went out.
     */
    private void fetchResourcesNameFromServerByList() {
        if (resourceContactToSync != null && resourceContactToSync.size() > 0) {
            NgobrolChatApi ngobrolChatApi = App.getContext().getNgobrolChatApi();
            if (ngobrolChatApi != null) {
                ResourceRequest resourceRequest = new ResourceRequest();
                resourceRequest.setUserID(Pref.getInstance().getPhone());
                resourceRequest.setVersions("2.10.0");
                resourceRequest.setResource(ConfigCore.BRAND_RESOURCE);
                resourceRequest.setUsers(resourceContactToSync);

                ngobrolChatApi.fetchResource(resourceRequest, this);
            }
        }

        setDefaultCurrentResource(resourceContactToSync);
    }

    /**
     * Writes each returned user's resources to the database as one comma-joined string, so a list
     * of web and phone becomes "web,phone". It stops once the static instance is cleared. Open
     * cards are not refreshed; resources are read from the database when a card opens.
     */
    @Override
    public void onResponse(Call<ResourceResponse> call, Response<ResourceResponse> response) {
        ResourceResponse resourceResponse = response.body();
        if (resourceResponse != null && resourceResponse.getContacts() != null) {
            DB_Contact dbContact = App.getContext().dbContact;

            for (int i = 0; i < resourceResponse.getContacts().size(); i++) {
                com.draritor.ownNgobrol2.model.api.Contact resourceContact = (com.draritor.ownNgobrol2.model.api.Contact) resourceResponse.getContacts().get(i);

                if (Fragment_Contacts.getInstance() == null) return;
                if (dbContact != null) {
                    String phone = resourceContact.getUserID();
                    List resourceList = resourceContact.getResource();
                    String resourceName = "";
                    for (int j = 0; j < resourceList.size(); j++) {
                        resourceName += (String) resourceList.get(j);
                        if (j != resourceList.size() - 1) resourceName += ",";
                    }

                    dbContact.updateResourcesByPhone(resourceName, phone.trim());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResourceResponse> call, Throwable t) {
        // A failed fetch is only logged and the stored resources stay unchanged.
        Log.d(TAG, "NGOBROL API Failed to connect server Ngobrol API Server  --> throwable : " + t.getMessage());
    }

    /* coding for Official Account */
    private void hitGetOfficialAccountApi() {
        // Requests the official accounts for NgobrolConstant.GROUP_ID; the result comes back to
        // onCallGetOfficialAccountSuccess or onCallGetOfficialAccountFailed.
        GetOfficialAccountManager getOfficialAccountManager = new GetOfficialAccountManager(this);
        getOfficialAccountManager.hitGetOfficialAccount(NgobrolConstant.GROUP_ID);
    }

    @Override
    public void onCallGetOfficialAccountSuccess(HashMap<String, Object> objectResponse) {

        // Reconciles the server list with the database. Each entry at index i is inserted with
        // order i when new, or has its order, name, status and images updated where they differ;
        // stored accounts missing from the response are deleted with their cached images. Stored
        // A, B, C and received B, C, D: D is inserted, B and C get orders 0 and 1, A is removed.
        List<LinkedHashMap> oaList = (List<LinkedHashMap>) objectResponse.get("data");

        if (collectionDbPhone.size() > 0) {
            collectionDbPhone.clear();
        }
        if (collectionServerPhone.size() > 0) {
            collectionServerPhone.clear();
        }

        collectionDbPhone = App.getContext().dbContact.getOfficialAccountContact();

        for (int i = 0; i < oaList.size(); i++) {
            String name = (String) ((LinkedHashMap) oaList.get(i)).get("name");
            oaPhoneServer = (String) ((LinkedHashMap) oaList.get(i)).get("number");
            String status = (String) ((LinkedHashMap) oaList.get(i)).get("status");
            String smallImageUri = (String) ((LinkedHashMap) oaList.get(i)).get("smallImage");
            String largeImageUri = (String) ((LinkedHashMap) oaList.get(i)).get("largeImage");

            // Backslashes are removed, so an escaped "a\/b.png" becomes "a/b.png" before it is
            // compared with the stored URI.
            String s_imageUri = smallImageUri.replace("\\", "");
            String l_imageUri = largeImageUri.replace("\\", "");

            collectionServerPhone.add(oaPhoneServer);

            boolean phoneExist = App.getContext().dbContact.isOfficialAccountContact(oaPhoneServer);
            if (phoneExist) {
                String oaName = App.getContext().dbContact.getOfficialAccountUsername(oaPhoneServer);
                String oaStatus = App.getContext().dbContact.getOfficialAccountStatus(oaPhoneServer);
                String oaSmallImageUri = App.getContext().dbContact.getOfficialAccountSmallImage(oaPhoneServer);
                String oaLargeImageUri = App.getContext().dbContact.getOfficialAccountLargeImage(oaPhoneServer);

                int oaNo = App.getContext().dbContact.getOfficialAccountNo(oaPhoneServer);
                if (i != oaNo) {
                    App.getContext().dbContact.updateOfficialAccountNo(i, oaPhoneServer);
                }

                if (!name.equals(oaName)) {
                    App.getContext().dbContact.updateOfficialAccountName(name, oaPhoneServer);
                }

                if (!status.equals(oaStatus)) {
                    App.getContext().dbContact.updateOfficialAccountStatus(status, oaPhoneServer);
                }

                // A changed small image URI deletes the cached small and normal images so the new
                // one is fetched, and records the URI and phone.
                if (!s_imageUri.equals(oaSmallImageUri)) {
                    App.getContext().dbContact.updateOfficialAccountSmallImageUri(s_imageUri, oaPhoneServer);

                    ImageCoder.removeSmallImage(oaPhoneServer);
                    ImageCoder.removeNormalImage(oaPhoneServer);

                    if (newOAAvatarUriFromServer.size() > 0) {
                        newOAAvatarUriFromServer.clear();
                    }
                    newOAAvatarUriFromServer.add(s_imageUri);
                    newOAPhoneFromServer.add(oaPhoneServer);
                }

                // A changed large image URI deletes only the cached big image before storing the
                // new URI.
                if (!l_imageUri.equals(oaLargeImageUri)) {
                    ImageCoder.removeBigImage(oaPhoneServer);
                    App.getContext().dbContact.updateOfficialAccountLargeImage(l_imageUri, oaPhoneServer);
                }
            } else {
                App.getContext().dbContact.insertNewOfficialAccountContact(i, name, status, oaPhoneServer, s_imageUri, l_imageUri);
            }
        }

        // What remains are phones stored locally that the server no longer sends.
        collectionDbPhone.removeAll(collectionServerPhone);

        Iterator<String> iterator = collectionDbPhone.iterator();

        List<String> removedList = new ArrayList<String>();
        if (removedList.size() > 0) {
            removedList.clear();
        }

        while (iterator.hasNext()) {
            String key = iterator.next();
            ImageCoder.removeSmallImage(key);
            ImageCoder.removeBigImage(key);
            removedList.add(key);
        }

        App.getContext().dbContact.deleteOfficialAccountContact(removedList);

        // Both lists are emptied here, so getAllOfficialAccountContact always runs and rebuilds
        // them from the reconciled database.
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }
        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }

        if (officialAccountList.size() == 0 && officialAccountListReserve.size() == 0) {
            getAllOfficialAccountContact();
        }
    }

    @Override
    public void onCallGetOfficialAccountFailed(String errorMessage) {
        // On failure the stored accounts are listed and both spinners stop.
        getAllOfficialAccountContact();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels an earlier run, then calls the API from a worker thread. Success here only means the
     * task was not cancelled; the data arrives later through the listener, and the task's end
     * hides the loading indicator.
     */
    public void syncOfficialAccountContact() {
        if (officialAccountSyncTask != null) {
            officialAccountSyncTask.cancel(true);
            officialAccountSyncTask = null;
        }

        officialAccountSyncTask = new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                if (!isCancelled()) {
                    hitGetOfficialAccountApi();
                }
                return !isCancelled();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (success) {
                    if (loadingContact.getVisibility() == View.VISIBLE)
                        loadingContact.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Rebuilds both official account lists from the database, keeping each row's small image URI
     * for the adapter to load. The adapter is created only when missing, otherwise redrawn. A
     * NullPointerException ends the rebuild, and the cursor is closed in every case.
     */
    public void getAllOfficialAccountContact() {

        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }

        Cursor cursor = null;

        try {
            cursor = App.getContext().dbContact.getOfficialContact();
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    // ambil data dari dbcontact
                    String contactName = cursor.getString(cursor.getColumnIndex("name"));
                    String contactPhone = cursor.getString(cursor.getColumnIndex("phone"));
                    String contactStatus = cursor.getString(cursor.getColumnIndex("status"));
                    String smallImage = cursor.getString(cursor.getColumnIndex("small_image_uri"));
                    officialAccountListReserve.add(new Contact(smallImage, contactName, contactStatus, contactPhone));
                }

                // The reserve is copied in only when rows were read and the shown list is still
                // empty, which the clears above ensure.
                if (officialAccountListReserve.size() > 0 && officialAccountList.size() == 0) {
                    officialAccountList.addAll(officialAccountListReserve);
                }
                if (officialAccountAdapter == null && swipeRefreshLayout != null) {
                    officialAccountAdapter = new OfficialAccountAdapter(picasso, context, officialAccountList, true, isDeviceOnline, this);
                    listOfficialAccount.setAdapter(officialAccountAdapter);
                } else {
                    officialAccountAdapter.notifyDataSetChanged();
                    listOfficialAccount.invalidate();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private void getOAData() {
        // Online, the server is asked and reconciliation lists the result later. Offline, the
        // database copy is listed and both spinners stop at once.
        if (NetworkUtils.isDeviceOnline(getContext())) {
            syncOfficialAccountContact();
        } else {
            getAllOfficialAccountContact();

            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);

                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Creates both lists and the adapter before init runs; picasso is already set by onCreate when
     * this is called.
     */
    private void initOA() {
        officialAccountListReserve = new ArrayList<>();
        officialAccountList = new ArrayList<>();
        officialAccountAdapter = new OfficialAccountAdapter(picasso, context, officialAccountList, true, isDeviceOnline, this);
    }

    @Override
    public void onLoadOAAvaSuccess(boolean isSuccess, String phoneNumber) {
        // Stops both spinners once the official account adapter reports an avatar load, whether or
        // not it succeeded.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs until Pref records it as done: the first time phones are queued, each gets
     * DEFAULT_RESOURCE_NAME as its current resource and the flag is set. An empty list leaves the
     * flag unset, so a later refresh can still apply it.
     */
    private void setDefaultCurrentResource(List<String> phoneList) {
        boolean hasDefaultResource = Pref.getInstance().hasSetDefaultResource();

        if (!hasDefaultResource && phoneList.size() > 0) {
            for (int i = 0; i < phoneList.size(); i++) {
                App.getContext().dbContact.updateCurrentResourceByPhone(ConfigCore.DEFAULT_RESOURCE_NAME, phoneList.get(i));
            }
            Pref.getInstance().setHasDefaultResource(true);
        }
    }
}
