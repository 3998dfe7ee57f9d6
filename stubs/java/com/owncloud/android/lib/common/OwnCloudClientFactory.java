// Stand-in for com.owncloud.android.lib.common.OwnCloudClientFactory (ownCloud Android library).
package com.owncloud.android.lib.common;

import android.content.Context;
import android.net.Uri;

public final class OwnCloudClientFactory {

    private OwnCloudClientFactory() {
    }

    /** A client for the server at baseUri; followRedirects tells whether HTTP redirects are followed. */
    public static OwnCloudClient createOwnCloudClient(Uri baseUri, Context context, boolean followRedirects) {
        return new OwnCloudClient(baseUri, followRedirects);
    }
}
