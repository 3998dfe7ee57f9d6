package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;

/**
 * Shows one "lucu-lucuan" item: its title and body. The item comes from Act_Funny under
 * "funny_items", or from the golf module's funny list as a PVGFunny keyed by its class name.
 * Opening it marks the item read in pvg.db, which the golf tab's unread badge counts.
 */
public class Act_Funny_Detail extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Lucu-Lucuan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int id;
        String title, body;
        FunnyResponseItems.ListFunny item = (FunnyResponseItems.ListFunny) getIntent().getSerializableExtra("funny_items");
        if (item != null) {
            id = item.id;
            title = item.title;
            body = item.body;
        } else {
            PVGFunny funny = (PVGFunny) getIntent().getSerializableExtra(PVGFunny.class.toString());
            id = funny.getId();
            title = funny.getTitle();
            body = funny.getBody();
        }

        TextView textTitle = (TextView) findViewById(R.id.text_funny_title);
        TextView textBody = (TextView) findViewById(R.id.text_funny_body);
        textTitle.setText(title);
        textBody.setText(body);

        DbHandler db = new DbHandler(this);
        db.updateLucuLucuan(new PVGFunny(id, "read"));
        db.close();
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
