/*
 * Sends the three POST calls of the transfer module to the backend for a presenter and routes each
 * reply back to it. Each public method packs its arguments, plus a value from Config.getToken
 * keyed by the sender or user id, into one JSON object. That JSON goes as the single form field
 * DATA of a Volley StringRequest queued on App.appController. Success bodies go unparsed to a
 * matching presenter callback, and any Volley error goes to presenter.onErrorResponse. The
 * constructor's access token and systrace are sent only by the confirm call, which the presenter
 * makes after a successful transfer reply.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferHitAPI implements TransferInterface.TransferApi {
	
	private String TAG = getClass().getSimpleName();
	private TransferInterface.TransferPresenter presenter;
	/**
	 * Kept for the object's whole life and added only to the confirm request body.
	 */
	private String accessToken, systrace;
	
	public TransferHitAPI(TransferInterface.TransferPresenter presenter, String accessToken, String systrace) {
		this.presenter = presenter;
		this.accessToken = accessToken;
		this.systrace = systrace;
	}
	
	@Override
	public void onHitTransferConfirm(String trackingId, String receiver, String sender) {
		JSONObject object = new JSONObject();
		// A JSONException here is only printed; keys put before the failure stay and the request
		// is still sent.
		try {
			object.put("accessToken", accessToken);
			object.put("systrace", systrace);
			object.put("sender", sender);
			object.put("receiver", receiver);
			object.put("token", Config.getToken(sender));
			object.put("trackingId", trackingId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Volley sends getParams as a form-encoded body, so the server gets one field DATA whose
		// value is the JSON text.
		final Map<String, String> params = new HashMap<>();
		params.put("DATA", object.toString());
		
		final StringRequest request = new StringRequest(
				Request.Method.POST, "https://admin.messenger.example/doku/transferConfirm",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "Got respon" + response + " , from https://admin.messenger.example/doku/transferConfirm");
						// The raw body is passed on; parsing and the STATUS check happen in the
						// presenter.
						presenter.onResultTransferConfirm(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						presenter.onErrorResponse();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		
		// 30000 ms first timeout and one retry; with backoff multiplier 1.0 Volley grows the retry
		// timeout to 30000 + 30000 × 1.0 = 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		App.appController.addToRequestQueue(request);
		
	}
	
	@Override
	public void onHitTransferApi(String senderAccountId, String receiverAccountId, String amount) {
		
		JSONObject object = new JSONObject();
		try {
			// trim runs outside the JSONException catch, so a null id or amount throws out of this
			// method before any request is built.
			object.put("senderAccountId", senderAccountId.trim());
			object.put("receiverAccountId", receiverAccountId.trim());
			object.put("amount", amount.trim());
			object.put("token", Config.getToken(senderAccountId));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final Map<String, String> params = new HashMap<>();
		params.put("DATA", object.toString());
		
		// Any exception while building or queuing the request is reported as a connection error
		// instead of escaping to the caller.
		try {
			StringRequest request = new StringRequest(
					Request.Method.POST, "https://admin.messenger.example/udin/transfer",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// A successful reply here makes the presenter call
							// onHitTransferConfirm, so this is the first of two requests in one
							// transfer.
							presenter.onResultTransfer(response);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							presenter.onErrorResponse();
						}
					}) {
				
				@Override
				protected Map<String, String> getParams() {
					return params;
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
			App.appController.addToRequestQueue(request);
		} catch (Exception e) {
			presenter.onErrorResponse();
		}
		
	}
	
	@Override
	public void onHitUpgradeApi(String userId) {
		JSONObject object = new JSONObject();
		try {
			// Sent under the key userID; the presenter passes the sender account here.
			object.put("userID", userId);
			object.put("token", Config.getToken(userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		final Map<String, String> params = new HashMap<>();
		params.put("DATA", object.toString());
		
		StringRequest request = new StringRequest(
				Request.Method.POST, "https://admin.messenger.example/doku/upgrade",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						presenter.onUpgradeResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						presenter.onErrorResponse();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		App.appController.addToRequestQueue(request);
	}
}
