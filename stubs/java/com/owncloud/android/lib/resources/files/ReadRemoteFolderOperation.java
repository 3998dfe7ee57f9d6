// Stand-in for com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation (ownCloud
// Android library): WebDAV PROPFIND (Depth 1) of remotePath, a folder or a file. 207 Multi-Status
// is success and 404 FILE_NOT_FOUND; the listing itself is not parsed, as the app reads only the
// outcome. getFileName() is remotePath as given.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReadRemoteFolderOperation extends RemoteOperation {

    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:prop><d:resourcetype/><d:getcontentlength/>"
            + "<d:getlastmodified/></d:prop></d:propfind>";

    private final String remotePath;

    public ReadRemoteFolderOperation(String remotePath) {
        this.remotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        Request request = client.newRequest(remotePath)
                .header("Depth", "1")
                .method("PROPFIND", RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), PROPFIND_BODY))
                .build();
        try {
            Response response = client.getHttpClient().newCall(request).execute();
            try {
                int status = response.code();
                return new RemoteOperationResult(WebDavStatus.codeFor(status), status, remotePath, null);
            } finally {
                response.close();
            }
        } catch (IOException e) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.WRONG_CONNECTION, -1, remotePath, e);
        }
    }
}
