// Part of the ownCloud Android library stand-in (not a class of the real library): how the
// stand-in operations turn an HTTP status into a RemoteOperationResult.ResultCode.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

final class WebDavStatus {

    private WebDavStatus() {
    }

    /** 2xx (207 Multi-Status too) is OK; 401/403 UNAUTHORIZED; 404 FILE_NOT_FOUND; any other UNHANDLED_HTTP_CODE. */
    static ResultCode codeFor(int httpStatus) {
        if (httpStatus >= 200 && httpStatus < 300) {
            return ResultCode.OK;
        }
        switch (httpStatus) {
            case 401:
            case 403:
                return ResultCode.UNAUTHORIZED;
            case 404:
                return ResultCode.FILE_NOT_FOUND;
            default:
                return ResultCode.UNHANDLED_HTTP_CODE;
        }
    }
}
