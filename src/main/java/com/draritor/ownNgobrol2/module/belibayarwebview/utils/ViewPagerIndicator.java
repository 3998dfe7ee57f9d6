/*
 * Holds two independent bindings. setPager ties the dots to one ViewPager through a page-change
 * listener. automaticSlideBanner schedules a repeating Runnable on a main-thread Handler that
 * turns a pager, which may be a different one. Measuring and drawing both depend on getCount, so a
 * pager with no adapter gives zero width and no dots. Detaching stops the slide loop, and
 * reattaching restarts it only if a slide target was set earlier.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.BannerPagerAdapter;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot filled. Declared in the
 * layouts of the intro and the banner strips. automaticSlideBanner also turns the banner pages
 * every few seconds, back to the first after the last, while the view is attached.
 */
public class ViewPagerIndicator extends View {

    /**
     * Used both as the delay between automatic page turns and as the wait before the first turn
     * after automaticSlideBanner or reattachment.
     */
    private static final long SLIDE_INTERVAL_MS = 4000L;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and spacing are fixed in pixels at construction from the screen density: at density
     * 2.0, the radius is 8 px and the spacing 16 px.
     */
    private final float radius;
    private final float spacing;

    private ViewPager pager;
    /**
     * Index of the filled dot. If it is not below the current dot count, every dot is drawn
     * unfilled.
     */
    private int selected;

    /**
     * Bound to the main looper, so the slide Runnable runs on the UI thread, where the ViewPager
     * may be changed.
     */
    private final Handler slideHandler = new Handler(Looper.getMainLooper());
    private ViewPager slidePager;
    private PagerAdapter slideAdapter;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            // Turns the page only when there are at least two pages and the pager still shows the
            // adapter it was given. A pager whose adapter was replaced is left alone.
            if (slidePager != null && slideAdapter != null && slideAdapter.getCount() > 1
                    && slidePager.getAdapter() == slideAdapter) {
                // Wraps around: with 3 pages, from item 2 the next item is (2+1)%3 = 0.
                int next = (slidePager.getCurrentItem() + 1) % slideAdapter.getCount();
                slidePager.setCurrentItem(next, true);
            }
            // Reposts itself even when it skipped turning the page, so the loop keeps going until
            // removeCallbacks stops it.
            slideHandler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            // A page change does not alter the number of dots, so only a redraw is requested and
            // no relayout.
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        activePaint.setColor(Color.rgb(0x00, 0x89, 0x7b));
        inactivePaint.setColor(Color.rgb(0xbd, 0xbd, 0xbd));
    }

    public void setPager(ViewPager viewPager) {
        // Removes the listener from the previous pager so that pager no longer moves this view's
        // dot.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        selected = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        // Relayout is needed because the measured width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    /**
     * Starts turning the pages of pager (showing adapter); a later call replaces the earlier one.
     */
    public void automaticSlideBanner(BannerPagerAdapter adapter, ViewPager pager) {
        // Clearing pending posts first keeps a single loop running. Without it, each call would
        // add another loop and the pages would turn more often.
        slideHandler.removeCallbacks(slide);
        slideAdapter = adapter;
        slidePager = pager;
        slideHandler.postDelayed(slide, SLIDE_INTERVAL_MS);
    }

    private int getCount() {
        if (pager == null || pager.getAdapter() == null) {
            return 0;
        }
        return pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Three dots at radius 8 and spacing 16 give 3*16 + 2*16 = 80 px plus padding. Math.max
        // keeps a count of zero from giving a negative gap term.
        int wanted = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        // Centres the row inside the padding and adds the radius to reach the first dot's centre.
        // For a width of 100 with no padding and a total of 80, startX is 10+8 = 18, and the dots
        // fall at 18, 50 and 82.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * (2 * radius + spacing), cy, radius,
                    i == selected ? activePaint : inactivePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting Runnable, which refers to this view, while the view is off
        // screen.
        slideHandler.removeCallbacks(slide);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if automaticSlideBanner was called earlier. Removing first avoids a second
        // loop when a post from automaticSlideBanner made before attachment is still pending.
        if (slidePager != null && slideAdapter != null) {
            slideHandler.removeCallbacks(slide);
            slideHandler.postDelayed(slide, SLIDE_INTERVAL_MS);
        }
    }
}
