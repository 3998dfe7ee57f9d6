/*
 * Keeps the local user-broadcast table in step with the server's list. hitGetUserBroadcast posts
 * the message as JSON through CallNgobrolAPI. onCallNgobrolAPISuccess then inserts users not yet
 * stored, updates aliases that changed, and deletes stored users that the server no longer
 * returns. Results go only to App.getContext().dbUserBroadcast: there is no listener, and a failed
 * call does nothing.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.content.Context;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class GetUserBroadcastManager implements OnCallNgobrolAPI {
    Context context;

    public GetUserBroadcastManager(Context context) {
        this.context = context;
    }

    public void hitGetUserBroadcast(String message) {
        String json = new JsonMakerManager().getJsonGetUserBroadcast(message);
        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        try {
            // A JSONException while sending is only printed. No callback follows, so the sync does
            // not run.
            callNgobrolAPI.callNgobrolContentTypeJsonApp(json, "https://admin.service.example/Hit_c/getUserBroadcast", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallNgobrolAPISuccess(String response){
        List<String> userReceived = new ArrayList<>();
        List<String> nameReceived = new ArrayList<>();
        List<String> stringDummy = new ArrayList<>();
        Collection<String> compareList = new ArrayList<>();

        // The stored usernames are read before the reply is processed. After the loop they are
        // reduced to those missing from the reply.
        Collection<String> listUserBroadcast = App.getContext().dbUserBroadcast.getListUserBroadcast();

        if (userReceived.size() > 0) {
            userReceived.clear();
        }

        if (nameReceived.size() > 0) {
            nameReceived.clear();
        }

        try {
            List<HashMap<String, Object>> listUserReceived = JSONParser.parseJSONList(response);
            // Each entry is synced from its own username and alias. An entry missing either one
            // is not inserted or updated.
            for (int i = 0; i < listUserReceived.size(); i++) {
                String username = (String) listUserReceived.get(i).get("username");
                String alias = (String) listUserReceived.get(i).get("alias");
                if (username != null) {
                    userReceived.add(username);
                    // A username is kept in compareList even when its alias is missing, so such a
                    // user is neither updated nor deleted.
                    compareList.add(username);
                }
                if (alias != null) {
                    nameReceived.add(alias);
                }
                if (username == null || alias == null) {
                    continue;
                }

                //known broadcast user: update the alias if it changed
                if (App.getContext().dbUserBroadcast.isUserBroadcast(username)) {
                    if (!App.getContext().dbUserBroadcast.getUserBroadcastAlias(username).equals(alias)) {
                        App.getContext().dbUserBroadcast.updateAliasBroadcast(alias, username);
                    }
                } else { // unknown user: insert it
                    App.getContext().dbUserBroadcast.insertUserBroadcast(username, alias);
                }
            }

            // users stored locally but no longer returned are deleted
            listUserBroadcast.removeAll(compareList);
            Iterator<String> removeUserIetration = listUserBroadcast.iterator();
            List<String> stringRemoveUser = new ArrayList<>();
            if (stringRemoveUser.size() > 0) {
                stringRemoveUser.clear();
            }
            while (removeUserIetration.hasNext()) {
                stringRemoveUser.add(removeUserIetration.next());
            }

            App.getContext().dbUserBroadcast.deleteUserBroadcastContact(stringRemoveUser);
        } catch (IOException e) {
            // An IOException ends the sync at the point where it happened and is only printed.
            e.printStackTrace();
        }

    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMessage, int errorCode) {
    }


}
