// Stand-in for com.google.android.gms.drive.DriveApi (+MetadataBufferResult, DriveContentsResult)
// from Play services Drive. getAppFolder gives the local folder described in Drive.java.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();

        void release();
    }

    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    DriveApi() {
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder(new File(client.getContext().getFilesDir(), Drive.LOCAL_APP_FOLDER));
    }

    static MetadataBufferResult metadataResult(final Status status, final MetadataBuffer buffer) {
        return new MetadataBufferResult() {
            @Override
            public MetadataBuffer getMetadataBuffer() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return status;
            }

            // Does nothing here, unlike Play services, where release() frees the buffer's data.
            @Override
            public void release() {
            }
        };
    }

    static DriveContentsResult contentsResult(final Status status, final DriveContents contents) {
        return new DriveContentsResult() {
            @Override
            public DriveContents getDriveContents() {
                return contents;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        };
    }
}
