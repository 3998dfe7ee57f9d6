// Stand-in for com.owncloud.android.lib.common.OwnCloudCredentialsFactory (ownCloud Android
// library): Basic credentials (user name and password, sent as HTTP Basic authorization).
package com.owncloud.android.lib.common;

import okhttp3.Credentials;

public final class OwnCloudCredentialsFactory {

    private OwnCloudCredentialsFactory() {
    }

    public static OwnCloudCredentials newBasicCredentials(final String username, final String password) {
        return new OwnCloudCredentials() {
            @Override
            public String getUsername() {
                return username;
            }

            @Override
            public String getAuthorizationHeader() {
                return Credentials.basic(username, password);
            }
        };
    }
}
