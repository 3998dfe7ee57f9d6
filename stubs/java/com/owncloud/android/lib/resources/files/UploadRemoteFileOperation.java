// Stand-in for com.owncloud.android.lib.resources.files.UploadRemoteFileOperation (ownCloud
// Android library): WebDAV PUT of the local file to remotePath, reporting progress to its
// listeners as it is sent. 2xx is success; 404 and 409 Conflict (the remote folder is missing)
// give FILE_NOT_FOUND, which the app answers by making the folder. getFileName() is the local path.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class UploadRemoteFileOperation extends RemoteOperation {

    private final String localPath;
    private final String remotePath;
    private final String mimeType;
    private final Set<OnDatatransferProgressListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean cancelled;
    private volatile Call call;

    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.mimeType = mimeType;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        listeners.add(listener);
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        final File file = new File(localPath);
        if (!file.isFile()) {
            return new RemoteOperationResult(ResultCode.LOCAL_FILE_NOT_FOUND, -1, localPath, null);
        }
        if (cancelled) {
            return new RemoteOperationResult(ResultCode.CANCELLED, -1, localPath, null);
        }
        MediaType type = mimeType != null ? MediaType.parse(mimeType) : null;
        final MediaType contentType = type != null ? type : MediaType.parse("application/octet-stream");
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                byte[] buffer = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("Upload cancelled");
                        }
                        sink.write(buffer, 0, n);
                        sent += n;
                        for (OnDatatransferProgressListener l : listeners) {
                            l.onTransferProgress(n, sent, total, localPath);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        Request request = client.newRequest(remotePath).put(body).build();
        call = client.getHttpClient().newCall(request);
        try {
            Response response = call.execute();
            try {
                int status = response.code();
                ResultCode code = (status == 404 || status == 409) ? ResultCode.FILE_NOT_FOUND : WebDavStatus.codeFor(status);
                return new RemoteOperationResult(code, status, localPath, null);
            } finally {
                response.close();
            }
        } catch (IOException e) {
            return new RemoteOperationResult(cancelled ? ResultCode.CANCELLED : ResultCode.WRONG_CONNECTION, -1, localPath, e);
        }
    }
}
