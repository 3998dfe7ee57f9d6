// Stand-in for com.google.android.gms.drive.DriveId (Play services Drive): identifies one file of
// the local app folder (see Drive.java).
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {

    private final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }
}
