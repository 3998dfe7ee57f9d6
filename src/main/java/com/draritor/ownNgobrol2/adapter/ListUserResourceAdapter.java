/*
 * Shows a list of UserResourceList entries, each with a name and a checkbox that mirrors its
 * active flag, and lets a tap on the row toggle that flag. onBindViewHolder sets the text and
 * checkbox from the model and attaches a click listener. That listener calls onResourceClicked,
 * which writes the new state to both the model and the checkbox. The model list belongs to the
 * caller, so toggles change its entries directly.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.UserResourceList;

import java.util.List;

public class ListUserResourceAdapter extends RecyclerView.Adapter<ListUserResourceAdapter.ViewHolder> {
    private static final String TAG = "ListUserResourceAdapter";
    private List<UserResourceList> data;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind({R.id.item_resource_name})
        TextView resourceName;

        @Bind({R.id.cb_resource_list})
        CheckBox cbResourceActive;

        @Bind({R.id.layout_resource_list})
        LinearLayout layoutResourceList;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ListUserResourceAdapter(List<UserResourceList> mData) {
        this.data = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_resource, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        if (data.size() > 0) {
            viewHolder.resourceName.setText(data.get(position).getResourceName());
            // The listener captures the position given to this bind call and routes taps on the
            // whole row layout to onResourceClicked.
            viewHolder.layoutResourceList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListUserResourceAdapter.this.onResourceClicked(view, viewHolder, position);
                }
            });
            // Both branches are needed so recycled holders never keep the previous row's check
            // state.
            if (data.get(position).isActive()) {
                viewHolder.cbResourceActive.setChecked(true);
            } else {
                viewHolder.cbResourceActive.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    private void onResourceClicked(View v, ViewHolder viewHolder, int position) {
        // Taps are ignored while the checkbox holds focus. Otherwise the flag flips: an active
        // entry becomes inactive and unchecked, and an inactive one becomes active and checked.
        // The model is updated first, then the view.
        if (!viewHolder.cbResourceActive.hasFocus()) {
            if (viewHolder.cbResourceActive.isChecked()) {
                this.data.get(position).setActive(false);
                viewHolder.cbResourceActive.setChecked(false);
                return;
            }
            this.data.get(position).setActive(true);
            viewHolder.cbResourceActive.setChecked(true);
        }
    }
}
