/*
 * Runs the phone-number sign-in screen. The user picks a country, which fills the dial code, then
 * types a number and accepts the terms before the login button enables. A tap normalizes the
 * number, fires counter and broadcast calls, and asks for confirmation. Confirming obtains a
 * Firebase messaging token and posts it with the number through Volley. A successful reply stores
 * the returned ids and phone code, opens Act_Activation and finishes this screen. onResume may
 * instead forward to a remembered activity, and a static field holds the newest instance.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.LogTag;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.core.RegularCheck;
import com.draritor.ownNgobrol2.core.ngobrolAPI.SendCode;
import com.draritor.ownNgobrol2.model.GooglePlayServiceUtils;
import com.draritor.ownNgobrol2.model.PhoneCodes;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetUserBroadcastManager;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.manager.DownloadCounterManager;
import com.draritor.ownNgobrol2.module.general.manager.InstallCounterManager;
import com.draritor.ownNgobrol2.permission.PermissionUtil;
import com.draritor.ownNgobrol2.permission.PermissionsConfig;
import com.draritor.ownNgobrol2.service.MySingleton;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.listeners.WebViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generated Act_Login$$ViewBinder injects the views in onCreate, so the bound fields are null
 * before ButterKnife.bind runs and after onDestroy unbinds them.
 */
public class Act_Login extends Act_Base {

