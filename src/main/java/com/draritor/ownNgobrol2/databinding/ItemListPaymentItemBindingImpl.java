/*
 * Binds one VM_Payment to a payment option row and keeps it current. setVmPayment, or a change
 * event from the model, sets bits in mDirtyFlags and requests a rebind. executeBindings then reads
 * paymentType's isActive, iconUrl and name with null checks. An active type hides itemStatus and
 * an inactive one shows it, and isActive is also passed to DataBinder.setAlpha for the whole row.
 * Bit 0x1 marks a new model, 0x2 a paymentType change and 0x4 a full invalidation.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;

public class ItemListPaymentItemBindingImpl extends ItemListPaymentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // item_desc and item_arrow are located by id into slots 4 and 5. Nothing in
        // executeBindings writes to them, and they are not among the tag clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_desc, 4);
        sViewsWithIds.put(R.id.item_arrow, 5);
    }
    /**
     * The root LinearLayout from slot 0, held here so setAlpha can act on the whole row.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemListPaymentItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, icon, title and status found by tag, plus the two views found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemListPaymentItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.itemIcon.setTag(null);
        this.itemStatus.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so it can be found from that view later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5: vmPayment
        if (5 == variableId) {
            setVmPayment((VM_Payment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVmPayment(@Nullable VM_Payment VmPayment) {
        // Moves the change listener in slot 0 to the new model, so its notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, VmPayment);
        this.mVmPayment = VmPayment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPayment((VM_Payment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPayment(VM_Payment VmPayment, int fieldId) {
        // 0: all properties, 6: paymentType
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change during the pass gets its own
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmPaymentPaymentTypeIsActive = false;
        java.lang.String vmPaymentPaymentTypeName = null;
        int vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE = 0;
        java.lang.String vmPaymentPaymentTypeIconUrl = null;
        com.ralretra.shop.model.response.Checkout.PaymentType vmPaymentPaymentType = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_Payment vmPayment = mVmPayment;

        // Any of 0x1, 0x2 or 0x4 re-reads everything. For example, invalidateAll leaves 0x4, and
        // 0x4 & 0x7 = 4.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vmPayment != null) {
                    // read vmPayment.paymentType
                    vmPaymentPaymentType = vmPayment.getPaymentType();
                }


                // With a null model or paymentType, isActive stays false and iconUrl and name stay
                // null. The status is then VISIBLE and setAlpha receives false.
                if (vmPaymentPaymentType != null) {
                    // read vmPayment.paymentType.isActive
                    vmPaymentPaymentTypeIsActive = vmPaymentPaymentType.isActive;
                    // read vmPayment.paymentType.iconUrl
                    vmPaymentPaymentTypeIconUrl = vmPaymentPaymentType.iconUrl;
                    // read vmPayment.paymentType.name
                    vmPaymentPaymentTypeName = vmPaymentPaymentType.name;
                }


            if ((dirtyFlags & 0x7L) != 0) {
                    if(vmPaymentPaymentTypeIsActive) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }


                // read vmPayment.paymentType.isActive ? View.GONE : View.VISIBLE
                vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE = ((vmPaymentPaymentTypeIsActive) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The visibility rule is inverted: isActive true gives GONE for itemStatus, and false
        // gives VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemIcon, vmPaymentPaymentTypeIconUrl);
            this.itemStatus.setVisibility(vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmPaymentPaymentTypeName);
            // The same isActive value drives both the status visibility above and the row's alpha.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setAlpha(this.mboundView0, vmPaymentPaymentTypeIsActive);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
