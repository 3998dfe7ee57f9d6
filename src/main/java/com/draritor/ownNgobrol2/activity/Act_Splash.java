/*
 * Splash entry screen that makes app start wait on four runtime permissions and then routes the
 * user onward. onCreate builds the permission dialogs in init. On Android 6.0 and later it then
 * calls checkAppPermissions, whose answer comes back in onRequestPermissionsResult; once all four
 * are granted, or on older versions, startApp runs. startApp either goes straight to intent, which
 * picks the next activity from Pref flags and finishes this one, or shows the re-login dialog from
 * migrate. Accepting that dialog runs doLogout, which wipes local data off the main thread, marks
 * every migration flag done and then calls intent.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Act_Splash extends Activity {

    private static final String TAG = "Act_Splash";

    /**
     * Created in onPreExecute and dismissed in onPostExecute of the logout task; both run on the
     * main thread, so the field is only touched there.
     */
    private ProgressDialog pdLogout;

    // Permission dialogs //
    private AlertDialog.Builder dialogPermission;
    /**
     * Both builders are made once in init and shown from onRequestPermissionsResult; each show()
     * creates a new dialog, so they can be shown again after a repeated denial.
     */
    private AlertDialog.Builder dialogGoToSettings;

    /**
     * Must run before any permission request, since the result handler shows these builders.
     * Neither dialog can be cancelled, so the user has to pick a button: 'allow' asks for the
     * permissions again, and every other choice ends the activity.
     */
    private void init() {
        dialogPermission = new AlertDialog.Builder(Act_Splash.this)
                .setCancelable(false)
                .setMessage(R.string.need_access)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkAppPermissions();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Act_Splash.this.finish();
                    }
                });
        LayoutInflater inflater = getLayoutInflater();
        View messageView = inflater.inflate(R.layout.dialog_permission_help, null);
        dialogGoToSettings = new AlertDialog.Builder(Act_Splash.this)
                .setCancelable(false)
                .setMessage(R.string.need_grants)
                .setView(messageView)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Open settings app. //
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        // A package: URI with this action opens the app's own details page, where
                        // permissions the user marked never ask again can still be granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(uri);
                        startActivity(intent);
                        Act_Splash.this.finish();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Act_Splash.this.finish();
                    }
                });
    }

    /**
     * The dialog has only a positive button and cannot be cancelled, so the user's only way past
     * it is doLogout.
     */
    private void migrate() {
        new AlertDialog.Builder(Act_Splash.this)
                .setCancelable(false)
                .setIcon(R.drawable.img_nochat2)
                .setTitle(R.string.relogin_title)
                .setMessage(R.string.relogin_confirmation)
                .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doLogout();
                    }
                })
                .show();
    }

    /**
     * When the first version string equals one of the listed releases, that release's migration
     * flag decides: unset shows the re-login dialog, set goes on to intent. Any other value goes
     * straight to intent.
     */
    private void startApp() {
        // check database version(s)
        if ("2.10.0".equals("2.6.0")) {
            if (!Pref.getInstance().isMigration()) {
                migrate();
            } else {
                intent();
            }
        } else if ("2.10.0".equals("2.7.0")) {
            if (!Pref.getInstance().isMigrationV2()) {
                migrate();
            } else {
                intent();
            }
        } else if ("2.10.0".equals("2.8.1")) {
            if (!Pref.getInstance().isMigrationV3()) {
                migrate();
            } else {
                intent();
            }
        } else if ("2.10.0".equals("2.9.0")) {
            if (!Pref.getInstance().isMigrationV4()) {
                migrate();
            } else {
                intent();
            }
        } else {
            intent();
        }
    }

    /**
     * Routes by stored flags: logged in with a forced update goes to Act_Force_Update, logged in
     * otherwise goes to Act_Home, logged out without having seen the intro goes to Act_Intro, and
     * logged out after the intro goes to Act_Login.
     */
    private void intent() {
        if (Pref.getInstance().isLoggedIn()) {
            if (Pref.getInstance().isForceUpdate()) {
                startActivity(new Intent(Act_Splash.this, Act_Force_Update.class));
            } else {
                startActivity(new Intent(Act_Splash.this, Act_Home.class));
            }
        } else {
            if (!Pref.getInstance().isSawIntro()) {
                startActivity(new Intent(Act_Splash.this, Act_Intro.class));
            } else {
                startActivity(new Intent(Act_Splash.this, Act_Login.class));
            }
        }

        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        Act_Splash.this.finish();
    }

    /**
     * Shows a blocking progress dialog and runs the wipe in proccessLogout on a background thread.
     * Back on the main thread it dismisses the dialog, clears the launcher badge, marks all
     * migrations done and routes with intent.
     */
    @SuppressLint("StaticFieldLeak")
    public void doLogout() {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pdLogout = new ProgressDialog(Act_Splash.this);
                pdLogout.setCancelable(false);
                pdLogout.setMessage(getResources().getString(R.string.logging_out));
                pdLogout.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                proccessLogout();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                pdLogout.dismiss();
                ShortcutBadger.removeCount(Act_Splash.this);

                // DONE LOGOUT, MAKE SURE MIGRATION(S) OK
                Pref.getInstance().setIsMigration(true);
                Pref.getInstance().setIsMigrationV2(true);
                Pref.getInstance().setIsMigrationV3(true);
                Pref.getInstance().setIsMigrationV4(true);

                // The flags above are written only once proccessLogout has returned, so the
                // preference clearing in it cannot undo them, and later launches skip the re-login
                // dialog.
                intent();
            }
        }.execute();
    }

    /**
     * Runs on the logout task's background thread and removes local state in turn: the chat
     * databases, the Ngobrol_Preferences file, the belibayar database, the default preferences,
     * the shop and insurance tables and preferences, stored image files and finally the Firebase
     * instance ID. synchronized keeps two overlapping calls on this activity from interleaving
     * their deletes.
     */
    private synchronized void proccessLogout() {
        // delete other databases
        deleteDatabase("db_ngobrol.db");
        // deleteDatabase returns false rather than throwing when a file does not exist, so a
        // missing database does not stop the wipe.
        deleteDatabase("db_ngobrol_chat.db");

        // clean shared preferences
        SharedPreferences sharedPreference = getSharedPreferences("Ngobrol_Preferences", MODE_PRIVATE);
        sharedPreference.edit().clear().apply();

        deleteDatabase("belibayar.db");

        // clean default shared preferences
        SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(Act_Splash.this);
        defaultSP.edit().clear().apply();

        // clean shop resources
        ShopDatabase.getInstance(Act_Splash.this).dropAShopTables();
        ShopPreference.getInstance(Act_Splash.this).clear();

        // clean insurance resources
        InsuranceDatabase.getInstance(Act_Splash.this).dropInsuranceTables();
        InsurancePreference.getInstance(Act_Splash.this).clear();

        // clean local file(s) //
        ImageCoder.clearImageFiles();

        // clean firebase tokens
        try {
            // deleteInstanceId is a blocking call that must not run on the main thread; here it
            // runs on the task's background thread.
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            // A failure here is only logged; the logout still completes and routes on.
            e.printStackTrace();
        }
    }

    /**
     * If all four permissions are granted, startApp runs at once; otherwise both remaining
     * branches send the same request with code 101, whose answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkAppPermissions() {
        if ((ContextCompat.checkSelfPermission(Act_Splash.this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Act_Splash.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Act_Splash.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Act_Splash.this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED)) {
            startApp();
        } else if (
                (ActivityCompat.shouldShowRequestPermissionRationale(Act_Splash.this,
                        Manifest.permission.READ_CONTACTS)) ||
                        (ActivityCompat.shouldShowRequestPermissionRationale(Act_Splash.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) ||
                        (ActivityCompat.shouldShowRequestPermissionRationale(Act_Splash.this,
                                Manifest.permission.CAMERA)) ||
                        (ActivityCompat.shouldShowRequestPermissionRationale(Act_Splash.this,
                                Manifest.permission.READ_PHONE_STATE))) {
            // Use Android default dialog. //
            ActivityCompat.requestPermissions(Act_Splash.this, new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
            }, 101);
        } else {
            // Should get permission directly. //
            ActivityCompat.requestPermissions(Act_Splash.this, new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
            }, 101);
        }
    }

    /**
     * Handles only request code 101 from checkAppPermissions. If all are granted, the app starts;
     * on any denial it shows dialogPermission when at least one denied permission can still be
     * asked for, or dialogGoToSettings when none can.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 101) {
            // Starts true only for a non-empty result. An empty array, as delivered when the
            // request is interrupted, leaves it false and skips both branches below, so nothing is
            // shown.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            // Further handler - USER GRANTED 'ALLOW' //
            if (allGranted) {
                Log.d(TAG, "[Marshmallow] - Request permission granted.");
                startApp();
            } else if (grantResults.length > 0) {
                // Further logic - USER SELECTED 'NEVER ASK AGAIN' (DENIED) //
                boolean canAskAgain = false;
                // shouldShowRequestPermissionRationale returns false for a permission marked never
                // ask again. For example, CAMERA denied with never ask again and READ_CONTACTS
                // denied plainly gives canAskAgain true, so dialogPermission offers another try.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(Act_Splash.this, permissions[i])) {
                        canAskAgain = true;
                    }
                }
                if (!canAskAgain) {
                    Log.d(TAG, "[Marshmallow] - Request permission denied with flags 'Never Ask Again'.");
                    dialogGoToSettings.show();
                } else {
                    Log.d(TAG, "[Marshmallow] - Request permission denied only.");
                    dialogPermission.show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the dialogs before checkAppPermissions, since the permission result handler shows
        // them.
        init();

        // CHECK PERMISSIONS FIRST //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAppPermissions();
        } else {
            // apps permissions already granted, and no actual call yet for runtime permission. //
            startApp();
        }
    }
}
