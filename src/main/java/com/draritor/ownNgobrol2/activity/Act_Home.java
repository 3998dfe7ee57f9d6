/*
 * Runs the main home screen: four tabs (golf, chats, shop, contacts) in a ViewPager, a navigation
 * drawer, and a floating button that expands into add-contact and add-group rows. onCreate binds
 * the views and calls init, which builds the pager before the tabs because the tab setup reads the
 * indexes the pager assigns; onPostCreate then binds XmppService, and onResume refreshes the
 * profile, unread badges and connection bar. A static instance is shared with other classes, and
 * static synchronized helpers send NgobrolID IQ packets on the shared XMPP connection, spinning
 * until NgobrolIDProvider.done flips. Logout wipes local data in the background, schedules a
 * relaunch and exits the process.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.TabViewPagerAdapter;
import com.draritor.ownNgobrol2.adapter.home.NavigationAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.LogTag;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.RegularCheck;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.SyncContact;
import com.draritor.ownNgobrol2.core.events.ngobrolID.IQ_SyncUsersList;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Golf;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.NavigationMenu;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.BannerPagerAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetOfficialAccountManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetUserBroadcastManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallGetOfficialAccountListener;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.manager.ActiveCounterManager;
import com.draritor.ownNgobrol2.module.general.manager.WelcomingNoteManager;
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;
import com.draritor.ownNgobrol2.module.golf.utils.RequestHandlerPVG;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.module.newtoko.view.BadgeNotification;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;
import com.draritor.ownNgobrol2.service.FloatingChatService;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;
import com.draritor.ownNgobrol2.service.NetworkStateReceiver;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.splunk.mint.Mint;
import com.splunk.mint.MintLogLevel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * Implements OnCallGetOfficialAccountListener so that GetOfficialAccountManager, started from
 * hitGetOfficialAccountApi, can hand its result back to onCallGetOfficialAccountSuccess, which
 * reconciles official accounts with the contact database.
 */
public class Act_Home extends Act_Base implements OnCallGetOfficialAccountListener {

