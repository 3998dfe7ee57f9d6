// Stand-in for com.thefinestartist.utils.content.ContextUtil (thefinestartist utils 0.9.5, not
// served by Maven). As in the real library, the application context is the one handed to the
// first FinestWebView.Builder (which calls initialize), so getApplicationContext() answers from
// then on.
package com.thefinestartist.utils.content;

import android.content.Context;

public final class ContextUtil {

    private static Context applicationContext;

    private ContextUtil() {
    }

    /** Called by the FinestWebView.Builder stand-in with the context it was built with. */
    public static synchronized void initialize(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
