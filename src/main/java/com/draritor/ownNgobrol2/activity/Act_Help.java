/*
 * Shows a help screen with a toolbar and a list whose row labels come from a string array
 * resource. Tapping one of the first eight rows opens the in-app web view activity with a fixed
 * page address and a help flag. Taps on any other position do nothing. The up arrow acts like
 * Back, and every pause applies a stay and slide-out animation pair.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.ListHelpAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

public class Act_Help extends Act_Base {
    /**
     * Set by ButterKnife.bind in onCreate from the content view, so these fields are null until
     * that call has run.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list_help)
    ListView listHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must come after setContentView; otherwise the required toolbar and list ids are not
        // found and binding fails.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // These calls configure the action bar that setSupportActionBar just built from the bound
        // toolbar. The home button enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Bantuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Rows map to pages by position only, so the order of entries in menu_list_help must match
        // the case numbers in the click handler below.
        ListHelpAdapter listHelpAdapter = new ListHelpAdapter(this,getResources().getStringArray(R.array.menu_list_help));
        listHelp.setAdapter(listHelpAdapter);
        listHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every case sends the same two extras: intent_url names the page to load and
                // isHelp is true. A position above 7 matches no case, so the tap is ignored; for
                // example, a ninth array entry at position 8 would open nothing.
                switch (position){
                    case 0: {
                        Intent contact = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        contact.putExtra("intent_url","https://chatapp.example/hubungi-kami.html");
                        contact.putExtra("isHelp",true);
                        startActivity(contact);
                        break;
                    }case 1: {
                        Intent price = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        price.putExtra("intent_url","https://www.chatapp.example/pricelist");
                        price.putExtra("isHelp",true);
                        startActivity(price);
                        break;
                    }case 2: {
                        Intent terms = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        terms.putExtra("intent_url","https://www.chatapp.example/faq");
                        terms.putExtra("isHelp",true);
                        startActivity(terms);
                        break;
                    }case 3: {
                        Intent downline = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        downline.putExtra("intent_url","https://www.chatapp.example/downline");
                        downline.putExtra("isHelp",true);
                        startActivity(downline);
                        break;
                    }case 4: {
                        Intent faq = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        faq.putExtra("intent_url","https://chatapp.example/how-to-transaksi.html");
                        faq.putExtra("isHelp",true);
                        startActivity(faq);
                        break;
                    }
                    case 5: {
                        Intent faq = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        faq.putExtra("intent_url","https://chatapp.example/daftar-udin.html");
                        faq.putExtra("isHelp",true);
                        startActivity(faq);
                        break;
                    }
                    case 6: {
                        Intent faq = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        faq.putExtra("intent_url","https://chatapp.example/setup-downline.html");
                        faq.putExtra("isHelp",true);
                        startActivity(faq);
                        break;
                    }
                    case 7: {
                        Intent faq = new Intent(Act_Help.this,WebViewUdinActivity.class);
                        faq.putExtra("intent_url","https://chatapp.example/tarik-tunai.html");
                        faq.putExtra("isHelp",true);
                        startActivity(faq);
                        break;
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It is consumed here and calls
        // onBackPressed, and every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, not only when finishing, so it also follows the startActivity
        // calls in the click handler. The stay animation is for the incoming screen and
        // slide_out_left is for this one.
        overridePendingTransition(R.anim.stay,R.anim.slide_out_left );
    }
}