    /**
     * Dimming overlay that fades in behind the expanded floating buttons; clicking it runs
     * clickShadow, which collapses them again.
     */
    @Bind({R.id.shadow_background}) LinearLayout shadowBackground;
    @Bind(R.id.fabMainContact) FloatingActionButton fabMainContact;
    @Bind(R.id.fabAddContact) FloatingActionButton fabAddContact;
    /**
     * The whole row, not only the small button inside it, takes the add-contact click. Its
     * visibility, with that of fabAddGroupVG, is what the show and hide animations test to skip
     * work.
     */
    @Bind(R.id.fabAddContactViewGroup) LinearLayout fabAddContactVG;
    @Bind(R.id.fabAddGroup) FloatingActionButton fabAddGroup;
    @Bind(R.id.fabAddGroupViewGroup) LinearLayout fabAddGroupVG;
    @Bind(R.id.parentAnimator) RelativeLayout parentAnimator;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.layout_drawer) DrawerLayout drawer;

    @Bind({R.id.nav_header_name}) TextView profile_Name;
    @Bind({R.id.nav_header_status}) TextView profile_Status;
    @Bind({R.id.nav_header_wallet}) TextView profile_Wallet;
    @Bind({R.id.nav_header_ava}) CircleImageView profile_Avatar;
    @Bind({R.id.nav_item_settings}) RelativeLayout navMenuSettings;
    @Bind({R.id.nav_item_about}) RelativeLayout navMenuAbout;
    @Bind({R.id.nav_item_help}) RelativeLayout navMenuHelp;

    @Bind(R.id.navigation) NavigationView mNavigationView;
    @Bind(R.id.list_feature) RecyclerView listNavMenu;

    /**
     * Unlike the bound fields above, the two badges are found inside the custom tab views built in
     * setupTabLayout, so they stay null until init has run.
     */
    public TextView badge_Chats;
    public TextView badge_Golf;
    /**
     * These status views are looked up in init, and connectingNetwork and setProgressBarConnection
     * look them up again when they are still null.
     */
    public TextView noConnectionView;
    public LinearLayout connectionView;
    public LinearLayout offlineView;
    public LinearLayout initializingView;

    @Bind(R.id.tabs) TabLayout tabLayout;
    /**
     * The four tab indexes are assigned in setupViewPager in the order the fragments are added
     * (golf 0, chats 1, shop 2, contacts 3); they are all 0 until then, and setupTabLayout,
     * onCreateOptionsMenu and onBackPressed depend on them.
     */
    public int RECENT_CHAT_IDX_TAB;
    public int GOLF_IDX_TAB;
    public int TOKO_IDX_TAB;
    public int CONTACT_IDX_TAB;
    public ViewPager viewPager;

    public ProgressDialog pdLogout;
    public ProgressDialog progressSyncContact;

    public SyncContact syncContact;

    private final static String EMPTY = "(empty)";
    private static final String RP = "Rp. ";

    /**
     * Holds the screen chosen from the drawer list; onDrawerClosed starts it and clears it, so the
     * new screen opens only after the drawer has finished closing.
     */
    private Intent drawerIntent;

    private AlertDialog dialogMigrate, dialog;
    private String accName, accPhone, accStatus;
    private int accWallet;
    private boolean accAvatar;
    /**
     * Time of the back press that showed the exit toast; a second press within TIME_INTERVAL
     * milliseconds sends the task to the back.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    /**
     * Static value set to 3 when the first drawer item opens PasscodeActivity.
     */
    public static int navNo;
    public static boolean isSyncFromChatroom;

    private BannerPagerAdapter bannerPagerAdapter;
    private boolean isCheckCounter;
    private NetworkStateReceiver networkStateReceiver;

    @SuppressLint("StaticFieldLeak")
    public static Act_Home instance;
    /**
     * When an instance already exists, the flag tells the older activity's onDestroy not to null
     * the static field. Example: A is live and B is created, so the flag goes false and instance
     * becomes B; A is destroyed, the flag goes back to true and instance stays B; B is destroyed
     * and instance becomes null.
     */
    public void setInstance(Act_Home instance){
        if (Act_Home.instance != null) App.getContext().isInstanceValidToDestroy = false;
        Act_Home.instance = instance;
    }
    public static Act_Home getInstance(){
        return instance;
    }
    /**
     * True between onResume and onPause or onDestroy; the same value is mirrored into
     * Fragment_Chats.isInHome at each of those points.
     */
    public boolean isInHome = false;

    public boolean isInHome() {
        return isInHome;
    }

    public void setIsNetwork(boolean isNetworkConnected){
        this.isNetworkConnected = isNetworkConnected;
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Starts as true until getCurrentNetworkState runs in onCreate; setIsNetwork can overwrite it
     * at any time afterwards.
     */
    private boolean isNetworkConnected = true;

    private XmppService xmppService;

    public XmppService getXmppService(){
        return xmppService;
    }

    /**
     * Both getters call the static upload methods, so they block the calling thread until the
     * server answers or the connection drops.
     */
    public boolean getUploadingMethod() {
        return uploadAvatar();
    }

    public boolean getUploadNickname() {
        return uploadNickname();
    }

    private Handler handler;

    // FAB value
    private int SHORT_DURATION_FAB = 180;
    private int LONG_DURATION_FAB = 250;

    /**
     * Shared by getUnreadChat, which reopens it on every call and closes it after iterating; that
     * method is synchronized because of this field.
     */
    private Cursor cursor;
    private RegularCheck regularCheck;

    /**
     * Everything here needs the views bound by ButterKnife in onCreate. setupTabLayout must follow
     * setupViewPager, because getTabAt needs the adapter's tabs and the index fields. setupUser
     * creates the IQ objects that the static server helpers reuse, so those helpers cannot run
     * before the first init.
     */
    private void init(){
        syncContact = new SyncContact(this);
        regularCheck = new RegularCheck(this);
        handler = new Handler();
        initializingView = (LinearLayout) findViewById(R.id.initializing);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        connectionView = (LinearLayout) findViewById(R.id.connecting);
        offlineView = (LinearLayout) findViewById(R.id.offline);
        noConnectionView = (TextView) findViewById(R.id.snackbar_offline);
        // The sync dialog cannot be cancelled by the user; in this class it is only dismissed in
        // onResume for returning users.
        progressSyncContact = new ProgressDialog(this);
        progressSyncContact.setCancelable(false);
        progressSyncContact.setTitle(R.string.just_a_sec);
        progressSyncContact.setMessage(getResources().getString(R.string.sync_contacts));
        pdLogout = new ProgressDialog(this);
        pdLogout.setCancelable(false);
        pdLogout.setMessage(getResources().getString(R.string.logging_out));

        profile_Avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mint.logEvent("Menu Edit Profile clicked", MintLogLevel.Info);
                final Intent intent = new Intent(Act_Home.this, Act_EditProfile.class);
                // From Lollipop the avatar is animated into the next screen as a shared element
                // named "ava_user"; older versions fall back to a slide-in transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Pair[] pairs = new Pair[1];
                    pairs[0] = new Pair<>(profile_Avatar, "ava_user");
                    ActivityOptions opts = ActivityOptions.makeSceneTransitionAnimation(Act_Home.this, pairs);
                    startActivity(intent, opts.toBundle());
                } else {
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
                }
            }
        });
        noConnectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Act_Home.this, "recheck connection", Toast.LENGTH_SHORT).show();
                recheckConnection();
            }
        });

        // The group row's visibility decides the toggle: when the row is visible the menu
        // collapses, otherwise it expands.
        fabMainContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabAddGroupVG.getVisibility() == View.VISIBLE) {
                    hideAdditionalFabContact();
                } else {
                    showAdditionalFab();
                }
            }
        });

        fabAddGroupVG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Home.this, Act_CreateGroup.class));
                hideAdditionalFabContact();
            }
        });

        fabAddContactVG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact editor through the ContactsContract insert action
                // instead of an in-app screen.
                Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivity(contactIntent);
                overridePendingTransition(R.anim.stay, R.anim.stay);
                hideAdditionalFabContact();
            }
        });

        setupViewPager(viewPager);
        setupTabLayout();
        setupNavigationDrawer();
        setupUser();
    }

    /**
     * bindService gives a binder for direct calls, and startService keeps the service running
     * after this activity unbinds. isBounded is set at once, before onServiceConnected arrives, so
     * a second call does not bind twice; xmppService itself stays null until the callback runs.
     */
    private void initXmpp(){
        if (!isBounded){
            Intent serviceIntent = new Intent(this, XmppService.class);
            bindService(serviceIntent, connection, BIND_AUTO_CREATE);
            startService(serviceIntent);
            isBounded = true;
            firstSyncContact = true;
        }
    }

    /**
     * From Android M, drawing over other apps needs a runtime grant: without it the settings
     * screen opens with request code 211, and onActivityResult binds the service once the
     * permission is granted. Older versions bind straight away.
     */
    public void requestOverlayPermission() {
        // Check if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                launchDrawOverlaysPermission();
            } else {
                bindFloatingWidgetService();
            }
        } else {
            bindFloatingWidgetService();
        }
    }

    public void bindFloatingWidgetService() {
        // The bind result is stored, so a bind that fails leaves the flag false and a later call
        // can try again.
        if (!isChatHeadServiceBounded)
            isChatHeadServiceBounded = bindService(new Intent(this, FloatingChatService.class), floatingConnection, BIND_AUTO_CREATE);
    }

    public void unbindFloatingWidgetService() {
        if (isChatHeadServiceBounded) {
            unbindService(floatingConnection);
            isChatHeadServiceBounded = false;
        }
    }

    // The chat head's views are built in FloatingChatService.onBind; nothing is kept from the binder.
    private ServiceConnection floatingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Opens the system overlay-permission page for this package only; the result comes back to
     * onActivityResult under code 211.
     */
    public void launchDrawOverlaysPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 211);
    }

    /**
     * The chats and golf tabs use a layout that carries a badge view, while the contacts and shop
     * tabs are plain text views. Inflating from the static instance requires setInstance to have
     * run first, which onCreate does before init.
     */
    private void setupTabLayout(){
        LinearLayout vg1 = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.recentchat_tablayout, null);
        LinearLayout vg2 = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.recentchat_tablayout, null);
        TextView tv1 = (TextView) LayoutInflater.from(instance).inflate(R.layout.item_tablayout,null);
        TextView tv2 = (TextView) LayoutInflater.from(instance).inflate(R.layout.item_tablayout,null);
        TextView tvFragmentGolf = (TextView) vg1.findViewById(R.id.tab);
        TextView tvFragmentRecentChat = (TextView) vg2.findViewById(R.id.tab);
        tvFragmentGolf.setText("GOLF");
        tvFragmentRecentChat.setText("CHATS");
        tv1.setText("KONTAK");
        tv2.setText("TOKO");
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(RECENT_CHAT_IDX_TAB).setCustomView(vg2);
        tabLayout.getTabAt(CONTACT_IDX_TAB).setCustomView(tv1);
        tabLayout.getTabAt(TOKO_IDX_TAB).setCustomView(tv2);
        tabLayout.getTabAt(GOLF_IDX_TAB).setCustomView(vg1);

        badge_Chats = (TextView) vg2.findViewById(R.id.badge_view);
        badge_Golf = (TextView) vg1.findViewById(R.id.badge_view);
    }

    private void setupNavigationDrawer(){
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The chosen screen starts here rather than in the item click, after the drawer
                // has closed.
                if (drawerIntent != null) {
                    startActivity(drawerIntent);
                    drawerIntent = null;
                }
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Clears any pending screen left from an earlier setup so that a stale intent cannot fire
        // on the next close.
        drawerIntent = null;
        // The drawer list has five entries, and the switch below maps click positions 0 to 4 to
        // them in this same order.
        listNavMenu.setAdapter(new NavigationAdapter(Arrays.asList(
                new NavigationMenu(R.drawable.ic_nav_udin, getString(R.string.nav_menu_udin)),
                new NavigationMenu(R.drawable.ic_nav_bonus, getString(R.string.activity_bonus)),
                new NavigationMenu(R.drawable.ic_nav_activity, getString(R.string.nav_menu_activity)),
                new NavigationMenu(R.drawable.ic_nav_history, getString(R.string.nav_menu_history)),
                new NavigationMenu(R.drawable.ic_nav_favourite, getString(R.string.nav_menu_favourite)))));
        ItemClickSupport.addTo(listNavMenu).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                                                       @Override
                                                                       public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                                                           // Each case only records the target intent and logs
                                                                           // a Mint event; the launch happens later in
                                                                           // onDrawerClosed. Positions outside 0 to 4 leave
                                                                           // drawerIntent as it was.
                                                                           switch (position) {
                                                                               case 0:
                                                                                   Mint.logEvent("Menu UDIN clicked", MintLogLevel.Info);
                                                                                   navNo = 3;
                                                                                   drawerIntent = new Intent(Act_Home.this, PasscodeActivity.class);
                                                                                   break;
                                                                               case 1:
                                                                                   Mint.logEvent("Menu Bonus Transaksi clicked", MintLogLevel.Info);
                                                                                   drawerIntent = new Intent(Act_Home.this, Act_WebView.class);
                                                                                   drawerIntent.putExtra("title", getString(R.string.activity_bonus));
                                                                                   // The bonus page address ends with the shop user id
                                                                                   // read from ShopPreference, so the web page knows
                                                                                   // which user it is for.
                                                                                   drawerIntent.putExtra("url", "https://bonus.messenger.example/bonus/" + ShopPreference.getInstance(getInstance()).getUserId());
                                                                                   break;
                                                                               case 2:
                                                                                   Mint.logEvent("Menu Aktivitas Transaksi clicked", MintLogLevel.Info);
                                                                                   drawerIntent = new Intent(Act_Home.this, Act_ShopNotification.class);
                                                                                   break;
                                                                               case 3:
                                                                                   Mint.logEvent("Menu Riwayat Transaksi clicked", MintLogLevel.Info);
                                                                                   drawerIntent = new Intent(Act_Home.this, Act_ShopHistory.class);
                                                                                   break;
                                                                               case 4:
                                                                                   Mint.logEvent("Menu Transaksi Favorit clicked", MintLogLevel.Info);
                                                                                   drawerIntent = new Intent(Act_Home.this, Act_ShopFavourit.class);
                                                                                   break;
                                                                           }
                                                                           // Closing the drawer fires onDrawerClosed, which
                                                                           // starts whatever intent the switch set.
                                                                           drawer.closeDrawers();
                                                                       }
                                                                   }
        );

        navMenuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mint.logEvent("Menu Bantuan clicked", MintLogLevel.Info);
                startActivity(new Intent(Act_Home.this, Act_Help.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
            }
        });
        navMenuAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mint.logEvent("Menu Tentang clicked", MintLogLevel.Info);
                startActivity(new Intent(Act_Home.this, AboutActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
            }
        });
        navMenuSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mint.logEvent("Menu Pengaturan clicked", MintLogLevel.Info);
                startActivity(new Intent(Act_Home.this, Act_Settings.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
            }
        });
        // Registering the toggle lets its onDrawerClosed override run; syncState then draws the
        // menu icon in the state that matches the drawer.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * The order of addFragment calls fixes each page's index, and the index fields below must
     * match it. An offscreen limit of 3 keeps all four pages alive (the visible one plus three
     * others). The first page shown is golf, so tabNumber starts there and the contact button
     * starts hidden.
     */
    private void setupViewPager(ViewPager viewPager){
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Golf());
        adapter.addFragment(new Fragment_Chats());
        adapter.addFragment(new Fragment_Toko());
        adapter.addFragment(new Fragment_Contacts());
        GOLF_IDX_TAB = 0;
        RECENT_CHAT_IDX_TAB = 1;
        TOKO_IDX_TAB = 2;
        CONTACT_IDX_TAB = 3;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(GOLF_IDX_TAB);
        viewPager.setOffscreenPageLimit(3);
        tabNumber = GOLF_IDX_TAB;
        hideFabMainContact();

        // Extends TabLayoutOnPageChangeListener, which keeps the tab strip tied to the pager, and
        // overrides onPageSelected to track the current page for the menu and buttons.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout){
            @Override
            public void onPageSelected(int tabSelected) {
                tabNumber = tabSelected;
                // Rebuilds the toolbar menu so that onCreateOptionsMenu picks the menu for the new
                // tabNumber.
                invalidateOptionsMenu();
                // A badge is fully opaque only while its own tab is selected and drops to half
                // opacity otherwise.
                if (tabSelected == RECENT_CHAT_IDX_TAB){
                    badge_Chats.setAlpha(1.0f);
                } else {
                    badge_Chats.setAlpha(0.5f);
                }
                if (tabSelected == GOLF_IDX_TAB) {
                    badge_Golf.setAlpha(1.0f);
                } else {
                    badge_Golf.setAlpha(0.5f);
                }
                refreshFABAfterSelectTab(tabSelected);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetpixels){ }
            @Override
            public void onPageScrollStateChanged(int state){ }
        });
    }

    private int tabNumber;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (tabNumber == RECENT_CHAT_IDX_TAB) {
            getMenuInflater().inflate(R.menu.menu_recent_chats, menu);
        } else if (tabNumber == TOKO_IDX_TAB) {
            getMenuInflater().inflate(R.menu.menu_frag_shop, menu);
            setBadgeCount(this,(LayerDrawable) menu.findItem(R.id.action_2).getIcon(), ShopPreference.getInstance(instance).isNewNotification());
        } else if (tabNumber == GOLF_IDX_TAB){
            getMenuInflater().inflate(R.menu.menu_recent_chats, menu);
            menu.findItem(R.id.action_newchat).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            getMenuInflater().inflate(R.menu.menu_contact, menu);
        }
        return true;
    }

    /**
     * The four IQ objects live in static fields and are reused for every request, so a newly
     * created activity replaces the ones an older activity set up.
     */
    private void setupUser() {
        iqNgobrol = new IQ_SyncUsersList();
        iqNgobrol_set = new NgobrolID();
        iqNgobrol_uploadAvatar = new NgobrolID("set");
        iqNgobrolNickname = new NgobrolID("set");
    }

    private static IQ_SyncUsersList iqNgobrol;
    /**
     * All four static request helpers are static synchronized and so share the Act_Home.class
     * lock, which means only one runs at a time; this matters because they share the
     * NgobrolIDProvider.done flag. The list is sent only when the connection exists and is
     * authenticated. The result is whatever NgobrolIDAvatarListener.userList holds after the wait,
     * so it is a list left from an earlier request if nothing was sent.
     */
    public static synchronized List<String> syncToServer(List<String> _data) {
        List<String> result = new ArrayList<>();
        NgobrolIDProvider.done = false;
        String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
        iqNgobrol.clear();
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);
        iqNgobrol.setUsersList(_data);
        try {
            if (XmppService.xmppCore != null){
                if (XmppService.xmppCore.getConnection().isAuthenticated()){
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        while (!NgobrolIDProvider.done) if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        NgobrolIDProvider.done =  false;
        return result = NgobrolIDAvatarListener.userList;
    }

    private static NgobrolID iqNgobrol_set;
    /**
     * Follows the same send-and-spin pattern as syncToServer, sending a search query and returning
     * NgobrolIDAvatarListener.isUserExist as it stands once the wait ends.
     */
    public static synchronized boolean searchContactOnServer(String query) {
        boolean result;
        String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
        iqNgobrol_set.clear();
        iqNgobrol_set.search(query);
        iqNgobrol_set.setType(IQ.Type.set);
        iqNgobrol_set.setTo(serviceName);
        try {
            if (XmppService.xmppCore != null){
                if (XmppService.xmppCore.getConnection().isAuthenticated()){
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol_set);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        while (!NgobrolIDProvider.done) if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        NgobrolIDProvider.done =  false;
        return result = NgobrolIDAvatarListener.isUserExist;
    }

    private static NgobrolID iqNgobrol_uploadAvatar, iqNgobrolNickname;
    /**
     * Reads the avatar file under the app data directory, encodes it to a string and hashes it. It
     * uploads only when a hash exists and differs from the stored one, or when no hash is stored
     * or the stored value is "null". Example: stored hash and new hash are equal, so it returns
     * false without touching the network. A missing file gives a null encoding, no hash, and
     * false. getInstance() must not be null here.
     */
    public static synchronized boolean uploadAvatar(){
        String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
        String path = getInstance().getApplicationInfo().dataDir + "/app_user/user";
        String encodedImg = ImageCoder.encodeToStringFromFile(path);
        // onUploadingAvatar stays true only for the duration of this call, and both branches below
        // set it back to false.
        onUploadingAvatar = true;

        String hash = null;
        if (encodedImg != null) hash = ImageCoder.generateHashFromString(encodedImg);

        String currentHash = App.getContext().dbUser.getAvaHash(Pref.getInstance().getPhone());
        if ((currentHash == null || currentHash.equals("null") || !currentHash.equals(hash)) && hash != null){
            // The stored hash is updated before the request is sent, whatever the result of the
            // upload.
            App.getContext().dbUser.updateAvaHash(Pref.getInstance().getPhone(), hash);
            iqNgobrol_uploadAvatar.setAvatar(encodedImg);
            iqNgobrol_uploadAvatar.setNickname(Pref.getInstance().getName());
            iqNgobrol_uploadAvatar.setType(IQ.Type.set);
            iqNgobrol_uploadAvatar.setTo(serviceName);
            try {
                if (XmppService.xmppCore != null){
                    if (XmppService.xmppCore.getConnection().isAuthenticated()){
                        XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol_uploadAvatar);
                    }
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            while (!NgobrolIDProvider.done) if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
            NgobrolIDProvider.done =  false;
            onUploadingAvatar = false;
            return NgobrolIDAvatarListener.isUploadingSuccess;
        } else {
            onUploadingAvatar = false;
            return false;
        }
    }

    public static boolean onUploadingAvatar;

    /**
     * Sends the current display name on every call, with no check for a change. The result comes
     * from the same isUploadingSuccess field that uploadAvatar reads.
     */
    public static synchronized boolean uploadNickname(){
        String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
        iqNgobrolNickname.setNickname(Pref.getInstance().getName());
        iqNgobrolNickname.setType(IQ.Type.set);
        iqNgobrolNickname.setTo(serviceName);
        try {
            if (XmppService.xmppCore != null){
                if (XmppService.xmppCore.getConnection().isAuthenticated()){
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrolNickname);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        while (!NgobrolIDProvider.done) if (!XmppService.isOnlineToServer()) NgobrolIDProvider.done = true;
        NgobrolIDProvider.done =  false;
        return NgobrolIDAvatarListener.isUploadingSuccess;
    }

    /**
     * The active network decides connectivity. When there is no active network info, the resulting
     * NullPointerException is caught and, from Lollipop, the global mobile_data setting decides
     * instead; otherwise the value stays false. The finally block stores the result in every case.
     * onCreate calls this once, so only one receiver is registered.
     */
    private synchronized void getCurrentNetworkState()
    {
        boolean network = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            network = ni.isConnected();
        } catch (NullPointerException e) {
            // No active network info: fall back to the mobile data setting
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                network = (Settings.Global.getInt(getContentResolver(), "mobile_data", 0) == 1);
        } finally {
            setIsNetwork(network);
        }
        // From Android 7, CONNECTIVITY_ACTION is no longer delivered to receivers declared in the
        // manifest, so it is registered at runtime here, and unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkStateReceiver = new NetworkStateReceiver();
            registerReceiver(networkStateReceiver, intentFilter);
        }

    }

    /**
     * Shows the connecting bar and hides the offline view, the state used while XMPP is still
     * coming up.
     */
    public void connectingNetwork(){
        if (connectionView == null) connectionView = (LinearLayout) findViewById(R.id.connecting);
        connectionView.setVisibility(LinearLayout.VISIBLE);

        if (offlineView == null) offlineView = (LinearLayout) findViewById(R.id.offline);
        offlineView.setVisibility(LinearLayout.GONE);
    }

    /**
     * Case 2 shows both the connecting bar and the offline snackbar at once. Any caseNo other than
     * 1, 2 or 3 changes nothing.
     */
    public void setProgressBarConnection(int caseNo){
        if (connectionView == null) connectionView = (LinearLayout) findViewById(R.id.connecting);
        if (noConnectionView == null) noConnectionView = (TextView) findViewById(R.id.snackbar_offline);
        switch (caseNo){
            case 1: //=> CONNECTED
                connectionView.setVisibility(LinearLayout.GONE);
                noConnectionView.setVisibility(TextView.GONE);
                break;

            case 2:
                connectionView.setVisibility(LinearLayout.VISIBLE);
                noConnectionView.setVisibility(TextView.VISIBLE);
                break;

            case 3: //=> NO CONNECTION
                connectionView.setVisibility(LinearLayout.GONE);
                noConnectionView.setVisibility(TextView.VISIBLE);
                break;
        }
    }

    /**
     * Counts conversations, not messages. Rows whose last content is null are skipped. Example:
     * three recent chats with 5, 0 and 2 unread give 2. The count then drives the chats tab badge
     * and the launcher badge. An exception is logged and the count reached so far is returned,
     * without updating the badge.
     */
    public synchronized int getUnreadChat() {
        int unread, result = 0;
        try {
            cursor = App.getContext().dbChat.getRecentChat();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String targetId = cursor.getString(cursor.getColumnIndex("id"));
                    String lastChat = cursor.getString(cursor.getColumnIndex("content"));
                    unread = 0;
                    if (lastChat != null) unread = App.getContext().dbChat.getUnreadChat(targetId);
                    if (unread > 0) result = result + 1;
                }
                cursor.close();
            }
            Log.d("WEWO", "" + result);
            if (result > 0){
                badge_Chats.setText(String.valueOf(result));
                badge_Chats.setVisibility(View.VISIBLE);
                ShortcutBadger.applyCount(this, result);
            } else {
                badge_Chats.setVisibility(View.GONE);
                ShortcutBadger.removeCount(this);
            }
        } catch (Exception e){
            Log.d(LogTag.A_HOME, e.getMessage());
        }
        return result;
    }

    private boolean firstSyncContact = false;

    /**
     * The pre-execute step runs on the UI thread: it starts the contacts tab's first sync and
     * shows the initializing overlay. The background step writes the bundled avatar images to PNG
     * files, then starts the official-account sync. The post-execute step binds XMPP, since
     * onPostCreate skips binding for first-time users.
     */
    public void welcomeUser(){
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Fragment_Contacts.getInstance().syncContactFirstTime();
                if (initializingView == null){
                    initializingView = (LinearLayout) findViewById(R.id.initializing);
                }
                initializingView.setVisibility(View.VISIBLE);
                if (connectionView != null){
                    connectionView.setVisibility(View.GONE);
                }
            }
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Bitmap bitmap;
                    File file;
                    // Each bundled avatar is saved under app_avatar with its resource entry name
                    // as the file name, so a file name matches the drawable it came from.
                    for (int resource : Dummy.avatarDummy){
                        bitmap = BitmapFactory.decodeResource(getResources(), resource);
                        String target = App.getContext().getApplicationInfo().dataDir + "/app_avatar/" + getResources().getResourceEntryName(resource);
                        file = new File(target);
                        ImageCoder.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
                    }

                    for (int resource : Dummy.avatarDummySmall){
                        bitmap = BitmapFactory.decodeResource(getResources(), resource);
                        String target = App.getContext().getApplicationInfo().dataDir + "/app_avatar/" + getResources().getResourceEntryName(resource);
                        file = new File(target);
                        ImageCoder.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
                    }

                    Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);
                    // The default profile picture is stored twice: full size as "default" and as a
                    // 96 by 96 pixel copy named "default_small", scaled without filtering.
                    int dim = 96;
                    Bitmap resize= Bitmap.createScaledBitmap(source, dim, dim, false);
                    String targetSmall = App.getContext().getApplicationInfo().dataDir + "/app_avatar/default_small";
                    File fileSmall = new File(targetSmall);
                    String target = App.getContext().getApplicationInfo().dataDir + "/app_avatar/default";
                    File file2 = new File(target);
                    ImageCoder.saveBitmap(source, file2, Bitmap.CompressFormat.PNG);
                    ImageCoder.saveBitmap(resize, fileSmall, Bitmap.CompressFormat.PNG);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                syncOfficialAccountContact();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isCompleted) {
                super.onPostExecute(isCompleted);
                initXmpp();
                // The full welcome contact sync runs here only when XmppCore marks a logout.
                if (XmppCore.isLogout) {
                    syncContacts(true, "welcome", null);
                }
                // The cloud listener may not exist; when it does, a backup folder named after the
                // XMPP username is created.
                CloudListener cloudListener = CloudListener.getInstance();
                if (cloudListener != null){
                    CloudListener.getInstance().cloudCreateFolder(cloudListener.cloudClient, XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR);
                }
            }


        }.execute();
    }

    private AsyncTask<Void, Boolean, Boolean> syncTask;

    /**
     * A still-running earlier sync is cancelled first, so its onPostExecute does not run and only
     * the newest sync updates the contacts tab. With reget and a live server connection the full
     * sync runs, and the local-to-database sync always runs. updateFrom must not be null, because
     * switching on a null String throws; an unknown value only hides the initializing overlay.
     */
    public void syncContacts(final boolean reget, final String updateFrom, final String idChatroom){
        if (getInstance() == null) {
            setInstance(this);
        }
        if (syncTask != null) {
            if (syncTask.getStatus().equals(AsyncTask.Status.RUNNING)) syncTask.cancel(true);
        }
        syncTask = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean isOnline;
                // Online means the service is bound and has been connected, and XmppService
                // reports the server reachable; otherwise only the local sync can run.
                if (xmppService != null && XmppService.isOnlineToServer()) isOnline = true;
                else isOnline = false;
                if (isOnline && reget) syncContact.syncContactFromAll();
                syncContact.syncContactLocalAndDB();
                return isOnline;
            }

            @Override
            protected void onPostExecute(Boolean isOnline) {
                super.onPostExecute(isOnline);
                if (initializingView != null){
                    if (initializingView.getVisibility() == View.VISIBLE) initializingView.setVisibility(View.GONE);
                }
                switch (updateFrom){

                    case "chatroom" :
                        Fragment_Contacts.getInstance().loadContacts("chatroom", idChatroom, false, 0);
                        break;

                    case "welcome" :
                        // A welcome sync marks the connection bar as connected and reloads groups
                        // before contacts.
                        setProgressBarConnection(1);
                        Fragment_Contacts.getInstance().loadGroups();
                        Fragment_Contacts.getInstance().loadContacts("welcome", null, false, 0);
                        break;

                    case "avatar" :
                        Fragment_Contacts.getInstance().loadContacts("contacts", null, true, 0);
                        break;

                    case "contacts" :
                        Fragment_Contacts.getInstance().loadContacts("contacts", null, false, 0);
                        break;
                }
            }

        };
        // From Android M, without the contacts permission the task is never executed and the
        // splash screen opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Act_Home.this, Act_Splash.class));
            } else {
                syncTask.execute();
            }
        } else {
            syncTask.execute();
        }
    }

    @SuppressLint("SetTextI18n")
    private void getUserProfile(){
        Bitmap bitmap = ImageCoder.loadUserAvatar();
        if (accAvatar && bitmap != null){
            profile_Avatar.setImageBitmap(bitmap);
        }
        else {
            profile_Avatar.setImageResource(R.drawable.ic_profile);
        }
        profile_Name.setText(accName);
        if (accStatus.trim().length() < 1 || accStatus == null){
            profile_Status.setText(ConfigCore.STATUS_DEFAULT);
        } else {
            profile_Status.setText(accStatus);
        }
        profile_Wallet.setText("+" + Pref.getInstance().getPhone());
    }

    /**
     * Returns the first word of the saved name. Example: "Ana Maria" returns "Ana". A name with no
     * space, or one starting with a space (index 0), is returned whole.
     */
    private String getNickname(){
        int index = Pref.getInstance().getName().indexOf(" ");
        if (index > 0) return Pref.getInstance().getName().substring(0, index);
        else return Pref.getInstance().getName();
    }

    /**
     * Asks for confirmation first. While the initializing overlay is visible the logout is refused
     * with a toast, so data cannot be wiped during the first sync.
     */
    public void logOut(){
        new AlertDialog.Builder(getInstance())
                .setCancelable(false)
                .setIcon(R.drawable.img_nochat2)
                .setMessage(R.string.logout_confirmation)
                .setPositiveButton(R.string.button_logout, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (initializingView.getVisibility() == View.VISIBLE){
                            Toast.makeText(Act_Home.this, R.string.sync_toast_alert, Toast.LENGTH_SHORT).show();
                        } else {
                            doLogout();
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The migration dialog cannot be cancelled and has one button, which logs out; onPause
     * dismisses it through the stored reference.
     */
    public void migrate(){
        dialogMigrate = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(R.drawable.img_nochat2)
                .setTitle(R.string.relogin_title)
                .setMessage(R.string.relogin_confirmation)
                .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       doLogout();
                    }
                }).show();
    }

    @SuppressLint("StaticFieldLeak")
    public void doLogout(){
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pdLogout.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                proccessLogout();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isDone) {
                super.onPostExecute(isDone);
                pdLogout.dismiss();
                if (isDone){
                    if (xmppService != null){
                        xmppService.disconnect();
                    }

                    // The static XMPP core is nulled so that callers that test
                    // XmppService.xmppCore for null stop using the old connection.
                    XmppCore.isLogout = true;
                    xmppService = null;
                    XmppService.xmppCore = null;
                    getInstance().badge_Chats.setVisibility(View.GONE);
                    ShortcutBadger.removeCount(instance);
                    // All four migration flags are marked done, so onResume does not show a
                    // migration prompt after the next login.
                    Pref.getInstance().setIsMigration(true);
                    Pref.getInstance().setIsMigrationV2(true);
                    Pref.getInstance().setIsMigrationV3(true);
                    Pref.getInstance().setIsMigrationV4(true);
                    Toast.makeText(App.getContext(), "Restarting apps. Please wait...", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PackageManager packageManager = getBaseContext().getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
                            // From KitKat, AlarmManager.set may be delayed by batching, so
                            // setExact is used so the relaunch fires at once after the process
                            // exits.
                            PendingIntent pendingIntent = PendingIntent.getActivity(Act_Home.this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                manager.setExact(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
                            else
                                manager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
                            System.exit(0);
                        }
                    }, 100);
                } else {
                    Toast.makeText(Act_Home.instance, "You cannot logout in offline mode", Toast.LENGTH_LONG).show();
                }
            }

            private synchronized void proccessLogout(){
                try {
                    // Any exception in this block, for example when xmppService is still null,
                    // skips the rest of the block; the data wipe below runs regardless.
                    unbindService(connection);
                    ReconnectionManager.setEnabledPerDefault(false);
                    xmppService.onDestroy();
                    isBounded = false;
                    onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
                    onTrimMemory(TRIM_MEMORY_BACKGROUND);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Deletes the app databases and clears the "Ngobrol_Preferences" file; the shop
                // and insurance modules are wiped through their own helpers below.
                deleteDatabase("db_ngobrol.db");
                deleteDatabase("db_ngobrol_chat.db");
                getSharedPreferences("Ngobrol_Preferences",MODE_PRIVATE).edit().clear().apply();
                deleteDatabase("belibayar.db");

                // delete Shop
                PreferenceManager.getDefaultSharedPreferences(Act_Home.this).edit().clear().apply(); // default
                ShopDatabase.getInstance(Act_Home.this).dropAShopTables();
                ShopPreference.getInstance(Act_Home.this).clear();
                // end delete Shop

                // delete Insurance
                InsuranceDatabase.getInstance(Act_Home.this).dropInsuranceTables();
                InsurancePreference.getInstance(Act_Home.this).clear();
                // end delete Insurance

                ImageCoder.clearImageFiles();
                try {
                    // deleteInstanceId makes a blocking call that can throw IOException, which is
                    // why it runs here in the background step; a failure is only printed.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mint.enableDebugLog();
        Mint.disableNetworkMonitoring();
        Mint.setApplicationEnvironment("Release");
        Mint.initAndStartSession(this.getApplication(), "YOUR_MINT_APP_KEY");
        if(!Pref.getInstance().hasHitWelcomeApi()) {
            WelcomingNoteManager welcomingNoteManager = new WelcomingNoteManager();
            welcomingNoteManager.callWelcomingNote();
        }

        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)) {
            Intent shareIntent = new Intent(Act_Home.this, Act_Share.class);
            shareIntent.putExtra("uriShare", (Parcelable) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
            shareIntent.putExtra("textShare", getIntent().getStringExtra(Intent.EXTRA_TEXT));
            shareIntent.putExtra("typeShare", getIntent().getType());
            startActivity(shareIntent);
        }

        // The multiple-login alert shows the saved resource name, and the flag is only cleared
        // when the user presses OK.
        if (Pref.getInstance().isMultipleLogin()){
            final String resource = Pref.getInstance().getMultipleLoginResource();
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setMessage(ConfigCore.FCM_DIALOG_MESSAGE_MULTIPLELOGIN + resource)
                    .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Pref.getInstance().setMultipleLoginState(false);
                        }
                    }).show();
        }
        Log.d("Token ", "Token fcm " + (Pref.getInstance().getTokenFcm() != null ? "available" : "missing"));
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        setInstance(this);

        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // finish() does not return from onCreate, so the setup below still runs for this
            // instance before it closes.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, Act_Splash.class));
                finish();
            }
        }

        init();

        getCurrentNetworkState();
        connectingNetwork();

        // The flag is saved before the first full sync starts, so this block runs once per login
        // even if the sync does not complete.
        if (!Pref.getInstance().hasSyncFirstLogin()){
            Pref.getInstance().setHasSyncFirstLogin(true);
            syncContacts(true, "welcome", null);
            syncOfficialAccountContact();
        }

        // First-time users get a dialog that cannot be cancelled, whose button starts welcomeUser.
        // Returning users see a cancellable greeting only when the saved config-API date is set
        // and differs from today's date string.
        if (Pref.getInstance().isFirstUser()) {
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setIcon(R.drawable.img_nochat2)
                    .setTitle("Halo, " + getNickname() + " !")
                    .setMessage(R.string.welcome_dialog_message)
                    .setNeutralButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        welcomeUser();
                        }
                    }).show();
        } else {
            String currentDate = getCurrentDate();
            String lastActiveDate = Pref.getInstance().getConfigApiDate();
            if (lastActiveDate != null && !lastActiveDate.equals(currentDate)){
                dialog = new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setIcon(R.drawable.img_nochat2)
                        .setTitle("Selamat datang kembali, " + getNickname() + " !")
                        .setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
        // The config update, active-user counter and broadcast request run on every creation; the
        // counter call guards itself by date.
        App.getContext().getUpdate().updateConfigApi(this);
        checkActiveUserCounterApi();
        hitGetUserBroadcast(NgobrolConstant.GROUP_ID);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!Pref.getInstance().isFirstUser()){
            initXmpp();
        }
        initFCMPayload();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK){
            String avatarExtra = data.getStringExtra("changeAvatar");

            if (avatarExtra!= null) {
                switch (avatarExtra) {
                    case "new":
                        profile_Avatar.setImageBitmap(ImageCoder.loadUserAvatar());
                        break;

                    case "remove":
                        profile_Avatar.setImageResource(R.drawable.ic_profile);
                        break;
                }
            }

            accName = Pref.getInstance().getName();
            profile_Name.setText(accName);
            accStatus = Pref.getInstance().getStatus();
            if (accStatus.trim().length() < 1 || accStatus == null){
                profile_Status.setText(ConfigCore.STATUS_DEFAULT);
            } else {
                profile_Status.setText(accStatus);
            }
        }

        if (requestCode == 90 && resultCode == RESULT_OK){
            int selected = data.getIntExtra("selected", 0);
            Fragment_Toko.getInstance().setActiveWallet(selected);
        }

        if (requestCode == 321){
            syncContacts(false, "contacts", null);
        }

        if (requestCode == 211) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "ACTION_MANAGE_OVERLAY_PERMISSION Permission Denied. Floating chat cannot be shown.", Toast.LENGTH_SHORT).show();
                    } else {
                        bindFloatingWidgetService();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("2.10.0".equals("2.6.0") && !Pref.getInstance().isMigration()){
            migrate();
            return;
        }

        if ("2.10.0".equals("2.7.0") && !Pref.getInstance().isMigrationV2()){
            migrate();
            return;
        }

        if ("2.10.0".equals("2.8.1") && !Pref.getInstance().isMigrationV3()){
            migrate();
            return;
        }

        if("2.10.0".equals("2.9.0") && !Pref.getInstance().isMigrationV4()){
            migrate();
            return;
        }

        NgobrolNotification.clearAllBarNotification();
        MyFirebaseMessagingService.clearAllBarNotification();
        accAvatar = Pref.getInstance().isAvatar();
        accName = Pref.getInstance().getName();
        accStatus = Pref.getInstance().getStatus();
        accPhone = Pref.getInstance().getPhone();
        accWallet = Pref.getInstance().getWallet();
        getUserProfile();

        isInHome = true;
        Fragment_Chats.isInHome = true;

        // The golf badge is computed after the chats badge, so when both exist the launcher badge
        // ends up showing the golf count.
        getUnreadChat();
        getUnreadGolfStatus();
        // The connected state is shown only when the service binding has been requested and the
        // server reports online.
        if (isBounded && XmppService.isOnlineToServer()) setProgressBarConnection(1);
        if (!Pref.getInstance().isFirstUser()){
            // Without network, the offline snackbar appears after five seconds instead of at once.
            if (!isNetworkConnected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBarConnection(3);
                    }
                }, 5000);
            }
            if (progressSyncContact.isShowing()) progressSyncContact.dismiss();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialogMigrate != null) dialogMigrate.dismiss();
        isInHome = false;
        Fragment_Chats.isInHome = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        isInHome = false;
        Fragment_Chats.isInHome = false;
        progressSyncContact = null;
        if (App.getContext().isInstanceValidToDestroy) instance = null;
        else App.getContext().isInstanceValidToDestroy = true;

        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        onTrimMemory(TRIM_MEMORY_BACKGROUND);

        if (isBounded) {
            unbindService(connection);
            isBounded = false;
        }
        unbindFloatingWidgetService();
        if (networkStateReceiver != null) unregisterReceiver(networkStateReceiver);
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        Log.d("TYT", "Act_Home destroyed !");
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (Fragment_Contacts.getInstance().previewIsVisible || viewPager.getCurrentItem() == RECENT_CHAT_IDX_TAB){
                if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                    moveTaskToBack(true);
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.confirm_exit), Toast.LENGTH_SHORT).show();
                    mBackPressed = System.currentTimeMillis();
                }
            } else {
                viewPager.setCurrentItem(RECENT_CHAT_IDX_TAB);
            }
        }
    }

    /**
     * Public so other classes can check the binding; it is set in initXmpp and onServiceConnected,
     * and cleared on disconnect, unbind and logout.
     */
    public boolean isBounded = false;

    /**
     * The binder is cast to XmppService.XmppBinder to get the service object directly; a
     * disconnect clears only the flag and leaves the xmppService reference in place.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XmppService.XmppBinder xmppBinder =  (XmppService.XmppBinder) service;
            xmppService = xmppBinder.getService();
            isBounded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBounded = false;
        }
    };

    /**
     * Any extras at all dismiss a pending greeting dialog. A transaction notification opens the
     * shop notification screen. A chat notification, recognised by its target name, opens the
     * chatroom with each value copied under a key ending in "_home".
     */
    private void initFCMPayload(){
        if (getIntent().getExtras() != null) {
            if (dialog != null) dialog.dismiss();
            String payload_Jid = getIntent().getStringExtra("fcm_jid_payload");
            String payload_Msg = getIntent().getStringExtra("fcm_msg_payload");
            String payload_Group = getIntent().getStringExtra("fcm_group_payload");
            String payload_Type = getIntent().getStringExtra("fcm_type_payload");
            String payload_TargetName = getIntent().getStringExtra("fcm_targetName_payload");
            String payload_ID   = getIntent().getStringExtra("fcm_id_payload");

            if (getIntent().getBooleanExtra("isTrx", false)){
                Intent i = new Intent(Act_Home.this, Act_ShopNotification.class);
                startActivity(i);
            } else {
                if (payload_TargetName != null) {
                    Intent i = new Intent(Act_Home.this, Act_Chatroom.class);
                    i.putExtra("fcm_jid_payload_home", payload_Jid);
                    i.putExtra("fcm_msg_payload_home", payload_Msg);
                    i.putExtra("fcm_group_payload_home", payload_Group);
                    i.putExtra("fcm_type_payload_home", payload_Type);
                    i.putExtra("fcm_targetName_payload_home", payload_TargetName);
                    i.putExtra("fcm_id_payload_home", payload_ID);
                    startActivity(i);
                }
            }
        }
    }

    private boolean checkingConnection = false;
    /**
     * Acts only when the XMPP core exists, the network is up, a JID has been created and the user
     * is not first-time. It reconnects, pings and sends an "ACK" message, then marks the app IDLE.
     * If the app still reports IDLE after three seconds, the connection is forcibly dropped and
     * reopened.
     */
    private void recheckConnection(){
        if (XmppService.xmppCore != null){
            if (isNetworkConnected) {
                if (Pref.getInstance().isNgobrolJIDCreated() && !Pref.getInstance().isFirstUser()){
                    XmppService.xmppCore.connect();
                    XmppService.xmppCore.getPingManager().pingServerIfNecessary();
                    Message message = new Message();
                    message.setBody("ACK");
                    message.setStanzaId("ACK");
                    message.setTo("chat.messenger.example");
                    XmppService.xmppCore.sendReceivedMessage(message);
                    // The shared idle handler is created lazily on the calling thread, which for
                    // the snackbar click is the main thread.
                    if (App.getContext().handlerIDLE == null) App.getContext().handlerIDLE = new Handler();
                    // checkingConnection stops repeated clicks from stacking timers; the delayed
                    // runnable resets it on both of its branches.
                    if (!checkingConnection) {
                        App.getContext().setIDLE(true);
                        App.getContext().handlerIDLE.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (App.getContext() != null && App.getContext().isIDLE() && XmppService.xmppCore != null) {
                                    XmppService.xmppCore.getConnection().disconnect();
                                    XmppService.xmppCore.connect();
                                    checkingConnection = false;
                                } else {
                                    checkingConnection = false;
                                }
                            }
                        }, 3000);
                        checkingConnection = true;

                    }
                }

            }
        }
    }

    /**
     * Any running animation on the main button is cleared first, so the contact button shows only
     * on the contacts tab and its menu collapses when leaving it.
     */
    private void refreshFABAfterSelectTab(int tabPosition) {
        fabMainContact.clearAnimation();
        if (tabPosition == CONTACT_IDX_TAB) {
            showFabMainContact();
        } else {
            hideFabMainContact();
        }
    }

    public void showFabMainContact() {
        fabMainContact.show();
        fabMainContact.setClickable(true);
        fabAddContactVG.setClickable(true);
        fabAddGroupVG.setClickable(true);
    }

    /**
     * Hiding also makes the rows unclickable and collapses an expanded menu, so no row is left
     * open on another tab.
     */
    public void hideFabMainContact() {
        fabMainContact.hide();
        fabMainContact.setClickable(false);
        fabAddContactVG.setClickable(false);
        fabAddGroupVG.setClickable(false);
        hideAdditionalFabContact();
    }

    /**
     * Parent layout transitions are switched off while the button rotates to 135 degrees and are
     * restored when the rotation ends, so the rows' visibility changes do not trigger extra layout
     * animations. The shadow fades in and the status bar darkens as the rotation starts.
     */
    public void showAdditionalFab() {
        if (fabAddGroupVG.getVisibility() == View.VISIBLE) {
            return;
        }
        parentAnimator.setLayoutTransition(null);

        ViewPropertyAnimator animation = fabMainContact.animate()
                .rotation(135F)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .setDuration(LONG_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                changeStatusBarColor(ContextCompat.getColor(Act_Home.this, R.color.colorPrimaryDark2));
                shadowBackground.setVisibility(View.VISIBLE);
                shadowBackground.setAlpha(0F);
                shadowBackground.animate()
                        .alpha(1F)
                        .setDuration(LONG_DURATION_FAB)
                        .start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parentAnimator.setLayoutTransition(new LayoutTransition());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.start();

        showFabAddGroup();
        showFabAddContact();
    }

    private void showFabAddGroup() {
        if (fabAddGroupVG.getVisibility() == View.VISIBLE) {
            return;
        }

        // Negative translation moves the row upward; the group row rises 58 dp and the contact row
        // 108 dp, so the contact row sits above the group row.
        final ViewPropertyAnimator animation = fabAddGroupVG.animate()
                .translationY(-DimensionUtils.dpToPx(58))
                .alpha(1F)
                .setInterpolator(new OvershootInterpolator(2f))
                .setDuration(SHORT_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fabAddGroupVG.setAlpha(0f);
                fabAddGroupVG.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A ViewPropertyAnimator belongs to its view and keeps its listener for later
                // animations, so the listener is removed here to stop it firing again during the
                // hide animation.
                animation.setListener(null);
                fabAddGroupVG.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    private void showFabAddContact() {
        if (fabAddContactVG.getVisibility() == View.VISIBLE) {
            return;
        }

        final ViewPropertyAnimator animation = fabAddContactVG.animate()
                .translationY(-DimensionUtils.dpToPx(108))
                .alpha(1F)
                .setInterpolator(new OvershootInterpolator(2f))
                .setDuration(SHORT_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fabAddContactVG.setAlpha(0f);
                fabAddContactVG.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                fabAddContactVG.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * A rotation of 0 means the menu is already collapsed. Otherwise the steps of
     * showAdditionalFab are reversed: the button rotates back, the shadow fades out and is hidden
     * at the end, and the status bar color is restored.
     */
    public void hideAdditionalFabContact() {
        if (fabMainContact.getRotation() == 0) {
            return;
        }
        parentAnimator.setLayoutTransition(null);

        ViewPropertyAnimator animation = fabMainContact.animate()
                .rotation(0)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .setDuration(LONG_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                changeStatusBarColor(ContextCompat.getColor(Act_Home.this, R.color.colorPrimaryDark));
                shadowBackground.setAlpha(1F);
                shadowBackground.animate()
                        .alpha(0F)
                        .setDuration(LONG_DURATION_FAB)
                        .start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shadowBackground.setVisibility(View.GONE);
                parentAnimator.setLayoutTransition(new LayoutTransition());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.start();

        hideFabAddGroup();
        hideFabAddContact();
    }

    private void hideFabAddGroup() {
        // Returns at once when the row is already gone. The row becomes unclickable as soon as the
        // animation starts and is set to GONE only when it ends.
        if (fabAddGroupVG.getVisibility() == View.GONE) {
            return;
        }

        final ViewPropertyAnimator animation = fabAddGroupVG.animate()
                .translationY(0)
                .alpha(0F)
                .setInterpolator(new AnticipateInterpolator(2f))
                .setDuration(SHORT_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fabAddGroupVG.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fabAddGroupVG.setVisibility(View.GONE);
                animation.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Mirrors hideFabAddGroup for the contact row: unclickable at the start, GONE at the end, and
     * the listener removed afterwards.
     */
    private void hideFabAddContact() {
        if (fabAddContactVG.getVisibility() == View.GONE) {
            return;
        }

        final ViewPropertyAnimator animation = fabAddContactVG.animate()
                .translationY(0)
                .alpha(0F)
                .setInterpolator(new AnticipateInterpolator(2f))
                .setDuration(SHORT_DURATION_FAB);
        animation.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fabAddContactVG.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fabAddContactVG.setVisibility(View.GONE);
                animation.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    public boolean isChatHeadServiceBounded = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Bound by ButterKnife to the shadow overlay, so tapping outside the expanded rows collapses
     * them.
     */
    @OnClick(R.id.shadow_background)
    public void clickShadow() {
        hideAdditionalFabContact();
    }

    /**
     * The window must draw system bar backgrounds, and must not use a translucent status bar, for
     * setStatusBarColor to take effect; below Lollipop nothing changes.
     */
    private void changeStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    private void hitActiveCounter(String date){
        new ActiveCounterManager().callActiveCounterManager(date, this);
    }

    /**
     * Today is formatted as dd-MMM-yyyy in the US locale, so the month abbreviation and the string
     * comparison do not depend on the device language. The counter API is hit when no date is
     * saved, or when the saved date differs and the static flag shows it has not been hit in this
     * process.
     */
    public void checkActiveUserCounterApi(){
        String activeUserCounterDate = Pref.getInstance().getActiveUserCounterLastDate();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String formattedDate = df.format(c.getTime());
        if (activeUserCounterDate == null) hitActiveCounter(formattedDate);
        else if (!activeUserCounterDate.equals(formattedDate) && !ActiveCounterManager.hasHitActiveCounterAPI) {
            hitActiveCounter(formattedDate);
            Log.d("Act_Home", " CURRENT DATE " + formattedDate + " pref " + Pref.getInstance().getActiveUserCounterLastDate());
        }
    }

    private String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        return df.format(c.getTime());
    }

    /**
     * Scratch collections for the official-account reconciliation; collectionDbPhone is replaced
     * by the database's list on each callback.
     */
    Collection<String> collectionServerPhone = new ArrayList<>();
    Collection<String> collectionDbPhone = new ArrayList<>();
    String oaPhoneServer;

    private void hitGetOfficialAccountApi(){
      new GetOfficialAccountManager(this).hitGetOfficialAccount(NgobrolConstant.GROUP_ID);
    }

    @Override
    public void onCallGetOfficialAccountSuccess(HashMap<String, Object> map) {
        List<HashMap<String, String>> arrayList = (List<HashMap<String, String>>) map.get("data");
        if (collectionDbPhone.size() > 0) collectionDbPhone.clear();
        if (collectionServerPhone.size() > 0) collectionServerPhone.clear();
        collectionDbPhone = App.getContext().dbContact.getOfficialAccountContact();
        for (int i = 0; i < arrayList.size(); i++) {
            String username = arrayList.get(i).get("name");
            oaPhoneServer = arrayList.get(i).get("number");
            String oaStatusFromApi = arrayList.get(i).get("status");
            String oaSmallImageFromApi = arrayList.get(i).get("smallImage");
            String oaLargeImageFromApi = arrayList.get(i).get("largeImage");
            String oaSmallImageResult = oaSmallImageFromApi.replace("\\","");
            String oaBigImageResult = oaLargeImageFromApi.replace("\\","");

            collectionServerPhone.add(oaPhoneServer);

            if (App.getContext().dbContact.isOfficialAccountContact(oaPhoneServer)){
                String oaUsernameRepo = App.getContext().dbContact.getOfficialAccountUsername(oaPhoneServer);
                String oaStatusRepo = App.getContext().dbContact.getOfficialAccountStatus(oaPhoneServer);
                String oaSmallImageRepo = App.getContext().dbContact.getOfficialAccountSmallImage(oaPhoneServer);
                String oaLargeImageRepo = App.getContext().dbContact.getOfficialAccountLargeImage(oaPhoneServer);
                int oaNoRepo = App.getContext().dbContact.getOfficialAccountNo(oaPhoneServer);

                if (i != oaNoRepo) App.getContext().dbContact.updateOfficialAccountNo(i, oaPhoneServer);

                if (!username.equals(oaUsernameRepo)) App.getContext().dbContact.updateOfficialAccountName(username, oaPhoneServer);

                if (!oaStatusFromApi.equals(oaStatusRepo)){
                    App.getContext().dbContact.updateOfficialAccountStatus(oaStatusFromApi, oaPhoneServer);
                }
                // A changed small image also drops the cached small and normal files, so they are
                // fetched again from the new address.
                if (!oaSmallImageResult.equals(oaSmallImageRepo)){
                    App.getContext().dbContact.updateOfficialAccountSmallImageUri(oaSmallImageResult, oaPhoneServer);
                    ImageCoder.removeSmallImage(oaPhoneServer);
                    ImageCoder.removeNormalImage(oaPhoneServer);
                    if (newOAAvatarUriFromServer.size() > 0){
                        newOAAvatarUriFromServer.clear();
                    }
                    newOAAvatarUriFromServer.add(oaSmallImageResult);
                    newOAPhoneFromServer.add(oaPhoneServer);
                }
                // A changed large image removes the cached big file before the new address is
                // stored.
                if (!oaBigImageResult.equals(oaLargeImageRepo)){
                    ImageCoder.removeBigImage(oaPhoneServer);
                    App.getContext().dbContact.updateOfficialAccountLargeImage(oaBigImageResult, oaPhoneServer);
                }
            } else {
                App.getContext().dbContact.insertNewOfficialAccountContact(i, username, oaStatusFromApi, oaPhoneServer, oaSmallImageResult,oaBigImageResult);
            }
        }

        // Official accounts no longer returned by the server are removed locally
        collectionDbPhone.removeAll(collectionServerPhone);
        // Whatever is left in collectionDbPhone after removeAll is exactly the set of official
        // accounts the server no longer lists.
        Iterator<String> It = collectionDbPhone.iterator();
        List<String> phoneNumber = new ArrayList<>();
        if (phoneNumber.size() > 0){
            phoneNumber.clear();
        }
        while (It.hasNext()){
            String deletedOAContactPhone = It.next();
            ImageCoder.removeSmallImage(deletedOAContactPhone);
            ImageCoder.removeBigImage(deletedOAContactPhone);
            phoneNumber.add(deletedOAContactPhone);
        }
        App.getContext().dbContact.deleteOfficialAccountContact(phoneNumber);
    }

    @Override
    public void onCallGetOfficialAccountFailed(String message) {

    }

    List<String> newOAAvatarUriFromServer = new ArrayList<>();
    List<String> newOAPhoneFromServer = new ArrayList<>();

    private AsyncTask officialAccountSyncTask;
    /**
     * A previous sync task is cancelled and replaced. The background step only dispatches the API
     * call through GetOfficialAccountManager, and the data arrives later through
     * onCallGetOfficialAccountSuccess.
     */
    public void syncOfficialAccountContact(){
        if (officialAccountSyncTask != null) {
            officialAccountSyncTask.cancel(true);
            officialAccountSyncTask = null;
        }

        officialAccountSyncTask = new AsyncTask<Integer, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Integer... types) {
                if (!isCancelled()){
                    hitGetOfficialAccountApi();
                }
                return !isCancelled();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    private AvatarReserver avatarReserver = AvatarReserver.getInstance();
    /**
     * The icon must be a LayerDrawable with an ic_badge layer. An existing BadgeNotification layer
     * is reused, otherwise a new one is created. mutate() gives this icon its own drawable state,
     * so the change does not spread to other users of the same drawable.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, boolean hasNew) {

        BadgeNotification badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeNotification) {
            badge = (BadgeNotification) reuse;
        } else {
            badge = new BadgeNotification(context);
        }

        badge.setCount(hasNew);

        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    private void hitGetUserBroadcast(String groupId){
        new GetUserBroadcastManager(this).hitGetUserBroadcast(groupId);
    }

    /**
     * Queues the three golf content requests, then counts categories rather than items from the
     * local database: news, funny and video each add 1 when they have any unread row, so the badge
     * ranges from 0 to 3. The launcher badge is overwritten with this count, or removed when it is
     * 0.
     */
    public synchronized void getUnreadGolfStatus(){
        RequestHandlerPVG requestHandlerPVG = new RequestHandlerPVG(this);
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiNews("http://203.0.113.46/golfapi/api/news"));
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiInspiration("http://203.0.113.46/golfapi/api/videolist"));
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiFunny("http://203.0.113.46/golfapi/api/funny"));
        DbHandler dbHandler = new DbHandler(this);
        int unreadGolfList = 0;
        dbHandler.getAllNewsWithUnreadStatus();
        if (dbHandler.getAllNewsWithUnreadStatus().size() > 0) unreadGolfList += 1;
        dbHandler.getAllFunnyWithUnreadStatus();
        if (dbHandler.getAllFunnyWithUnreadStatus().size() > 0) unreadGolfList += 1;
        dbHandler.getAllVideoWithUnreadStatus();
        if (dbHandler.getAllVideoWithUnreadStatus().size() > 0) unreadGolfList += 1;

        if (unreadGolfList > 0){
            badge_Golf.setText(String.valueOf(unreadGolfList));
            badge_Golf.setVisibility(View.VISIBLE);
            ShortcutBadger.applyCount(this, unreadGolfList);
        } else {
            badge_Golf.setVisibility(View.GONE);
            ShortcutBadger.removeCount(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Intent intent1 = new Intent(Act_Home.this, Act_Share.class);
            intent1.putExtra("uriShare", (Parcelable) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            intent1.putExtra("textShare", intent.getStringExtra(Intent.EXTRA_TEXT));
            intent1.putExtra("typeShare", intent.getType());
            startActivity(intent1);
        }
    }
}
