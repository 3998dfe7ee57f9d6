// Stand-in for com.google.android.gms.drive.DriveFolder (Play services Drive): a local folder
// (see Drive.java). queryChildren lists the files directly in it that match the query, sorted by
// name; a client that is not connected gets a failed status (Drive's DEVELOPER_ERROR, 10).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveFolder {

    private final File folder;

    DriveFolder(File folder) {
        this.folder = folder;
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        if (!client.isConnected()) {
            return new PendingResult<>(DriveApi.metadataResult(new Status(10), null));
        }
        List<Metadata> found = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isFile() && query.matches(child)) {
                    found.add(new Metadata(new DriveId(child)));
                }
            }
        }
        return new PendingResult<>(DriveApi.metadataResult(new Status(0), new MetadataBuffer(found)));
    }
}
