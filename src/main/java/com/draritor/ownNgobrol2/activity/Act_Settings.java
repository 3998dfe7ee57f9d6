package com.draritor.ownNgobrol2.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_Quiet_Hours;
import com.draritor.ownNgobrol2.module.general.activity.BackupDBActivity;

/**
 * Settings from the home drawer: quiet hours (Fragment_Quiet_Hours, shown over the list and
 * closed by its own save/cancel buttons through onBackPressed), chat backup, chat restore and
 * logout (Act_Home.logOut asks for confirmation and wipes the local data).
 */
public class Act_Settings extends Act_Base {
    private View settingsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        settingsContainer = findViewById(R.id.settings_container);
        final FragmentManager fragmentManager = getFragmentManager();
        // The page container covers the list only while a page is on the back stack.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean pageShown = fragmentManager.getBackStackEntryCount() > 0;
                settingsContainer.setVisibility(pageShown ? View.VISIBLE : View.GONE);
                getSupportActionBar().setTitle(pageShown ? R.string.settings_quiet_hours : R.string.settings_title);
            }
        });
        settingsContainer.setVisibility(fragmentManager.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);

        findViewById(R.id.settings_quiet_hours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .replace(R.id.settings_container, new Fragment_Quiet_Hours())
                        .addToBackStack(null)
                        .commit();
            }
        });

        findViewById(R.id.settings_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Settings.this, BackupDBActivity.class));
            }
        });

        findViewById(R.id.settings_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Settings.this, Act_RestoreDB.class));
            }
        });

        findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog belongs to Act_Home, so this screen closes to show it.
                Act_Home home = Act_Home.getInstance();
                finish();
                if (home != null) home.logOut();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back (and the quiet-hours page's own buttons) first closes the open page, then the screen.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }
}
