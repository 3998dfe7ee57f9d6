/*
 * Fetches one page of text items from the funny endpoint, lists them vertically with
 * PVGFunnyAdapter, and opens a detail screen for a tapped item. onCreateView shows a progress
 * dialog and queues the request that hitApi builds. The success listener turns each element of the
 * response's "data" array into a PVGFunny with id, title and body, then calls initList to attach a
 * new adapter. The error listener shows a toast that depends on the error type. pDialog is shared
 * by onCreateView, both listeners and onDestroy, and hidePDialog nulls it so it is dismissed only
 * once.
 */
package com.draritor.ownNgobrol2.module.golf.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.golf.adapter.PVGFunnyAdapter;
import com.draritor.ownNgobrol2.module.golf.interfaces.OnItemClickListener;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGInspiration;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_Funny_Detail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists funny items from the funny endpoint in a vertical list. Tapping an item opens
 * Act_Funny_Detail.
 */
public class PVGFunnyFragment extends Fragment {

    /**
     * Holds the funny rows, although it reuses the news layout's RecyclerView id.
     */
    private RecyclerView mList_News = null;
    private PVGFunnyAdapter adapter = null;
    private ProgressDialog pDialog;

    /**
     * Filled only by the success listener and handed to each new adapter through initList.
     */
    private ArrayList<PVGFunny> mListData = new ArrayList<>();

    /**
     * id, title and body are overwritten for every parsed element and hold the last element's
     * values after the loop. The adapter reads the PVGFunny objects instead.
     */
    int id;
    String imgUrl;
    String title, body;

    public PVGFunnyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout and list id as InsprationFragment.
        View rootView = inflater.inflate(R.layout.fragment_pvgnews, container, false);

        mList_News = (RecyclerView) rootView.findViewById(R.id.mList_news);

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // The dialog is shown only if the activity is not finishing, so a closing activity gets no
        // new window.
        if (!getActivity().isFinishing()) {
            pDialog.show();
        }

        String url = "http://203.0.113.10/pvgworldapi/api/funny";

        // Queued asynchronously, so the view is returned before data arrives and the list has no
        // adapter until a successful response.
        App.appController.getRequestQueue().add(hitApi(url));

        return rootView;
    }

    /**
     * Builds the request without queuing it. The body {"filter":{},"limit":10,"page":1} requests
     * page 1 with a limit of 10, and because a body is present Volley's JsonObjectRequest sends it
     * as a POST.
     */
    public JsonObjectRequest hitApi(String apiURL) {
        //filter
        JSONObject filter = new JSONObject();
        JSONObject jsLimitPage = new JSONObject();

        //json
        try {
            jsLimitPage.put("filter", filter);
            jsLimitPage.put("limit", 10);
            jsLimitPage.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JsonObjectRequest(apiURL, jsLimitPage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject string) {
                Log.i("String Response : ", string.toString());

                // getActivity() returns null once the fragment is detached, so a late response is
                // dropped here.
                if (getActivity() == null) {
                    return;
                }
                // The dialog is closed here only while the activity is not finishing; otherwise
                // onDestroy closes it later.
                if (!getActivity().isFinishing()) {
                    hidePDialog();
                }

                try {
                    // Re-parses the response text. Failures are logged by the outer catch, and
                    // initList still runs afterwards.
                    JSONObject mJsonObject = new JSONObject(String.valueOf(string));

                    // A response without "data" parses nothing, and initList shows the items
                    // already held.
                    if (mJsonObject.has("data")) {
                        // Matches a JSON null or the text "null". Either one shows a
                        // non-cancelable alert and keeps the previous items.
                        if (mJsonObject.getString("data").equals("null")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("Informasi")
                                    .setMessage("Sedang Tidak Ada Content");
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        } else {
                            PVGFunny data;
                            try {
                                // Runs before clear, so a "data" value that is not an array throws
                                // and leaves the previous items in place.
                                JSONArray array = mJsonObject.getJSONArray("data");
                                mListData.clear();
                                // An element lacking "id", "title" or "body" throws and ends the
                                // loop, keeping only the earlier ones. For example, with five
                                // elements where the fourth has no "body", three items remain.
                                for (int i = 0; i < array.length(); i++) {
                                    data = new PVGFunny();
                                    JSONObject mTmp = array.getJSONObject(i);

                                    id = mTmp.getInt("id");
                                    title = mTmp.getString("title");
                                    body = mTmp.getString("body");

                                    data.setId(id);
                                    data.setTitle(title);
                                    data.setBody(body);

                                    // mListData is a field and is cleared before this loop, so
                                    // later responses replace earlier results.
                                    mListData.add(data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every success path, so the adapter is always replaced with the list's
                // current contents.
                initList(mListData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // May be null. A ServerError without a network response falls to the final branch.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    // This branch hides the dialog without checking whether the activity is
                    // finishing.
                    Toast.makeText(getActivity(), "Unable to fetch data: ", Toast.LENGTH_SHORT).show();
                    hidePDialog();
                    try {
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        Log.d("Couldn't properly decode data to string", e1.getMessage());
                        // Couldn't properly decode data to string
                        e1.printStackTrace();

                    } catch (JSONException e2) {
                        Log.d("not json object", e2.getMessage());
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
                    if (!getActivity().isFinishing()) {
                        hidePDialog();
                    }
                    error.printStackTrace();
                    error.getMessage();
                } else if (error instanceof TimeoutError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Timeout error. your connection is not stable", Toast.LENGTH_SHORT).show();
                    }
                    error.printStackTrace();
                    if (!getActivity().isFinishing()) {
                        hidePDialog();
                    }
                    error.getMessage();
                } else {
                    Toast.makeText(getActivity(), "Unable to fetch data: ", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                    error.getMessage();

                    if (!getActivity().isFinishing()) {
                        hidePDialog();
                    }
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
    }

    /**
     * Installs a vertical LinearLayoutManager and a new PVGFunnyAdapter on each call. The
     * parameter shadows the field, but the caller passes the field itself.
     */
    private void initList(ArrayList<PVGFunny> mListData) {

        mList_News.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            // An exception from the adapter constructor is only logged. adapter keeps its prior
            // value, null on the first call, and that value is set below.
            adapter = new PVGFunnyAdapter(getActivity(), mListData, new OnItemClickListener() {

                // Only the funny callback reacts for this list; the inspiration and news callbacks
                // are empty.
                @Override
                public void onItemInspirationClick(PVGInspiration inspiration) {

                }

                @Override
                public void onItemFunnyClick(PVGFunny funny) {
                    // The tapped PVGFunny travels as an Intent extra, so the detail screen
                    // receives its own copy rather than this list's object.
                    Intent pindah = new Intent(getActivity(), Act_Funny_Detail.class);
                    // The extra's key is the Class.toString() form, "class " followed by the full
                    // class name. Act_Funny_Detail reads the item with exactly this key.
                    pindah.putExtra(PVGFunny.class.toString(), funny);
                    // Starting the activity through the fragment uses getActivity as the Intent's
                    // context; the click arrives only while the list is attached.
                    startActivity(pindah);
                }

                @Override
                public void onItemNewsClick(PVGNews news) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mList_News.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing if the fragment is destroyed before a callback
        // closed it.
        hidePDialog();
    }

    /**
     * Dismisses the dialog and nulls the field, so later calls from the listeners or onDestroy do
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
