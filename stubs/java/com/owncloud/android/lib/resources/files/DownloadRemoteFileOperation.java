// Stand-in for com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation (ownCloud
// Android library): WebDAV GET of remotePath into targetFolder/<its file name>, reporting progress
// to its listeners as it arrives. The file is written under a ".part" name and renamed when
// complete, so a failed or cancelled download leaves nothing. getFileName() is the local file's path.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRemoteFileOperation extends RemoteOperation {

    private final String remotePath;
    private final String targetFolder;
    private final Set<OnDatatransferProgressListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean cancelled;
    private volatile Call call;

    public DownloadRemoteFileOperation(String remotePath, String targetFolder) {
        this.remotePath = remotePath;
        this.targetFolder = targetFolder;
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
        String name = remotePath.substring(remotePath.lastIndexOf('/') + 1);
        File target = new File(targetFolder, name);
        String localPath = target.getAbsolutePath();
        File partial = new File(targetFolder, name + ".part");
        if (cancelled) {
            return new RemoteOperationResult(ResultCode.CANCELLED, -1, localPath, null);
        }
        Request request = client.newRequest(remotePath).get().build();
        call = client.getHttpClient().newCall(request);
        try {
            Response response = call.execute();
            try {
                int status = response.code();
                ResultCode code = WebDavStatus.codeFor(status);
                if (code != ResultCode.OK) {
                    return new RemoteOperationResult(code, status, localPath, null);
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long received = 0;
                new File(targetFolder).mkdirs();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("Download cancelled");
                        }
                        out.write(buffer, 0, n);
                        received += n;
                        for (OnDatatransferProgressListener l : listeners) {
                            l.onTransferProgress(n, received, total, localPath);
                        }
                    }
                } finally {
                    out.close();
                }
                if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                    throw new IOException("Cannot move the download to " + localPath);
                }
                return new RemoteOperationResult(ResultCode.OK, status, localPath, null);
            } finally {
                response.close();
            }
        } catch (IOException e) {
            partial.delete();
            return new RemoteOperationResult(cancelled ? ResultCode.CANCELLED : ResultCode.WRONG_CONNECTION, -1, localPath, e);
        }
    }
}
