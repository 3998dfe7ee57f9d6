/*
 * Robolectric test that signs a user in, opens home and follows its About and Help entries,
 * checking the version label, the crew link, the help topic list and the page that one topic
 * opens.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B3 and B4: About and Help from the home drawer; a help topic opens its page (WebViewUdinActivity). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void aboutAndHelpOpen() throws Exception {
        // About and Help are reached from a signed-in home set up the way HomeTest does it.
        HomeTest.signedIn("6281200000005", "Rudi Hartono");
        Act_Home home = HomeTest.open();

        home.findViewById(R.id.nav_item_about).performClick();
        AboutActivity about = HomeTest.start(AboutActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("v2.10.0 (87)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        Spanned crew = (Spanned) ((TextView) about.findViewById(R.id.tv_our_crew)).getText();
        // The crew text is a Spanned, and its first URLSpan carries the link.
        assertEquals("https://chatapp.example/our-crew.html", crew.getSpans(0, crew.length(), URLSpan.class)[0].getURL());

        home.findViewById(R.id.nav_item_help).performClick();
        Act_Help help = HomeTest.start(Act_Help.class, shadowOf(home).getNextStartedActivity());
        ListView topics = (ListView) help.findViewById(R.id.list_help);
        // One list row for each entry of the menu_list_help string array.
        assertEquals(help.getResources().getStringArray(R.array.menu_list_help).length, topics.getAdapter().getCount());
        // Clicks the third topic, index 2, through the list's shadow.
        shadowOf(topics).performItemClick(2);
        Intent faq = shadowOf(help).getNextStartedActivity();
        // HomeTest.start checks that the intent targets WebViewUdinActivity and that the page
        // stays open.
        WebViewUdinActivity page = HomeTest.start(WebViewUdinActivity.class, faq);
        assertEquals(page.getString(R.string.title_help_udin), page.getSupportActionBar().getTitle().toString());
        // getLastLoadedUrl reports the last URL handed to the WebView.
        assertEquals("https://www.chatapp.example/faq",
                shadowOf((WebView) page.findViewById(R.id.webview_udin)).getLastLoadedUrl());
    }
}
