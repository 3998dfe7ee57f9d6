/*
 * Drives Act_Intro's slider to its last page and checks that the page indicator shows that page's
 * image. It then presses the login button and expects Act_Login to start and the intro to finish.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Dummy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /** A3: paged through to its last slide, the intro leads to Act_Login. */
    @Test
    public void lastPageLeadsToLogin() {
        Act_Intro intro = Robolectric.buildActivity(Act_Intro.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager_intro);
        // Pages run from 0 to count - 1, and the pager starts on page 0, so the loop steps from 1
        // up to last; with a single page, last is 0 and the loop does not run.
        int last = pager.getAdapter().getCount() - 1;
        for (int page = 1; page <= last; page++) {
            pager.setCurrentItem(page);
            // Idling the main looper after each step lets the page-change work run before the next
            // page is set, so the indicator follows every step.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(last, pager.getCurrentItem());
        ImageView slide = intro.findViewById(R.id.indicator_slide);
        // Dummy.SLIDER_INDICATOR is indexed by page, and the drawable's creating resource id shows
        // which indicator image the last page set.
        assertEquals(Dummy.SLIDER_INDICATOR[last], shadowOf(slide.getDrawable()).getCreatedFromResId());

        intro.findViewById(R.id.btn_login).performClick();
        assertEquals(Act_Login.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
