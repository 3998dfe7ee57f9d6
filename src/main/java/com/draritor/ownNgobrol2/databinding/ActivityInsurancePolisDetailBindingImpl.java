/*
 * Binds the insurance policy detail screen to a VM_Data view model. It reads the model's data and
 * splits it into its insurance, customer and vehicle parts, then writes their values into the text
 * views, the icon and the expiry view, and attaches the claim and download click listeners that
 * the model supplies. Setters and change callbacks do not touch views: they raise bits in
 * mDirtyFlags under a lock and ask for a rebind. executeBindings later takes and clears those bits
 * and uses them to pick what to refresh. Bit 0x1 marks a new or wholly changed model, 0x2 a change
 * of the model's property 1, and 0x4 a full invalidation.
 */
package com.draritor.ownNgobrol2.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;

public class ActivityInsurancePolisDetailBindingImpl extends ActivityInsurancePolisDetailBinding {

    /**
     * No included layouts with bindings of their own, so mapBindings creates no child bindings for
     * this screen.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id instead of by a
     * binding tag; here these are slots 21 to 25, which are never written during a bind.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarLayout, 21);
        sViewsWithIds.put(R.id.data_status, 22);
        sViewsWithIds.put(R.id.data_icon_status, 23);
        sViewsWithIds.put(R.id.data_dob, 24);
        sViewsWithIds.put(R.id.data_tahun, 25);
    }

    /**
     * Root LinearLayout from slot 0; it is held only so its tag can be cleared in the constructor,
     * and executeBindings never writes it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and fills a 26-slot array (indices 0 to 25),
     * which the private constructor then casts to the view types the base class expects.
     */
    public ActivityInsurancePolisDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot cast must match the view type in the layout, or it throws ClassCastException while
     * the binding is built. The local field count of 1 reserves the single observed-object slot
     * that setVmData registers the model in.
     */
    private ActivityInsurancePolisDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.view.View) bindings[21]
        );
        // Clears the markers mapBindings used to locate these views, so the tags are free for
        // other use; views located by id through sViewsWithIds carry no such marker and are left
        // alone.
        this.dataAlamat.setTag(null);
        this.dataClaimPolis.setTag(null);
        this.dataDesc.setTag(null);
        this.dataDownloadPolis.setTag(null);
        this.dataEmail.setTag(null);
        this.dataExpire.setTag(null);
        this.dataIcon.setTag(null);
        this.dataKota.setTag(null);
        this.dataMerk.setTag(null);
        this.dataMobileNumber.setTag(null);
        this.dataNama.setTag(null);
        this.dataNoken.setTag(null);
        this.dataNomesin.setTag(null);
        this.dataNopolis.setTag(null);
        this.dataNorangka.setTag(null);
        this.dataOccupation.setTag(null);
        this.dataSeri.setTag(null);
        this.dataTitle.setTag(null);
        this.dataTransmisi.setTag(null);
        this.dataWarna.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find the binding again from
        // that view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules the first
        // pass, which fills every view, so it must stay the last step of the constructor.
        invalidateAll();
    }

    /**
     * Assigns 0x4 instead of ORing it in. 0x4 passes both the 0x7 mask and the 0x5 mask in
     * executeBindings (4 & 7 = 4 and 4 & 5 = 4), so every text, image and listener is reapplied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit is waiting for executeBindings, including the all-ones value a new
     * instance holds before the constructor calls invalidateAll.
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
     * Lets callers set a variable by id without knowing this class. Id 3 goes to setVmData and the
     * method returns true; any other id is ignored and returns false, so a caller can tell the
     * variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setVmData((com.draritor.ownNgobrol2.mvvm.insurance.VM_Data) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the change listener in local slot 0 from the old model to
     * the new one, so the new model's property changes reach onFieldChange. Bit 0x1 makes the next
     * pass refresh both the texts and the listeners. notifyPropertyChanged(3) tells observers of
     * this binding that the variable changed.
     */
    @Override
    public void setVmData(@Nullable com.draritor.ownNgobrol2.mvvm.insurance.VM_Data VmData) {
        updateRegistration(0, VmData);
        this.mVmData = VmData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Called when an observed object reports a change. Slot 0, the model, is the only one
     * registered; returning true asks for a rebind, and any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmData((com.draritor.ownNgobrol2.mvvm.insurance.VM_Data) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 stands for a change of every property, so it raises the same 0x1 bit as a new
     * model. Property id 1 raises only 0x2, which passes the 0x7 mask but not 0x5: flags of 0x2
     * refresh all the texts but leave the click listeners as they are. Other ids return false and
     * cause no rebind.
     */
    private boolean onChangeVmData(com.draritor.ownNgobrol2.mvvm.insurance.VM_Data VmData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and zeroed inside the lock, so a change that arrives during this pass sets
     * fresh bits and leads to another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vehicleSeries = null;
        java.lang.String customerEmail = null;
        java.lang.String dataOccupation = null;
        java.lang.String dataTransmisi = null;
        java.lang.String insuranceIconUrl = null;
        com.draritor.ownNgobrol2.mvvm.insurance.VM_Data vmData = mVmData;
        java.lang.String vehicleRegistrationPlate = null;
        java.lang.String customerAddress = null;
        android.view.View.OnClickListener vmDataOnClickClaimAndroidViewViewOnClickListener = null;
        java.lang.String vehicleFrameNumber = null;
        java.lang.String insuranceTitle = null;
        java.lang.String insurancePolicyNumber = null;
        java.lang.String vehicleBrand = null;
        java.lang.String vehicleColor = null;
        com.ralretra.insurance.model.response.DataPolis data = null;
        java.lang.String customerCity = null;
        long insuranceExpired = 0;
        com.ralretra.insurance.model.data.Vehicle vehicle = null;
        java.lang.String customerPhoneNumber = null;
        java.lang.String insuranceName = null;
        java.lang.String customerFirstName = null;
        android.view.View.OnClickListener vmDataOnClickDownloadAndroidViewViewOnClickListener = null;
        com.ralretra.insurance.model.data.Customer customer = null;
        java.lang.String vehicleEngineNumber = null;
        com.ralretra.insurance.model.data.Insurance insurance = null;

        // Any of the bits 0x1, 0x2 or 0x4 means the model's data may have changed, so it is read
        // again together with its three parts.
        if ((dirtyFlags & 0x7L) != 0) {


            // Listeners change only with the model itself (0x1) or with a full invalidation (0x4);
            // a change with only 0x2 set skips them.
            if ((dirtyFlags & 0x5L) != 0) {

                if (vmData != null) {
                    // read vmData::onClickClaim
                    vmDataOnClickClaimAndroidViewViewOnClickListener = vmData.onClickClaim();
                    // read vmData::onClickDownload
                    vmDataOnClickDownloadAndroidViewViewOnClickListener = vmData.onClickDownload();
                }
            }

                // With no model, data stays null and every value below falls back to null or 0.
                if (vmData != null) {
                    // read vmData::data
                    data = vmData.getData();
                }


            if ((dirtyFlags & 0x7L) != 0) {
                // The three parts come straight from public fields of data; they stay null when
                // data is null.
                if (data != null) {
                    // read vmData::data.insurance
                    insurance = data.insurance;
                    // read vmData::data.customer
                    customer = data.customer;
                    // read vmData::data.vehicle
                    vehicle = data.vehicle;
                }


                // read vmData::data.insurance != null
                boolean vmDataDataInsuranceJavaLangObjectNull = false;
                // read vmData::data.customer != null
                boolean vmDataDataCustomerJavaLangObjectNull = false;
                // read vmData::data.vehicle != null
                boolean vmDataDataVehicleJavaLangObjectNull = false;



                // Each part is checked on its own, so a record with a customer but no vehicle
                // still fills the customer views while every vehicle value becomes null.
                vmDataDataInsuranceJavaLangObjectNull = (insurance) != (null);
                vmDataDataCustomerJavaLangObjectNull = (customer) != (null);
                vmDataDataVehicleJavaLangObjectNull = (vehicle) != (null);


                // read vmData::data.insurance != null ? vmData::data.insurance.title : null
                insuranceTitle = ((vmDataDataInsuranceJavaLangObjectNull) ? (insurance.title) : (null));
                // read vmData::data.insurance != null ? vmData::data.insurance.expireDate : 0
                insuranceExpired = ((vmDataDataInsuranceJavaLangObjectNull) ? (insurance.expireDate) : (0));
                // read vmData::data.insurance != null ? vmData::data.insurance.name : null
                insuranceName = ((vmDataDataInsuranceJavaLangObjectNull) ? (insurance.name) : (null));
                // read vmData::data.insurance != null ? vmData::data.insurance.iconUrl : null
                insuranceIconUrl = ((vmDataDataInsuranceJavaLangObjectNull) ? (insurance.iconUrl) : (null));
                // read vmData::data.insurance != null ? vmData::data.insurance.number : null
                insurancePolicyNumber = ((vmDataDataInsuranceJavaLangObjectNull) ? (insurance.number) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.occupation : null
                dataOccupation = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.occupation) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.city : null
                customerCity = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.city) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.email : null
                customerEmail = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.email) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.name : null
                customerFirstName = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.name) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.address : null
                customerAddress = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.address) : (null));
                // read vmData::data.customer != null ? vmData::data.customer.mobileNumber : null
                customerPhoneNumber = ((vmDataDataCustomerJavaLangObjectNull) ? (customer.mobileNumber) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.transmission : null
                dataTransmisi = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.transmission) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.color : null
                vehicleColor = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.color) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.engineNumber : null
                vehicleEngineNumber = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.engineNumber) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.registration_plate : null
                vehicleRegistrationPlate = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.registration_plate) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.series : null
                vehicleSeries = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.series) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.frameNumber : null
                vehicleFrameNumber = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.frameNumber) : (null));
                // read vmData::data.vehicle != null ? vmData::data.vehicle.brand : null
                vehicleBrand = ((vmDataDataVehicleJavaLangObjectNull) ? (vehicle.brand) : (null));
            }
        }
        // Every view in this block is written again on any dirty bit, even when only one value
        // changed. Missing strings go to TextViewBindingAdapter.setText as null.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataAlamat, customerAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataDesc, insuranceTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataEmail, customerEmail);
            // The expiry date is passed to DataBinder.setDateLocale as a long, and as 0 when there
            // is no insurance part; the formatting is up to that method.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setDateLocale(this.dataExpire, insuranceExpired);
            // The icon URL, null when there is no insurance part, goes to DataBinder.setImageUrl
            // and not to a plain image setter.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.dataIcon, insuranceIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataKota, customerCity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataMerk, vehicleBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataMobileNumber, customerPhoneNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNama, customerFirstName);
            // The registration plate goes through DataBinder.setVehicleNumber, not through plain
            // setText like the other vehicle values.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setVehicleNumber(this.dataNoken, vehicleRegistrationPlate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNomesin, vehicleEngineNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNopolis, insurancePolicyNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNorangka, vehicleFrameNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataOccupation, dataOccupation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataSeri, vehicleSeries);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataTitle, insuranceName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataTransmisi, dataTransmisi);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataWarna, vehicleColor);
        }
        // A null model leaves both listeners null, so setOnClickListener(null) drops any handlers
        // set in an earlier pass.
        if ((dirtyFlags & 0x5L) != 0) {

            this.dataClaimPolis.setOnClickListener(vmDataOnClickClaimAndroidViewViewOnClickListener);
            this.dataDownloadPolis.setOnClickListener(vmDataOnClickDownloadAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
