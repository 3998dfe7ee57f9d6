/*
 * Finds the intro screen's image indicator, its pager indicator, its pager and the btn_login view,
 * casts each into the matching Act_Intro field, and sets all four fields back to null in unbind.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Intro$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Intro> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_slide, "field 'indicatorSlide'");
    target.indicatorSlide = finder.castView(view, R.id.indicator_slide, "field 'indicatorSlide'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager_intro, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager_intro, "field 'mViewPager'");
    // The view with id btn_login is stored as skipIntro; Act_Intro uses that button to leave the
    // intro and open the login screen.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'skipIntro'");
    target.skipIntro = finder.castView(view, R.id.btn_login, "field 'skipIntro'");
  }

  @Override public void unbind(T target) {
    target.indicatorSlide = null;
    target.indicator = null;
    target.mViewPager = null;
    target.skipIntro = null;
  }
}
