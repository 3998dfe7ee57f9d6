/*
 * Binds one VM_Payment to the payment header's title and keeps it current. setVmPayment, or a
 * change event from the model, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * takes the bits under a lock, reads paymentType.name with null checks, and writes it to
 * itemTitle. Bit 0x1 marks a new model, 0x2 a paymentType change and 0x4 a full invalidation.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;

public class ItemListPaymentHeaderBindingImpl extends ItemListPaymentHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemListPaymentHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has one view, so mapBindings returns one slot and no ids are looked up. Slot
        // 0 is the root TextView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemListPaymentHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.itemTitle.setTag(null);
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
        // onFieldChange.
        updateRegistration(0, VmPayment);
        this.mVmPayment = VmPayment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property id 5 changed.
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
        // Because the flags are cleared under the lock, a change during the pass sets new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmPaymentPaymentTypeName = null;
        com.ralretra.shop.model.response.Checkout.PaymentType vmPaymentPaymentType = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_Payment vmPayment = mVmPayment;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vmPayment != null) {
                    // read vmPayment.paymentType
                    vmPaymentPaymentType = vmPayment.getPaymentType();
                }


                // With a null model or paymentType, the title receives null text.
                if (vmPaymentPaymentType != null) {
                    // read vmPayment.paymentType.name
                    vmPaymentPaymentTypeName = vmPaymentPaymentType.name;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmPaymentPaymentTypeName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
