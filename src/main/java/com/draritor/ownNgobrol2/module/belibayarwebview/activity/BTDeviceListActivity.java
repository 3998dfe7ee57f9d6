/*
 * Reads the bonded Bluetooth devices once in onCreate and shows them through BTDeviceAdapter in a
 * RecyclerView. A tapped row's address goes to the caller through returnDevice. The cancel button
 * and back only finish, leaving the default result set at the start.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.RecyclerItemClickListener;
import com.ralretra.printstruk.adapter.BTDeviceAdapter;
import com.ralretra.printstruk.model.BTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick the receipt printer among the paired Bluetooth devices. The chosen device's
 * MAC address comes back as EXTRA_DEVICE_ADDRESS with RESULT_OK; leaving without a choice gives
 * RESULT_CANCELED.
 */
public class BTDeviceListActivity extends AppCompatActivity {
    /**
     * Key under which callers read the chosen MAC address from the result Intent.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private BTDeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_device_list);
        // Set first so that any exit without a pick, whether cancel, back or finishing otherwise,
        // reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        RecyclerView rvDevices = (RecyclerView) findViewById(R.id.rv_bt_device);
        TextView tvNoDevice = (TextView) findViewById(R.id.tv_no_paired_device);
        Button bCancel = (Button) findViewById(R.id.b_bt_device_cancel);

        adapter = new BTDeviceAdapter(this);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setAdapter(adapter);
        rvDevices.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The bounds check skips positions outside the adapter's current data,
                        // such as -1 when the tap hits no row.
                        if (position >= 0 && position < adapter.getItemCount()) {
                            returnDevice(adapter.getBluetoothDevice(position).getAddress());
                        }
                    }
                }));

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        List<BTDevice> devices = new ArrayList<>();
        // Null on a device without Bluetooth. The list then stays empty and the no-device label is
        // shown instead.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice device : pairedDevices) {
                    devices.add(new BTDevice(device.getName(), device.getAddress()));
                }
            }
        }
        adapter.setData(devices);
        // The empty-state label is visible only when no bonded device was found.
        tvNoDevice.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The result is set before finish so that the caller receives RESULT_OK with the address.
     */
    private void returnDevice(String address) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
