// Stand-in for com.owncloud.android.lib.common.operations.RemoteOperationResult (ownCloud Android
// library, in the modified form the app uses, with getFileName()).
// getFileName() is the file the operation was about: for an upload the local file's path, for a
// download the local file written, for a folder read or creation the remote path as given.
package com.owncloud.android.lib.common.operations;

public class RemoteOperationResult {

    public enum ResultCode {
        OK,
        UNAUTHORIZED,
        FILE_NOT_FOUND,
        LOCAL_FILE_NOT_FOUND,
        CANCELLED,
        WRONG_CONNECTION,
        UNHANDLED_HTTP_CODE,
        UNKNOWN_ERROR
    }

    private final ResultCode code;
    private final int httpCode;
    private final String fileName;
    private final Exception exception;

    public RemoteOperationResult(ResultCode code, int httpCode, String fileName, Exception exception) {
        this.code = code;
        this.httpCode = httpCode;
        this.fileName = fileName;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return code == ResultCode.OK;
    }

    public ResultCode getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    /** The HTTP status of the last request, or -1 when none was answered. */
    public int getHttpCode() {
        return httpCode;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return code + (httpCode > 0 ? " (HTTP " + httpCode + ")" : "") + (exception != null ? ": " + exception : "");
    }
}
