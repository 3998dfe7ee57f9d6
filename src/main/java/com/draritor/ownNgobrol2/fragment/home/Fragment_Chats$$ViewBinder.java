/*
 * Binds Fragment_Chats to its inflated layout: bind looks up each required view by id through the
 * Finder, casts it into the matching target field, and attaches debounced click handlers that call
 * the target's onHideDialogMenu and newChat. unbind nulls the eight bound fields so the fragment
 * drops its view references; the click listeners stay on the views themselves.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;

public class Fragment_Chats$$ViewBinder<T extends Fragment_Chats> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root_fragment_chat, "field 'parentAnimator'");
    target.parentAnimator = finder.castView(view, R.id.rl_root_fragment_chat, "field 'parentAnimator'");
    // The menu backdrop is used twice, as the dialogMenuChat field and as a click target, so one
    // lookup serves both and the description names both uses.
    view = finder.findRequiredView(source, R.id.dialog_listchat, "field 'dialogMenuChat' and method 'onHideDialogMenu'");
    target.dialogMenuChat = finder.castView(view, R.id.dialog_listchat, "field 'dialogMenuChat'");
    // DebouncingOnClickListener calls doClick only for clicks it does not filter as rapid repeats,
    // so a quick double tap hides the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHideDialogMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_clear_chat, "field 'lCC'");
    target.lCC = finder.castView(view, R.id.dialog_clear_chat, "field 'lCC'");
    view = finder.findRequiredView(source, R.id.dialog_end_chat, "field 'lEC'");
    target.lEC = finder.castView(view, R.id.dialog_end_chat, "field 'lEC'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.banner_layout, "field 'bannerLayout'");
    view = finder.findRequiredView(source, R.id.banner_pager, "field 'bannerPager'");
    target.bannerPager = finder.castView(view, R.id.banner_pager, "field 'bannerPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'vpIndicator'");
    target.vpIndicator = finder.castView(view, R.id.indicator, "field 'vpIndicator'");
    view = finder.findRequiredView(source, R.id.b_close_image, "field 'bCloseImage'");
    target.bCloseImage = finder.castView(view, R.id.b_close_image, "field 'bCloseImage'");
    // The new-chat button is only a click target and has no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_newchat, "method 'newChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newChat();
      }
    });
  }

  /**
   * Must run after the fragment's view is gone; it is called from Fragment_Chats.onDestroy through
   * ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.parentAnimator = null;
    target.dialogMenuChat = null;
    target.lCC = null;
    target.lEC = null;
    target.bannerLayout = null;
    target.bannerPager = null;
    target.vpIndicator = null;
    target.bCloseImage = null;
  }
}
