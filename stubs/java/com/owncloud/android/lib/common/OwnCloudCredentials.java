// Stand-in for com.owncloud.android.lib.common.OwnCloudCredentials (ownCloud Android library, a
// source-only library never published to a registry): the account an OwnCloudClient signs its
// requests with.
package com.owncloud.android.lib.common;

public interface OwnCloudCredentials {

    String getUsername();

    /** The value of the Authorization header the client sends. */
    String getAuthorizationHeader();
}
