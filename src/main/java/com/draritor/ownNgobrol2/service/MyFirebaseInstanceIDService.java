/*
 * Reacts to a refreshed Firebase Cloud Messaging token by saving it in Pref, broadcasting it
 * inside the app under the action "tokenfcm", and posting it to the chat server through the
 * Retrofit API when a username is stored. When a login screen instance is live, the token is also
 * handed to that screen, so the same token can reach the server by two paths.
 */
package com.draritor.ownNgobrol2.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Login;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // getToken returns null until a token exists, and in that case nothing is stored or sent.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (refreshedToken != null) {
            // The token is stored before the network calls, so Pref holds the new token even if
            // those calls fail.
            Pref.getInstance().setTokenFcm(refreshedToken);

            sendRegistrationToServer(refreshedToken);

            if (Act_Login.getInstance() != null) {
                try {
                    // sendTokenToServer may throw JSONException, which is printed and otherwise
                    // ignored.
                    Act_Login.getInstance().sendTokenToServer(refreshedToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendRegistrationToServer(String token) {
        // broadcast the token locally, then update the server if a user is logged in
        Intent registrationComplete = new Intent("tokenfcm");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registrationComplete.putExtra("token", token);
        localBroadcastManager.sendBroadcast(registrationComplete);

        // A blank stored username skips the server call, and only the local broadcast is sent.
        if (Pref.getInstance().getUsername().trim().length() > 0) {
            updateTokenToServer(token);
        }
    }

    private void updateTokenToServer(String token) {
        // When the API client is null, the update is skipped without any message.
        NgobrolChatApi ngobrolChatApi = App.getContext().getNgobrolChatApi();
        if (ngobrolChatApi != null) {
            // The request carries the username, a fixed version string, the platform "ANDROID",
            // the brand resource from ConfigCore and the token.
            TokenUpdateRequest request = new TokenUpdateRequest(Pref.getInstance().getUsername());
            request.setVersion("2.10.0");
            request.setType("ANDROID");
            request.setResource(ConfigCore.BRAND_RESOURCE);
            request.setToken(token);

            // The call is asynchronous, and neither a response nor a failure changes any state
            // here.
            ngobrolChatApi.updateTokenFCM(request, new Callback<TokenUpdateResponse>() {
                @Override
                public void onResponse(Call<TokenUpdateResponse> call, Response<TokenUpdateResponse> response) {
                    final TokenUpdateResponse tokenUpdateResponses = response.body();
                    if (tokenUpdateResponses != null) {
                        if (tokenUpdateResponses.getStatus().trim().equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {
                        }
                    }
                }

                @Override
                public void onFailure(Call<TokenUpdateResponse> call, Throwable t) {
                }
            });
        }
    }

}
