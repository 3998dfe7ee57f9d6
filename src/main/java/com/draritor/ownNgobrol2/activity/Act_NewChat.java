package com.draritor.ownNgobrol2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_NewChat;

/**
 * Hosts the new-chat contact list. With the "return_number" extra true (Beli, udin transfer) the
 * list hands the picked number back through EventBus instead of opening a chat room.
 */
public class Act_NewChat extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchat);

        boolean returnNumber = getIntent().getBooleanExtra("return_number", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(returnNumber ? R.string.title_pick_contact : R.string.title_new_chat);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("return_number", returnNumber);
            Fragment_NewChat fragment = new Fragment_NewChat();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }
}
