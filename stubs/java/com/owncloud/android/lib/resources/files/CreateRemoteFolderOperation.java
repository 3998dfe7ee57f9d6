// Stand-in for com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation (ownCloud
// Android library): WebDAV MKCOL of remotePath. When the server answers 409 Conflict (or 404)
// because a parent is missing and createFullPath is set, the parents are made first (one that
// already exists, 405, is fine) and the folder is asked for again. 201 Created is success; a
// folder that exists already (405) gives UNHANDLED_HTTP_CODE. getFileName() is remotePath as given.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class CreateRemoteFolderOperation extends RemoteOperation {

    private final String remotePath;
    private final boolean createFullPath;

    public CreateRemoteFolderOperation(String remotePath, boolean createFullPath) {
        this.remotePath = remotePath;
        this.createFullPath = createFullPath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try {
            int status = mkcol(client, remotePath, createFullPath);
            return new RemoteOperationResult(WebDavStatus.codeFor(status), status, remotePath, null);
        } catch (IOException e) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.WRONG_CONNECTION, -1, remotePath, e);
        }
    }

    private static int mkcol(OwnCloudClient client, String path, boolean withParents) throws IOException {
        int status = send(client, path);
        if ((status == 409 || status == 404) && withParents) {
            String parent = parentOf(path);
            if (parent != null) {
                int parentStatus = mkcol(client, parent, true);
                if (parentStatus == 201 || parentStatus == 405) {
                    status = send(client, path);
                }
            }
        }
        return status;
    }

    private static int send(OwnCloudClient client, String path) throws IOException {
        Request request = client.newRequest(path).method("MKCOL", null).build();
        Response response = client.getHttpClient().newCall(request).execute();
        try {
            return response.code();
        } finally {
            response.close();
        }
    }

    /** "a/b/c" or "/a/b/c/" gives "/a/b"; a top-level folder has no parent to make (null). */
    private static String parentOf(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        int cut = p.lastIndexOf('/');
        return cut > 0 ? p.substring(0, cut) : null;
    }
}
