/*
 * Lists contacts for starting a new chat and filters them by a search string. Two references start
 * on the same list: mArrayList stays the full source, while dataContact is what the RecyclerView
 * shows and what getItemAtPosition reads. getFilter computes matches from mArrayList, and
 * publishResults swaps dataContact and refreshes. Positions therefore always refer to the rows
 * currently shown.
 */
package com.draritor.ownNgobrol2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Contact;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ListNewChatAdapter extends RecyclerView.Adapter<ListNewChatAdapter.ViewHolder> implements Filterable {
	
	private Activity mContext;
	private List<Contact> dataContact;
	private List<Contact> mArrayList;
	
	public ListNewChatAdapter(Activity context, List<Contact> contactList) {
		this.mContext = context;
		this.dataContact = contactList;
		this.mArrayList = contactList;
	}

	@Override
	public int getItemCount() {
		return dataContact.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_newchat, parent, false);
		// Every row is a ViewHolder_Contact, so the instanceof check in onBindViewHolder always
		// passes here.
		return new ViewHolder_Contact(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder h, int pos) {
		if (h instanceof ViewHolder_Contact) {
			ViewHolder_Contact contactHolder = (ViewHolder_Contact) h;
			if (dataContact != null) {
				if (dataContact.get(pos).getAvatar() == null) {
					contactHolder.v_ava.setImageResource(R.drawable.ic_profile);
				} else {
					contactHolder.v_ava.setImageBitmap(dataContact.get(pos).getAvatar());
				}
				contactHolder.v_name.setText(dataContact.get(pos).getName());
				contactHolder.v_status.setText(dataContact.get(pos).getStatus());
				contactHolder.v_phone.setText(dataContact.get(pos).getPhone());
			}
			// The final row hides its divider. With three rows, only position 2 gets INVISIBLE,
			// which keeps the row height. Recycled holders need the VISIBLE branch to restore the
			// divider.
			if (pos == (dataContact.size() - 1)) {
				contactHolder.lineDivider.setVisibility(View.INVISIBLE);
			} else {
				contactHolder.lineDivider.setVisibility(View.VISIBLE);
			}
		}
	}

	public Contact getItemAtPosition(int position) {
		return dataContact.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Delegating gives RecyclerView's default item id, NO_ID.
		return super.getItemId(position);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the Filter's worker thread. Matching is a case-insensitive substring
				// test on name or phone, so "ann" matches "Joanna". An empty query hands back the
				// full list object itself.
				String charString = constraint.toString().toLowerCase();
				List<Contact> filteredList;
				if (charString.isEmpty()) {
					filteredList = mArrayList;
				} else {
					filteredList = new ArrayList<>();
					for (Contact contact : mArrayList) {
						if (contact.getName().toLowerCase().contains(charString) ||
								contact.getPhone().toLowerCase().contains(charString)) {
							filteredList.add(contact);
						}
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = filteredList;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs on the main thread. Replacing dataContact, rather than changing mArrayList,
				// keeps the full list intact for the next query.
				dataContact = (ArrayList<Contact>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class ViewHolder_Contact extends ViewHolder {

		private CircleImageView v_ava;
		private TextView v_name;
		private TextView v_status;
		private MaskedEditText v_phone;
		private View lineDivider;

		ViewHolder_Contact(View itemView) {
			super(itemView);
			v_ava = (CircleImageView) itemView.findViewById(R.id.item_contact_avatar);
			v_name = (TextView) itemView.findViewById(R.id.item_contact_name);
			v_status = (TextView) itemView.findViewById(R.id.item_contact_status);
			v_phone = (MaskedEditText) itemView.findViewById(R.id.item_contact_phone);
			// The watcher formats phone text to the given mask as the text is set on the field.
			v_phone.addTextChangedListener(new MaskedWatcher("+## ### ##########"));
			lineDivider = itemView.findViewById(R.id.line_divider);
			// Selecting the status view lets a marquee ellipsize scroll, if the layout sets one.
			v_status.setSelected(true);
		}
	}
}
