/*
 * Drives the home screen's first tab through Robolectric. homeOnGolfTab signs in, builds Act_Home
 * and blocks until DbHandler holds the three feeds at exactly 3 news, 4 video and 3 funny items.
 * The other helpers click rows of the tab's ListView or of a RecyclerView and return what the
 * click started. The first test checks the five menu labels, the unread items per feed and the
 * pages two menu rows open. The second reads every funny item through Act_Funny and its detail
 * screens, then follows the badge across pause and resume cycles.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_Funny;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G1: the golf tab (Act_Home tab 0): its menu, the feed prefetch into pvg.db, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class GolfTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /** Signs in, opens Act_Home on its golf tab and waits until the tab's prefetch is in pvg.db. */
    public static ActivityController<Act_Home> homeOnGolfTab(String phone) throws Exception {
        // The display name is built from the last three digits of the phone, so each test's phone
        // gives its own name; phone needs at least three characters or substring throws.
        TestSupport.signIn(phone, "Pegolf " + phone.substring(phone.length() - 3));
        ActivityController<Act_Home> home = Robolectric.buildActivity(Act_Home.class).setup();
        final DbHandler db = new DbHandler(App.getContext());
        // Polls all three counts together for up to 20 seconds; the counts are exact, so a feed
        // with more or fewer items fails here by timeout rather than in a later assertion.
        TestSupport.idleUntil("golf feeds in pvg.db", 20000, () -> db.getAllNews().size() == 3
                && db.getAllVideos().size() == 4 && db.getAllFunny().size() == 3);
        return home;
    }

    /** Clicks a row of the golf tab's menu and returns the intent it starts. */
    public static Intent clickMenu(Activity home, int row) {
        ListView list = (ListView) home.findViewById(R.id.list_golf);
        // performItemClick needs the row view itself, which exists only once the row is laid out,
        // hence row().
        list.performItemClick(row(list, row), row, list.getItemIdAtPosition(row));
        // Each call takes the oldest unread start off the shadow activity's queue, or gives null
        // when the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The menu row at position, scrolled into view. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the position into view, and the short main-looper idle lets the
        // list lay out its children before the lookup.
        list.setSelection(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; position 4 with position 2 first on screen is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Clicks the row at position of a RecyclerView filled by the app, waiting for it to show. */
    public static void clickRow(final RecyclerView list, final int position) throws Exception {
        // Each poll runs the main looper for 20 ms so the adapter can bind;
        // findViewHolderForAdapterPosition stays null until the row is laid out.
        TestSupport.idleUntil("row " + position, 20000, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabListsMenuPrefetchesFeedsAndOpensPartnerPages() throws Exception {
        Act_Home home = homeOnGolfTab("6281200000701").get();
        ListView list = (ListView) home.findViewById(R.id.list_golf);
        String[] names = {"Golf Courses", "PVG News", "Golf Inspiration", "Caddy", "Lucu-Lucuan"};
        // The adapter must hold exactly these five rows in this order, because the positional
        // clicks below rely on it.
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.textGolf)).getText().toString());
        }
        DbHandler db = new DbHandler(home);
        // These counts match what homeOnGolfTab waited for, so every prefetched item starts out
        // unread.
        assertEquals(3, db.getAllNewsWithUnreadStatus().size());
        assertEquals(4, db.getAllVideoWithUnreadStatus().size());
        assertEquals(3, db.getAllFunnyWithUnreadStatus().size());

        // Rows 0 and 3 are checked through TestSupport.pageOpened on the intent each click
        // started; row 4 is exercised in the next test.
        assertEquals("http://golfpartner.example/courses/listing", TestSupport.pageOpened(clickMenu(home, 0)));
        assertEquals("http://golfpartner.example/caddies/listing", TestSupport.pageOpened(clickMenu(home, 3)));
    }

    /**
     * The badge counts golf categories with unread items; reading every funny item takes that
     * category off, and the feeds fetched again on resume keep the items read.
     */
    @Test
    public void readingEveryItemOfACategoryTakesItOffTheBadge() throws Exception {
        ActivityController<Act_Home> controller = homeOnGolfTab("6281200000702");
        Act_Home home = controller.get();
        // A pause and resume cycle makes the activity recount its badge; with all three categories
        // unread it is expected to read 3.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.badge_Golf.getVisibility());
        assertEquals("3", home.badge_Golf.getText().toString());

        Intent open = clickMenu(home, 4);
        // Act_Funny is built from the intent the menu click started, so it gets the extras the app
        // passes.
        Act_Funny funny = Robolectric.buildActivity(Act_Funny.class, open).setup().get();
        RecyclerView list = (RecyclerView) funny.findViewById(R.id.list_funny);
        for (int i = 0; i < 3; i++) {
            clickRow(list, i);
            Intent detail = shadowOf(funny).getNextStartedActivity();
            // The detail activity's class is resolved from the intent's component, and setup runs
            // its create-to-resume cycle as if the app had opened it.
            Robolectric.buildActivity(asActivity(detail), detail).setup();
        }
        final AtomicInteger refetched = new AtomicInteger();
        // Counts finished requests whose URL contains the golf API path, so the test can wait for
        // the feed refetches that resume triggers.
        App.appController.getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().contains("/golfapi/")) refetched.incrementAndGet();
        });
        controller.pause().resume();
        // Right after resume the badge already drops from 3 to 2, before the refetched feeds
        // arrive.
        assertEquals("2", home.badge_Golf.getText().toString());
        // At least 3 finished requests means each feed came back again; the next resume must still
        // show 2 and no unread funny item, so the fresh data did not reset the read state.
        TestSupport.idleUntil("badge feeds fetched again", 20000, () -> refetched.get() >= 3);
        controller.pause().resume();
        assertEquals("2", home.badge_Golf.getText().toString());
        assertEquals(0, new DbHandler(home).getAllFunnyWithUnreadStatus().size());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> asActivity(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked because Class.forName returns Class<?>; an intent without an
        // explicit component gives a NullPointerException here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
