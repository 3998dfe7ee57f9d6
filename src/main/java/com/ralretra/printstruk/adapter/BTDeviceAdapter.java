/*
 * Supplies a RecyclerView with a list of Bluetooth devices, one row each showing the device's name
 * and address. Callers change the backing list through the adapter, and every such change notifies
 * the RecyclerView so the affected rows are rebound. Each inflated row gets a ViewHolder that
 * looks up its two text views once, and onBindViewHolder fills them from the device at that
 * position.
 */
package com.ralretra.printstruk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretra.printstruk.R;
import com.ralretra.printstruk.model.BTDevice;

import java.util.ArrayList;
import java.util.List;

public class BTDeviceAdapter extends RecyclerView.Adapter<BTDeviceAdapter.ViewHolder> {

    private Activity activity;
    private List<BTDevice> dataDevice;

    public BTDeviceAdapter(Activity activity) {
        this.activity = activity;
        dataDevice = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addItem, removeItem or clearList
     * calls also change the caller's list.
     */
    public void setData(List<BTDevice> dataDevice) {
        this.dataDevice = dataDevice;
        notifyDataSetChanged();
    }

    public void addItem(BTDevice device) {
        dataDevice.add(device);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed position so that row animates out. Rows after it shift down by
     * one, so the position must be valid at the time of the call.
     */
    public void removeItem(int position) {
        dataDevice.remove(position);
        notifyItemRemoved(position);
    }

    public void clearList() {
        dataDevice.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans linearly and returns true on the first address match. addItem does no such check, so
     * duplicates are avoided only if callers ask here first.
     */
    public boolean isAdded(String address) {
        for (int i = 0; i < dataDevice.size(); i++) {
            if (dataDevice.get(i).getAddress().equals(address)) {
                return true;
            }
        }

        return false;
    }

    public BTDevice getBluetoothDevice(int pos) {
        return dataDevice.get(pos);
    }

    @Override
    public int getItemCount() {
        return dataDevice.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves the RecyclerView to attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_bt_device, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (dataDevice != null) {

            // A null name and an empty name both fall back to "Unknown Device".
            if (dataDevice.get(position).getName() != null) {
                if (dataDevice.get(position).getName().length() < 1) {
                    holder.itemName.setText("Unknown Device");
                } else {
                    holder.itemName.setText(dataDevice.get(position).getName());
                }
            } else {
                holder.itemName.setText("Unknown Device");
            }


            // Hides the address row when the address is the literal string "null", not a null
            // reference.
            if (dataDevice.get(position).getAddress().equals("null")) {
                holder.itemAddress.setVisibility(View.GONE);
            } else {
                holder.itemAddress.setVisibility(View.VISIBLE);
                holder.itemAddress.setText(dataDevice.get(position).getAddress());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemName, itemAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.name);
            itemAddress = itemView.findViewById(R.id.address);
        }
    }

}
