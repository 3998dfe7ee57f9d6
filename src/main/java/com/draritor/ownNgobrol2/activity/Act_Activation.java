/*
 * Runs the SMS verification step of login: it waits for a six-digit code, sends it for validation
 * and, on a match, starts a profile check and moves on to Act_Publish. onCreate binds the views,
 * starts a 60-second countdown and reads the login request from the intent. init watches the code
 * field, so six characters trigger validateCode whether they are typed or filled in by checkSMS
 * from an incoming SMS. When the countdown ends, the resend button posts the original request
 * again. Pref carries the phone, message id and chat password between these steps.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.LogTag;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.model.SMSLoginValidation;
import com.draritor.ownNgobrol2.service.MySingleton;
import com.draritor.ownNgobrol2.service.SmsReceiver;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Activation extends Act_Base {

  private final String CODE = "code";

  @SuppressLint("StaticFieldLeak")
  public static Act_Activation instance;

  public static final String OTP_DELIMITER = ":";

  private SMSLoginRequest data;

  private SMSLoginValidation dataValidation;

  private CountDownTimer count;

  private Pref pref;

  private Handler handler;
  private SmsReceiver smsreceiver = null;
  /**
   * Static so that the static checkSMS can write into it; init sets it to the field of the most
   * recently created activity.
   */
  private static AppCompatEditText inputCode;

  @Bind(R.id.resend_code) FrameLayout btnResend;
  @Bind(R.id.text_resend_code_disable) TextView resendCodeTextDisable;
  @Bind(R.id.text_resend_code_avaiable) TextView resendCodeTextAvailable;
  @Bind(R.id.waitingBar) ProgressBar waitingBar;
  @Bind(R.id.timer) TextView timerResendCode;

  /**
   * True while no validation request is pending; validateCode clears it before sending, and each
   * response, error and parse-failure path sets it back.
   */
  private boolean isRequestingDone = true;
  private Intent xmppService;

  /**
   * Must run after ButterKnife.bind because it touches btnResend; the resend button stays disabled
   * until the countdown's onFinish enables it.
   */
  private void init() {

    pref = Pref.getInstance();

    handler = new Handler();

    dataValidation = new SMSLoginValidation();

    btnResend.setEnabled(false);
    btnResend.setClickable(false);

    inputCode = (AppCompatEditText) findViewById(R.id.input_code);

    inputCode.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {}
      public void	beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
      // Reads the trimmed text, so a code with surrounding spaces still counts as six characters;
      // validation starts only when no request is already in flight.
      public void afterTextChanged(Editable editable) {
        String tempcode = inputCode.getText().toString().trim();
        if (tempcode.length() == 6 && isRequestingDone) {
          try {
            validateCode(tempcode);
          } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Act_Activation", "Connection or Payload of Json Parse Error : " + e.getMessage());
            Toast.makeText(Act_Activation.this, "Connection or Payload of Json Parse Error", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

  }

  /**
   * Called with an incoming SMS body and sender, and only the two listed sender names are
   * accepted; for any other sender tempToken stays empty and the field is cleared. Example: for
   * the body "Code: 123456" the delimiter is at index 4, so characters 6 to 11 give "123456".
   * Setting that text fires the watcher, which validates it.
   */
  public static void checkSMS(String SMS_BODY, String SENDER_MSISDN){
    String tempToken = "";

    if(SENDER_MSISDN.equalsIgnoreCase("HiLite") || (SENDER_MSISDN.equalsIgnoreCase("Info"))){
      int i = SMS_BODY.indexOf(Act_Activation.OTP_DELIMITER);
      // the six-digit code follows the delimiter and one space
      if(i != -1 && i + 8 <= SMS_BODY.length())
      {
        tempToken = SMS_BODY.substring(i + 2, i + 8);
      }
    }

    // inputCode is null until an activity has run init, so an SMS that arrives earlier is ignored.
    if(tempToken != null && inputCode != null)
      inputCode.setText(tempToken);

  }

  /**
   * Derives the chat password from the entered code and the stored phone and saves it to Pref
   * before returning it; validateCode compares the result with the server's unique value.
   */
  private String setNewChatPassword(String codeActive) {
    String pass = App.getContext().getPassGenerator().getPass(codeActive,pref.getPhone());
    pref.setPassword(pass);
    return pass;
  }

  /**
   * Locks the resend button and shows the disabled text and the progress bar while a resend
   * request is in flight.
   */
  private void updateUIBeforeCountdown(){
    btnResend.setEnabled(false);
    btnResend.setClickable(false);
    resendCodeTextDisable.setVisibility(View.VISIBLE);
    resendCodeTextAvailable.setVisibility(View.GONE);
    waitingBar.setVisibility(View.VISIBLE);
  }

  /**
   * Also used on every resend failure, so the user can try again without waiting for another
   * countdown.
   */
  private void updateUIAfterCountdown(){
    btnResend.setEnabled(true);
    btnResend.setClickable(true);
    timerResendCode.setVisibility(View.GONE);
    resendCodeTextDisable.setVisibility(View.GONE);
    resendCodeTextAvailable.setVisibility(View.VISIBLE);
  }

  private void resendSMSRequest(final SMSLoginRequest params) throws JSONException {

    updateUIBeforeCountdown();

    // A null params throws NullPointerException; the click listener in resendCodeActived catches
    // it together with any JSONException from building the body.
    if(params == null) throw new NullPointerException("params null");

    final String url = "https://api.example/api/v2/login/sms-api";
    // The body is built by parsing params.toString() as JSON, so that method must produce a JSON
    // object string, or the JSONObject constructor throws before anything is queued.
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest (Request.Method.POST, url, new JSONObject(params.toString()),
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse (JSONObject response){

                waitingBar.setVisibility(View.GONE);
                timerResendCode.setVisibility(View.VISIBLE);

                try {
                  // getJSONObject and getString throw JSONException when "response" or "status" is
                  // missing; that lands in the catch block below, which re-enables resend.
                  JSONObject messageResponse = response.getJSONObject("response");
                  String statuscode = response.getString("status");

                  if (statuscode.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) &&
                          messageResponse != null){

                    String userID = messageResponse.getString("userID");
                    String messageID = messageResponse.getString("messageID");
                    int pendingTime = messageResponse.getInt("pendingTime");
                    if (messageID != null)
                      pref.setMessageIdSms(messageID);

                    if (userID != null){
                      pref.setPhone(userID);
                      pref.setUsername(userID);
                    }

                    // A pendingTime of 3600 or more only adds a warning toast; the rest of the
                    // success path still runs.
                    if(pendingTime >= 3600){
                      Toast.makeText(Act_Activation.this, "Please wait in next hour", Toast.LENGTH_LONG).show();
                    }

                    // Writes the raw response text through a JID_Files created for the original
                    // request's user id; the boolean result is not checked.
                    saveID(params.getUserID(), response.toString());

                    Toast.makeText(Act_Activation.this, "New verification code is resent.", Toast.LENGTH_SHORT).show();

                    // The button stays disabled from updateUIBeforeCountdown until this new
                    // countdown's onFinish calls resendCodeActived again.
                    startCount();
                  } else {
                    Toast.makeText(Act_Activation.this, "Failed to resend code. Please try again.", Toast.LENGTH_SHORT).show();
                    updateUIAfterCountdown();
                  }

                } catch (JSONException e) {
                  e.printStackTrace();
                  Log.d(LogTag.A_LOGIN, "Error on parse json object response");
                  Toast.makeText(Act_Activation.this, "Failed to resend code. Please try again.", Toast.LENGTH_SHORT).show();
                  updateUIAfterCountdown();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse (VolleyError error){

                waitingBar.setVisibility(View.GONE);

                // Connection and timeout errors get fixed messages; any other error shows its own
                // message.
                if (error instanceof NoConnectionError) {
                  Toast.makeText(Act_Activation.this, "Connection error. check your connection again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError){
                  Toast.makeText(Act_Activation.this, "Timeout error. your connection is not stable", Toast.LENGTH_SHORT).show();
                }else{
                  Toast.makeText(Act_Activation.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                updateUIAfterCountdown();

              }
            }
    ){
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
      }
    };

    // Initial timeout of 7000 ms with Volley's default retry count and backoff multiplier;
    // validateCode uses the same policy.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
            7000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

  }

  /**
   * Cancels any running timer first, so two countdowns never write into the same text view; called
   * from onCreate and after each successful resend.
   */
  public void startCount() {
    if(count!=null) {
      count.cancel();
      count = null;
    }

    // Runs for 60 seconds and ticks once per second.
    count = new CountDownTimer(60000, 1000) {
      public void onTick(final long millisUntilFinished) {
        Act_Activation.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Splits the remaining milliseconds into minutes and seconds; for example 45300 ms
            // gives 0 and 45, which setTimer shows as "(00:45)".
            setTimer(millisUntilFinished / 60000, (millisUntilFinished % 60000) / 1000);
          }
        });
      }
      public void onFinish() {
        if(Act_Activation.this!=null)
          resendCodeActived();
      }
    };

    count.start();
  }

  /**
   * With this 60-second countdown the minute value is 0 or 1, so one leading zero gives two
   * digits; seconds under 10 get their own zero, so 0 and 5 render as "(00:05)".
   */
  public void setTimer(Long minute, Long seconds) {

    if (timerResendCode.getVisibility() == View.GONE){
      timerResendCode.setVisibility(View.VISIBLE);
    }

    if(seconds < 10)
      timerResendCode.setText("(0" + minute + ":" + "0" + seconds + ")");
    else
      timerResendCode.setText("(0" + minute + ":" + seconds + ")");
  }

  /**
   * Enables the resend button and attaches its click listener, which is set only here, so the
   * button has no action until the first countdown ends.
   */
  public void resendCodeActived() {
    updateUIAfterCountdown();
    btnResend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          resendSMSRequest(data);
        } catch (NullPointerException | JSONException e) {
          e.printStackTrace();
          Log.d("Act_Activation", "Error on parse json " + e.getMessage());
        }
      }
    });
  }

  public boolean saveID(String userName, String jsonMessage){
    JID_Files jidFiles = new JID_Files(this, userName);
    return jidFiles.writeFile(jsonMessage);
  }

  /**
   * Hides the soft keyboard when a move or release lands outside the focused EditText, then passes
   * the event on unchanged so normal touch handling still happens; views whose class is in
   * android.webkit are excluded.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    View view = getCurrentFocus();
    if (view != null
            && (event.getAction() == MotionEvent.ACTION_UP || event
            .getAction() == MotionEvent.ACTION_MOVE)
            && view instanceof EditText
            && !view.getClass().getName().startsWith("android.webkit.")) {
      int scrcoords[] = new int[2];
      view.getLocationOnScreen(scrcoords);
      // Converts the raw screen position into the parent's coordinates so it can be compared with
      // getLeft and getRight. Example: a view at screen x 100 with left 20, touched at raw x 90,
      // gives x 10; that is left of 20, so the keyboard is hidden.
      float x = event.getRawX() + view.getLeft() - scrcoords[0];
      float y = event.getRawY() + view.getTop() - scrcoords[1];

      if (x < view.getLeft() || x > view.getRight() || y < view.getTop()
              || y > view.getBottom())
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow((this.getWindow().getDecorView()
                        .getApplicationWindowToken()), 0);
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extra = getIntent().getExtras();
    // setContentView must come before ButterKnife.bind, and bind before startCount and init,
    // because both use the bound views.
    setContentView(R.layout.activity_activation);

    ButterKnife.bind(this);
    startCount();

    // The login request arrives under the "activation data" extra; without it data stays null, and
    // a later resend fails with the caught NullPointerException.
    if (extra != null)
    data = (SMSLoginRequest) extra.get("activation data");

    init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unbinding nulls the view fields; the timer is cancelled next, so no later tick or finish
    // touches them.
    ButterKnife.unbind(this);

    if(count!=null) {
      count.cancel();
      count = null;
    }

    // Removing callbacks drops any pending navigation posted in validateCode, and nulling handler
    // keeps a late response from posting it again; the profile fetch is posted on a separate
    // Handler and is not affected.
    if (handler!=null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }

    if (smsreceiver != null) {
      unregisterReceiver(smsreceiver);
      Log.d("activation", " receiver destroy");
      Toast.makeText(getApplicationContext(),"receiver destroy",Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Stops the profile-check service started by fetchExistingProfile before opening Act_Publish and
   * closing this screen.
   */
  private void goToPublish() {
    if (xmppService!=null)
      stopService(xmppService);
    Intent intent = new Intent(this, Act_Publish.class);
    startActivity(intent);
    finish();
  }

  /**
   * Starts XmppService with the stored phone, the chat password and the onProfileCheck flag; the
   * intent is kept so goToPublish can stop the service.
   */
  private void fetchExistingProfile() {
    xmppService = new Intent(this, XmppService.class);
    String phone = pref.getPhone();
    String password = pref.getPassword();

    xmppService.putExtra("username", phone);
    xmppService.putExtra("password", password);
    xmppService.putExtra("onProfileCheck", true);

    startService(xmppService);
  }

  /**
   * Returns false without sending when the code is not six characters long or the trimmed stored
   * phone has one character or fewer. Returns true once the request is queued, before any response
   * arrives.
   */
  private boolean validateCode(String code) throws JSONException{

    Log.d("TPX", pref.getPhone());

    if (code.length() != 6 || pref.getPhone().trim().length() <= 1){
      isRequestingDone = true;
      return false;
    }else {
      Log.d("TPX"," on activation request");

      // Cleared before sending, so the text watcher cannot queue a second request while this one
      // is pending.
      isRequestingDone = false;

      // A local that shadows the data field; it carries the stored phone and message id, the brand
      // resource and the entered code.
      SMSLoginValidation data = new SMSLoginValidation();
      data.setUserID(pref.getPhone());
      data.setMessageID(pref.getMessageIdSms());
      data.setResource(ConfigCore.BRAND_RESOURCE);
      data.setCode(code);

      final String url = "https://api.example/api/v2/login/validate";
      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest (Request.Method.POST, url, new JSONObject(data.toString()),
              new Response.Listener<JSONObject>() {
                @Override
                public void onResponse (JSONObject response){

                  try {
                    JSONObject messageResponse = response.getJSONObject("response");
                    String statuscode = response.getString("status");

                    if (statuscode.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) &&
                            messageResponse != null){

                      String responseCode = messageResponse.getString("code");
                      String messageID = messageResponse.getString("messageID");
                      String unique = messageResponse.getString("unique");

                      // The password is derived and saved to Pref before any check, so it is
                      // stored even when the comparisons below fail.
                      String xmppPassword = setNewChatPassword(code);

                      if (messageID != null)
                        pref.setMessageIdSms(messageID);

                      // Proceeds only if the server echoes the entered code, compared ignoring
                      // case, and the server's unique value equals the locally derived password.
                      if (responseCode != null && code.equalsIgnoreCase(responseCode)){
                        if (unique != null && xmppPassword.trim().equals(unique)){
                          // The profile fetch is posted after 100 ms on a fresh Handler, and the
                          // navigation task after 1000 ms on the activity's handler, so the fetch
                          // has been posted before navigation checks isOnFetchingProfile.
                          new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                              fetchExistingProfile();
                            }
                          }, 100);

                          // Stores unique as the password, which the check above has shown equals
                          // the derived one, and marks the first-login sync as not done.
                          pref.setPassword(unique);
                          pref.setHasSyncFirstLogin(false);

                          final ProgressDialog pDialog = new ProgressDialog(Act_Activation.this);
                          pDialog.setMessage("Verifying Phone Number...");
                          pDialog.setCancelable(false);
                          // The dialog is not shown once the activity is finishing, but the
                          // delayed task still dismisses it.
                          if (!isFinishing()) {
                            pDialog.show();
                          }

                          if (handler != null)
                          handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                              pDialog.dismiss();
                              // If App reports the profile fetch still running, this task only
                              // dismisses the dialog and does not navigate.
                              if (!App.getContext().isOnFetchingProfile())
                              goToPublish();
                            }
                          }, 1000);

                        }
                      }
                    }else if (statuscode.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) &&
                            messageResponse != null){
                      String userID = pref.getPhone();
                      if (userID.trim().startsWith("628")){

                      }
                    }

                    // Reached for every parsed response, whether or not the codes matched, so the
                    // user can edit the code and trigger another validation.
                    isRequestingDone = true;

                  } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Act_Activation", "Json Exception on parse object : " + e.getMessage());
                    Toast.makeText(Act_Activation.this, "Connection or Payload of Json Parse Error", Toast.LENGTH_SHORT).show();
                    isRequestingDone = true;
                  }
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error){
                  if (error instanceof NoConnectionError) {
                    Toast.makeText(Act_Activation.this, "Connection error. check your connection again. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                  } else if (error instanceof TimeoutError){
                    Toast.makeText(Act_Activation.this, "Timeout error. your connection is not stable. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                  }else{
                    Toast.makeText(Act_Activation.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                  isRequestingDone = true;
                }
              }
      ){
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          Map<String, String> headers = new HashMap<>();
          headers.put("Content-Type", "application/json");
          return headers;
        }
      };

      // Same 7000 ms timeout and default retry settings as the resend request.
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
              7000,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
              DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

      MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

      return true;
    }
  }

  private void unregisterReceiver(Class<SmsReceiver> receiverClass) {}
}
