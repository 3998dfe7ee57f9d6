// Stand-in for com.google.android.gms.drive.DriveFile (Play services Drive): one file of the
// local app folder (see Drive.java). open(..) opens it for reading; a file that is gone, or a
// client that is not connected, gives a failed status.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DriveFile {

    public static final int MODE_READ_ONLY = 268435456;

    /** Download progress; the local file needs none, so it is never called. */
    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                             DownloadProgressListener listener) {
        if (!client.isConnected()) {
            return new PendingResult<>(DriveApi.contentsResult(new Status(10), null));
        }
        try {
            DriveContents contents = new DriveContents(new FileInputStream(file));
            return new PendingResult<>(DriveApi.contentsResult(new Status(0), contents));
        } catch (IOException e) {
            // Drive's RESOURCE_NOT_AVAILABLE status code
            return new PendingResult<>(DriveApi.contentsResult(new Status(1502), null));
        }
    }
}
