package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.ListShareAdapter;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Target of content shared from another app (forwarded by Act_Home with the "uriShare",
 * "textShare" and "typeShare" extras). The user picks a contact, and the chat room opens with
 * isFromShare set so it sends the shared text or file.
 */
public class Act_Share extends Act_Base {

    private List<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_share_to);

        loadContacts();

        RecyclerView listShare = (RecyclerView) findViewById(R.id.list_share);
        listShare.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listShare.setAdapter(new ListShareAdapter(this, contacts));
        TextView emptyText = (TextView) findViewById(R.id.share_empty);
        emptyText.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);

        ItemClickSupport.addTo(listShare).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                shareTo(contacts.get(position).getPhone());
            }
        });
    }

    /** Saved contacts, as the contacts tab lists them (broadcast accounts left out). */
    private void loadContacts() {
        Cursor cursor = App.getContext().dbContact.getContact();
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            if (App.getContext().dbUserBroadcast.isUserBroadcast(phone)) {
                continue;
            }
            contacts.add(new Contact(ImageCoder.loadSmallAvatar(phone), name, status, phone));
        }
        cursor.close();
    }

    private void shareTo(String phone) {
        String typeShare = getIntent().getStringExtra("typeShare");
        String textShare = getIntent().getStringExtra("textShare");
        Uri uriShare = getIntent().getParcelableExtra("uriShare");
        if (typeShare == null && textShare != null) {
            typeShare = "text/plain";
        }

        App.getContext().dbChat.newChat(phone);
        App.getContext().dbChat.recentChat(phone);
        Pref.getInstance().setCurrentChatId(phone);

        Intent intent = new Intent(this, Act_Chatroom.class);
        intent.putExtra("roomtype", "chat_personal");
        intent.putExtra("targetId", phone);
        intent.putExtra("isFromShare", true);
        intent.putExtra("typeShare", typeShare);
        intent.putExtra("textShare", textShare);
        intent.putExtra("uriShare", uriShare);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
