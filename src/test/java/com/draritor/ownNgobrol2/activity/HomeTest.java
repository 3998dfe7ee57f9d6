/*
 * Robolectric tests of the home screen, plus static helpers that the other screen tests reuse.
 * signedIn resets static singletons, signs in, grants permissions and binds XmppService. open and
 * openController then build Act_Home while holding back its AsyncTask work until the tab fragments
 * exist. start builds any screen from a started intent and checks that it stayed open. drawerRow
 * and slide replay the drawer animation by advancing the main looper, and served counts successful
 * requests in the HTTP log so tests can compare counts before and after opening home.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Golf;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.service.NetworkStateReceiver;
import com.draritor.ownNgobrol2.service.XmppService;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1 and B6: the home shell (Act_Home) of a signed-in user: its tabs, its drawer's screens, its
 * background sync and the daily active counter. Also the signed-in home the other jobs start from.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /**
     * A user signed in as after publishing, with the permissions Act_Splash made sure of; binding
     * XmppService gets the service Android would create (its start, which connects, is not run).
     */
    public static void signedIn(String phone, String name) throws Exception {
        // a new process: no home screen yet, and the shop's and insurance's singletons (which a
        // logout empties) hold nothing of the previous test's app
        Act_Home.instance = null;
        // Each listed class keeps a private static field named instance, which reflection sets to
        // null. A class without that field makes getDeclaredField throw NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{Shop_Presenter.class, ShopDatabase.class, ShopPreference.class,
                InsuranceDatabase.class, InsurancePreference.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        TestSupport.signIn(phone, name);
        App app = App.getContext();
        // Grants every permission the package requests, read from its package info with
        // GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The service is created but not started, and the binder from its onBind(null) is what
        // bindService hands back for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppService.class),
                Robolectric.buildService(XmppService.class).create().get().onBind(null));
    }

    /**
     * Opens Act_Home as Act_Publish and Act_Splash start it, with a device's timing: the work its
     * onCreate hands to AsyncTask (the first contact sync) finishes after the first frame has
     * created the tab fragments.
     */
    public static Act_Home open() throws Exception {
        return open(new Intent(App.getContext(), Act_Home.class));
    }

    public static Act_Home open(Intent intent) throws Exception {
        return openController(intent).get();
    }

    public static ActivityController<Act_Home> openController(Intent intent) throws Exception {
        // The latch holds a blocking task on AsyncTask's serial executor, so AsyncTasks that run
        // through that executor queue behind it until countDown.
        final CountDownLatch firstFrame = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                firstFrame.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            // setup runs the activity to its resumed, visible state. idleUntil then waits for a
            // Contacts fragment attached to this home, not one left over from an earlier screen.
            ActivityController<Act_Home> home = Robolectric.buildActivity(Act_Home.class, intent).setup();
            TestSupport.idleUntil("tabs created", 5000, () -> Fragment_Contacts.getInstance() != null
                    && Fragment_Contacts.getInstance().getActivity() == home.get());
            return home;
        } finally {
            // This sits in finally so the executor is released even if setup or the wait fails;
            // otherwise later AsyncTasks in the run could never run.
            firstFrame.countDown();
        }
    }

    /** Opens the drawer, clicks the row, and returns the screen started once the drawer closed. */
    static Intent drawerRow(Act_Home home, int position) {
        // Both the opening and the closing slide are played through before the state is checked or
        // the started intent is read.
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.layout_drawer);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_feature);
        // position is the child index among the drawer's bound rows.
        rows.getChildAt(position).performClick();
        slide(drawer);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Runs the drawer's slide frame by frame (what drawing the screen does on a device). */
    private static void slide(DrawerLayout drawer) {
        // 40 frames of 16 ms advance the main looper by 640 ms in total, with computeScroll called
        // after each frame as drawing would do.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails when a different screen was started than the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the screen posted during setup before checking that it did not finish itself.
        ShadowLooper.idleMainLooper();
        assertFalse(cls.getSimpleName() + " closed itself", screen.isFinishing());
        return screen;
    }

    @Test
    public void tabsAndDrawerOpenTheirScreens() throws Exception {
        signedIn("6281200000002", "Sari Dewi");
        Act_Home home = open();

        TabLayout tabs = home.getTabLayout();
        // Four tabs, whose fragments must match pages in the same order.
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {Fragment_Golf.class, Fragment_Chats.class, Fragment_Toko.class, Fragment_Contacts.class};
        // Tabs are selected from the last back to the first. Each selection is idled so the pager
        // has moved and the fragment at that index has a view.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            assertEquals(i, home.viewPager.getCurrentItem());
            assertNotNull(home.getSupportFragmentManager().getFragments().get(i).getView());
            assertEquals(pages[i], home.getSupportFragmentManager().getFragments().get(i).getClass());
        }

        // Drawer rows 0 to 4 must open the passcode screen, the bonus web page, shop
        // notifications, shop history and shop favourites.
        start(PasscodeActivity.class, drawerRow(home, 0));
        Intent bonus = drawerRow(home, 1);
        // The bonus URL ends with the shop user id, and the web screen must load exactly that URL.
        assertEquals("https://bonus.messenger.example/bonus/" + ShopPreference.getInstance(home).getUserId(),
                bonus.getStringExtra("url"));
        Act_WebView page = start(Act_WebView.class, bonus);
        assertEquals(bonus.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        start(Act_ShopNotification.class, drawerRow(home, 2));
        start(Act_ShopHistory.class, drawerRow(home, 3));
        start(Act_ShopFavourit.class, drawerRow(home, 4));

        home.findViewById(R.id.nav_item_settings).performClick();
        start(Act_Settings.class, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.nav_item_about).performClick();
        start(AboutActivity.class, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.nav_item_help).performClick();
        start(Act_Help.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Counts log lines that contain the path followed by " 200", so only successful responses
     * count; a path that is a prefix of a longer one also matches the longer one.
     */
    public static int served(String path) {
        int n = 0;
        for (String line : StandIns.HTTP.log()) if (line.contains(path + " 200")) n++;
        return n;
    }

    @Test
    public void backgroundSyncAndDailyActiveCounter() throws Exception {
        signedIn("6281200000003", "Andi Wijaya");
        // Baselines are taken before opening home, so the checks count only the requests made from
        // here on.
        int counted = served("hit_c/counterActive");
        int broadcasts = served("Hit_c/getUserBroadcast");
        open();
        TestSupport.idleUntil("official accounts", 10000,
                () -> App.getContext().dbContact.getOfficialAccountContact().size() == 2);
        TestSupport.idleUntil("broadcast accounts", 10000,
                () -> App.getContext().dbUserBroadcast.getListUserBroadcast().size() == 2);
        // Day, three-letter English month and four-digit year, the format compared with the stored
        // last date.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
        TestSupport.idleUntil("active counted", 10000, () -> today.equals(Pref.getInstance().getActiveUserCounterLastDate()));
        // The first opening counts the user exactly once.
        assertEquals(counted + 1, served("hit_c/counterActive"));

        // opened again the same day: not counted again
        ActivityController<Act_Home> again = openController(new Intent(App.getContext(), Act_Home.class));
        // Each opening asks for the broadcast accounts, so two more than the baseline shows the
        // second opening has made its request.
        TestSupport.idleUntil("broadcast accounts asked again", 10000, () -> served("Hit_c/getUserBroadcast") == broadcasts + 2);
        // Gives the second opening time to send a counter request before the check that the count
        // is unchanged.
        Thread.sleep(500);
        assertEquals(counted + 1, served("hit_c/counterActive"));

        // A destroyed screen no longer listens for network changes.
        int listening = networkReceivers();
        again.pause().stop().destroy();
        assertEquals(listening - 1, networkReceivers());
    }

    private static int networkReceivers() {
        int n = 0;
        // Counts the app's registered receivers that are NetworkStateReceiver instances.
        for (ShadowApplication.Wrapper w : shadowOf(App.getContext()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NetworkStateReceiver) n++;
        }
        return n;
    }
}
