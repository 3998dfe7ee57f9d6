/*
 * Lists contacts with a checkbox each and filters them by name. With addMore false, ticking a box
 * writes the invite flag on that ContactToInvite. With addMore true, contacts already flagged
 * invite show checked and locked, and toggling any other box adds or removes its phone number in
 * Act_GroupDetail.listDummy. getFilter narrows contactsList to matches from mArrayList and
 * redraws; both fields start as the same list, so an empty query restores the full list.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteToGroupAdapter extends RecyclerView.Adapter<InviteToGroupAdapter.ViewHolder> implements Filterable {

    private List<ContactToInvite> contactsList;
    private List<ContactToInvite> mArrayList; // unfiltered list, used as the source for filtering
    private Activity mContext;
    /**
     * Picks the checkbox behavior in onBindViewHolder: false writes invite flags, true edits
     * Act_GroupDetail.listDummy.
     */
    private boolean addMore;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @SuppressWarnings("WeakerAccess")
        @Bind(R.id.item_contact_avatar)
        CircleImageView v_ava;
        @SuppressWarnings("WeakerAccess")
        @Bind(R.id.item_contact_name)
        TextView v_name;
        @SuppressWarnings("WeakerAccess")
        @Bind(R.id.item_contact_status)
        TextView v_status;
        @SuppressWarnings("WeakerAccess")
        @Bind(R.id.cb_invite)
        CheckBox v_check;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public InviteToGroupAdapter(Activity activity, List<ContactToInvite> contactsList, boolean isAddMore) {
        this.mContext = activity;
        this.contactsList = contactsList;
        this.addMore = isAddMore;
        // Same reference as contactsList until a filter result replaces contactsList.
        this.mArrayList = contactsList;
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        holder.v_ava.setImageBitmap(contactsList.get(pos).getAvatar());
        holder.v_name.setText(contactsList.get(pos).getName());
        holder.v_status.setText(contactsList.get(pos).getStatus());

        if (!addMore) {
            // Rows are recycled, so the checkbox state is set from the model on every bind rather
            // than kept in the view.
            holder.v_check.setChecked(contactsList.get(pos).getInvite());
            holder.v_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.v_check.isChecked()) {
                        contactsList.get(pos).setInvite(true);
                    } else {
                        contactsList.get(pos).setInvite(false);
                    }
                }
            });
        } else {
            holder.v_check.setChecked(contactsList.get(pos).getInvite());
            // A phone already in listDummy shows checked even when its invite flag is false, so
            // selections survive scrolling.
            if (Act_GroupDetail.listDummy.contains(contactsList.get(pos).getPhone())) {
                holder.v_check.setChecked(true);
            }
            // Contacts already flagged invite stay disabled, so only the others can be toggled.
            if (contactsList.get(pos).getInvite()) {
                holder.v_check.setEnabled(false);
            } else {
                holder.v_check.setEnabled(true);
            }
            holder.v_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles membership: add runs only when the phone is absent, so this listener
                    // never puts the same phone into listDummy twice.
                    if (Act_GroupDetail.listDummy.contains(contactsList.get(pos).getPhone())) {
                        Act_GroupDetail.listDummy.remove(contactsList.get(pos).getPhone());
                    } else {
                        Act_GroupDetail.listDummy.add(contactsList.get(pos).getPhone());
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ContactToInvite> result;

                // An empty query returns the unfiltered list itself, not a copy.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    List<ContactToInvite> filteredList = new ArrayList<>();
                    for (ContactToInvite name : mArrayList) {
                        // Case-insensitive substring match: the query 'ob' keeps 'Bob' and 'Robin'
                        // but not 'Ann'.
                        if (name.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(name);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result and redraws every row; getItemCount and onBindViewHolder
                // read the new list from then on.
                contactsList = (List<ContactToInvite>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
