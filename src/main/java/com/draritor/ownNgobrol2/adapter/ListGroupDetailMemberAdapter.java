/*
 * Adapts a list of GroupMember objects to RecyclerView rows for a group's member list.
 * onCreateViewHolder inflates one row layout, and ButterKnife fills the holder's fields.
 * onBindViewHolder then writes the avatar, admin badge, name, status and nickname from the member
 * at that position. The caller's list is held rather than copied, and getItemCount reads its size
 * on each call.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.GroupMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListGroupDetailMemberAdapter extends RecyclerView.Adapter<ListGroupDetailMemberAdapter.ViewHolder> {

	private final String TAG = "GroupMemberAdapter";
	private Context context;
	private List<GroupMember> memberList;

	public ListGroupDetailMemberAdapter(Context context, List<GroupMember> memberList) {
		this.context = context;
		this.memberList = memberList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_group_detail_member, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onBindViewHolder(ViewHolder holder, int position) {
		GroupMember member = memberList.get(position);

		// Recycled holders keep their old images, so the null case must set the default drawable
		// rather than leave the previous member's bitmap.
		if (member.getAvatar() != null)
			holder.v_ava.setImageBitmap(member.getAvatar());
		else holder.v_ava.setImageResource(R.drawable.ic_profile);

		// GONE rather than INVISIBLE, so non-admin rows leave no gap where the role badge would
		// be.
		if (member.isAdmin()) holder.v_role.setVisibility(View.VISIBLE);
		else holder.v_role.setVisibility(View.GONE);

		// getName() must be non-null. When the name is just the phone number, for example both
		// "15550100", it is shown as "+15550100".
		if (member.getName().equals(member.getPhone())) {
			holder.v_name.setText("+" + member.getName());
		} else {
			holder.v_name.setText(member.getName());
		}

		holder.v_status.setText(member.getStatus());

		// The nickname appears only for a non-null, non-empty nick. Otherwise it is hidden, so a
		// recycled holder does not show a stale nick.
		if (member.getNick() != null && member.getNick().length() != 0) {
			holder.v_nick.setVisibility(View.VISIBLE);
			holder.v_nick.setText(member.getNick());
		} else {
			holder.v_nick.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return memberList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.item_contact_avatar)
		CircleImageView v_ava;
		@Bind(R.id.item_contact_name)
		TextView v_name;
		@Bind(R.id.item_contact_nick)
		TextView v_nick;
		@Bind(R.id.item_contact_role)
		CircleImageView v_role;
		@Bind(R.id.item_contact_status)
		TextView v_status;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
