/*
 * Defines the typed holder for the item_list_polis layout: nine public final view references,
 * filled once through the constructor, plus the VM_Data variable that a concrete subclass writes
 * into those views. The static inflate overloads all pass R.layout.item_list_polis to
 * DataBindingUtil and cast the result; they differ only in the parent, attach flag and binding
 * component they supply. bind wraps a view that is already inflated. Callers assign the variable
 * with setVmData and read it back with getVmData.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemListPolisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemCopy;
  @NonNull
  public final LinearLayout itemData;
  @NonNull
  public final TextView itemExpDate;
  @NonNull
  public final ImageView itemIconStatus;
  @NonNull
  public final TextView itemNoPolis;
  @NonNull
  public final TextView itemNoken;
  @NonNull
  public final TextView itemRegister;
  @NonNull
  public final TextView itemTitle;
  @NonNull
  public final CircleImageView itemTrxIcon;
  /**
   * Holds the last VM_Data given to setVmData, and stays null until one is set. getVmData returns
   * it, and the subclass reads it when it pushes values into the views.
   */
  @Bindable
  protected VM_Data mVmData;

  /**
   * Receives views already found in the inflated hierarchy, plus the number of observable fields
   * the subclass tracks, and only stores them. The subclass decides which found view goes into
   * which parameter.
   */
  protected ItemListPolisBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , ImageView itemCopy, LinearLayout itemData, TextView itemExpDate, ImageView itemIconStatus
      , TextView itemNoPolis, TextView itemNoken, TextView itemRegister, TextView itemTitle
      , CircleImageView itemTrxIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCopy = itemCopy;
    this.itemData = itemData;
    this.itemExpDate = itemExpDate;
    this.itemIconStatus = itemIconStatus;
    this.itemNoPolis = itemNoPolis;
    this.itemNoken = itemNoken;
    this.itemRegister = itemRegister;
    this.itemTitle = itemTitle;
    this.itemTrxIcon = itemTrxIcon;
  }

  /**
   * Left abstract so the subclass can register the new value for change tracking and schedule a
   * rebind, rather than only storing it.
   */
  public abstract void setVmData(@Nullable VM_Data vmData);

  @Nullable
  public VM_Data getVmData() {
    return mVmData;
  }

  @NonNull
  public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemListPolisBinding)DataBindingUtil.<ItemListPolisBinding>inflate(inflater, R.layout.item_list_polis, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates with no parent and never attaches, so no layout params from a container are applied
   * to the root view.
   */
  @NonNull
  public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return (ItemListPolisBinding)DataBindingUtil.<ItemListPolisBinding>inflate(inflater, R.layout.item_list_polis, null, false, bindingComponent);
  }
  public static ItemListPolisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Attaches this layout's binding to an existing view; the cast assumes the view was inflated
   * from item_list_polis.
   */
  public static ItemListPolisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ItemListPolisBinding)bind(bindingComponent, view, R.layout.item_list_polis);
  }
}
