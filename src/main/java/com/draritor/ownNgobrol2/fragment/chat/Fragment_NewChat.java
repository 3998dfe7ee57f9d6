/*
 * Shows the contacts held by Fragment_Contacts in a searchable list and handles a tap in one of
 * two ways chosen by the "return_number" argument. In one case it posts the tapped phone number as
 * a PostItem on EventBus and finishes. Otherwise it records a personal chat with that number in
 * dbChat, marks it as the current chat, starts Act_Chatroom and finishes. The search action in the
 * options menu filters the adapter as the query changes.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.adapter.ListNewChatAdapter;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Fragment_NewChat extends Fragment {
    /**
     * These fields are static, so every onCreateView replaces the values left by an earlier
     * instance.
     */
    public static RecyclerView listContacts;
    public static ListNewChatAdapter adapter;
    public static List<Contact> contactList;

    String selectedPhone;

    /**
     * Decides what a tap does. It stays false unless the arguments carry "return_number".
     */
    private Boolean returnNumber = false;

    public Fragment_NewChat() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            returnNumber = args.getBoolean("return_number", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_newchat, container, false);
        ButterKnife.bind(this, contentView);

        // get local contact object list from Fragment_Contacts
        contactList = Fragment_Contacts.getInstance().contactList;
        //prepare the adapter
        adapter = new ListNewChatAdapter(getActivity(), contactList);

        //contact list
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listContacts = (RecyclerView) contentView.findViewById(R.id.list_contacts);
        listContacts.setLayoutManager(llm);
        // Fixed size lets the list skip re-measuring itself when adapter contents change.
        listContacts.setHasFixedSize(true);
        listContacts.setAdapter(adapter);
        ItemClickSupport.addTo(listContacts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // If adapter were null, selectedPhone would keep its previous value, which is null
                // before any tap.
                if(adapter != null){
                    selectedPhone = adapter.getItemAtPosition(position).getPhone();
                }

                Log.d("Fragment_NewChat", "returnNumber ++++++++++ >> "+ String.valueOf(returnNumber));

                // In return mode, the number goes back to whatever subscribes to PostItem on
                // EventBus, and no chat is created.
                if (returnNumber) {
                    PostItem postItem = new PostItem();
                    postItem.setPhoneNumber(selectedPhone);
                    EventBus.getDefault().post(postItem);
                    getActivity().finish();
                }else {
                    // The phone number doubles as the chat id for the chat record, the recent
                    // entry, the current-chat preference and the targetId extra.
                    App.getContext().dbChat.newChat(selectedPhone);
                    App.getContext().dbChat.recentChat(selectedPhone);
                    Pref.getInstance().setCurrentChatId(selectedPhone);
                    Intent intent = new Intent(getActivity(), Act_Chatroom.class);
                    intent.putExtra("roomtype", "chat_personal");
                    intent.putExtra("targetId", selectedPhone);
                    startActivityForResult(intent, 1);
                    // This activity finishes right after launching the chatroom.
                    getActivity().finish();
                }
            }
        });
        //end contact list

        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // search needs the SearchView from this menu, so the menu must contain action_search.
        inflater.inflate(R.menu.menu_group, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        search(searchView);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // filter the contact list as the query text changes
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves SearchView's default submit handling in place,
                // since filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, so an empty query is also passed to the filter.
                adapter.getFilter().filter(newText);
                return true;
            }

        });
    }
}
