package com.draritor.ownNgobrol2.core;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draritor.ownNgobrol2.config.Pref;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;

/**
 * Check that repeats while its screen (Act_Login, Act_Home) lives: it keeps the FCM token stored
 * in Pref equal to the current one, since the login request and the chat server read the token
 * from Pref. It may be built in the activity's constructor: it only posts to the main looper and
 * touches the activity when the check runs.
 */
public class RegularCheck {

    private static final String TAG = "RegularCheck";
    private static final long CHECK_INTERVAL_MS = 60 * 1000L;

    private final WeakReference<Activity> activityRef;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
            checkTokenFcm();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public RegularCheck(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        handler.post(check);
    }

    private void checkTokenFcm() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.equals(Pref.getInstance().getTokenFcm())) {
                Pref.getInstance().setTokenFcm(token);
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "token check skipped: " + e.getMessage());
        }
    }
}
