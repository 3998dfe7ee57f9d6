/*
 * Shows a list of news items fetched from a remote JSON API and opens a detail screen when one is
 * tapped. onCreateView shows a progress dialog and adds the request from hitApi to the app-wide
 * Volley queue; the view is returned at once and filled in later. The success listener parses the
 * response into mListData and passes it to initList, which attaches an adapter whose click
 * callback starts the detail activity. Both listeners close the shared progress dialog through
 * hidePDialog, which onDestroy also calls for a request still pending when the fragment goes away.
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
import com.draritor.ownNgobrol2.module.golf.adapter.PVGNewsAdapter;
import com.draritor.ownNgobrol2.module.golf.interfaces.OnItemClickListener;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGInspiration;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_News_Detail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PVGNewsFragment extends Fragment {

    /**
     * Set in onCreateView; initList, called from the response listener, relies on the view having
     * been created by then.
     */
    private RecyclerView mList_News = null;
    /**
     * Created anew in each onCreateView and set to null once dismissed, so later hidePDialog calls
     * do nothing.
     */
    private ProgressDialog pDialog;
    /**
     * Scratch fields overwritten for every array element in the response loop; after the loop they
     * hold the last item's values.
     */
    int id;
    String imgpath, title, imgUrl;
    private PVGNewsAdapter adapter = null;
    /**
     * Backing list for the adapter; it is cleared only when a non-null list arrives, so a response
     * without one shows the earlier items again.
     */
    private ArrayList<PVGNews> mListData = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pvgnews, container, false);
        mList_News = rootView.findViewById(R.id.mList_news);


        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // Skips showing when the activity is already finishing; the dialog object still exists, so
        // hidePDialog can dismiss it either way.
        if (!getActivity().isFinishing()) {
            pDialog.show();
        }
        String api = "http://203.0.113.10/pvgworldapi/api/pvgnews";
        // The request runs asynchronously, and its listeners fire later, possibly after the
        // fragment has been detached.
        App.appController.getRequestQueue().add(hitApi(api));

        return rootView;
    }

    /**
     * Builds the request but does not enqueue it; the caller adds it to a queue. The body asks for
     * page 1 of 10 items with an empty filter object.
     */
    public JsonObjectRequest hitApi(String api) {

        JSONObject filter = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("filter", filter);
            params.put("limit", 10);
            params.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a non-null body this Volley constructor sends a POST; the anonymous subclass at the
        // end sets the JSON content type.
        JsonObjectRequest objectRequest = (JsonObjectRequest) new JsonObjectRequest(api, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("String Response : ", response.toString());
                // The fragment may have been detached while the request was in flight; without a
                // context there is nothing to show, so the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hidePDialog();
                }

                try {
                    // Works on a reparsed copy of the response text; a JSONException here or below
                    // is only logged, and initList still runs afterwards.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.has("list")) {
                        // org.json returns the text "null" for a JSON null, so this branch catches
                        // a list that is present but null and shows a notice instead.
                        if (jsonObject.getString("list").equals("null")) {
                            // Non-cancelable notice whose only button just dismisses it; mListData
                            // is left as it was.
                            new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("Informasi")
                                    .setMessage("Sedang Tidak Ada Berita")
                                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();

                        } else {

                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // Cleared before parsing, so if an element fails to parse, the
                                // loop stops and the list keeps only the items read before it.
                                mListData.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PVGNews pvgNews = new PVGNews();
                                    JSONObject jsonObjectList = jsonArray.getJSONObject(i);
                                    id = jsonObjectList.getInt("id");
                                    title = jsonObjectList.getString("title");
                                    imgpath = jsonObjectList.getString("imgpath");

                                    String value = imgpath;
                                    // Only spaces are encoded, e.g. "news img 1.jpg" becomes
                                    // "news%20img%201.jpg"; other characters pass through
                                    // unchanged, and the raw path is what gets logged.
                                    imgUrl = value.replaceAll(" ", "%20");
                                    Log.d("image", imgpath);
                                    pvgNews.setId(id);
                                    pvgNews.setTitle(title);
                                    pvgNews.setImgpath(imgUrl);
                                    mListData.add(pvgNews);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every successful response, even when the list was missing or null, and
                // rebuilds the adapter around the current mListData.
                initList(mListData);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Each branch shows a toast and closes the dialog; a ServerError without a network
                // response falls through to the last branch.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // Decodes the error body with the charset from the response headers,
                        // defaulting to UTF-8; a body that is not valid JSON is logged.
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        // Now you can use any deserializer to make sense of data
                        JSONObject obj = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        Log.d("Couldn't properly decode data to string", e1.getMessage());
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        Log.d("not json object", e2.getMessage());
                        e2.printStackTrace();

                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to fetch data: ", Toast.LENGTH_SHORT).show();
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        hidePDialog();
                    }
                } else if (error instanceof NoConnectionError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        hidePDialog();
                    }
                    error.printStackTrace();
                    error.getMessage();
                } else if (error instanceof TimeoutError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Timeout error. your connection is not stable", Toast.LENGTH_SHORT).show();
                    }
                    error.printStackTrace();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        hidePDialog();
                    }
                    error.getMessage();
                } else {

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to fetch data: ", Toast.LENGTH_SHORT).show();
                    }
                    error.printStackTrace();
                    error.getMessage();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        hidePDialog();
                    }
                }

            }
        }) {
            @Override
            public String getBodyContentType() {
                // Sets the request's Content-Type to JSON in UTF-8.
                return "application/json; charset=utf-8";
            }
        };

        return objectRequest;
    }

    /**
     * Called once per response; it sets a fresh layout manager and a new adapter over the given
     * list each time, replacing any previous ones.
     */
    private void initList(ArrayList<PVGNews> mListDataNews) {

        mList_News.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            // If the adapter constructor throws, the exception is logged and the previous adapter,
            // or null on the first call, is attached instead.
            adapter = new PVGNewsAdapter(getActivity(), mListDataNews, new OnItemClickListener() {

                @Override
                public void onItemNewsClick(PVGNews listItem) {
                    Intent i = new Intent(getActivity(), Act_News_Detail.class);
                    // The item is stored under the key PVGNews.class.toString(), which is "class "
                    // followed by the fully qualified class name, so a reader needs that same key.
                    i.putExtra(PVGNews.class.toString(), listItem);
                    startActivity(i);

                }

                // Funny and inspiration callbacks have empty bodies, so clicks on those item types
                // do nothing from this fragment.
                @Override
                public void onItemFunnyClick(PVGFunny funny) {

                }

                @Override
                public void onItemInspirationClick(PVGInspiration video) {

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
        // Dismisses a dialog that is still showing when the fragment is destroyed before the
        // request finishes.
        hidePDialog();
    }

    /**
     * The null check and the reset make repeated calls harmless, since both listeners and
     * onDestroy may call this.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
