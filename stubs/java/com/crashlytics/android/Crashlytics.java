// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit for Fabric, served only by
// Fabric's own repository). No-op: crashes are not reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
