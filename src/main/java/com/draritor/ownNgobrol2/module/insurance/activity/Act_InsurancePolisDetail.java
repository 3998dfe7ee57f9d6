/*
 * Shows the details of one insurance policy passed in as a Serializable DataPolis, through data
 * binding with a VM_Data view model. It keeps a static reference to the live instance so that
 * other code can reach it through getInstance. When no policy arrives, an empty DataPolis with
 * fresh sub-objects is used so the sub-objects are not null. Status text and icon, vehicle year,
 * birth date and the enabled state of the download and claim controls are set by hand after
 * binding.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.databinding.ActivityInsurancePolisDetailBinding;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.response.DataPolis;

public class Act_InsurancePolisDetail extends Act_Base {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once this activity
     * has been destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_InsurancePolisDetail instance;

    /**
     * Returns the currently created instance, or null before the first onCreate or after it is
     * destroyed.
     */
    public static Act_InsurancePolisDetail getInstance() {
        return instance;
    }

    /**
     * Builds the launch intent and puts the policy in as a Serializable extra under "data", the
     * key onCreate reads.
     */
    public static Intent getStartIntent(Context context, DataPolis data) {
        Intent i = new Intent(context, Act_InsurancePolisDetail.class);
        i.putExtra("data", data);
        return i;
    }

    private DataPolis data;
    private VM_Data vmData;
    private ActivityInsurancePolisDetailBinding binding;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        data = (DataPolis) getIntent().getSerializableExtra("data");
        // Fills each sub-object with a fresh instance so the code below does not hit a null
        // register, customer, vehicle or insurance.
        if (data == null) {
            data = new DataPolis();
            data.register = new Register();
            data.customer = new Customer();
            data.vehicle = new Vehicle();
            data.insurance = new Insurance();
        }
        // The view model is built before the layout is inflated so it can be attached right after
        // binding is created.
        vmData = new VM_Data(this, data);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insurance_polis_detail);
        binding.setVmData(vmData);

        // Only the status "registered", in any letter case, shows "Aktif" with a check icon; any
        // other status shows "Kadaluwarsa" with a red close icon.
        if (data.insurance.status.equalsIgnoreCase("registered")) {
            binding.dataStatus.setText("Aktif");
            binding.dataIconStatus.setImageResource(R.drawable.ic_checked);
        } else {
            binding.dataStatus.setText("Kadaluwarsa");
            binding.dataIconStatus.setImageResource(R.drawable.ic_close_red);
        }
        binding.dataTahun.setText(String.valueOf(data.vehicle.year));
        // The birth date is kept as text and must hold a number, which is parsed to a long before
        // DataBinder formats it.
        DataBinder.setDateLocale(binding.dataDob, Long.parseLong(data.customer.dob));
        binding.dataDownloadPolis.setEnabled(data.insurance.havePolicyFile);
        // Without a policy file the download control is both disabled and dimmed to 30% opacity,
        // while the claim control below is only disabled.
        binding.dataDownloadPolis.setAlpha(data.insurance.havePolicyFile ? 1f : 0.3f);
        binding.dataClaimPolis.setEnabled(data.insurance.canClaim);

        // The toolbar sits inside the included toolbar layout, so it is looked up there instead of
        // through a generated binding field.
        Toolbar toolbar = (Toolbar) binding.toolbarLayout.findViewById(R.id.toolbar);
        toolbar.setTitle("Detil Polis Asuransi");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
