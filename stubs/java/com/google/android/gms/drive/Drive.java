// Stand-in for com.google.android.gms.drive.Drive (Play services Drive, not served by Maven).
//
// The Drive stand-in works on a local folder instead of Google Drive: the "app folder"
// (Drive.SCOPE_APPFOLDER) of the connected account is
//     new File(context.getFilesDir(), "drive/appfolder")
// where context is the Context the GoogleApiClient was built with. A file placed there under a
// name is a Drive file with that title: DriveApi.getAppFolder(..).queryChildren(..) finds it by
// title, and DriveFile.open(..) reads it through DriveContents.getInputStream().
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {

    /** Relative to Context.getFilesDir(): the local folder standing in for the Drive app folder. */
    public static final String LOCAL_APP_FOLDER = "drive/appfolder";

    public static final Api API = new Api("Drive.API");
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
