/*
 * Binds the home screen's views into Act_Home fields: the toolbar and tabs, the drawer and
 * navigation view, four navigation-header views, the feature list and three fixed menu items, the
 * floating buttons with their containers, a shadow overlay and an animator parent. bind looks up
 * each id in the source and casts the view to the field's type. unbind sets every one of these
 * fields back to null. The shadow overlay is the only view that also gets a click listener, and
 * that listener calls clickShadow on the activity.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;

public class Act_Home$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Home> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id missing from the inflated layout makes findRequiredView
    // throw with the quoted field description. Binding stops at the first view that is absent.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the view to the field's declared type. A view of an incompatible class at
    // that id fails here and is reported with the same description.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.layout_drawer, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.layout_drawer, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.navigation, "field 'mNavigationView'");
    view = finder.findRequiredView(source, R.id.nav_header_ava, "field 'profile_Avatar'");
    target.profile_Avatar = finder.castView(view, R.id.nav_header_ava, "field 'profile_Avatar'");
    view = finder.findRequiredView(source, R.id.nav_header_name, "field 'profile_Name'");
    target.profile_Name = finder.castView(view, R.id.nav_header_name, "field 'profile_Name'");
    view = finder.findRequiredView(source, R.id.nav_header_status, "field 'profile_Status'");
    target.profile_Status = finder.castView(view, R.id.nav_header_status, "field 'profile_Status'");
    view = finder.findRequiredView(source, R.id.nav_header_wallet, "field 'profile_Wallet'");
    target.profile_Wallet = finder.castView(view, R.id.nav_header_wallet, "field 'profile_Wallet'");
    view = finder.findRequiredView(source, R.id.list_feature, "field 'listNavMenu'");
    target.listNavMenu = finder.castView(view, R.id.list_feature, "field 'listNavMenu'");
    view = finder.findRequiredView(source, R.id.nav_item_help, "field 'navMenuHelp'");
    target.navMenuHelp = finder.castView(view, R.id.nav_item_help, "field 'navMenuHelp'");
    view = finder.findRequiredView(source, R.id.nav_item_about, "field 'navMenuAbout'");
    target.navMenuAbout = finder.castView(view, R.id.nav_item_about, "field 'navMenuAbout'");
    view = finder.findRequiredView(source, R.id.nav_item_settings, "field 'navMenuSettings'");
    target.navMenuSettings = finder.castView(view, R.id.nav_item_settings, "field 'navMenuSettings'");
    view = finder.findRequiredView(source, R.id.fabMainContact, "field 'fabMainContact'");
    target.fabMainContact = finder.castView(view, R.id.fabMainContact, "field 'fabMainContact'");
    view = finder.findRequiredView(source, R.id.fabAddGroupViewGroup, "field 'fabAddGroupVG'");
    target.fabAddGroupVG = finder.castView(view, R.id.fabAddGroupViewGroup, "field 'fabAddGroupVG'");
    view = finder.findRequiredView(source, R.id.fabAddContactViewGroup, "field 'fabAddContactVG'");
    target.fabAddContactVG = finder.castView(view, R.id.fabAddContactViewGroup, "field 'fabAddContactVG'");
    view = finder.findRequiredView(source, R.id.fabAddGroup, "field 'fabAddGroup'");
    target.fabAddGroup = finder.castView(view, R.id.fabAddGroup, "field 'fabAddGroup'");
    view = finder.findRequiredView(source, R.id.fabAddContact, "field 'fabAddContact'");
    target.fabAddContact = finder.castView(view, R.id.fabAddContact, "field 'fabAddContact'");
    // The description names both the field and the clickShadow method, so a missing
    // shadow_background is reported for both uses at once.
    view = finder.findRequiredView(source, R.id.shadow_background, "field 'shadowBackground' and method 'clickShadow'");
    target.shadowBackground = finder.castView(view, R.id.shadow_background, "field 'shadowBackground'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread. A quick double tap on the overlay therefore calls clickShadow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The listener holds target. unbind below clears fields only and leaves this listener on
        // the view.
        target.clickShadow();
      }
    });
    view = finder.findRequiredView(source, R.id.parentAnimator, "field 'parentAnimator'");
    target.parentAnimator = finder.castView(view, R.id.parentAnimator, "field 'parentAnimator'");
  }

  /**
   * Clears every field that bind sets, in the same order, so the activity keeps no views after its
   * layout is gone. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tabLayout = null;
    target.drawer = null;
    target.mNavigationView = null;
    target.profile_Avatar = null;
    target.profile_Name = null;
    target.profile_Status = null;
    target.profile_Wallet = null;
    target.listNavMenu = null;
    target.navMenuHelp = null;
    target.navMenuAbout = null;
    target.navMenuSettings = null;
    target.fabMainContact = null;
    target.fabAddGroupVG = null;
    target.fabAddContactVG = null;
    target.fabAddGroup = null;
    target.fabAddContact = null;
    target.shadowBackground = null;
    target.parentAnimator = null;
  }
}
