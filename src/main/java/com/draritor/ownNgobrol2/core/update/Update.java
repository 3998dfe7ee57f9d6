package com.draritor.ownNgobrol2.core.update;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.general.manager.GetLatestAppVersionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Config refresh of the running app. Act_Home asks for it on every create: once per process the
 * latest version is looked up (GetLatestAppVersionManager shows the update dialog when this build
 * is older), and the day and time of the refresh are recorded. Act_Home compares that day with
 * today for its welcome-back dialog; getLastUpdate gives the time.
 */
public class Update {

    /**
     * Everything it records lives in Pref, so the application is not kept.
     */
    public Update(App app) {
    }

    public void updateConfigApi(Act_Home activity) {
        if (!GetLatestAppVersionManager.hasCheckedLatestVersion) {
            new GetLatestAppVersionManager().callGetLatestAppVersion(activity);
        }

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Pref.getInstance().setConfigApiDate(df.format(Calendar.getInstance().getTime()));
        Pref.getInstance().setConfigApiTime(
                String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
    }

    /**
     * Epoch seconds of the last refresh, as text; null before the first one.
     */
    public String getLastUpdate() {
        return Pref.getInstance().getConfigApiTime();
    }
}
