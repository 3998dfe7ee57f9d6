/*
 * Builds three Volley JSON requests that fetch news, golf inspiration videos and funny items, and
 * on success store the numeric "id" of each returned item in the local database with status
 * "unread". The builder methods only create the request; nothing goes over the network until the
 * caller adds the returned request to a Volley queue. Each method posts the same paging body, and
 * the success listener opens a DbHandler from the stored context, inserts the ids and then reads
 * the whole table back only to log it. Parse and network failures are printed or dropped and never
 * reach the caller.
 */
package com.draritor.ownNgobrol2.module.golf.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.golf.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RequestHandlerPVG {
    /**
     * Used only inside the success listeners to open a DbHandler, so it must still be usable when
     * a response arrives, possibly long after the request was built.
     */
    Context context;

    public RequestHandlerPVG(Context context) {
        this.context = context;
    }

    /**
     * Expects a response whose top-level "list" is an array of objects, each with an integer "id";
     * a missing or JSON-null "list" stores nothing.
     */
    public JsonObjectRequest hitApiNews(String url) {
        // The body is always {"filter":{},"limit":10,"page":1}, so only the first page is
        // requested and no filter criteria are sent.
        JSONObject filter = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("filter", filter);
            json.put("limit", 10);
            json.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because the body is non-null, this Volley constructor sends the request as POST rather
        // than GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //responce when success
                Log.i("String Response : ", response.toString());
                // A new DbHandler is created per response, so each callback works against the
                // database through its own handler.
                DbHandler db = new DbHandler(context);
                try {
                    // Re-parses the response from its string form, so the checks below work on a
                    // separate JSONObject built from the same text.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.has("list")) {
                        // A JSON null value reads back through getString as the text "null", so
                        // this skips the parse instead of letting getJSONArray throw on a null
                        // list.
                        if (!jsonObject.getString("list").equals("null")) {
                            try {
                                JSONArray array = jsonObject.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    PVGNews news = new PVGNews();
                                    JSONObject object = array.getJSONObject(i);
                                    // getInt throws when an item has no numeric "id"; the catch
                                    // below then ends the loop, so items before the bad one stay
                                    // stored and items after it are skipped.
                                    int idNews = object.getInt("id");
                                    db.addNews(new PVGNews(idNews, "unread"));

                                }
                                // Reads the whole news table back only to log each row; nothing is
                                // returned or shown to the user.
                                List<PVGNews> newsList = db.getAllNews();
                                for (PVGNews c : newsList) {
                                    String log = "Id: " + c.getId() + "|Status: " + c.getStatus();
                                    Log.d("tabel news", log);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //error responce
                NetworkResponse networkResponse = volleyError.networkResponse;

                // No branch retries or tells the caller; connection errors and other errors print
                // a stack trace, and a timeout is dropped without output.
                if (volleyError instanceof NoConnectionError) {
                    volleyError.printStackTrace();

                } else if (volleyError instanceof TimeoutError) {
                    volleyError.getMessage();
                } else {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                }
            }
        }) {
            // Declares the posted body as UTF-8 JSON in the Content-Type header.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        return jsonObjectRequest;
    }

    /**
     * Expects a two-level response: "data" is an array of group objects, and each group holds its
     * own "list" array of items with an integer "id". All items of all groups go into one table.
     */
    public JsonObjectRequest hitApiInspiration(String url) {
        JSONObject filter = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("filter", filter);
            // Same fixed paging body as the news request: page 1, limit 10, empty filter.
            json.put("limit", 10);
            json.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //responce when success
                DbHandler db = new DbHandler(context);

                Log.d("String Response : ", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Unlike the news request there is no check for a JSON-null value, so a null
                    // "data" makes getJSONArray throw and the outer catch prints it.
                    if (jsonObject.has("data")) {
                        try {
                            JSONArray arrayGolf = jsonObject.getJSONArray("data");
                            for (int i = 0; i < arrayGolf.length(); i++) {
                                // A group without a "list" array throws here, which stops both
                                // loops; ids from earlier groups are already stored.
                                JSONArray array = arrayGolf.getJSONObject(i).getJSONArray("list");
                                for (int j = 0; j < array.length(); j++) {
                                    Video viodeo = new Video();
                                    JSONObject object = array.getJSONObject(j);
                                    int id = object.getInt("id");
                                    // Every id is stored as "unread", using the same status text
                                    // as the news and funny tables.
                                    db.addGolfInspiration(new Video(id, "unread"));
                                }
                            }

                            // Reads all stored videos back only for logging.
                            List<Video> videoList = db.getAllVideos();
                            for (Video c : videoList) {
                                String log = "Id: " + c.getIdVideo() + "|Status: " + c.getStatus();
                                Log.d("tabel video", log);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //error responce
                if (volleyError instanceof NoConnectionError) {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                } else if (volleyError instanceof TimeoutError) {
                    volleyError.getMessage();
                } else {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        return jsonObjectRequest;
    }

    /**
     * Expects "data" to be a flat array of items with an integer "id", unlike the nested groups of
     * the inspiration response.
     */
    public JsonObjectRequest hitApiFunny(String url) {
        JSONObject filter = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("filter", filter);
            json.put("limit", 10);
            json.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //responce when success
                DbHandler db = new DbHandler(context);
                Log.i("String Response : ", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.has("data")) {
                        try {
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                PVGFunny funny = new PVGFunny();
                                JSONObject object = array.getJSONObject(i);
                                int idFunny = object.getInt("id");
                                // Each id is stored through addLucuLucuan with status "unread".
                                db.addLucuLucuan(new PVGFunny(idFunny, "unread"));

                            }
                            // Reads all stored funny items back only for logging.
                            List<PVGFunny> funnyList = db.getAllFunny();
                            for (PVGFunny c : funnyList) {
                                String log = "Id: " + c.getId() + "|Status: " + c.getStatus();
                                Log.d("tabel lucu lucuan", log);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //error responce
                if (volleyError instanceof NoConnectionError) {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                } else if (volleyError instanceof TimeoutError) {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                } else {
                    volleyError.printStackTrace();
                    volleyError.getMessage();
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        return jsonObjectRequest;
    }
}
