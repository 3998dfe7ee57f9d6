/*
 * Declares Retrofit calls to the chat API. Each method returns a Call that posts its request
 * object as the body to a path relative to the Retrofit base URL. The request only goes out when
 * the caller runs the Call with execute or enqueue.
 */
package com.draritor.ownNgobrol2.core.api;

import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Routes of the chat REST API (https://social.messenger.example), JSON in and out.
 */
public interface NgobrolChatEndpoint {

    /**
     * A Call runs once; a retry needs clone().
     */
    @POST("api/v2/chat/resources")
    Call<ResourceResponse> fetchResource(@Body ResourceRequest resourceRequest);

    /**
     * Posts the self-credential request and maps the reply to SelfCredentialResponse.
     */
    @POST("api/v2/chat/self-credential")
    Call<SelfCredentialResponse> validateSelfCredential(@Body SelfCredentialRequest selfCredentialRequest);

    /**
     * Posts the token update and maps the reply to TokenUpdateResponse.
     */
    @POST("api/v2/chat/token")
    Call<TokenUpdateResponse> updateTokenFCM(@Body TokenUpdateRequest tokenUpdateRequest);
}
