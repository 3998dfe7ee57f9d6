/*
 * Binds a list of Contact objects to share-list rows, each showing an avatar, a name and a status.
 * The holder's constructor triggers ButterKnife to fill its fields, and onBindViewHolder copies
 * one contact into them.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListShareAdapter extends RecyclerView.Adapter<ListShareAdapter.ViewHolder> {

	private Context context;
	private List<Contact> listContact;

	public ListShareAdapter(Context context, List<Contact> listContact) {
		this.context = context;
		this.listContact = listContact;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_share, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// A null list is tolerated here and in getItemCount, which then reports 0 rows.
		if (listContact != null) {
			Contact contact = listContact.get(position);
			holder.v_name.setText(contact.getName());
			holder.v_status.setText(contact.getStatus());
			// Contacts without a bitmap get the default profile drawable. Setting it explicitly
			// clears a recycled holder's previous image.
			if (contact.getAvatar() != null) {
				holder.v_ava.setImageBitmap(contact.getAvatar());
			} else {
				holder.v_ava.setImageResource(R.drawable.ic_profile);
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as an empty list.
		return listContact == null ? 0 : listContact.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.item_contact_avatar)
		CircleImageView v_ava;
		@Bind(R.id.item_contact_name)
		TextView v_name;
		@Bind(R.id.item_contact_status)
		TextView v_status;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
