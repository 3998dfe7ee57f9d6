// Stand-in for com.google.android.gms.drive.Metadata (Play services Drive): one query hit.
package com.google.android.gms.drive;

public class Metadata {

    private final DriveId driveId;

    Metadata(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
