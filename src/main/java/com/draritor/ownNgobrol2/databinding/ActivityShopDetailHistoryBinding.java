/*
 * Declares the view references and the view model slot for the activity_shop_detail_history
 * layout, and leaves setVmHistory to a subclass that does the actual binding. The static inflate
 * methods build the layout through DataBindingUtil, which returns the concrete binding for that
 * layout, while the bind methods wrap a view that is already inflated. The overloads without a
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent().
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every view field is final and set once in the constructor, so it keeps pointing at the same view
 * for as long as the binding lives.
 */
public abstract class ActivityShopDetailHistoryBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout btnChatCS;

  @NonNull
  public final TextView btnCopyTrxId;

  @NonNull
  public final TextView btnDetailVa;

  @NonNull
  public final TextView detailAdminFee;

  @NonNull
  public final TextView detailServiceFee;

  @NonNull
  public final TextView detailSubtotal;

  @NonNull
  public final TextView detailTotalAmount;

  @NonNull
  public final ImageButton headerFav;

  @NonNull
  public final ImageButton headerRepeat;

  @NonNull
  public final TextView infoProductName;

  @NonNull
  public final CircleImageView itemIcon;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemSubscriberId;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RecyclerView listInfo;

  @NonNull
  public final ImageView paymentInfoIcon;

  @NonNull
  public final TextView paymentInfoName;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final LinearLayout strukLayout;

  @NonNull
  public final FrameLayout strukMenuLayout;

  /**
   * Typed as a plain View, so callers must cast it to use anything beyond the View API.
   */
  @NonNull
  public final View toolbarLayout;

  @NonNull
  public final TextView trxDate;

  @NonNull
  public final TextView trxId;

  @NonNull
  public final LinearLayout trxInfoLayout;

  @NonNull
  public final TextView trxStatus;

  @Bindable
  protected VM_History mVmHistory;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed objects. The views arrive in the
   * order the subclass takes them from its bindings array, so that order and this parameter list
   * must agree.
   */
  protected ActivityShopDetailHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnChatCS, TextView btnCopyTrxId, TextView btnDetailVa,
      TextView detailAdminFee, TextView detailServiceFee, TextView detailSubtotal,
      TextView detailTotalAmount, ImageButton headerFav, ImageButton headerRepeat,
      TextView infoProductName, CircleImageView itemIcon, TextView itemPrice,
      TextView itemSubscriberId, TextView itemTitle, RecyclerView listInfo, ImageView paymentInfoIcon,
      TextView paymentInfoName, TextView paymentTitle, LinearLayout strukLayout,
      FrameLayout strukMenuLayout, View toolbarLayout, TextView trxDate, TextView trxId,
      LinearLayout trxInfoLayout, TextView trxStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChatCS = btnChatCS;
    this.btnCopyTrxId = btnCopyTrxId;
    this.btnDetailVa = btnDetailVa;
    this.detailAdminFee = detailAdminFee;
    this.detailServiceFee = detailServiceFee;
    this.detailSubtotal = detailSubtotal;
    this.detailTotalAmount = detailTotalAmount;
    this.headerFav = headerFav;
    this.headerRepeat = headerRepeat;
    this.infoProductName = infoProductName;
    this.itemIcon = itemIcon;
    this.itemPrice = itemPrice;
    this.itemSubscriberId = itemSubscriberId;
    this.itemTitle = itemTitle;
    this.listInfo = listInfo;
    this.paymentInfoIcon = paymentInfoIcon;
    this.paymentInfoName = paymentInfoName;
    this.paymentTitle = paymentTitle;
    this.strukLayout = strukLayout;
    this.strukMenuLayout = strukMenuLayout;
    this.toolbarLayout = toolbarLayout;
    this.trxDate = trxDate;
    this.trxId = trxId;
    this.trxInfoLayout = trxInfoLayout;
    this.trxStatus = trxStatus;
  }

  /**
   * Abstract so the subclass can register the model for change tracking and schedule a rebind when
   * the model is set.
   */
  public abstract void setVmHistory(@Nullable VM_History VmHistory) ;

  @Nullable
  public VM_History getVmHistory() {
    return mVmHistory;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; root may be null only if
   * attachToRoot is false.
   */
  @NonNull
  public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast relies on DataBindingUtil returning the binding registered for
   * R.layout.activity_shop_detail_history.
   */
  @NonNull
  public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityShopDetailHistoryBinding)DataBindingUtil.<ActivityShopDetailHistoryBinding>inflate(inflater, R.layout.activity_shop_detail_history, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates with no parent and without attaching, so no layout params from a parent are applied
   * to the root.
   */
  @NonNull
  public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityShopDetailHistoryBinding)DataBindingUtil.<ActivityShopDetailHistoryBinding>inflate(inflater, R.layout.activity_shop_detail_history, null, false, bindingComponent);
  }
  /**
   * The view must come from this layout; the cast assumes the binding found for it has this type.
   */
  public static ActivityShopDetailHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityShopDetailHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityShopDetailHistoryBinding)bind(bindingComponent, view, R.layout.activity_shop_detail_history);
  }
}
