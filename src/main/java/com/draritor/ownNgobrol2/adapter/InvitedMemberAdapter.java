/*
 * Shows the contacts picked for a new group, each with a remove icon. updateList rebuilds the
 * shown list from a full contact list, keeping only entries flagged invite. Removing a row tells
 * Fragment_CreateGroup the phone number, drops the row and then reports the new count.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import java.util.List;

public class InvitedMemberAdapter extends RecyclerView.Adapter<InvitedMemberAdapter.ViewHolder> {

    /**
     * Changed in place by updateList and by row removal; it is the same list object passed to the
     * constructor.
     */
    private List<ContactToInvite> data;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_ava)
        ImageView avatar;
        @Bind(R.id.item_name)
        TextView name;
        @Bind(R.id.item_remove)
        ImageView remove;
        @Bind(R.id.div)
        View div;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public InvitedMemberAdapter(List<ContactToInvite> data) {
        this.data = data;
    }

    // replace the list content with the invited contacts of the given list
    public void updateList(List<ContactToInvite> list) {
        // clear needs a non-null, modifiable list; the constructor's list is emptied in place
        // before refilling.
        data.clear();

        for (ContactToInvite item : list) {
            if (item.getInvite()) {
                data.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_invited, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (data.size() > 0) {
            if (position == 0) {
                // Only the first row shows the divider.
                holder.div.setVisibility(View.VISIBLE);
            } else {
                holder.div.setVisibility(View.GONE);
            }

            holder.avatar.setImageBitmap(data.get(position).getAvatar());
            holder.name.setText(data.get(position).getName());

            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    // item already removed, e.g. on a quick second tap
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads the phone before data.remove, since after removal pos points at the
                    // next entry or past the end.
                    Fragment_CreateGroup.getInstance().updateList(data.get(pos).getPhone());
                    data.remove(pos);
                    notifyItemRemoved(pos);
                    // Called after the removal, so the count is already the new one: removing one
                    // of three rows passes 2.
                    Fragment_CreateGroup.getInstance().invalidateData(getItemCount());
                }
            });
        }
    }
}
