package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.insurance.adapter.HelpAdapter;

/**
 * Help for an insurance category: lists the insurance products that have help pages. Tapping one
 * opens Act_InsuranceHelpDetail with the product name as its "title". The "title" extra (the
 * category title) heads the screen.
 */
public class Act_InsuranceHelp extends AppCompatActivity {

    private String[] list;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title != null ? title : getString(R.string.activity_insurance_help));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each entry must be a product name that Act_InsuranceHelpDetail knows.
        list = getResources().getStringArray(R.array.menu_list_help_insurance);

        ListView listInsuranceHelp = (ListView) findViewById(R.id.listInsuranceHelp);
        listInsuranceHelp.setAdapter(new HelpAdapter(this, list));
        listInsuranceHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Act_InsuranceHelp.this, Act_InsuranceHelpDetail.class);
                intent.putExtra("title", list[position]);
                startActivity(intent);
            }
        });
    }
}
