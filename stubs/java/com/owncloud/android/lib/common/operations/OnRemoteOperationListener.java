// Stand-in for com.owncloud.android.lib.common.operations.OnRemoteOperationListener (ownCloud
// Android library).
package com.owncloud.android.lib.common.operations;

public interface OnRemoteOperationListener {
    void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result);
}
