/*
 * Tapping the button checks that the chat database file and a CloudListener both exist, then
 * resets the display to 0% and hands the file's absolute path to uploadDB. Progress and the result
 * come back through the two updateProgressBar overloads. Both post their view changes to the UI
 * thread and drop them once the fragment is detached or its views are gone. The static instance is
 * set in onCreate and cleared in onDestroy.
 */
package com.draritor.ownNgobrol2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.listener.CloudListener;

import java.io.File;

/**
 * Backs the chat database up to the user's cloud folder. The upload runs in CloudListener.uploadDB,
 * which reports its progress and its end to the instance returned by getInstance.
 */
public class Fragment_BackupDB extends Fragment {

    /**
     * Same file name DB_Chat opens, so getDatabasePath points at the live chat database.
     */
    private static final String CHAT_DB_NAME = "db_ngobrol_chat.db";

    /**
     * The most recently created screen wins; an older one's onDestroy leaves a newer registration
     * in place.
     */
    private static Fragment_BackupDB instance;

    /**
     * Set in onCreateView and nulled in onDestroyView; the callbacks test progressBar for null to
     * skip updates once the views are gone.
     */
    private TextView textInfo;
    private TextView textProgress;
    private ProgressBar progressBar;
    private Button btnBackup;

    /**
     * The live backup screen, or null while none is shown.
     */
    public static Fragment_BackupDB getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; a callback arriving that early finds progressBar null
        // and does nothing.
        instance = this;
        // Without this the home item never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_db, container, false);
        textInfo = (TextView) view.findViewById(R.id.text_backup_info);
        textProgress = (TextView) view.findViewById(R.id.text_backup_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_backup);
        btnBackup = (Button) view.findViewById(R.id.btn_backup);

        // Percent scale, so a value passed to updateProgressBar(int) maps straight onto the bar.
        progressBar.setMax(100);
        // Stays hidden until startBackup shows 0%.
        progressBar.setVisibility(View.INVISIBLE);
        textProgress.setVisibility(View.INVISIBLE);
        textInfo.setText(R.string.backup_chat_desc);

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBackup();
            }
        });
        return view;
    }

    private void startBackup() {
        File chatDb = getActivity().getDatabasePath(CHAT_DB_NAME);
        CloudListener cloudListener = CloudListener.getInstance();
        // Either missing gives a toast and leaves the screen unchanged.
        if (!chatDb.exists() || cloudListener == null) {
            Toast.makeText(getActivity(), R.string.backup_chat_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        textInfo.setText(R.string.backup_chat_running);
        // Makes the bar and text visible again after a failure hid them.
        updateProgressBar(0);
        cloudListener.uploadDB(chatDb.getAbsolutePath());
    }

    /**
     * Shows the upload's progress, in percent.
     */
    public void updateProgressBar(final int percentage) {
        // Null once detached; the update is then dropped.
        Activity activity = getActivity();
        if (activity == null) return;
        // On the UI thread itself the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views may have been destroyed between posting and running.
                if (progressBar == null) return;
                progressBar.setVisibility(View.VISIBLE);
                textProgress.setVisibility(View.VISIBLE);
                progressBar.setProgress(percentage);
                // For example 42 shows as "42%".
                textProgress.setText(percentage + "%");
            }
        });
    }

    /**
     * Shows how the upload ended.
     */
    public void updateProgressBar(final boolean isSuccess) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar == null) return;
                // Success forces 100% even if the last reported percentage was lower.
                if (isSuccess) {
                    progressBar.setProgress(100);
                    textProgress.setText("100%");
                    textInfo.setText(R.string.backup_chat_success);
                } else {
                    // Failure hides the bar; the next backup shows it again via
                    // updateProgressBar(0).
                    progressBar.setVisibility(View.INVISIBLE);
                    textProgress.setVisibility(View.INVISIBLE);
                    textInfo.setText(R.string.backup_chat_failed);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The host shows an up arrow; it closes the backup screen.
        if (item.getItemId() == android.R.id.home) {
            // Closes the whole hosting activity, not only this fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the views also makes later callbacks stop at their progressBar null check.
        textInfo = null;
        textProgress = null;
        progressBar = null;
        btnBackup = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears its own registration, so a newer screen stays reachable.
        if (instance == this) instance = null;
    }
}
