/*
 * Drives the app as a person starting it would see it: StandIns' servers come up, the permissions
 * are granted, and the launcher activity is built and resumed. The paused main looper then gets a
 * few seconds, the screen is recorded, and the next in-app activity that screen started becomes
 * the next screen. This repeats until no in-app activity follows or the screen limit is reached.
 * The system properties start.screens (default 5) and start.waitSeconds (default 3) tune the run.
 */
package com.draritor.ownNgobrol2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (not a test: run by the README's start command). Starts the stand-in
 * servers, resolves the launcher activity from the manifest as a launcher would, then follows each
 * activity the app starts; every screen's visible texts are printed and a PNG of it is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first, so the servers answer before the first activity's setup makes any call.
        StandIns.start();
        // Installed with the permissions it asks for granted, as `adb install -g` would.
        String[] asked = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(App.getContext()).grantPermissions(asked);
        // Restricting the intent to this package means only the app's own launcher entries can
        // match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(App.getContext().getPackageName());
        List<ResolveInfo> found = App.getContext().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first match is used; if the manifest declares no launcher activity, found is
        // empty and get(0) throws.
        Intent intent = new Intent(launch).setClassName(App.getContext(), found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        int max = Integer.getInteger("start.screens", 5);
        // Stops when no in-app activity was started or after max screens; with the default 5,
        // screen 6 is never built.
        for (int n = 1; intent != null && n <= max; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity through create, start, resume and becoming visible, so its
            // views are laid out.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // Advances looper time by that many seconds, so work posted with a delay inside that
            // window runs before the screen is recorded.
            ShadowLooper.idleMainLooper(Integer.getInteger("start.waitSeconds", 3), TimeUnit.SECONDS);
            // The file name is the step number and simple class name, e.g. "2-<SimpleName>.png",
            // so the files sort in visit order.
            show(activity, new File(dir, n + "-" + cls.getSimpleName() + ".png"));
            // Takes the oldest start the activity made; only the first in-app one is followed.
            intent = shadowOf(activity).getNextStartedActivity();
            // A component-less intent is implicit and leads outside the app, so it is printed and
            // the next start is tried.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (leaves the app: " + intent + ")");
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName());
        printTexts(root);
        // A view that was never laid out has zero size, and Bitmap.createBitmap throws for a zero
        // width or height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
        }
    }

    private static void printTexts(View v) {
        // Returning here also skips the children, which a hidden parent hides too.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field falls back to its hint, so input boxes still show what they ask for.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("   " + s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
