/*
 * Builds the same news request as the fragment, asking for page 1 of 10 items with an empty
 * filter, but without any UI. The success listener parses the response's list array into this
 * instance's private list, and the error listener only logs failures by their type. The request is
 * returned for the caller to enqueue, and nothing is sent until then.
 */
package com.draritor.ownNgobrol2.module.golf.utils;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPVGContentManager {
    /**
     * Holds the items from the latest response that carried a non-null list; each such response
     * clears it first.
     */
    private ArrayList<PVGNews> mListDataNews = new ArrayList<>();
    /**
     * Returns the request unsent; with a non-null body Volley issues it as a POST.
     */
    public JsonObjectRequest hitApiPVGNews(String api) {

        JSONObject filter = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("filter", filter);
            params.put("limit", 10);
            params.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = (JsonObjectRequest) new JsonObjectRequest(api, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("String Response : ", response.toString());


                try {
                    // Reparses the response text; any JSONException is logged and leaves the list
                    // either unchanged or partly filled.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.has("list")) {
                        // Through org.json a JSON null list reads as the text "null", so such a
                        // response leaves the previous items untouched.
                        if (!jsonObject.getString("list").equals("null")) {

                            try {
                                // The loop values are locals here, so each item changes nothing
                                // outside the list.
                                int id;
                                String imgpath, title, imgUrl;
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                // Cleared before the loop; a bad element stops parsing and keeps
                                // only the items read before it.
                                mListDataNews.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PVGNews pvgNews = new PVGNews();
                                    JSONObject jsonObjectList = jsonArray.getJSONObject(i);
                                    id = jsonObjectList.getInt("id");
                                    title = jsonObjectList.getString("title");
                                    imgpath = jsonObjectList.getString("imgpath");

                                    String value = imgpath;
                                    // Encodes only spaces, e.g. "a b.jpg" becomes "a%20b.jpg".
                                    imgUrl = value.replaceAll(" ", "%20");
                                    Log.d("image", imgpath);
                                    pvgNews.setId(id);
                                    pvgNews.setTitle(title);
                                    pvgNews.setImgpath(imgUrl);
                                    mListDataNews.add(pvgNews);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are only logged and nothing is reported to a caller; a ServerError with
                // no network response falls through to the last branch.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // The charset comes from the response headers, or UTF-8 when none is
                        // given; a body that is not JSON is logged.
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
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    error.getMessage();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    error.getMessage();
                } else {

                    error.getMessage();

                }

            }
        }) {
            // Sets the request's Content-Type to JSON in UTF-8.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        return objectRequest;
    }


}
