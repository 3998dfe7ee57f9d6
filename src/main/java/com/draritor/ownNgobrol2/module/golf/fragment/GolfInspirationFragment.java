/*
 * Fetches one page of category entries from the video-list endpoint and shows them as a two-column
 * grid of GolfAdapter cards. onCreateView builds the grid, shows a progress dialog and queues the
 * request that hitApi builds. Volley then calls either the success listener or the error listener,
 * and both close the dialog through hidePDialog. The success listener turns each element of the
 * response's "data" array into a PVGInspiration in mListVideo and installs a new adapter over that
 * list. pDialog is shared by onCreateView, both listeners and onDestroy; hidePDialog nulls it, so
 * whichever runs first dismisses it and later calls do nothing.
 */
package com.draritor.ownNgobrol2.module.golf.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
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
import com.draritor.ownNgobrol2.module.golf.adapter.GolfAdapter;
import com.draritor.ownNgobrol2.module.golf.model.PVGInspiration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GolfInspirationFragment extends Fragment {

    private ProgressDialog pDialog;
    private RecyclerView mList_Category = null;

    /**
     * Backing list for the grid. It is filled only inside the success listener and is handed as it
     * is to each new GolfAdapter.
     */
    private ArrayList<PVGInspiration> mListVideo = new ArrayList<>();

    /**
     * The category fields are overwritten for every parsed element, so after the loop they hold
     * the last element's values. The adapter takes its data from the PVGInspiration objects, not
     * from these fields.
     */
    int id_category, id_video;
    String title_category, title_video, description, imgpath_video, url_video;
    String imgpath_category;

    public GolfInspirationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_golf_inspiration, container, false);

        //Recycler View////////////////////////////////////////////////////////////////////////////////////////////////
        mList_Category = (RecyclerView) rootView.findViewById(R.id.listCategory);

        // A span count of 2 lays the cards out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mList_Category.setLayoutManager(gridLayoutManager);

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // The dialog is shown only while the host activity is not finishing, so no dialog window
        // is opened for an activity that is closing.
        if (!getActivity().isFinishing()) {
            pDialog.show();
        }

        String url = "http://203.0.113.10/pvgworldapi/api/videolist";

        // The request runs asynchronously on the app-wide queue. The view is returned before any
        // data arrives, and the grid stays empty until the success listener sets an adapter.
        App.appController.getRequestQueue().add(hitApi(url));

        return rootView;
    }

    /**
     * Builds the request but does not queue it; the caller must add it to a request queue. The
     * body is {"filter":{},"limit":10,"page":1}, so only page 1 with a limit of 10 is asked for.
     * Because a body is passed, Volley's JsonObjectRequest sends it as a POST.
     */
    public JsonObjectRequest hitApi(String apiURL) {
        JSONObject filter = new JSONObject();
        JSONObject jsLimitPage = new JSONObject();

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
                Log.d("String Response : ", string.toString());
                // A null activity means the fragment is no longer attached. The response is
                // dropped before any view or dialog is touched.
                if (getActivity() == null) {
                    return;
                }

                if (!getActivity().isFinishing()) {
                    hidePDialog();
                }

                try {
                    // Re-parses the response text into a new object. A JSONException here jumps to
                    // the outer catch, and the adapter is still set below.
                    JSONObject mJsonObject = new JSONObject(String.valueOf(string));

                    // Without a "data" key nothing is parsed. The adapter below is then built over
                    // whatever mListVideo already holds, which is empty on the first response.
                    if (mJsonObject.has("data")) {
                        // getString yields "null" both for a JSON null and for the literal text
                        // "null". Either case shows the no-content alert and keeps the previous
                        // list.
                        if (mJsonObject.getString("data").equals("null")) {
                            // Because it is not cancelable, the alert closes only through its OK
                            // button.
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
                            PVGInspiration data;
                            try {
                                // getJSONArray runs before clear. A "data" value that is not an
                                // array therefore throws and leaves the previous entries in place.
                                JSONArray array = mJsonObject.getJSONArray("data");
                                mListVideo.clear();
                                // An element missing "id", "title" or "imgpath" throws and ends
                                // the loop, but the elements added before it stay. For example,
                                // with three elements where the third lacks "title", the list
                                // holds two.
                                for (int i = 0; i < array.length(); i++) {
                                    data = new PVGInspiration();
                                    JSONObject mTmp = array.getJSONObject(i);

                                    id_category = mTmp.getInt("id");
                                    title_category = mTmp.getString("title");
                                    imgpath_category = mTmp.getString("imgpath");
                                    // Only spaces are encoded for URL use, so "img/golf 1.jpg"
                                    // becomes "img/golf%201.jpg"; all other characters are kept as
                                    // they are.
                                    String finalImage = imgpath_category.replaceAll(" ", "%20");

                                    Log.d("Image Category", finalImage);
                                    data.setIdCategory(id_category);
                                    data.setTitleCategory(title_category);
                                    data.setImgpathCategory(finalImage);

                                    // mListVideo is a field and is cleared before this loop, so
                                    // every response replaces the entries already held by this
                                    // instance.
                                    mListVideo.add(data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs on every success path, including a missing key, null data and parse
                // failures. A new adapter over mListVideo's current content therefore replaces the
                // old one each time.
                GolfAdapter adapter = new GolfAdapter(getActivity(), mListVideo);
                mList_Category.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null) {
                    return;
                }
                // networkResponse can be null, so the server branch requires it. A ServerError
                // without a response body falls through to the final branch.
                NetworkResponse networkResponse = error.networkResponse;
                // The error body is decoded with the charset from the response headers, falling
                // back to UTF-8. The parsed object is not used and a generic message is shown.
                if (error instanceof ServerError && networkResponse != null) {
                    // This branch hides the dialog without first checking whether the activity is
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
                    Toast.makeText(getActivity(), "Timeout error. your connection is not stable", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if no listener has closed it yet. This happens when the fragment is
        // destroyed while the request is still pending, or when a callback skipped hidePDialog
        // because the activity was finishing.
        hidePDialog();
    }

    /**
     * Dismisses once. Setting the field to null makes later calls no-ops, so the listeners and
     * onDestroy can call this in any order.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
