package com.draritor.ownNgobrol2.model.api;

/**
 * Reply to a TokenUpdateRequest.
 */
public class TokenUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
