/*
 * Keeps the shared App context told which activity is in the foreground. Resume marks it active
 * and current, pause marks it inactive, and destroy clears the current reference only if it still
 * points here.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.draritor.ownNgobrol2.App;

public class Act_Base extends AppCompatActivity {
    private final String TAG = "LogX Act_Base";

    @Override
    protected void onResume() {
        super.onResume();
        App.getContext().setActive( true );
        App.getContext().setCurrentActivity( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getContext().setActive( false );
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        Activity currentActivity = App.getContext().getCurrentActivity();
        // This check keeps a destroyed activity from clearing a newer activity that resumed before
        // this onDestroy ran.
        if (currentActivity != null && currentActivity.equals( this )) {
            App.getContext().setCurrentActivity( null );
        }
    }

}
