/*
 * Gives typed access to the five named views of the item_list_payment_item layout and to its bound
 * VM_Payment. inflate builds a new tree from the layout and bind wraps an existing one. Both
 * return a concrete subclass that implements setVmPayment and fills the icon, title and status.
 * The root row has no public field here. getVmPayment returns the last stored model, or null
 * before any.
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
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;

public abstract class ItemListPaymentItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView itemArrow;
    @NonNull
    public final TextView itemDesc;
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final TextView itemStatus;
    @NonNull
    public final TextView itemTitle;
    /**
     * Set by the concrete setVmPayment; the subclass reads paymentType from it when binding.
     */
    @Bindable
    protected VM_Payment mVmPayment;

    /**
     * Each view argument is stored in the field of the same name. localFieldCount is the number of
     * observable slots, and the subclass passes 1.
     */
    protected ItemListPaymentItemBinding(DataBindingComponent bindingComponent, View baseView, int localFieldCount, ImageView itemArrow,
                                         TextView itemDesc, ImageView itemIcon, TextView itemStatus, TextView itemTitle) {
        super(bindingComponent, baseView, localFieldCount);
        this.itemArrow = itemArrow;
        this.itemDesc = itemDesc;
        this.itemIcon = itemIcon;
        this.itemStatus = itemStatus;
        this.itemTitle = itemTitle;
    }

    public abstract void setVmPayment(@Nullable VM_Payment vmPayment);

    @Nullable
    public VM_Payment getVmPayment() {
        return mVmPayment;
    }

    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                     boolean attachToParent) {
        // Uses the default DataBindingComponent, which is null unless one was set on
        // DataBindingUtil.
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                     boolean attachToParent, @Nullable DataBindingComponent component) {
        // container, if given, supplies layout parameters; attachToParent decides whether the new
        // row is added to it.
        return (ItemListPaymentItemBinding) DataBindingUtil.<ItemListPaymentItemBinding>inflate(inflater,
                R.layout.item_list_payment_item, container, attachToParent, component);
    }

    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is passed, so the row is neither attached nor given a container's layout
        // parameters.
        return (ItemListPaymentItemBinding) DataBindingUtil.<ItemListPaymentItemBinding>inflate(inflater, R.layout.item_list_payment_item, null, false, component);
    }

    public static ItemListPaymentItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListPaymentItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // ViewDataBinding's bind picks the binding class for this layout id, and the result is
        // cast to this type.
        return (ItemListPaymentItemBinding)bind(component, view, R.layout.item_list_payment_item);
    }
}
