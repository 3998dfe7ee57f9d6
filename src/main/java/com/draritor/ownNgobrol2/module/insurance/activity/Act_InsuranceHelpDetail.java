/*
 * Shows one of two help-topic lists, chosen by the "title" extra, and opens Act_WebView with the
 * tapped topic's title and URL. The titles and URLs come from paired string-array resources, and a
 * row's position indexes both arrays.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.module.insurance.adapter.HelpAdapter;

public class Act_InsuranceHelpDetail extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.listInsuranceHelp)
    ListView listInsuranceHelp;

    /**
     * Display titles, kept in step with listUrl: the entry at index i of each array describes the
     * same help topic.
     */
    private String[] list;
    private String[] listUrl;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_help);
        // Must run after setContentView and before the toolbar and list fields are used; until
        // then those fields are null.
        ButterKnife.bind(this);
        toolbar.setTitle("Halaman Bantuan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra("title");
        // Only the two titles below load any arrays; any other title leaves list and listUrl null
        // when the adapter is created.
        switch (title) {
            case "Adonai":
                list = getResources().getStringArray(R.array.menu_list_help_insurance_adonai);
                listUrl = getResources().getStringArray(R.array.menu_list_help_insurance_url_adonai);
                break;
            case "Cek Premi":
                list = getResources().getStringArray(R.array.menu_list_help_insurance_cekpremi);
                listUrl = getResources().getStringArray(R.array.menu_list_help_insurance_url_cekpremi);
                break;
        }

        HelpAdapter adapter = new HelpAdapter(Act_InsuranceHelpDetail.this, list);
        listInsuranceHelp.setAdapter(adapter);
        listInsuranceHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(Act_InsuranceHelpDetail.this , Act_WebView.class);
                // The same position indexes both arrays, so the two resource arrays must have the
                // same length and order; tapping row 2 sends list[2] and listUrl[2].
                intent.putExtra("title", list[position]);
                intent.putExtra("url", listUrl[position]);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
