// Stand-in for com.google.android.gms.common.api.Status (Play services base): a status code,
// success when it is 0 or below (CommonStatusCodes.SUCCESS = 0).
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
