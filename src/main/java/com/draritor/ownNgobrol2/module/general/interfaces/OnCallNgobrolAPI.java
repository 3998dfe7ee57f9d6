package com.draritor.ownNgobrol2.module.general.interfaces;

/**
 * Result of a CallNgobrolAPI request. Success gets the raw response body; failure gets a message
 * (may be null) and CallNgobrolAPI's code: 15 bad body, 2 Volley error, 1 exception.
 */
public interface OnCallNgobrolAPI {
    void onCallNgobrolAPISuccess(String responseBody);

    void onCallNgobrolAPIFailed(String responseBody, int code);
}
