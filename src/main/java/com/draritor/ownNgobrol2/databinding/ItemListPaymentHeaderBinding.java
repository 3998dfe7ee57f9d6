/*
 * Gives typed access to the single TextView of the item_list_payment_header layout and to its
 * bound VM_Payment. inflate builds a new view from the layout and bind wraps an existing one.
 * Either way the result is a concrete subclass that implements setVmPayment and writes into
 * itemTitle. getVmPayment returns the last value stored by setVmPayment, or null before any.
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
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;

public abstract class ItemListPaymentHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView itemTitle;
    /**
     * Written by the concrete setVmPayment and read when the title is filled.
     */
    @Bindable
    protected VM_Payment mVmPayment;
    /**
     * localFieldCount reserves observable slots for bound objects; the subclass passes 1.
     */
    protected ItemListPaymentHeaderBinding(DataBindingComponent bindingComponent, View baseView, int localFieldCount, TextView itemTitle) {
        super(bindingComponent, baseView, localFieldCount);
        this.itemTitle = itemTitle;
    }
    public abstract void setVmPayment(@Nullable VM_Payment vmPayment);

    @Nullable
    public VM_Payment getVmPayment() {
        return mVmPayment;
    }

    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                       boolean attachToParent) {
        // Falls back to the default DataBindingComponent, which is null unless one was set on
        // DataBindingUtil.
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                       boolean attachToParent, @Nullable DataBindingComponent component) {
        // container, if given, supplies layout parameters; attachToParent decides whether the new
        // view is also added to it.
        return (ItemListPaymentHeaderBinding) DataBindingUtil.<ItemListPaymentHeaderBinding>inflate(inflater,
                R.layout.item_list_payment_header, container, attachToParent, component);
    }

    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // No parent is passed, so the view is neither attached nor given a container's layout
        // parameters.
        return (ItemListPaymentHeaderBinding) DataBindingUtil.<ItemListPaymentHeaderBinding>inflate(inflater, R.layout.item_list_payment_header, null, false, component);
    }

    public static ItemListPaymentHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListPaymentHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // ViewDataBinding's bind looks up the binding class for this layout id, and the result is
        // cast to this type.
        return (ItemListPaymentHeaderBinding)bind(component, view, R.layout.item_list_payment_header);
    }
}
