/*
 * Drives the golf tab's screens under Robolectric. Each test puts a home on the golf tab for its
 * own number and opens a menu entry. It checks the list that entry shows, taps a row and starts
 * the activity that tap asked for. Then it reads pvg.db back through DbHandler to see that the
 * opened item became "read" while another item in the list stayed "unread". The start helper turns
 * each captured Intent into a running activity, so every hop from list to detail is made by the
 * test itself. The inspiration test makes three such hops: categories, then videos, then the
 * player.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.golf.activity.YoutubeGolfPlayerActivity;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.golf.model.Video;
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.draritor.ownNgobrol2.fragment.home.GolfTabTest.clickMenu;
import static com.draritor.ownNgobrol2.fragment.home.GolfTabTest.clickRow;
import static com.draritor.ownNgobrol2.fragment.home.GolfTabTest.homeOnGolfTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G2-G5: the screens the golf tab opens (pvg_golf): news and funny lists with their detail, which
 * marks the item read in pvg.db; inspiration categories, their videos and the player.
 */
@RunWith(RobolectricTestRunner.class)
public class GolfScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /** Starts the activity an intent names, as the system would. */
    private static Activity start(Intent intent) throws Exception {
        // Class.forName only yields Class<?>, so the cast to an Activity class cannot be checked.
        // The intent must carry an explicit component, or getComponent() is null and this line
        // throws.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. It also gives the activity
        // the intent, so the screen reads its extras as it would when the system starts it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a row the list has bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * "news" and "funny" each pick their own table, and any other kind falls through to the
     * videos. When no row has the id the result is null, so a check for "read" fails as an
     * assertion instead of throwing.
     */
    private static String status(Activity a, int id, String kind) {
        // A DbHandler of its own, made on the given activity, reads what the screen under test
        // wrote.
        DbHandler db = new DbHandler(a);
        if (kind.equals("news")) {
            for (PVGNews n : db.getAllNews()) if (n.getId() == id) return n.getStatus();
        } else if (kind.equals("funny")) {
            for (PVGFunny f : db.getAllFunny()) if (f.getId() == id) return f.getStatus();
        } else {
            // Videos are matched on getIdVideo, not on a getId as the other two kinds are.
            for (Video v : db.getAllVideos()) if (v.getIdVideo() == id) return v.getStatus();
        }
        return null;
    }

    @Test
    public void newsListShowsTheFeedAndADetailMarksItRead() throws Exception {
        Act_Home home = homeOnGolfTab("6281200000711").get();
        // Menu entry 1 of the golf tab is the news list; clickMenu hands back the Intent it
        // started, and start runs it.
        Activity news = start(clickMenu(home, 1));
        assertEquals(Act_News.class, news.getClass());
        RecyclerView list = (RecyclerView) news.findViewById(R.id.list_news);
        // Row 2, the third item, is tapped; its detail is the one whose title and id 103 are
        // checked below.
        clickRow(list, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Turnamen PVG Open 2019 resmi dibuka di Jagorawi", rowText(list, 0, R.id.textViewTitle));
        // getNextStartedActivity returns the intent the row tap recorded on the news activity;
        // starting it opens the detail.
        Activity detail = start(shadowOf(news).getNextStartedActivity());
        assertEquals("Klinik putting gratis untuk anggota PVG bulan ini",
                ((TextView) detail.findViewById(R.id.text_news_title)).getText().toString());
        // Only the opened item, 103, is marked; item 101 from the same feed must still be unread.
        assertEquals("read", status(detail, 103, "news"));
        assertEquals("unread", status(detail, 101, "news"));
    }

    @Test
    public void funnyListShowsTheFeedAndADetailMarksItRead() throws Exception {
        Act_Home home = homeOnGolfTab("6281200000712").get();
        // Menu entry 4 is the funny list.
        Activity funny = start(clickMenu(home, 4));
        assertEquals(Act_Funny.class, funny.getClass());
        RecyclerView list = (RecyclerView) funny.findViewById(R.id.list_funny);
        // Row 1, the second item, is the one with id 202 whose title and body are checked in its
        // detail.
        clickRow(list, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bola yang pemalu", rowText(list, 0, R.id.textViewTitle));
        Activity detail = start(shadowOf(funny).getNextStartedActivity());
        assertEquals("Handicap sejati", ((TextView) detail.findViewById(R.id.text_funny_title)).getText().toString());
        assertEquals("Teman: handicap kamu berapa? Saya: kejujuran. Saya selalu menghitung semua pukulan.",
                ((TextView) detail.findViewById(R.id.text_funny_body)).getText().toString());
        assertEquals("read", status(detail, 202, "funny"));
        assertEquals("unread", status(detail, 201, "funny"));
    }

    @Test
    public void inspirationCategoryOpensItsVideosAndAVideoPlaysAndIsMarkedRead() throws Exception {
        Act_Home home = homeOnGolfTab("6281200000713").get();
        // Menu entry 2 opens the inspiration categories.
        Activity categories = start(clickMenu(home, 2));
        assertEquals(Act_Golf_Inspiration.class, categories.getClass());
        // The category grid uses the list_funny id.
        RecyclerView grid = (RecyclerView) categories.findViewById(R.id.list_funny);
        // The second category is tapped; the first one is "Driving".
        clickRow(grid, 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Driving", rowText(grid, 0, R.id.tvTitle));
        Activity videos = start(shadowOf(categories).getNextStartedActivity());
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.listCategory);
        // The second video of that category is tapped, so the player must show "Putting jarak
        // pendek", not the first row's "Membaca green".
        clickRow(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Membaca green", rowText(list, 0, R.id.textGolf));
        Activity player = start(shadowOf(videos).getNextStartedActivity());
        assertEquals(YoutubeGolfPlayerActivity.class, player.getClass());
        // Runs the main looper's pending tasks, so work the player posted during setup is done
        // before its views are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Putting jarak pendek", ((TextView) player.findViewById(R.id.textViewName)).getText().toString());
        YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.youtube_player);
        // The player view's first child is a TextView holding the video key it was handed, so this
        // checks which video was loaded.
        assertEquals("pvgPutt02xx", ((TextView) view.getChildAt(0)).getText().toString());
        // 404 is the video that played; 403, the other one in the list, stays unread.
        assertEquals("read", status(player, 404, "video"));
        assertEquals("unread", status(player, 403, "video"));
    }
}
