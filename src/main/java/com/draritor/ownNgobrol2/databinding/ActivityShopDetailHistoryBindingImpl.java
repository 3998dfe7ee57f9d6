/*
 * Binds the shop detail history screen to a VM_History view model. It reads one history record
 * from the model, writes its fees, price, product, payment, date, id and status into the views,
 * shows or hides strukMenuLayout according to the status type, and sets that layout's click
 * listener from the model. Setters and change callbacks only raise bits in mDirtyFlags under a
 * lock and request a rebind; executeBindings takes and clears the bits and chooses what to
 * refresh. Bit 0x1 marks a new or wholly changed model, 0x2 a change of the model's property 2,
 * and 0x4 a full invalidation.
 */
package com.draritor.ownNgobrol2.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;

public class ActivityShopDetailHistoryBindingImpl extends ActivityShopDetailHistoryBinding {

    /**
     * No included layouts with bindings of their own, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id instead of by a binding tag take slots 17 to 25; none of these is written
     * by executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarLayout, 17);
        sViewsWithIds.put(R.id.struk_layout, 18);
        sViewsWithIds.put(R.id.headerFav, 19);
        sViewsWithIds.put(R.id.headerRepeat, 20);
        sViewsWithIds.put(R.id.btnCopyTrxId, 21);
        sViewsWithIds.put(R.id.btnDetailVa, 22);
        sViewsWithIds.put(R.id.trxInfoLayout, 23);
        sViewsWithIds.put(R.id.listInfo, 24);
        sViewsWithIds.put(R.id.btnChatCS, 25);
    }

    /**
     * Root LinearLayout from slot 0, held only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings fills a 26-slot array (indices 0 to 25) from the view tree under root.
     */
    public ActivityShopDetailHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot cast must match the view type in the layout or it throws ClassCastException. The
     * local field count of 1 is the single observed-object slot used for the model.
     */
    private ActivityShopDetailHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageButton) bindings[19]
                , (android.widget.ImageButton) bindings[20]
                , (android.widget.TextView) bindings[11]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.RecyclerView) bindings[24]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.FrameLayout) bindings[16]
                , (android.view.View) bindings[17]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[10]
        );
        // Clears the markers mapBindings used to find the tagged views; views found by id in
        // sViewsWithIds have none and are skipped.
        this.detailAdminFee.setTag(null);
        this.detailServiceFee.setTag(null);
        this.detailSubtotal.setTag(null);
        this.detailTotalAmount.setTag(null);
        this.infoProductName.setTag(null);
        this.itemIcon.setTag(null);
        this.itemPrice.setTag(null);
        this.itemSubscriberId.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paymentInfoIcon.setTag(null);
        this.paymentInfoName.setTag(null);
        this.paymentTitle.setTag(null);
        this.strukMenuLayout.setTag(null);
        this.trxDate.setTag(null);
        this.trxId.setTag(null);
        this.trxStatus.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from that view.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4 and schedules the first pass, which fills
        // every view.
        invalidateAll();
    }

    /**
     * 0x4 passes both the 0x7 and 0x5 masks in executeBindings, so every value, the visibility and
     * the listener are reapplied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit waits for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 4 goes to setVmHistory and returns true; any other id is ignored and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setVmHistory((com.draritor.ownNgobrol2.mvvm.shop.VM_History) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the change listener in local slot 0 to the new model so its
     * property changes reach onFieldChange. Bit 0x1 refreshes both values and listener;
     * notifyPropertyChanged(4) tells observers of this binding that the variable changed.
     */
    @Override
    public void setVmHistory(@Nullable com.draritor.ownNgobrol2.mvvm.shop.VM_History VmHistory) {
        updateRegistration(0, VmHistory);
        this.mVmHistory = VmHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Slot 0, the model, is the only observed slot; returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmHistory((com.draritor.ownNgobrol2.mvvm.shop.VM_History) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0, a change of every property, raises 0x1 like a new model. Property id 2 raises
     * only 0x2, which refreshes the values but not the listener, because 0x2 & 0x5 is 0. Any other
     * id, including 1, returns false.
     */
    private boolean onChangeVmHistory(com.draritor.ownNgobrol2.mvvm.shop.VM_History VmHistory, int fieldId) {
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

    /**
     * Flags are copied and zeroed inside the lock, so a change that arrives during this pass
     * triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long historyAdminFee = 0;
        long historyServiceFee = 0;
        long historyProductPrice = 0;
        long historyTotalAmount = 0;
        java.lang.String historyProductName = null;
        java.lang.String historyProductIcon = null;
        java.lang.String historyPaymentIcon = null;
        java.lang.String historySubscriberId = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_History vmHistory = mVmHistory;
        java.lang.String historyPaymentName = null;
        java.lang.String historyPaymentTitle = null;
        boolean historyTrxStatusTypeEquals2 = false;
        long historyTrxDate = 0;
        android.view.View.OnClickListener vmHistoryOnClickStrukPreviewAndroidViewViewOnClickListener = null;
        com.ralretra.shop.model.response.History history = null;
        int historyTrxStatusTypeEquals2ViewVISIBLEViewGONE = 0;
        java.lang.String historyTrxId = null;
        int historyTrxStatusType = 0;
        java.lang.String historyTrxStatusName = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With no model, history stays null and every value below keeps its default.
                if (vmHistory != null) {
                    // read vmHistory::history
                    history = vmHistory.getHistory();
                }


                // A null history leaves all amounts, the date and trxStatusType at 0 and every
                // string null.
                if (history != null) {
                    // read vmHistory::history.trxStatusName
                    historyTrxStatusName = history.trxStatusName;
                    // read vmHistory::history.paymentName
                    historyPaymentName = history.paymentName;
                    // read vmHistory::history.paymentIcon
                    historyPaymentIcon = history.paymentIcon;
                    // read vmHistory::history.trxDate
                    historyTrxDate = history.trxDate;
                    // read vmHistory::history.serviceFee
                    historyServiceFee = history.serviceFee;
                    // read vmHistory::history.productIcon
                    historyProductIcon = history.productIcon;
                    // read vmHistory::history.productName
                    historyProductName = history.productName;
                    // read vmHistory::history.paymentTitle
                    historyPaymentTitle = history.paymentTitle;
                    // read vmHistory::history.adminFee
                    historyAdminFee = history.adminFee;
                    // read vmHistory::history.totalAmount
                    historyTotalAmount = history.totalAmount;
                    // read vmHistory::history.trxId
                    historyTrxId = history.trxId;
                    // read vmHistory::history.trxStatusType
                    historyTrxStatusType = history.trxStatusType;
                    // read vmHistory::history.productPrice
                    historyProductPrice = history.productPrice;
                    // read vmHistory::history.subscriberId
                    historySubscriberId = history.subscriberId;
                }


                // read vmHistory::history.trxStatusType == 2
                historyTrxStatusTypeEquals2 = (historyTrxStatusType) == (2);

            if ((dirtyFlags & 0x7L) != 0) {
                if (historyTrxStatusTypeEquals2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read vmHistory::history.trxStatusType == 2 ? View.VISIBLE : View.GONE
                historyTrxStatusTypeEquals2ViewVISIBLEViewGONE = ((historyTrxStatusTypeEquals2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // The listener is read only for a new model (0x1) or a full invalidation (0x4).
            if ((dirtyFlags & 0x5L) != 0) {

                if (vmHistory != null) {
                    // read vmHistory::onClickStrukPreview
                    vmHistoryOnClickStrukPreviewAndroidViewViewOnClickListener = vmHistory.onClickStrukPreview();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Amounts are longs formatted by DataBinder.setPrice. productPrice feeds both
            // detailSubtotal and itemPrice, and productName feeds both infoProductName and
            // itemTitle.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.detailAdminFee, historyAdminFee);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.detailServiceFee, historyServiceFee);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.detailSubtotal, historyProductPrice);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.detailTotalAmount, historyTotalAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoProductName, historyProductName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemIcon, historyProductIcon);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.itemPrice, historyProductPrice);
            // The subscriber id goes through DataBinder.setVehicleNumber, not through plain
            // setText.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setVehicleNumber(this.itemSubscriberId, historySubscriberId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, historyProductName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.paymentInfoIcon, historyPaymentIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentInfoName, historyPaymentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentTitle, historyPaymentTitle);
            // trxStatusType 2 gives View.VISIBLE; any other value, including the 0 left by a
            // missing history, gives View.GONE, so the layout takes no space.
            this.strukMenuLayout.setVisibility(historyTrxStatusTypeEquals2ViewVISIBLEViewGONE);
            // trxDate is passed as a long, and as 0 when there is no history; the formatting is up
            // to DataBinder.setDateAndTime.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setDateAndTime(this.trxDate, historyTrxDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trxId, historyTrxId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trxStatus, historyTrxStatusName);
        }
        // A null model leaves the listener null, so setOnClickListener(null) drops any earlier
        // handler on strukMenuLayout.
        if ((dirtyFlags & 0x5L) != 0) {

            this.strukMenuLayout.setOnClickListener(vmHistoryOnClickStrukPreviewAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
