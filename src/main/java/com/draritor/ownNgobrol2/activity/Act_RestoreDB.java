/*
 * Restores the chat database from a backup stored in the Drive app folder of a chosen Google
 * account, then moves on to Act_Publish. The path runs from picking an account, through
 * connectGoogle building a client, to onConnected searching for a file named after the user's
 * phone. When a match is found it becomes driveFile, and the same button switches from "find" to
 * "restore"; pressing it again makes downloadBackupData copy the file over the local database. The
 * activity state is shared across these callbacks: the button label, account, mGoogleApiClient and
 * driveFile. Separately, onPostCreate starts XmppService to check the profile, and goToPublish
 * stops it before leaving.
 */
package com.draritor.ownNgobrol2.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.model.GooglePlayServiceUtils;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Act_RestoreDB extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Preference key for the chosen account name. connectGoogle writes it, onCreate and
     * onConnected read it into the label, and resetAllInformation clears it.
     */
    private static final String PREF_MAIL_KEY = "mail_account";
    /**
     * Request codes that onActivityResult uses to tell the account picker result apart from a
     * Drive connection resolution result.
     */
    private static final int ACCOUNT_PICKER_REQUEST = 214;
    private static final int RESOLVE_CONNECTION_REQUEST_DRIVE_CODE = 215;

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, and nulled again by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.tv_googleAccountChosen)TextView tv_account;
    @Bind(R.id.btn_findBackup_or_restore)Button btn_findBackupOrRestore;
    @Bind(R.id.desc_restore)TextView descriptionText;
    @Bind(R.id.btn_next)Button btn_next;
    @Bind(R.id.retry_text)TextView retryText;
    @Bind(R.id.layoutAccount)LinearLayout layoutAccount;

    /**
     * Last account name taken from the label or the picker. It outlives resetAllInformation, so a
     * successful resolution can reconnect with it.
     */
    private String account;
    private final String TAG = Act_RestoreDB.class.getSimpleName();

    /**
     * Null until an account is connected, and again after resetAllInformation, which is why
     * callers check it before use. connectGoogle replaces it each time it runs.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Non-null only after a search found a matching backup; connectGoogle and resetAllInformation
     * clear it so a file from an earlier account is not restored.
     */
    DriveFile driveFile;
    ProgressDialog downloadDialog;

    // service to re-check user data after overwriting db
    private Intent xmppService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_db);
        ButterKnife.bind(this);

        // The retry link stays hidden until the first search result arrives.
        retryText.setVisibility(View.GONE);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only reruns the search, so it needs a client that is already connected;
                // it does not reconnect.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
                    retriveIdFileBackupFromDrive();
                }
                else {
                    Toast.makeText(Act_RestoreDB.this, "You have not connected your drive account", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_findBackupOrRestore.setText(R.string.find_backup);
        descriptionText.setText(R.string.initial_wording_restore_act);

        btn_findBackupOrRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the state flag. The find_backup label means the search
                // phase; after a match, retriveIdFileBackupFromDrive sets the restore label, so
                // the next click downloads.
                if (btn_findBackupOrRestore.getText().toString().equalsIgnoreCase(getString(R.string.find_backup))) {
                    account = tv_account.getText().toString();
                    // An empty label means no saved account, so a click on the account row opens
                    // the picker; the flow then continues in onActivityResult.
                    if (account.length() == 0) {
                        layoutAccount.performClick();
                    } else connectGoogle(account);
                } else { // restore backup from google drive then start Publish activity

                    if (driveFile == null){
                        Toast.makeText(Act_RestoreDB.this, "File backup was not found in your Drive folder", Toast.LENGTH_SHORT).show();
                    } else downloadBackupData();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Act_RestoreDB.this)
                        .setTitle("Info")
                        .setMessage("Anda akan langsung diarahkan ke data profil Anda.")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Navigation waits while App reports that the profile fetch
                                // started by fetchExistingProfile is still running; cancelling the
                                // dialog lets the user press again later.
                                if(!App.getContext().isOnFetchingProfile()){
                                    goToPublish();
                                } else {
                                    Toast.makeText(
                                            Act_RestoreDB.this,
                                            "Please wait until fetching your profile is done!",
                                            Toast.LENGTH_LONG
                                    ).show();
                                    dialog.cancel();
                                }
                            }
                        }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });

        // With no saved account the stored value is null, which leaves the label empty, so the
        // first find click opens the picker.
        String sharePreff =  PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_MAIL_KEY, null);
        tv_account.setText(sharePreff);

        layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only "com.google" accounts, and the true flag makes the chooser prompt
                // even when just one account exists.
                startActivityForResult(
                        AccountPicker.newChooseAccountIntent(null, null,
                                new String[]{"com.google"}, true, null, null,
                                null, null),
                        ACCOUNT_PICKER_REQUEST);
            }
        });
        // Indeterminate because the copy loop tracks no total size to report progress against.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading File");
        downloadDialog.setIndeterminate(true);
    }

    /**
     * Searches only the app folder for a file titled "db_ngobrol_chat_" plus the stored phone plus
     * ".db"; for a phone of 0812 the title is "db_ngobrol_chat_0812.db".
     */
    private void retriveIdFileBackupFromDrive(){
        descriptionText.setText(R.string.searching_backup_data);

        String mFileName = "db_ngobrol_chat_" + Pref.getInstance().getPhone() + ".db";
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, mFileName))
                .build();
        Drive.DriveApi.getAppFolder(mGoogleApiClient)
                .queryChildren(mGoogleApiClient, query)
                .setResultCallback(
                        new ResultCallback<DriveApi.MetadataBufferResult>() {
                    @Override
                    public void onResult(@NonNull DriveApi.MetadataBufferResult result) {
                        // The retry link appears for every result, whether it succeeds, fails or
                        // finds nothing, so the user can search again.
                        retryText.setVisibility(View.VISIBLE);
                            if (!result.getStatus().isSuccess()){
                                descriptionText.setText("Gagal mengambil data dari Drive");
                                return;
                            }
                            // No match: the buffer is released before returning, and the button
                            // keeps its find label.
                            if (result.getMetadataBuffer().getCount() == 0){
                                result.release();
                                Toast.makeText(Act_RestoreDB.this, "File Backup tidak ditemukan", Toast.LENGTH_SHORT).show();
                                descriptionText.setText(R.string.no_backup_file_found);
                                return;
                            }
                        // If several files share the title, only the first entry in the buffer is
                        // used.
                        Metadata metadata = result.getMetadataBuffer().get(0);
                        if (metadata != null){
                            // Keeping the DriveFile handle and switching the label to restore
                            // makes the next button click call downloadBackupData.
                            driveFile = metadata.getDriveId().asDriveFile();
                            result.release();
                            descriptionText.setText(R.string.backup_file_has_been_found);
                            btn_findBackupOrRestore.setText(R.string.restore);
                            return;
                        }
                        result.release();
                        Toast.makeText(Act_RestoreDB.this, "Data kosong", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Opens driveFile read-only, streams its contents over the local database file
     * "db_ngobrol_chat.db", then leaves for Act_Publish. It requires a connected mGoogleApiClient
     * and a non-null driveFile, which the button handler checks.
     */
    private void downloadBackupData() {
        downloadDialog.show();
        driveFile.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(DriveApi.DriveContentsResult result) {
                        if (!result.getStatus().isSuccess()){
                            Toast.makeText(Act_RestoreDB.this,
                                    "cannot open the file",
                                    Toast.LENGTH_SHORT).show();
                            downloadDialog.dismiss();
                            return;
                        }
                        retryText.setVisibility(View.GONE);
                        InputStream input = result.getDriveContents().getInputStream();
                        OutputStream output = null;
                        try {
                            // getDatabasePath resolves the name inside the app's database
                            // directory, and FileOutputStream truncates any existing file there,
                            // so the backup fully replaces it.
                            String database_root_path = getDatabasePath("db_ngobrol_chat.db").getAbsolutePath();
                            Log.d(TAG, "output file path : " + database_root_path);
                            output = new FileOutputStream(database_root_path);

                            // Copies in 1024-byte chunks; the last read can be shorter, so each
                            // write uses count rather than the buffer length, for example 1500
                            // bytes are written as 1024 and then 476.
                            byte[] buffer = new byte[1024];
                            int count;
                            String temp = "";
                            while ((count = input.read(buffer)) != -1) {
                                output.write(buffer, 0, count);
                                temp += (char)count;
                            }
                            Log.d(TAG, "content afasdfs : " + temp);
                            output.flush();
                            input.close();
                            output.close();

                            Toast.makeText(Act_RestoreDB.this,
                                    "Success save file backup",
                                    Toast.LENGTH_SHORT).show();
                            btn_next.setText("NEXT >>");
                            descriptionText.setText("Success to save file backup");
                            downloadDialog.dismiss();

                            // Runs only after a complete copy; goToPublish stops the profile-check
                            // service and finishes this screen.
                            goToPublish();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(Act_RestoreDB.this,
                                    "Cannot create file backup",
                                    Toast.LENGTH_SHORT).show();
                            descriptionText.setText("Cannot create file backup");
                            downloadDialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Act_RestoreDB.this,
                                    "Fail save file backup",
                                    Toast.LENGTH_SHORT).show();
                            descriptionText.setText("Fail to save file backup");
                            downloadDialog.dismiss();
                        } finally {
                            // closeQuietly skips output when the FileOutputStream constructor
                            // threw and left it null, and it swallows errors from closing again.
                            closeQuietly(input);
                            closeQuietly(output);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting stops further Drive callbacks before the view fields they touch are nulled
        // by unbind.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Toast.makeText(this, "Connected to Drive successfully", Toast.LENGTH_SHORT).show();
        retriveIdFileBackupFromDrive();

        String sharePreff =  PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_MAIL_KEY, null);
        tv_account.setText(sharePreff);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // When Play services offers a fix, its UI is launched; on RESULT_OK, onActivityResult
        // reconnects using the account field.
        if (connectionResult.hasResolution()){
            try {
                connectionResult.startResolutionForResult(Act_RestoreDB.this, RESOLVE_CONNECTION_REQUEST_DRIVE_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Toast.makeText(this, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            }
        }
        // With no fix available, the Play services error dialog is shown and the current state is
        // left unchanged.
        if (!connectionResult.hasResolution()){
            Toast.makeText(this, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        // Reached only after a resolution was launched. It clears the UI, preference and client,
        // but the account field survives for the reconnect.
        resetAllInformation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored. An OK result without an account name resets the screen
        // instead of connecting.
        if (requestCode == ACCOUNT_PICKER_REQUEST && resultCode == Activity.RESULT_OK){
            account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (account == null || account.length() == 0){
                resetAllInformation();
                return;
            } else connectGoogle(account);
        }
        // The resolution succeeded, so the connection is retried with the remembered account.
        if (requestCode == RESOLVE_CONNECTION_REQUEST_DRIVE_CODE && resultCode == Activity.RESULT_OK){
            if (account != null && account.length() != 0){
                connectGoogle(account);
            }
        }
    }

    /**
     * Checks Play services first and returns early without touching state when they are
     * unavailable. Otherwise it clears driveFile, saves the account, disconnects any earlier
     * client, and builds a new one with the Drive API and its file and app-folder scopes.
     * connect() is asynchronous and reports through onConnected or onConnectionFailed.
     */
    private void connectGoogle(String account) {
        if (!GooglePlayServiceUtils.checkPlayServices(this)){
            Toast.makeText(this, "Google Play Service is not installed on your device", Toast.LENGTH_SHORT).show();
            return;
        }

        driveFile = null;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_MAIL_KEY, account).apply();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addScope(Drive.SCOPE_APPFOLDER)
                .setAccountName(account)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Puts the screen back to its initial find state and drops both the client and any found file.
     */
    private void resetAllInformation(){
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_MAIL_KEY, null).apply();
        descriptionText.setText(R.string.initial_wording_restore_act);
        tv_account.setText("");
        btn_findBackupOrRestore.setText(R.string.find_backup);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = null;
        driveFile = null;
    }

    /**
     * Closes a stream while ignoring null and any IOException from close, so cleanup in finally
     * cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Stops the XMPP service started by fetchExistingProfile, if it was started, then opens
     * Act_Publish and finishes so Back does not return here.
     */
    private void goToPublish() {
        if(xmppService != null) {
            stopService(xmppService);
        }
        startActivity(new Intent(Act_RestoreDB.this, Act_Publish.class));
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Defers the profile check by 100 ms on the main thread's handler, until after onCreate
        // and onPostCreate have returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchExistingProfile();
            }
        }, 100);
    }

    /**
     * Starts XmppService with the stored phone as username, the stored password, and the
     * onProfileCheck flag. The intent is kept in xmppService so goToPublish can stop the same
     * service.
     */
    private void fetchExistingProfile(){
        xmppService = new Intent(Act_RestoreDB.this, XmppService.class);
        String username = Pref.getInstance().getPhone();
        String password = Pref.getInstance().getPassword();

        xmppService.putExtra("username", username);
        xmppService.putExtra("password", password);
        xmppService.putExtra("onProfileCheck", true);

        startService(xmppService);
    }
}
