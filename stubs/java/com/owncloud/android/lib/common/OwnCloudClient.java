// Stand-in for com.owncloud.android.lib.common.OwnCloudClient (ownCloud Android library, a
// source-only library never published to a registry).
// The client talks WebDAV to <base Uri>/remote.php/webdav<remote path> with the Authorization
// header of its credentials. It uses OkHttp (already on the class path through Retrofit) because
// the JDK's HttpURLConnection refuses the WebDAV methods MKCOL and PROPFIND. OkHttp follows the
// JVM's proxy settings (http.proxyHost/https.proxyHost) and default trust store like any client.
package com.owncloud.android.lib.common;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OwnCloudClient {

    private static final String WEBDAV_PATH = "/remote.php/webdav";

    private final Uri baseUri;
    private final OkHttpClient httpClient;
    private volatile OwnCloudCredentials credentials;

    OwnCloudClient(Uri baseUri, boolean followRedirects) {
        this.baseUri = baseUri;
        this.httpClient = new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public void setCredentials(OwnCloudCredentials credentials) {
        this.credentials = credentials;
    }

    public Uri getBaseUri() {
        return baseUri;
    }

    /** The WebDAV root every remote path is under. */
    public Uri getWebdavUri() {
        return Uri.parse(trimSlash(baseUri.toString()) + WEBDAV_PATH);
    }

    /** Used by the stand-in operations: the HTTP client. */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /** Used by the stand-in operations: a request for remotePath ("/a/b.jpg", or "a/b") under the WebDAV root, signed. */
    public Request.Builder newRequest(String remotePath) {
        String path = remotePath.startsWith("/") ? remotePath : "/" + remotePath;
        Request.Builder builder = new Request.Builder().url(getWebdavUri().toString() + Uri.encode(path, "/"));
        OwnCloudCredentials c = credentials;
        if (c != null) {
            builder.header("Authorization", c.getAuthorizationHeader());
        }
        return builder;
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
