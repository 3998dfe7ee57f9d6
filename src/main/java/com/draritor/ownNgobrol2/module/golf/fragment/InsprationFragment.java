/*
 * Fetches one page of items from the video-list endpoint, reading them from a "list" array, and
 * shows them as a vertical list of PVGNewsAdapter rows. Tapping a row opens that item's stored
 * image path in an in-app FinestWebView browser. onCreateView shows a progress dialog and queues
 * the request that hitApi builds. The success listener fills mListData and calls initList, which
 * sets the layout manager and a new adapter; the error listener reports the failure with a toast.
 * pDialog is shared by onCreateView, both listeners and onDestroy, and hidePDialog clears it so it
 * is dismissed only once.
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
import android.view.Gravity;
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
import com.thefinestartist.finestwebview.FinestWebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsprationFragment extends Fragment {

    /**
     * Looked up in onCreateView. It gets a layout manager and an adapter only when initList runs
     * after a response, so before that it has neither.
     */
    private RecyclerView mList_News = null;
    /**
     * Replaced by initList on each success. If building the adapter throws, the previous value,
     * null on the first call, is installed again.
     */
    private PVGNewsAdapter adapter = null;
    private ProgressDialog pDialog;

    /**
     * Filled only by the success listener and passed to initList, which hands the same list object
     * to the adapter.
     */
    private ArrayList<PVGNews> mListData = new ArrayList<>();

    /**
     * These fields are overwritten for every parsed item, so after the loop they hold the last
     * item's values. The click handler in initList reads the tapped item instead.
     */
    int id;
    String title;
    String imgpath, imgUrl;

    public InsprationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // PVGFunnyFragment uses the same layout and the same mList_news RecyclerView id.
        View rootView = inflater.inflate(R.layout.fragment_pvgnews, container, false);

        mList_News = (RecyclerView) rootView.findViewById(R.id.mList_news);

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // The dialog is shown only while the activity is not finishing, so a closing activity gets
        // no new dialog window.
        if (!getActivity().isFinishing()) {
            pDialog.show();
        }

        String url = "http://203.0.113.10/pvgworldapi/api/videolist";

        // The request runs asynchronously, so the view is returned first and the list stays
        // without an adapter until a successful response arrives.
        App.appController.getRequestQueue().add(hitApi(url));

        return rootView;
    }

    /**
     * Builds the request without queuing it. The body {"filter":{},"limit":10,"page":1} asks for
     * page 1 with a limit of 10. Because a body is given, Volley's JsonObjectRequest sends it as a
     * POST and expects a JSON object back.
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
                // If the fragment has been detached, getActivity is null and the response is
                // ignored before any view or dialog is used.
                if (getActivity() == null) {
                    return;
                }

                if (!getActivity().isFinishing()) {
                    hidePDialog();
                }

                try {
                    // Re-parses the response text into a new object. A parse failure goes to the
                    // outer catch, and initList still runs afterwards.
                    JSONObject mJsonObject = new JSONObject(String.valueOf(string));

                    // This endpoint's items are read from "list" rather than "data". A response
                    // without "list" still reaches initList with the list's current contents.
                    if (mJsonObject.has("list")) {
                        // getString returns "null" for a JSON null as well as for the text "null".
                        // Either case shows a non-cancelable alert and leaves mListData untouched.
                        if (mJsonObject.getString("list").equals("null")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTitle("Informasi")
                                    .setMessage("Sedang Tidak Ada Berita");
                            alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        } else {
                            PVGNews data;
                            try {
                                // getJSONArray runs before clear. If "list" is not an array it
                                // throws first, and the earlier items survive.
                                JSONArray array = mJsonObject.getJSONArray("list");
                                mListData.clear();
                                // A missing "id", "title" or "imgpath" stops the loop at that
                                // element while keeping the ones already added. For example, with
                                // four elements where the second lacks "imgpath", only one item
                                // remains.
                                for (int i = 0; i < array.length(); i++) {
                                    data = new PVGNews();
                                    JSONObject mTmp = array.getJSONObject(i);

                                    id = mTmp.getInt("id");
                                    title = mTmp.getString("title");
                                    imgpath = mTmp.getString("imgpath");
                                    // Spaces become %20, so "pic/a b.png" is stored as
                                    // "pic/a%20b.png". The log below prints the unencoded path,
                                    // while the item keeps the encoded one.
                                    imgUrl = imgpath.replaceAll(" ", "%20");

                                    Log.d("image", imgpath);

                                    data.setId(id);
                                    data.setTitle(title);
                                    data.setImgpath(imgUrl);

                                    // The list is a field and is cleared before this loop, so
                                    // each response replaces the earlier items.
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
                // Called on every success path, so the list view is rebuilt even when nothing was
                // parsed.
                initList(mListData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // networkResponse may be null. A ServerError without one is handled by the final
                // branch instead of the server branch.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    // This branch dismisses the dialog without the isFinishing check that the
                    // other branches use.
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

    /**
     * Each call sets a new vertical LinearLayoutManager and a new PVGNewsAdapter over the given
     * list. The parameter shadows the field, but the success listener passes the field itself, so
     * both refer to the same list.
     */
    private void initList(ArrayList<PVGNews> mListData) {

        mList_News.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            // Any exception while building the adapter is only logged. adapter then keeps its
            // previous value, which setAdapter installs below.
            adapter = new PVGNewsAdapter(getActivity(), mListData, new OnItemClickListener() {
                Intent intent;

                // Only the news callback does anything for this list; the inspiration and funny
                // callbacks are left empty.
                @Override
                public void onItemInspirationClick(PVGInspiration inspiration) {

                }

                @Override
                public void onItemFunnyClick(PVGFunny funny) {

                }

                // The page loaded is teams.getImgpath(), which is the item's imgpath with spaces
                // already turned into %20 by the success listener.
                @Override
                public void onItemNewsClick(PVGNews teams) {
                    // Opens the tapped item's page in an in-app web view titled with its title.
                    // The URL text bar is hidden via showUrl(false).
                    new FinestWebView.Builder(getActivity())
                            .theme(R.style.FinestWebViewTheme)
                            .titleDefault(teams.getTitle())
                            .showUrl(false)
                            .statusBarColorRes(R.color.colorPrimaryDark)
                            .toolbarColorRes(R.color.colorPrimary)
                            .titleColorRes(R.color.finestWhite)
                            .urlColorRes(R.color.colorPrimarySoft)
                            .iconDefaultColorRes(R.color.finestWhite)
                            .progressBarColorRes(R.color.finestWhite)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .showSwipeRefreshLayout(true)
                            .toolbarScrollFlags(0)
                            .swipeRefreshColorRes(R.color.colorPrimaryDark)
                            .menuSelector(R.drawable.selector_light_theme)
                            .menuTextGravity(Gravity.CENTER)
                            .menuTextPaddingRightRes(R.dimen.defaultMenuTextPaddingLeft)
                            .dividerHeight(0)
                            .gradientDivider(false)
                            .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                            .show(teams.getImgpath());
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
        // Closes a dialog that is still open if the fragment is destroyed before a callback
        // dismissed it, or after a callback skipped dismissal because the activity was finishing.
        hidePDialog();
    }

    /**
     * Dismisses and nulls the dialog, so repeated calls from both listeners and onDestroy do
     * nothing after the first.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
