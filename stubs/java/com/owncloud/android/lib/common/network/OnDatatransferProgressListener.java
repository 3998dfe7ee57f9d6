// Stand-in for com.owncloud.android.lib.common.network.OnDatatransferProgressListener (ownCloud
// Android library). Called on the transfer's thread; fileAbsoluteName is the local file's path.
package com.owncloud.android.lib.common.network;

public interface OnDatatransferProgressListener {
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileAbsoluteName);
}
