// Stand-in for com.google.android.gms.drive.DriveContents (Play services Drive): the opened
// contents of a local app-folder file (see Drive.java).
package com.google.android.gms.drive;

import java.io.InputStream;

public class DriveContents {

    private final InputStream inputStream;

    DriveContents(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
