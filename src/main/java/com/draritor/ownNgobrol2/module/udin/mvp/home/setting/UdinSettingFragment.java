/*
 * Shows a vertical list of setting entries from a string array resource and acts on taps by
 * position: the first two swap a detail or PIN-change fragment into the container, the third posts
 * a token request and opens the returned URL in a web view activity, and the fourth shows an
 * information dialog. Taps are found by the nested touch listener, which feeds each intercepted
 * event to a gesture detector and forwards single taps and long presses with the item position.
 * The network methods share one progress dialog and the alertMessage field: each shows the dialog
 * before queueing a Volley POST and hides it in its callbacks, and showAlert(true) reads
 * alertMessage, so that field must be set first. The host activity must implement dokuListener,
 * which onAttach checks before any tap can arrive.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.WebViewUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.adapter.UdinSettingAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.dokuListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinSettingFragment extends Fragment {

	/**
	 * Phone number read from Pref in onCreateView; it is sent as the user ID and is also the key
	 * passed to Config.getToken.
	 */
	private String userId;
	/**
	 * Text shown by showAlert(true); each response handler assigns it just before that call.
	 */
	private String alertMessage;
	/**
	 * Created in onCreateView, and showPdialog dereferences it without a null check, so the
	 * network methods need the view to exist first.
	 */
	private ProgressDialog pDialog;
	/**
	 * Host activity cast in onAttach; onHideOption is called after a child fragment is pushed.
	 */
	dokuListener mCallback;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Casting here makes a host that lacks the interface fail at attach time rather than
			// on the first tap.
			mCallback = (dokuListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement onDialogShowListener");
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_layout, null);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setCancelable(false);
		pDialog.setMessage(getString(R.string.alert_message_loading));
		userId = Pref.getInstance().getPhone();

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// Positions in the switch below follow the order of this array, so reordering the resource
		// changes which action each row runs.
		UdinSettingAdapter adapter = new UdinSettingAdapter(getActivity(), getResources().getStringArray(R.array.menu_setting_udin));
		recyclerView.setAdapter(adapter);
		recyclerView.setBackgroundColor(getResources().getColor(R.color.udin_menu));

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new ClickListener() {
			@Override
			public void onClick(View view, int position) {
				// A transaction is begun on every tap but committed only for positions 0 and 1;
				// the other cases leave it unused.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				switch (position) {
					case 0:
						Bundle bundle = new Bundle();
						// Arguments must be set on this fragment; missing name, email or type fall
						// back to empty strings in the copy.
						bundle.putString("name", getArguments().getString("name", ""));
						bundle.putString("email", getArguments().getString("email", ""));
						bundle.putString("type", getArguments().getString("type", ""));
						// The type is read here without a default, so the arguments must contain
						// it; only when it equals "N" are systrace and accessToken forwarded as
						// well.
						if (getArguments().getString("type").equals("N")) {
							bundle.putString("systrace", getArguments().getString("systrace"));
							bundle.putString("accessToken", getArguments().getString("accessToken"));
						}
						UdinDetailAkunFragment fragmentDetail = new UdinDetailAkunFragment();
						fragmentDetail.setArguments(bundle);
						// Enter, exit, pop-enter and pop-exit animations, in that order.
						ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out,
								R.anim.slide_up_out);
						ft.replace(R.id.container_udin, fragmentDetail);
						// Adding to the back stack lets Back return to this settings list.
						ft.addToBackStack(null);
						ft.commit();
						// Called after commit so the host can hide its option menu while the child
						// fragment shows.
						mCallback.onHideOption();
						break;
					case 1:

						ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out,
								R.anim.slide_up_out);
						ft.replace(R.id.container_udin, new UdinChangePinFragment());
						ft.addToBackStack(null);
						ft.commit();
						mCallback.onHideOption();
						break;

					case 2:
						hitTarikTunaiApi();
						break;
					case 3:
						showUdinAlert();
						break;

				}
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		return view;
	}

	private void hitUpgradeApi()
	{
		showPdialog();
		JSONObject jsonObjectData = new JSONObject();
		try {
			jsonObjectData.put("userID", userId);
			// If building the JSON throws, the error is only printed and the request is still sent
			// with whatever fields were added.
			jsonObjectData.put("token", Config.getToken(userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Map<String, String> params = new HashMap<String, String>();
		// The server gets the JSON as a single form field named DATA, not as a JSON body.
		params.put("DATA",jsonObjectData.toString());


		StringRequest req = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/doku/upgrade",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Volley may call back after the fragment has detached; without an
						// activity the dialogs and startActivity below cannot run.
						if (getActivity() == null) return;
						hidePDialog();

						try {
							JSONObject respObject = new JSONObject(response);
							boolean status = respObject.getBoolean("STATUS");
							if (status ==  true) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(respObject.getString("URL")));
								// A chooser lets the user pick which app opens the returned URL.
								Intent chooser = Intent.createChooser(intent, "Buka via");
								startActivity(chooser);
							} else {
								hidePDialog();
								showAlert(false);
							}
						} catch (JSONException e) {
							hidePDialog();
							showAlert(false);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				hidePDialog();
				showAlert(false);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				return params;
			}

		};
		// A 30-second timeout with Volley's default retry count and backoff multiplier.
		req.setRetryPolicy(new DefaultRetryPolicy(30*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.appController.addToRequestQueue(req);
	}

	private void hitForgotPINAPI() {
		showPdialog();
		JSONObject jsonObjectData = new JSONObject();

		try {
			jsonObjectData.put("accountID", userId.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final Map<String, String> params = new HashMap<String, String>();
		// This endpoint gets the payload under the lowercase key "data", unlike the DATA key of
		// the other two requests.
		params.put("data", jsonObjectData.toString());
		try {
			StringRequest strReq = new StringRequest(Request.Method.POST,
					"https://admin.chatapp.example/hit_c/send_email_forgot_password",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (getActivity() == null) return;
							try {
								hidePDialog();
								JSONObject jsonObjectResponse = new JSONObject(response);
								boolean status = jsonObjectResponse.getBoolean("status");
								String info = jsonObjectResponse.getString("info");

								// Both branches show the server's info text, so the user sees its
								// message whether status is true or false.
								if (status == true) {
									alertMessage =  info;
									showAlert(true);
								} else {
									alertMessage =  info;
									showAlert(true);
								}
							} catch (JSONException e) {
								Log.e("forgotpinapi", e.getMessage());
								e.printStackTrace();
								hidePDialog();
								showAlert(false);
							}

						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (getActivity() == null) return;

					hidePDialog();
					showAlert(false);
				}
			}) {

				@Override
				protected Map<String, String> getParams() {
					return params;
				}

			};
			strReq.setRetryPolicy(new DefaultRetryPolicy(30*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			App.appController.addToRequestQueue(strReq);
		} catch (Exception e) {
			Log.e("forgotpinapi", "Error on changing PIN: " + e.getMessage());
			hidePDialog();
		}
	}

	private ProgressDialog showPdialog() {
		// Checking isShowing keeps a second request from calling show on a dialog that is already
		// visible.
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		return pDialog;
	}

	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	/**
	 * True shows the text in alertMessage; false ignores it and shows the generic connection-error
	 * string.
	 */
	private void showAlert(boolean status) {
		AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
		bld.setTitle(getString(R.string.dialog_info_label));
		if (status) {

			bld.setMessage(alertMessage);
		} else {
			bld.setMessage(getString(R.string.wallet_connection_error_response));
		}
		bld.setCancelable(false);
		bld.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bld.show();
	}

	private void showUdinAlert() {
		SpannableString spannableString = new SpannableString(getString(R.string.udin_alert));
		// Colors characters 0 to 3 of the message, so the udin_alert string must be at least four
		// characters long or setSpan throws.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)),
				0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_alert_udin);
		TextView udinTextView = (TextView) dialog.findViewById(R.id.alertudin);
		udinTextView.setText(spannableString);
		Button ok = (Button) dialog.findViewById(R.id.ya);
		Button tdk = (Button) dialog.findViewById(R.id.tidak);
		// Hiding the second button leaves OK as the only way to close, since cancel and outside
		// touches are disabled above.
		tdk.setVisibility(View.GONE);
		ok.setText(getString(R.string.button_ok));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Sends the same userID and token payload as hitUpgradeApi but to the requestToken endpoint;
	 * on success the URL opens inside WebViewUdinActivity instead of an external app.
	 */
	private void hitTarikTunaiApi() {
		showPdialog();
		JSONObject jsonObjectData = new JSONObject();
		try {
			jsonObjectData.put("userID", userId);
			jsonObjectData.put("token", Config.getToken(userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Map<String, String> params = new HashMap<String, String>();
		params.put("DATA",jsonObjectData.toString());


		StringRequest req = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/doku/requestToken",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (getActivity() == null) return;
				hidePDialog();

				try {
					JSONObject respObject = new JSONObject(response);
					boolean status = respObject.getBoolean("STATUS");
					if (status ==  true) {
						Intent intent = new Intent(getActivity().getApplicationContext(), WebViewUdinActivity.class);
						intent.putExtra("intent_url", respObject.getString("URL"));
						// The extra tells the web view activity that this page came from the token
						// request.
						intent.putExtra("isRequestToken", true);
						startActivity(intent);
					} else {
						// On a false STATUS the server's INFO text is shown; a missing INFO key
						// lands in the catch and shows the generic error instead.
						alertMessage = respObject.getString("INFO");
						showAlert(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hidePDialog();
					showAlert(false);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				hidePDialog();
				showAlert(false);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				return params;
			}

		};
		req.setRetryPolicy(new DefaultRetryPolicy(30*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.appController.addToRequestQueue(req);
	}

	/**
	 * Turns raw touch events on a RecyclerView into item clicks and long presses with the adapter
	 * position of the touched child.
	 */
	public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private ClickListener clickListener;
		private GestureDetector gestureDetector;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true makes the detector report the tap's ACTION_UP as handled,
					// which is the signal onInterceptTouchEvent uses to fire onClick.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Long presses are delivered from the detector's own callback, using the press
					// coordinates to find the child.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// For a tap, ACTION_DOWN returns false from the detector and ACTION_UP returns true
			// via onSingleTapUp, so onClick fires once, on release, for the child under the
			// finger.
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			// Never intercepting leaves scrolling and child views handling the gesture as usual.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}

	/**
	 * Receives the tapped row view and its position; the fragment handles onClick and leaves
	 * onLongClick empty.
	 */
	public interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

}
