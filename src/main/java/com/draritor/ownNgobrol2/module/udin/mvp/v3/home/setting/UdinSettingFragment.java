/*
 * Shows the settings menu as a vertical list and maps each tapped row, by its position, to a
 * detail fragment, another activity, a server request or an info dialog. onCreateView builds a
 * shared progress dialog, reads the phone number from Pref into userId, and wires
 * RecyclerTouchListener so that taps reach the switch in its ClickListener. The request methods
 * each send userId as JSON in a single POST form field and show the progress dialog while waiting.
 * On a reply they hide it and either open the next screen or store the server's text in
 * alertMessage for showAlert to display. onAttach must have bound a host implementing
 * dokuListener, because the two fragment-swapping entries call it.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter.UdinSettingAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.dokuListener;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.referral.ReferralUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.upgrade.UpgradeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinSettingFragment extends Fragment {

    
    /**
     * userId is filled in onCreateView and read by the request methods; alertMessage is written by
     * a response handler just before showAlert(true) reads it, so each pair must run in that
     * order.
     */
    private String userId, alertMessage;
    /**
     * Created in onCreateView; showPdialog dereferences it without a null check, so the request
     * methods only work after the view has been created.
     */
    private ProgressDialog pDialog;
    /**
     * Bound in onAttach and used to notify the host after a fragment replacement from this menu.
     */
    dokuListener mCallback;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails when the host activity does not implement dokuListener, and
            // rethrowing here makes that fail at attach time rather than on the first menu tap.
            mCallback = (dokuListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onDialogShowListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing a null parent means the layout params of the inflated root are not resolved
        // against any container.
        View rootView = inflater.inflate(R.layout.list_layout, null);
        pDialog = new ProgressDialog(getActivity());
        // Not cancelable, so only hidePDialog in the response or error handlers removes it.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        userId = Pref.getInstance().getPhone();

        RecyclerView RecyclerViewSetting = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity().getApplicationContext());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerViewSetting.setLayoutManager(horizontalLayoutManagaer);
        // Row positions in the switch below follow the order of the menu_setting_udin array, so
        // reordering that array changes which action each row runs.
        RecyclerViewSetting.setAdapter(new UdinSettingAdapter(getActivity(), getResources().getStringArray(R.array.menu_setting_udin)));
        RecyclerViewSetting.setBackgroundColor(getResources().getColor(R.color.udin_menu));
        RecyclerViewSetting.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), RecyclerViewSetting, new UdinSettingFragment.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                FragmentManager fm;
                FragmentTransaction ft;
                fm = getFragmentManager();
                // The transaction is begun for every tap but only committed in the two cases that
                // replace fragments; the other cases leave it unused.
                ft = fm.beginTransaction();

                switch (position){

                    case 0: //Detail akun

                        // Each value falls back to an empty string when the fragment arguments
                        // lack it.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", getArguments().getString("name", ""));
                        bundle.putString("email", getArguments().getString("email", ""));
                        bundle.putString("type", getArguments().getString("type", ""));
                        bundle.putString("identityType", getArguments().getString("identityType", ""));
                        bundle.putString("identityNo", getArguments().getString("identityNo", ""));

                        //nasabah
                        if(getArguments().getString("type").equals("N")){
                            // Only for type N are systrace and accessToken forwarded; the check
                            // above reads type with no default, so the arguments must contain it
                            // or the equals call fails.
                            bundle.putString("systrace", getArguments().getString("systrace"));
                            bundle.putString("accessToken", getArguments().getString("accessToken"));
                        }

                        UdinDetailAkunFragment udinDetailAkunFragment = new UdinDetailAkunFragment();
                        udinDetailAkunFragment.setArguments(bundle);

                        // The four animations are for enter, exit, pop-enter and pop-exit, so the
                        // detail screen slides in and reverses when Back pops it.
                        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out,
                                R.anim.slide_up_out);
                        ft.replace(R.id.container_udin, udinDetailAkunFragment);
                        // Adding to the back stack lets Back return to this menu instead of
                        // leaving the container.
                        ft.addToBackStack(null);
                        ft.commit();
                        // Called only after commit, so the host is told once the replacement is
                        // queued.
                        mCallback.onHideOption();
                        break;

                    case 1: //referral
                        Intent i = new Intent(getActivity(), ReferralUdinActivity.class);
                        startActivity(i);
                        break;

                    case 2: //Change PIN
                        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out,
                                R.anim.slide_up_out);
                        ft.replace(R.id.container_udin, new UdinChangePinFragment());
                        ft.addToBackStack(null);
                        ft.commit();
                        mCallback.onHideOption();
                        break;

                    case 3: //upgrade
                        hitUpgradeApi();
                        break;

                    case 4: //Tarik Tunai dari rekening
                           hitTarikTunaiApi();
                        break;

                    case 5: //Batas limit saldo
                        showUdinAlert();
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return rootView;
    }

    /**
     * Turns raw touch events into ClickListener calls carrying the row's position, letting the
     * fragment handle clicks without the adapter knowing about them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private UdinSettingFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final UdinSettingFragment.ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event of a single tap, which is what triggers onClick below.
                    return true;
                }

                public void onLongPress(MotionEvent e){
                    // Long presses are detected inside the detector and reported from this
                    // callback, not from onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child != null && clickListener !=null){
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because && short-circuits, the detector sees an event only when a row lies under the
            // finger. For a tap on row 2, the down event returns false, the up event returns true
            // through onSingleTapUp, and onClick fires once with position 2.
            if(child != null && clickListener !=null && gestureDetector.onTouchEvent(e)){

                clickListener.onClick(child, rv.getChildPosition(child));
            }

            // Returning false never claims the gesture, so the RecyclerView still scrolls normally
            // and the empty onTouchEvent below is not used.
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
     * Asks the server whether the account is already upgraded. A true status shows the server's
     * info text, and false opens UpgradeActivity with the name argument. Unparsable replies and
     * network errors both fall back to the generic connection error.
     */
    private void hitUpgradeApi() {

        showPdialog();
        JSONObject jsonObjectReq = new JSONObject();

        try {
            jsonObjectReq.put("accountID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // The whole JSON object travels as one form field, which getParams returns as the POST
        // body.
        params.put("data", jsonObjectReq.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/udin/isupgrade", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // When the fragment is detached while the request is in flight, the reply is
                // dropped because dialogs and intents need the activity.
                if (getActivity() == null) return;

                hidePDialog();
                try {
                    JSONObject jObj = new JSONObject(response);

                    // A missing or non-boolean status throws JSONException and ends in the catch
                    // below.
                    boolean isUpgrade = jObj.getBoolean("status");

                    if (isUpgrade) {
                        alertMessage = jObj.getString("info");
                        showAlert(true);

                    } else {
                        //lanjut upgrade

                        Intent upgrade = new Intent(getActivity(), UpgradeActivity.class);
                        upgrade.putExtra("name", getArguments().getString("name", ""));
                        startActivity(upgrade);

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

        // 30000 ms timeout with one retry. Volley grows the timeout by itself times the
        // multiplier, so with the default of 1 the retry waits 30000 + 30000 = 60000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.appController.addToRequestQueue(strReq);

    }

    /**
     * Asks the server to handle a forgotten passcode for the trimmed userId. Both status values
     * show the server's info text, and only parse or network failures show the generic error.
     */
    private void hitForgotPINAPI() {


        showPdialog();
        JSONObject jsonObjectReq = new JSONObject();

        try {
            jsonObjectReq.put("accountID", userId.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", jsonObjectReq.toString());

        // Any exception while building or queueing the request is logged and the progress dialog
        // hidden, with no alert shown.
        try {

            StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/udin/forgotPasscode", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) return;
                    try {
                        hidePDialog();

                        JSONObject jObj = new JSONObject(response);

                        boolean status = jObj.getBoolean("status");
                        String info = jObj.getString("info");

                        // Both branches store info and show it, so the status value does not
                        // change what the user sees.
                        if (status) {
                            alertMessage = info;
                            showAlert(true);


                        } else {
                            alertMessage = info;
                            showAlert(true);
                        }

                    } catch (JSONException e) {

                        Log.e("forgotpinapi", e.getMessage());
                        // JSON error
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

            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            App.appController.addToRequestQueue(strReq);

        } catch (Exception e) {

            Log.e("forgotpinapi", "Error on changing PIN: " + e.getMessage());
            hidePDialog();

        }

    }

    /**
     * Shows the dialog only when it is not already visible, so a second request started during the
     * first does not stack another show call. The returned dialog is not used by the callers
     * shown.
     */
    private ProgressDialog showPdialog() {

        if (!pDialog.isShowing())
            pDialog.show();

        return pDialog;
    }

    private void hidePDialog() {

        // Null check lets this be called even before onCreateView has created the dialog.
        if (pDialog != null) {
            pDialog.dismiss();
        }

    }
    /**
     * With status true the message comes from alertMessage, which must already be set. With false
     * a fixed connection-error string is used. Being non-cancelable, only the OK button closes it.
     */
    private void showAlert (boolean status){


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.dialog_info_label));
        if(status){
            builder.setMessage(alertMessage);
        }else{

            builder.setMessage(getString(R.string.wallet_connection_error_response));
        }
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int vResult) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Callback used by RecyclerTouchListener; positions are the RecyclerView child positions of
     * the touched rows.
     */
    public interface ClickListener{
        void onClick (View view, int position);
        void onLongClick (View view, int position);
    }

    /**
     * Shows the balance-limit notice in a custom dialog whose layout has two buttons, hiding the
     * second so only OK remains.
     */
    private void showUdinAlert (){

        android.text.SpannableString spannableString = new SpannableString(getString(R.string.udin_alert));

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary));

        // Colors characters 0 to 3 of the string; a resource string shorter than four characters
        // would make setSpan throw.
        spannableString.setSpan(foregroundSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.dialog_alert_udin);

        TextView alert = (TextView) dialog.findViewById(R.id.alertudin);
        alert.setText(spannableString);

        Button ok = (Button) dialog.findViewById(R.id.ya);
        Button tidak = (Button) dialog.findViewById(R.id.tidak);
        tidak.setVisibility(View.GONE);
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
     * Requests a token page for cash withdrawal using userID and the token from Config.getToken.
     * Unlike the other requests, the form key and reply keys are upper case (DATA, STATUS, URL,
     * INFO). A true status opens WebViewUdinActivity on the returned URL, and false shows INFO.
     */
    private void hitTarikTunaiApi() {

        showPdialog();
        JSONObject jsonObjectReq = new JSONObject();

        try {
            jsonObjectReq.put("userID", userId);
            jsonObjectReq.put("token", Config.getToken(userId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // The key here is DATA in upper case, not the data used by the other two requests, so it
        // must match what this endpoint expects.
        params.put("DATA", jsonObjectReq.toString());

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/doku/requestToken", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;

                hidePDialog();
                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean status = jObj.getBoolean("STATUS");

                    if (status) {

                        Intent i = new Intent(getActivity().getApplicationContext(), WebViewUdinActivity.class);
                        i.putExtra("intent_url", jObj.getString("URL"));
                        // The isRequestToken flag travels with the URL to WebViewUdinActivity.
                        i.putExtra("isRequestToken", true);
                        startActivity(i);

                    } else {
                        alertMessage = jObj.getString("INFO");
                        showAlert(true);

                    }

                } catch (JSONException e) {

                    // Reached when the reply is not JSON or lacks STATUS, or lacks URL or INFO for
                    // its branch; the generic error is shown instead of the server text.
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

        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        App.appController.addToRequestQueue(strReq);

    }

}
