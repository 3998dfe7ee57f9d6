/*
 * Binds one VM_History to the views of a history list item and keeps them current. setVmHistory,
 * or a change notification from the model, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes those bits, reads the model's History fields with null checks, and
 * writes text, images, visibility, price, date and time into the views. Bit 0x1 means the model
 * itself changed, 0x2 its history property and 0x4 a full invalidation; any of them rewrites every
 * view. Every read and write of mDirtyFlags happens under a lock on this object.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;

public class ItemListHistoryBindingImpl extends ItemListHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_subscriber_id_hint, 12);
    }

    public ItemListHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns 13 slots, indexed the same way as the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemListHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout and slot 12 is the hint view. Because the hint was found
        // by id, it is left out of the tag clears below.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        this.badgeFavourite.setTag(null);
        this.itemHistory.setTag(null);
        this.itemPaymentAmount.setTag(null);
        this.itemPaymentIcon.setTag(null);
        this.itemPaymentName.setTag(null);
        this.itemPaymentTypeName.setTag(null);
        this.itemSubscriberId.setTag(null);
        this.itemTrxDate.setTag(null);
        this.itemTrxIcon.setTag(null);
        this.itemTrxName.setTag(null);
        this.itemTrxStatus.setTag(null);
        this.itemTrxTime.setTag(null);
        // Stores this binding on the root view, so it can be found from that view later.
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the all-ones start value is replaced
        // here by 0x4, and a first pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already satisfies the 0x7 mask tested
                // in executeBindings.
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
        // 4: vmHistory
        if (4 == variableId) {
            setVmHistory((VM_History) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVmHistory(@Nullable VM_History VmHistory) {
        // Moves the change listener in slot 0 from the previous model to this one. Later changes
        // then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, VmHistory);
        this.mVmHistory = VmHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its property id 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmHistory((VM_History) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHistory(VM_History VmHistory, int fieldId) {
        // 0: all properties, 2: history
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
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
        // Snapshots and clears the flags under the lock. A change that arrives while views are
        // being written sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmHistorySubscriberId = null;
        java.lang.String vmHistoryPaymentIcon = null;
        java.lang.String vmHistoryProductName = null;
        int vmHistoryIsFavouriteViewVISIBLEViewINVISIBLE = 0;
        java.lang.String vmHistoryProductIcon = null;
        long vmHistoryProductPrice = 0;
        long vmHistoryTrxDate = 0;
        java.lang.String vmHistoryPaymentTitle = null;
        java.lang.String vmHistoryTrxStatusName = null;
        boolean vmHistoryIsFavourite = false;
        com.ralretra.shop.model.response.History vmHistoryHistory = null;
        java.lang.String vmHistoryPaymentName = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_History vmHistory = mVmHistory;

        // 0x7 covers all three change bits. For example, a setVmHistory call leaves 0x1, and 0x1 &
        // 0x7 = 1, so everything is re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model or null history, the locals keep their defaults: null strings,
                // price and date 0, and isFavourite false, which makes the badge INVISIBLE.
                if (vmHistory != null) {
                    // read vmHistory.history
                    vmHistoryHistory = vmHistory.getHistory();
                }
                if (vmHistoryHistory != null) {
                    // read vmHistory.history.trxStatusName
                    vmHistoryTrxStatusName = vmHistoryHistory.trxStatusName;
                    // read vmHistory.history.paymentName
                    vmHistoryPaymentName = vmHistoryHistory.paymentName;
                    // read vmHistory.history.paymentIcon
                    vmHistoryPaymentIcon = vmHistoryHistory.paymentIcon;
                    // read vmHistory.history.trxDate
                    vmHistoryTrxDate = vmHistoryHistory.trxDate;
                    // read vmHistory.history.productIcon
                    vmHistoryProductIcon = vmHistoryHistory.productIcon;
                    // read vmHistory.history.productName
                    vmHistoryProductName = vmHistoryHistory.productName;
                    // read vmHistory.history.paymentTitle
                    vmHistoryPaymentTitle = vmHistoryHistory.paymentTitle;
                    // read vmHistory.history.isFavourite
                    vmHistoryIsFavourite = vmHistoryHistory.isFavourite;
                    // read vmHistory.history.productPrice
                    vmHistoryProductPrice = vmHistoryHistory.productPrice;
                    // read vmHistory.history.subscriberId
                    vmHistorySubscriberId = vmHistoryHistory.subscriberId;
                }


            if ((dirtyFlags & 0x7L) != 0) {
                    if(vmHistoryIsFavourite) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
            }


                // read vmHistory.history.isFavourite ? View.VISIBLE : View.INVISIBLE
                vmHistoryIsFavouriteViewVISIBLEViewINVISIBLE = ((vmHistoryIsFavourite) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.badgeFavourite.setVisibility(vmHistoryIsFavouriteViewVISIBLEViewINVISIBLE);
            // trxDate is read once and passed to both setDate and setTime below.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.itemPaymentAmount, vmHistoryProductPrice);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemPaymentIcon, vmHistoryPaymentIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemPaymentName, vmHistoryPaymentTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemPaymentTypeName, vmHistoryPaymentName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setVehicleNumber(this.itemSubscriberId, vmHistorySubscriberId);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setDate(this.itemTrxDate, vmHistoryTrxDate);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemTrxIcon, vmHistoryProductIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrxName, vmHistoryProductName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrxStatus, vmHistoryTrxStatusName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setTime(this.itemTrxTime, vmHistoryTrxDate);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
