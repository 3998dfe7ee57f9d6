// Stand-in for com.splunk.mint.Mint (Splunk Mint SDK, served only by Splunk's own repository).
// No-op: no session is started and no event is sent.
package com.splunk.mint;

import android.app.Application;

public final class Mint {

    private Mint() {
    }

    public static void logEvent(String eventName, MintLogLevel level) {
    }

    public static void enableDebugLog() {
    }

    public static void disableNetworkMonitoring() {
    }

    public static void setApplicationEnvironment(String environment) {
    }

    public static void initAndStartSession(Application application, String apiKey) {
    }
}
