/*
 * Binds one VM_Data to the policy list item. Setting the variable, or a change reported by the
 * observed VM_Data, sets bits in mDirtyFlags and requests a rebind; executeBindings later takes
 * and clears those bits and writes into the views. Bit 0x1 means the variable or its field 0
 * changed, 0x2 means its field 1 changed, and 0x4 comes from invalidateAll. Click listeners are
 * refreshed only for 0x1 or 0x4, while the plate, insurance name and icon are refreshed for any of
 * the three bits.
 */
package com.draritor.ownNgobrol2.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;

public class ItemListPolisBindingImpl extends ItemListPolisBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, keyed by id to slots 6 to 8 of the
        // nine-entry bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_no_polis, 6);
        sViewsWithIds.put(R.id.item_exp_date, 7);
        sViewsWithIds.put(R.id.item_icon_status, 8);
    }

    public ItemListPolisBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's nine views into an array, with slots 0 to 5 for bound views and 6
        // to 8 from sViewsWithIds. The private constructor then casts them into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemListPolisBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of tracked observable fields, matching the single slot 0 that
        // setVmData and onFieldChange use for VM_Data.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        // Only the views located for binding expressions have their tags cleared; the three
        // id-only views keep theirs.
        this.itemCopy.setTag(null);
        this.itemData.setTag(null);
        this.itemNoken.setTag(null);
        this.itemRegister.setTag(null);
        this.itemTitle.setTag(null);
        this.itemTrxIcon.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit so the first executeBindings writes every view, even if setVmData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 already falls inside both masks that
                // executeBindings tests, so any pending bits would add nothing.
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
        // 3 is the id of the vmData variable
        if (3 == variableId) {
            setVmData((VM_Data) variable);
        }
        else {
            // Any other id does not belong to this layout and is reported back as unset with
            // false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVmData(@Nullable VM_Data VmData) {
        // Registers the new value as observable slot 0 before storing it, so later changes it
        // reports reach onFieldChange with localFieldId 0.
        updateRegistration(0, VmData);
        this.mVmData = VmData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Also notifies listeners on this binding under id 3, then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmData((VM_Data) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks 0x1 and field id 1 marks 0x2; returning true tells the caller a rebind is
     * needed. Any other field id is ignored and returns false.
     */
    private boolean onChangeVmData(VM_Data VmData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmData2InsuranceIconUrl = null;
        com.ralretra.insurance.model.response.DataPolis vmDataData = null;
        android.view.View.OnClickListener vmDataOnClickCopyItemJavaLangObjectAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener vmDataOnClickDataItemJavaLangObjectAndroidViewViewOnClickListener = null;
        java.lang.String vmData2InsuranceName = null;
        com.draritor.ownNgobrol2.mvvm.insurance.VM_Data vmData = mVmData;
        com.ralretra.insurance.model.data.Insurance vmData1Insurance = null;
        com.ralretra.insurance.model.data.Vehicle vmData1Vehicle = null;
        java.lang.String vmData1InsuranceIconUrl = null;
        java.lang.String vmData1VehicleRegistrationPlate = null;
        java.lang.String vmData2VehicleRegistrationPlate = null;
        java.lang.String vmData1InsuranceName = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Listeners are read only when 0x1 or 0x4 is set. With only 0x2 they stay null here
            // and the 0x5 block below is skipped, so the old listeners remain on the views.
            if ((dirtyFlags & 0x5L) != 0) {

                if (vmData != null) {
                    // read vmData.onClickCopy()
                    vmDataOnClickCopyItemJavaLangObjectAndroidViewViewOnClickListener = vmData.onClickCopy();
                    // read vmData.onClickData()
                    vmDataOnClickDataItemJavaLangObjectAndroidViewViewOnClickListener = vmData.onClickData();
                }
            }


                if (vmData != null) {
                    // read vmData.getData()
                    vmDataData = vmData.getData();
                }


                // Each link of the chain vmData, data, vehicle and insurance is null-checked, so a
                // missing link leaves the plate, name and icon URL null instead of throwing.
                if (vmDataData != null) {
                    // read vmData.data.vehicle
                    vmData1Vehicle = vmDataData.vehicle;
                    // read vmData.data.insurance
                    vmData1Insurance = vmDataData.insurance;
                }


                if (vmData1Vehicle != null) {
                    // read vmData.data.vehicle.registration_plate
                    vmData1VehicleRegistrationPlate = vmData1Vehicle.registration_plate;

                        // read (vmData.data.vehicle != null) ? vmData.data.vehicle.registration_plate : null
                        vmData2VehicleRegistrationPlate = vmData1VehicleRegistrationPlate;
                }


                if (vmData1Insurance != null) {
                    // read vmData.data.insurance.name
                    vmData1InsuranceName = vmData1Insurance.name;
                    // read vmData.data.insurance.iconUrl
                    vmData1InsuranceIconUrl = vmData1Insurance.iconUrl;

                        // read (vmData.data.insurance != null) ? vmData.data.insurance.name : null
                        vmData2InsuranceName = vmData1InsuranceName;
                        // read (vmData.data.insurance != null) ? vmData.data.insurance.iconUrl : null
                        vmData2InsuranceIconUrl = vmData1InsuranceIconUrl;
                }

        }
        if ((dirtyFlags & 0x5L) != 0) {

            // itemData and itemRegister share the onClickData listener, so a tap on either one
            // runs the same handler.
            this.itemCopy.setOnClickListener(vmDataOnClickCopyItemJavaLangObjectAndroidViewViewOnClickListener);
            this.itemData.setOnClickListener(vmDataOnClickDataItemJavaLangObjectAndroidViewViewOnClickListener);
            this.itemRegister.setOnClickListener(vmDataOnClickDataItemJavaLangObjectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: if data has a vehicle but its insurance is null, the plate reaches
            // setVehicleNumber while itemTitle and the icon receive null.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setVehicleNumber(this.itemNoken, vmData2VehicleRegistrationPlate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmData2InsuranceName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemTrxIcon, vmData2InsuranceIconUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
