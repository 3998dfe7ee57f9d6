/*
 * Gives typed access to the views of the item_list_history layout and to its one bound VM_History
 * variable. The inflate overloads build a new view tree from that layout, and bind wraps a tree
 * already inflated from it. Both paths return a concrete subclass that implements setVmHistory and
 * fills the views. Each public view field is set once in the constructor, and getVmHistory returns
 * whatever the last setVmHistory stored, or null before any call.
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
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemListHistoryBinding extends ViewDataBinding {

    /**
     * Stored by the concrete setVmHistory, read by that subclass when it fills the views, and
     * returned by getVmHistory.
     */
    @Bindable
    protected VM_History mVmHistory;
    @NonNull
    public final ImageView badgeFavourite;
    @NonNull
    public final LinearLayout itemHistory;
    @NonNull
    public final TextView itemPaymentAmount;
    @NonNull
    public final ImageView itemPaymentIcon;
    @NonNull
    public final TextView itemPaymentName;
    @NonNull
    public final TextView itemPaymentTypeName;
    @NonNull
    public final TextView itemSubscriberId;
    @NonNull
    public final TextView itemSubscriberIdHint;
    @NonNull
    public final TextView itemTrxDate;
    @NonNull
    public final CircleImageView itemTrxIcon;
    @NonNull
    public final TextView itemTrxName;
    @NonNull
    public final TextView itemTrxStatus;
    @NonNull
    public final TextView itemTrxTime;
    /**
     * localFieldCount is the number of observable slots the base class reserves for listening to
     * bound objects; the subclass passes 1, for vmHistory. The view arguments arrive in this fixed
     * order and each is stored in the field of the same name.
     */
    protected ItemListHistoryBinding(DataBindingComponent bindingComponent, View baseView, int localFieldCount, ImageView badgeFavourite,
                                     LinearLayout itemHistory, TextView itemPaymentAmount, ImageView itemPaymentIcon,
                                     TextView itemPaymentName, TextView itemPaymentTypeName, TextView itemSubscriberId,
                                     TextView itemSubscriberIdHint, TextView itemTrxDate, CircleImageView itemTrxIcon,
                                     TextView itemTrxName, TextView itemTrxStatus, TextView itemTrxTime) {
        super(bindingComponent, baseView, localFieldCount);
        this.badgeFavourite = badgeFavourite;
        this.itemHistory = itemHistory;
        this.itemPaymentAmount = itemPaymentAmount;
        this.itemPaymentIcon = itemPaymentIcon;
        this.itemPaymentName = itemPaymentName;
        this.itemPaymentTypeName = itemPaymentTypeName;
        this.itemSubscriberId = itemSubscriberId;
        this.itemSubscriberIdHint = itemSubscriberIdHint;
        this.itemTrxDate = itemTrxDate;
        this.itemTrxIcon = itemTrxIcon;
        this.itemTrxName = itemTrxName;
        this.itemTrxStatus = itemTrxStatus;
        this.itemTrxTime = itemTrxTime;
    }

    /**
     * Implementations store the model, start observing it and schedule a rebind. Null is accepted
     * and leads to empty or zero values in the views.
     */
    public abstract void setVmHistory(@Nullable VM_History vmHistory);

    @Nullable
    public VM_History getVmHistory() {
        return mVmHistory;
    }

    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 boolean attachToParent) {
        // Uses the app-wide default DataBindingComponent, which stays null unless one was set
        // through DataBindingUtil.
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 boolean attachToParent, @Nullable DataBindingComponent component) {
        // With attachToParent true the new root is added to container; with false, container only
        // supplies layout parameters.
        return (ItemListHistoryBinding)DataBindingUtil.<ItemListHistoryBinding>inflate(inflater, R.layout.item_list_history, container, attachToParent, component);
    }

    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passes no parent and false, so the root is not attached anywhere and gets no layout
        // parameters from a container.
        return (ItemListHistoryBinding)DataBindingUtil.<ItemListHistoryBinding>inflate(inflater, R.layout.item_list_history, null, false, component);
    }

    public static ItemListHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Delegates to ViewDataBinding's static bind with this layout's id, which picks the
        // binding class registered for that layout.
        return (ItemListHistoryBinding)bind(component, view, R.layout.item_list_history);
    }
}
