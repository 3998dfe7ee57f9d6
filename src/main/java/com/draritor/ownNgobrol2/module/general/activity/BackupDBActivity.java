/*
 * Hosts the backup fragment in an otherwise empty container under a toolbar titled "Setting".
 * ButterKnife.bind has to run after setContentView, so the toolbar field is filled before
 * setSupportActionBar uses it.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_BackupDB;

public class BackupDBActivity extends AppCompatActivity {
    @Bind(R.id.toolbar_base)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // The four animators apply in the order enter, exit, pop-enter and pop-exit.
        mFragmentTransaction.setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down);
        mFragmentTransaction.replace(R.id.container, new Fragment_BackupDB());
        // Because the transaction is on the back stack, the first back press pops the fragment and
        // leaves the empty container; a second press closes the activity.
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }
}