    /**
     * Intent extra keys under which sendTokenToServer hands Act_Activation the sent request object
     * and the message id returned by the server.
     */
    public static final String ACTIVATION_DATA = "activation data";
    public static final String MESSAGE_ID = "messageID";
    /**
     * The bound fields are package-visible so the generated binder can assign them directly.
     */
    @Bind(R.id.button_login)
    Button btnLogin;
    @Bind(R.id.area_code)
    EditText areaCode;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.country)
    Spinner spCountry;
    @Bind(R.id.waitingBar)
    ProgressBar waitingBar;
    @Bind(R.id.buttonAgreement)
    CheckBox button_Agreement;
    @Bind(R.id.termsOfServices)
    TextView txtAgreement;
    TelephonyManager telephonyManager;
    boolean isAgreementChecked;
    /**
     * Button labels for the number confirmation dialog: the positive one sends, the negative one
     * returns to editing.
     */
    private final String SURE = "Yakin";
    private final String CHANGE = "Ubah";
    /**
     * Both the checkbox listener and the text watcher compare against this. With the box checked,
     * 7 characters keep the button disabled and 8 enable it.
     */
    private final int MIN_LENGTH_INPUT = 8;
    /**
     * A single builder is reused on every tap. Each tap resets its title, message and buttons
     * before show creates a new dialog.
     */
    private AlertDialog.Builder phoneAlert;
    /**
     * Holds the full number as the country code plus local digits, with no '+'. The login tap sets
     * it and sendTokenToServer reads it as the user id.
     */
    private String phone;
    private RegularCheck regularCheck;
    /**
     * Stays empty unless the device id is read after a successful login reply. Its value is
     * attached to the login analytics event.
     */
    String imei = "";
    /**
     * Points to the newest login screen, set in onCreate through setInstance. Because it is
     * static, it keeps that reference until another instance replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Act_Login instance;


    /**
     * Before replacing an existing instance, this clears the App flag isInstanceValidToDestroy.
     * The flag is therefore false whenever a second login screen has been created.
     */
    public void setInstance(Act_Login login) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = login;
    }

    /**
     * Returns the last instance stored by setInstance, or null if no login screen has been created
     * yet.
     */
    public static Act_Login getInstance() {
        return instance;
    }

    /**
     * RegularCheck is built here at construction, before onCreate has run and before any view is
     * bound.
     */
    public Act_Login() {
        this.regularCheck = new RegularCheck(this);
    }

    /**
     * Must run after ButterKnife.bind, because every listener registered here reads or changes the
     * bound views.
     */
    private void init() {

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        customTextView(txtAgreement);

        this.phoneAlert = new AlertDialog.Builder(this);

        // Spinner positions index phoneCodes, so these names must stay in the same order as the
        // JSON list below. For example, selecting position 1 (Malaysia) writes +60 into the area
        // code field.
        String[] countryNames = new String[]{"Indonesia", "Malaysia", "Singapore", "Australia"};

        // Parsed into a local list each time init runs. The selection listener below captures this
        // list.
        final ArrayList<PhoneCodes.PhoneCode> phoneCodes = new Gson().fromJson("{\"phoneCodes\" : [\n" +
                "{\"name\": \"Indonesia\",\n" +
                "\"dial_code\": \"+62\",\n" +
                "\"code\": \"targetId\"\n" +
                "},\n" +
                "{\n" +
                "\"name\": \"Malaysia\",\n" +
                "\"dial_code\": \"+60\",\n" +
                "\"code\": \"MY\"\n" +
                "},\n" +
                "{\n" +
                "\"name\": \"Singapore\",\n" +
                "\"dial_code\": \"+65\",\n" +
                "\"code\": \"SG\"\n" +
                "},\n" +
                "{\n" +
                "\"name\": \"Australia\",\n" +
                "\"dial_code\": \"+61\",\n" +
                "\"code\": \"AU\"\n" +
                "}\n" +
                "]\n" +
                "}", PhoneCodes.class).phoneCodes;
        ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryNames);
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(adapterCountry);
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The dial code is written with its '+'; the login tap strips it again. Position
                // comes from a spinner holding the four names above, so it stays within
                // phoneCodes.
                String code = phoneCodes.get(position).dial_code;
                areaCode.setText(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Mirrors the text watcher's check, so whichever of the checkbox or the number field
        // changes last decides the button state.
        this.button_Agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                int phoneNumb = Act_Login.this.phoneNumber.getText().length();
                if ((checked) && (phoneNumb >= MIN_LENGTH_INPUT)) {
                    Act_Login.this.btnLogin.setAlpha(1F);
                    Act_Login.this.btnLogin.setEnabled(true);
                } else {
                    Act_Login.this.btnLogin.setAlpha(.3f);
                    Act_Login.this.btnLogin.setEnabled(false);
                }
            }
        });

        // Enable login only when the phone number has at least MIN_LENGTH_INPUT characters and the agreement is checked
        this.phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start,
                                      int before, int count) {
                // Reads the field's length rather than the sequence argument; both already hold
                // the new text when onTextChanged runs.
                int phoneNumb = Act_Login.this.phoneNumber.getText().length();
                if ((Act_Login.this.button_Agreement.isChecked()) && (phoneNumb >= MIN_LENGTH_INPUT)) {
                    Act_Login.this.btnLogin.setAlpha(1F);
                    Act_Login.this.btnLogin.setEnabled(true);
                } else {
                    Act_Login.this.btnLogin.setAlpha(.3f);
                    Act_Login.this.btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // code is kept as a field of the listener, so it survives between taps, but each tap
        // reassigns it before use.
        this.btnLogin.setOnClickListener(new View.OnClickListener() {
            String code;

            @Override
            public void onClick(View v) {

                // These two calls run on every tap, before any input is checked and whether or not
                // the dialog is later confirmed.
                Act_Login.this.hitGetUserBroadcast(NgobrolConstant.GROUP_ID);
                new DownloadCounterManager().callDownloadCounter(Act_Login.this);

                // Example: area code '+62' and number '08123456789' give code '62'. The leading 0
                // is stripped to '8123456789', so phone becomes '628123456789'. A number typed as
                // '628123456789' or '+628123456789' loses its '62' prefix instead and ends the
                // same.
                code = Act_Login.this.areaCode.getText().toString();
                if (code.startsWith("+")) {
                    code = code.substring(1);
                }
                String myPhone = Act_Login.this.phoneNumber.getText().toString();

                String prefix = Act_Login.this.areaCode.getText().toString();
                if (prefix.startsWith("+")) {
                    prefix = prefix.substring(1);
                }
                if (myPhone.startsWith("+"))
                    myPhone = myPhone.substring(1);
                // The 0 check and the prefix check exclude each other. A number that starts with 0
                // keeps the digits after the 0, even when they match the prefix.
                if (myPhone.startsWith("0")) {
                    myPhone = myPhone.substring(1);
                } else if (myPhone.startsWith(prefix)) {
                    myPhone = myPhone.substring(prefix.length());
                }

                // Joins the two parts with no separator. With an empty number field, phone is just
                // the country code.
                Act_Login.this.phone = (code + myPhone);

                // The install counter gets the normalized number only when the raw field is not
                // empty.
                if ((Act_Login.this.phoneNumber.getText().toString().length() > 0)) {
                    Act_Login.this.hitInstallCounterAPI(Act_Login.this.phone);
                }
                // The title shows the normalized number with '+' put back, so the user confirms
                // exactly what will be sent.
                Act_Login.this.phoneAlert.setTitle("+" + Act_Login.this.phone);
                Act_Login.this.phoneAlert
                        .setMessage(R.string.confirm_phone_number)
                        .setCancelable(false)
                        .setPositiveButton(SURE,
                                new DialogInterface.OnClickListener() {
                                    @SuppressLint("StaticFieldLeak")
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        // start action for firebase
                                        if (!GooglePlayServiceUtils.checkPlayServices(Act_Login.this)) {
                                            // Without Play Services no token can be obtained. The
                                            // dialog closes with a message and nothing is sent.
                                            Toast.makeText(Act_Login.this, "Google Play Service is not installed on your device", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Token sources are tried in order: the one stored in
                                        // preferences, then the current instance id token, then a
                                        // regeneration in the background.
                                        String tokenFcm = Pref.getInstance().getTokenFcm();
                                        if (tokenFcm.length() > 0) {
                                            try {
                                                // The progress bar replaces the button before
                                                // sending. The Volley listeners in sendTokenToServer
                                                // swap them back when the reply or error arrives.
                                                waitingBar.setVisibility(View.VISIBLE);
                                                btnLogin.setVisibility(View.GONE);
                                                sendTokenToServer(tokenFcm);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(Act_Login.this, "Parse Error / Server PayLoad missmatch", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // get firebase token
                                            String token = FirebaseInstanceId.getInstance().getToken();
                                            // getToken returns null while no token has been
                                            // generated yet, which leads to the regeneration
                                            // branch below.
                                            if (token != null) {
                                                try {
                                                    waitingBar.setVisibility(View.VISIBLE);
                                                    btnLogin.setVisibility(View.GONE);
                                                    sendTokenToServer(token);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(Act_Login.this, "Parse Error / Server PayLoad missmatch", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // regenerate the firebase instance id in the background
                                                AsyncTaskLoader<Boolean> asyncTokenGenerator = new AsyncTaskLoader<Boolean>(Act_Login.this) {

                                                    // Runs off the main thread because deleting and
                                                    // recreating the instance id blocks. Any exception
                                                    // thrown there makes the result false.
                                                    @Override
                                                    public Boolean loadInBackground() {
                                                        boolean isSucces = false;
                                                        try {
                                                            // Deleting the instance id drops the old token; the
                                                            // getToken call that follows starts generating a new
                                                            // one.
                                                            FirebaseInstanceId.getInstance().deleteInstanceId();
                                                            FirebaseInstanceId.getInstance().getToken();
                                                            isSucces = true;
                                                        } catch (Exception e) {
                                                            isSucces = false;
                                                            e.printStackTrace();
                                                        }
                                                        return isSucces;
                                                    }

                                                    // Runs on the main thread after loadInBackground,
                                                    // and reads the token again here instead of
                                                    // receiving it from the background step. If
                                                    // regeneration failed or still yields no token,
                                                    // nothing is sent and the button stays visible for
                                                    // another tap.
                                                    @Override
                                                    public void deliverResult(final Boolean success) {
                                                        super.deliverResult(success);
                                                        String newToken = FirebaseInstanceId.getInstance().getToken();
                                                        if (success && newToken != null) {
                                                            try {
                                                                waitingBar.setVisibility(View.VISIBLE);
                                                                btnLogin.setVisibility(View.GONE);
                                                                sendTokenToServer(newToken);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                waitingBar.setVisibility(View.GONE);
                                                                btnLogin.setVisibility(View.VISIBLE);
                                                                Toast.makeText(Act_Login.this, "Parse Error / Server PayLoad missmatch", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }
                                                };
                                                // forceLoad starts the background load directly;
                                                // this loader is not registered with a
                                                // LoaderManager.
                                                asyncTokenGenerator.forceLoad();
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(CHANGE,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Cancelling leaves the entered number untouched, so the
                                        // user can edit it and tap again.
                                        dialog.cancel();
                                    }
                                }).show();
            }
        });
    }

    /**
     * Writes fileContent to the named file through JID_Files and returns whatever that write
     * reports.
     */
    public boolean saveID(String fileName, String fileContent) {
        JID_Files files = new JID_Files(Act_Login.this, fileName);
        return files.writeFile(fileContent);
    }

    private String getJsonSend(String userID, String token, String type,
                               String version) {
        SendCode sendCode = new SendCode();
        sendCode.userID = userID;
        sendCode.token = token;
        sendCode.type = type;
        sendCode.version = version;
        Gson gson = new GsonBuilder().setVersion(1.0).create();
        return gson.toJson(sendCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before init, because init reads the bound views.
        ButterKnife.bind(this);

        setInstance(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // reopen the last recorded activity, if any
        String classString = Pref.getInstance().getLastActivity();
        // A non-empty stored class name forwards to that activity and finishes this one. An
        // unknown class name is only logged, and the login screen stays.
        if (!classString.equals("")) {
            try {
                Class<?> c = Class.forName(classString);
                Intent intent = new Intent(this, c);
                startActivity(intent);
                this.finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the name on pause means onResume only forwards to a name written after this
        // screen last paused.
        Pref.getInstance().setLastActivity("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the seven bound view fields through the generated binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the keyboard when touching outside the focused EditText
        View v = getCurrentFocus();
        // Acts only on touch up or move while an EditText has focus, excluding a web view's own
        // input. Every other event passes through unchanged.
        if (v == null
                || (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_MOVE)
                || !(v instanceof EditText)
                || v.getClass().getName().startsWith("android.webkit.")) {

        } else {
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Converts the raw screen point into the view's parent coordinates. Example: a view
            // with left 20, shown on screen at x 100, touched at raw x 90 gives x 10. That is left
            // of 20, so the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - sourceCoordinates[0];
            float y = ev.getRawY() + v.getTop() - sourceCoordinates[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getApplicationWindowToken(), 0);
                // Focus is cleared from the phone number field in particular, whichever EditText
                // was focused.
                this.phoneNumber.clearFocus();
            }
        }
        // The event is always passed on afterward, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole task is also moved to the background.
        super.onBackPressed();
        moveTaskToBack(true);
    }

    /**
     * Needs phone to have been set by the login tap. Throws JSONException before anything is
     * queued if the request's string form cannot be parsed as a JSON body.
     */
    public void sendTokenToServer(String firebaseToken) throws JSONException {
        // do the register new user
        final SMSLoginRequest data = new SMSLoginRequest();
        data.setUserID(phone);
        data.setToken(firebaseToken);
        data.setResource(ConfigCore.BRAND_RESOURCE);
        data.setVersion("2.10.0");
        data.setType(SMSLoginRequest.TYPE.ANDROID);

        String urlLogin = "https://social.chatapp.example/api/v2/login/sms-api";
        // The request body is a JSONObject rebuilt from the string that SMSLoginRequest.toString
        // produces.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlLogin, new JSONObject(data.toString()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The button is restored before parsing, so every outcome below leaves it visible
                // and the progress bar hidden.
                waitingBar.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                try {
                    // Any missing key ("response", "status", "userID", "messageID" or
                    // "pendingTime") throws JSONException. That is logged and reported below, and
                    // the user stays on this screen.
                    JSONObject innerResponse = response.getJSONObject("response");
                    String status = response.getString("status");
                    // A status other than success shows a message; the button is already visible
                    // again.
                    if (status.equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {
                        if (innerResponse != null) {
                            String userId = innerResponse.getString("userID");
                            String messageId = innerResponse.getString("messageID");
                            int pendingTime = innerResponse.getInt("pendingTime");

                            if (messageId != null) {
                                // The saved message id is also passed to the activation screen in
                                // the intent below.
                                Pref.getInstance().setMessageIdSms(messageId);
                            }

                            if (userId != null) {
                                // The returned userID is stored as both the phone and the
                                // username.
                                Pref.getInstance().setPhone(userId);
                                Pref.getInstance().setUsername(userId);
                            }

                            // A pendingTime of 3600 or more only adds a wait notice. The flow
                            // still continues to activation.
                            if (pendingTime >= 3600) {
                                Toast.makeText(Act_Login.this, "Please wait in next hour", Toast.LENGTH_LONG).show();
                            }

                            Toast.makeText(Act_Login.this, "Please check your inbox message for code verification", Toast.LENGTH_SHORT).show();

                            /**
                             * saving phone code. for the country app
                             */
                            String pc = Act_Login.this.areaCode.getText().toString();
                            // Stores the dial code without its '+'; for example, '+60' is saved as
                            // '60'.
                            if (pc.startsWith("+")) {
                                pc = pc.substring(1);
                            }
                            Pref.getInstance().setPhoneCode(pc);

                            /**
                             * goes to activation mode
                             */
                            Intent i = new Intent(Act_Login.this, Act_Activation.class);
                            // The activation screen receives the sent request object and the
                            // returned message id under the two extra keys.
                            i.putExtra(ACTIVATION_DATA, data);
                            i.putExtra(MESSAGE_ID, messageId);
                            startActivity(i);
                            // On Android M and later, a missing READ_PHONE_STATE permission
                            // triggers a request, and imei keeps its previous value for this
                            // event. Otherwise the id comes from getImei on O and later, or from
                            // getDeviceId before that.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int requestCodeRequestPermission = PermissionsConfig.PHONE_STATE;
                                if (ContextCompat.checkSelfPermission(Act_Login.this, Manifest.permission.READ_PHONE_STATE
                                ) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(Act_Login.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                            requestCodeRequestPermission);
                                } else {
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        imei = telephonyManager.getImei();
                                    } else {
                                        imei = telephonyManager.getDeviceId();
                                    }
                                }
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    imei = telephonyManager.getImei();
                                } else {
                                    imei = telephonyManager.getDeviceId();
                                }
                            }
                            // The device label joins the manufacturer, model, OS release and the
                            // VERSION_CODES name from getVersionCodeName, separated by single
                            // spaces.
                            String phoneStamp = Build.MANUFACTURER + " " + Build.MODEL +
                                    " " + Build.VERSION.RELEASE + " " +
                                    getVersionCodeName();
                            // Logs a successful login to Answers with the time, device label and
                            // imei. The number is logged as typed, not the normalized phone.
                            Answers.getInstance().logLogin(new LoginEvent()
                                    .putMethod("Digits")
                                    .putSuccess(true)
                                    .putCustomAttribute("Date time", getCurrentTime())
                                    .putCustomAttribute("Device Model", phoneStamp)
                                    .putCustomAttribute("IMEI", imei)
                                    .putCustomAttribute("Phone Number", phoneNumber.getText().toString()));
                            // Finishing here means going back from the activation screen does not
                            // return to login.
                            finish();
                        }
                    } else {
                        Toast.makeText(Act_Login.this, "Login failed. Please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(LogTag.A_LOGIN, "Error on parse json object response");
                    Toast.makeText(Act_Login.this, "Parse Error / Server PayLoad missmatch", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // announce the error
                waitingBar.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                // Connection and timeout failures get fixed messages; any other error shows its
                // own message text.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(Act_Login.this, "Connection error. check your connection again. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Act_Login.this, "Timeout error. your connection is not stable. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Act_Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Content-Type header is set, marking the body as JSON.
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/json");
                return h;
            }
        };

        // Sets a 10000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        /* Add your Requests to the RequestQueue to execute */
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reports a connection only when an active network exists and is both available and connected.
     * With no active network the result is false.
     */
    public static class DetectConnection {
        public static boolean checkInternetConnection(Context context) {
            ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            return con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isAvailable() && con_manager.getActiveNetworkInfo().isConnected();
        }
    }

    /**
     * Creates a new manager for each call and hands it the topic.
     */
    private void hitGetUserBroadcast(String topic) {
        GetUserBroadcastManager getUserBroadcastManager = new GetUserBroadcastManager(this);
        getUserBroadcastManager.hitGetUserBroadcast(topic);
    }


    /**
     * Creates a new InstallCounterManager for each call and passes the normalized number as
     * msisdn.
     */
    private void hitInstallCounterAPI(String msisdn) {
        InstallCounterManager ic = new InstallCounterManager();
        ic.callInstallCounterManager(msisdn);
    }

    /**
     * The clickable span covers exactly the appended terms string. It starts at the total length
     * minus that string's length and ends at the total length.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "I have read and agree to the ");
        spanTxt.append(getString(R.string.terms_privacy));
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the terms text opens them in a FinestWebView titled with the tos string.
                callFinestWebView("https://chatapp.example/tos", getString(R.string.tos));
            }
        }, spanTxt.length() - getString(R.string.terms_privacy).length(),
                spanTxt.length(), 0);
        // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the terms text
        // would not respond.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    public void callFinestWebView(String urls, String title) {
        new FinestWebView.Builder(this.getApplicationContext())
                .theme(R.style.FinestWebViewTheme)
                .titleDefault(title)
                .showUrl(false)
                .statusBarColorRes(R.color.colorPrimaryDark)
                .toolbarColorRes(R.color.colorPrimary)
                .titleColorRes(R.color.finestWhite)
                .urlColorRes(R.color.colorPrimarySoft)
                .iconDefaultColorRes(R.color.finestWhite)
                .progressBarColorRes(R.color.finestWhite)
                .showSwipeRefreshLayout(true)
                .toolbarScrollFlags(0)
                .swipeRefreshColorRes(R.color.colorPrimaryDark)
                .menuSelector(R.drawable.selector_light_theme)
                .menuTextGravity(Gravity.CENTER)
                .menuTextPaddingRightRes(R.dimen.defaultMenuTextPaddingLeft)
                .dividerHeight(0)
                .gradientDivider(false)
                .showIconMenu(false)
                .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                .addWebViewListener(new WebViewListener() {
                    // After each page finishes loading, this checks connectivity and shows a
                    // notice if the device looks offline, then continues the default handling.
                    @Override
                    public void onPageFinished(String url) {
                        if (!DetectConnection.checkInternetConnection(App.getContext())) {
                            Toast.makeText(getApplicationContext(), "Your internet connection may not be active or unstable", Toast.LENGTH_SHORT).show();
                        }
                        super.onPageFinished(url);
                    }
                })
                .show(urls);
    }

    /**
     * Starts from the numeric SDK level and replaces it with the name of any VERSION_CODES field
     * holding that value; the last match wins. Example: level 28 yields 'P'. Fields that getInt
     * cannot read are logged and skipped.
     */
    private String getVersionCodeName() {
        String codeName = String.valueOf(Build.VERSION.SDK_INT);
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    codeName = field.getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return codeName;
    }

    /**
     * this method is for time stamping
     */
    public String getCurrentTime() {
        // Formats the current moment in the device's default time zone as year-month-day and
        // 24-hour time to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the phone-state request code is handled. Granting here does not read the device id;
        // that read happens only in the login reply.
        switch (requestCode) {
            case PermissionsConfig.PHONE_STATE:
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE);
                }
                break;
        }
    }
}
