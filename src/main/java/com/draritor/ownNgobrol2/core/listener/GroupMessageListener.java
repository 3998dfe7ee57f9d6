/*
 * Handles incoming XMPP group stanzas: group control messages, ordinary group chat messages, and
 * delivery or read signals. Control messages carry a JSON body that is parsed into GroupObject and
 * applied either as an invitation or as membership and name/avatar changes to an existing group.
 * Each change is written to the group and chat databases, and the open chatroom, chat list or
 * contacts panel is refreshed on the UI thread, or a notification is raised. Throughout, the group
 * id is the incoming message's stanza id and a sender id is the part of the from address before
 * "@". Control and chat messages from other users are answered with a receipt, and receipt and
 * read signals are forwarded to the chat-state callback.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.GroupMember;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class GroupMessageListener implements StanzaListener {
    /**
     * Callback for delivery and read signals, set once by the constructor and used only in
     * processPacket.
     */
    private NgobrolChatStateImp chatStateListener;
    private static final String TAG = GroupMessageListener.class.getSimpleName();
    DB_Contact mDB_Contact;

    public GroupMessageListener(NgobrolChatStateImp chatStateListener) {
        this.chatStateListener = chatStateListener;
    }

    /**
     * Gson target for the JSON body of group control messages; field names must match the JSON
     * keys because Gson maps by field name. new_join maps each member id to that member's role for
     * an invitation, groupinfo carries name and avatar changes, and info carries membership
     * changes.
     */
    private class GroupObject{
        Info info;
        GroupInfo groupinfo;
        HashMap<String,String> participant;
        HashMap<String,String> new_join;

        public HashMap<String, String> getNew_join() {
            return new_join;
        }

        public void setNew_join(HashMap<String, String> new_join) {
            this.new_join = new_join;
        }

        public HashMap<String, String> getParticipant() {
            return participant;
        }

        public void setParticipant(HashMap<String, String> participant) {
            this.participant = participant;
        }

        public GroupInfo getGroupinfo() {
            return groupinfo;
        }

        public void setGroupinfo(GroupInfo groupinfo) {
            this.groupinfo = groupinfo;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * Membership change in a control message: leave and kick each hold one member id, admin holds
     * the id being promoted, and add holds every id being added.
     */
    private class Info{
        String admin;
        String leave;
        String[] add;
        String kick;

        public String getLeave() {
            return leave;
        }

        public void setLeave(String leave) {
            this.leave = leave;
        }

        public String getKick() {
            return kick;
        }

        public void setKick(String kick) {
            this.kick = kick;
        }

        public String getAdmin() {
            return admin;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
        }

        public String[] getAdd() {
            return add;
        }

        public void setAdd(String[] add) {
            this.add = add;
        }
    }

    /**
     * Group metadata in a control message; processExistingGroup acts on name and on avahash, which
     * only triggers an info line.
     */
    private class GroupInfo{
        String name;
        String avasmall;
        String avahash;
        String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvasmall() {
            return avasmall;
        }

        public void setAvasmall(String avasmall) {
            this.avasmall = avasmall;
        }

        public String getAvahash() {
            return avahash;
        }

        public void setAvahash(String avahash) {
            this.avahash = avahash;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Synchronized, so stanzas delivered to this listener are handled one at a time and their
     * database writes do not interleave.
     */
    @Override
    public synchronized void processPacket(Stanza stanzaPacket) throws SmackException.NotConnectedException {
        if(stanzaPacket instanceof Message){

            Message message = (Message) stanzaPacket;
            // Local part of the sender address, e.g. "alice@host/res" gives "alice"; compared
            // against the logged-in username to skip the user's own stanzas.
            String targetId = message.getFrom().split("@")[0];

            // A control message needs a body, a subject equal to ConfigCore.GROUP_MESSAGE_SUBJECT
            // and type groupchat; a groupchat message with a body but another subject falls
            // through to the plain chat branch.
            if(message.getBody() != null && message.getSubject() != null && message.getSubject().equals(ConfigCore.GROUP_MESSAGE_SUBJECT)
                    && message.getType() != null && message.getType().equals(Message.Type.groupchat)){
                // Only other users' control messages are applied here.
                if(!targetId.equals(XmppCore.getUsername())){
                    // A malformed body makes Gson throw a JsonSyntaxException, which leaves
                    // processPacket before any receipt is sent.
                    GroupObject groupObject = new Gson().fromJson(message.getBody(),GroupObject.class);

                    HashMap<String, String> newJoin = groupObject.getNew_join();
                    GroupInfo groupinfo = groupObject.getGroupinfo();
                    // An invitation needs both new_join and groupinfo; anything else goes to
                    // processExistingGroup, which does nothing if info and groupinfo are both
                    // absent, though the receipt is still sent.
                    if(newJoin != null && groupinfo != null){
//                        invitation
                        processInvitationGroup(message,groupObject);
                        sendGroupReceivedMessage(message);
                    }else{
//                        existing group
                        processExistingGroup(message,groupObject);
                        sendGroupReceivedMessage(message);
                    }
                }
            }else if(message.getBody() != null && message.getType() != null && message.getType().equals(Message.Type.groupchat)){
//                Group message
//                just display the message to the group room
                if(!targetId.equals(XmppCore.getUsername())){
                    // The stanza id is passed as the group id, matching how control messages
                    // identify groups.
                    processIncomingGroupMessage(message.getStanzaId(),targetId,message.getBody(),message);
                    sendGroupReceivedMessage(message);
                }
            }


            // implement to catch callback receipt by user
            if (message.getBody()==null && message.getSubject()!=null){

                // if message from user A is received by user B
                if (message.getSubject().trim().toLowerCase().equals("receipt")){
                    // The subject is trimmed and compared in lower case, so the "RECEIPT" subject
                    // set by sendGroupReceivedMessage matches here.
                    ExtensionElement packetExtension = message.getExtension("urn:xmpp:receipts");
                    if (packetExtension != null) {
                        // The receipt's id is the thread id the receiver copied into its
                        // DeliveryReceipt, and the stanza id is the original message's id echoed
                        // back, so the callback can match both.
                        DeliveryReceipt timeAddedPacket = (DeliveryReceipt) packetExtension;
                        String messageID = timeAddedPacket.getId();
                        String realMessageID = (message.getStanzaId());
                        this.chatStateListener.onReceivedGroupChatByUser(message, realMessageID,messageID,targetId);
                    }

                // if message from user A is already read by user B
                }else if (message.getSubject().trim().toLowerCase().equals("groupchat") && (message.getExtension("paused", "http://jabber.org/protocol/chatstates")!=null)){
                    // A read signal is a body-less message with subject "groupchat" that carries a
                    // paused chat state.
                    String realMessageID = (message.getStanzaId());
                    this.chatStateListener.onReadGroupChatByUser(message,realMessageID, targetId);
                }
            }
        }
    }

    /**
     * Stores one chat message for group groupId from sender targetId, updates the recent-chat
     * entry and then refreshes the UI or raises a notification. Unknown JSON types stop the method
     * before anything is stored.
     */
    private void processIncomingGroupMessage(String groupId, String targetId, String body,Message message) {
        String content = null;
        String type = null;
        String threadId = message.getThread();
        String description = null;
        String fileSize = null;
        // Defaults to the arrival time; replaced below when the message carries a delayed-delivery
        // stamp, e.g. for messages delivered after reconnecting.
        String timestamp = System.currentTimeMillis()+"";

        ExtensionElement timeAdded = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
        if (timeAdded != null) {
            DelayInformation timeAddedPacket = (DelayInformation) timeAdded;
            if (timeAddedPacket != null) {
                Date timeNormal = timeAddedPacket.getStamp();
                if (timeNormal != null) {
                    // The stamp is adjusted in place by App.correctionDate before it is turned
                    // into milliseconds.
                    App.correctionDate(0, timeNormal);
                    timestamp = timeNormal.getTime()+"";
                }
            }
        }

        // The group name is used only for the notification title.
        String groupName = App.getContext().dbGroup.getGroupName(groupId);
        // Makes sure a recent-chat row exists before updateRecentChat is called further down.
        if (!App.getContext().dbChat.isExistOnRecentChat(groupId)) {
            App.getContext().dbChat.recentChat(groupId);
        }

        String groupRecentText = null;

        // Non-JSON bodies are either stickers or plain text. A body that starts with ":ns#" and
        // ends with "#:" is a sticker whose display name comes from the sticker table, with
        // "unknown" when no name is found.
        if (!BodyMessageJSON.isJSONValid(body)) {
            if (body.startsWith(":ns#") && body.endsWith("#:")) {
                type = "stc";
                content = body;
                String stickerName = App.getContext().dbSticker.getStickerName(body);
                content = (stickerName == null) ? "unknown" : stickerName;
                groupRecentText = "sent a sticker";

            } else {
                type = "txt";
                content = body;
                groupRecentText = content;
            }

        }
        else {
            BodyMessageJSON bodyMessageJSON = new Gson().fromJson(body, BodyMessageJSON.class);
            String bodyType = bodyMessageJSON.type;
            String bodyContent = bodyMessageJSON.content;
            String bodyDescription = bodyMessageJSON.description;
            String bodyFileSize = bodyMessageJSON.fileSize;

          // Media content gets a type prefix and the sender id, e.g. type "img" from sender "bob"
          // with content "p1.jpg" is stored as "IMG_bob_p1.jpg".
          if (bodyType.equals("img")) {
                content = "IMG_" + targetId + "_" + bodyContent;
                type = "img";
                groupRecentText = "share a picture";
            } else if (bodyType.equals("vid")) {
                content = "VID_" + targetId + "_" + bodyContent;
                type = "vid";
                groupRecentText = "share a video";
            } else if (bodyType.equals("aud")) {
                content = "AUD_" + targetId + "_" + bodyContent;
                type = "aud";
                groupRecentText = "share an audio";
            } else if (bodyType.equals("doc")) {
                content = "DOC_" + targetId + "_" + bodyContent;
                type = "doc";
                groupRecentText = "share a document";
            } else if (bodyType.equals("con")) {
                // Contacts and locations keep their content unchanged.
                content = bodyContent;
                type = "con";
                groupRecentText = "share a contact";
            } else if (bodyType.equals("loc")) {
                content = bodyContent;
                type = "loc";
                groupRecentText = "share a location";
            } else {
                // Toast must be shown from a looper thread, so it is posted to the main looper.
                // The return leaves nothing stored, but the caller still sends a receipt.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getContext(), "unknown type message comes", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            // Description and file size are only taken from JSON bodies; text and stickers keep
            // them null.
            description = bodyDescription;
            fileSize = bodyFileSize;
        }

        // The group is the chat target and the sender is stored as peer, so one group thread holds
        // messages from many senders.
        NgobrolChat ngobrolChat = new NgobrolChat(
                groupId, // targetID
                threadId, // actualThreadId
                targetId, // peerID
                "0", // status
                type, // type
                content,
                null, // extra
                null, // extra2
                null,
                description,
                fileSize,
                timestamp);

        // A negative row id means the message was not stored, so the recent-chat update and the UI
        // refresh are skipped.
        long rowID = App.getContext().dbChat.chatFrom(ngobrolChat);

        if (rowID < 0) {
            return;
        }

        // The recent-chat entry is typed "chat_group", keeps the last sender as extra and shows
        // groupRecentText as preview.
        App.getContext().dbChat.updateRecentChat(
                new NgobrolRecentChat(
                        groupId,
                        targetId, // extra
                        "chat_group", // type of recent content
                        "0",
                        groupRecentText,
                        timestamp));


        // Three cases: home chat list visible refreshes the list only; this group's chatroom open
        // while the app is active appends to the room; otherwise the list is refreshed and a
        // notification is shown.
        if (Fragment_Chats.getInstance().isInHome()) {

            // list chat updated
            fetchChat(true, ngobrolChat);

        } else if (App.getContext().getActive() && (Act_Chatroom.getCurrentChat() != null) && (Act_Chatroom.getCurrentChat().equals("CHAT_" + groupId))) {

            // in message activity
            fetchChat(false, ngobrolChat);
        } else {

            // not viewing this group
            fetchChat(true, ngobrolChat);

            // send notification
            NgobrolNotification.notificationMessage(groupName, groupId, groupRecentText, true);
        }
    }

    /**
     * isInList false appends the message to the open chatroom; in both cases, when Act_Home is the
     * current activity, the chat list and unread count are refreshed.
     */
    private void fetchChat(boolean isInList, final NgobrolChat chatIn) {
        if (!isInList) {
            // Assumes a Fragment_Chatroom instance attached to an activity;
            // processIncomingGroupMessage only passes false when this group's chatroom is the
            // current chat.
            Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment_Chatroom.getInstance().loadChat(chatIn);
                }
            });
        }

        if (App.getContext().getCurrentActivity() instanceof Act_Home) Act_Home.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment_Chats.getInstance().updateListChats(-1);
                Act_Home.getInstance().getUnreadChat();
            }
        });
    }

    /**
     * Builds the member list from new_join and saves the group, its chat and its recent entry.
     * Example: new_join {"A":"admin","me":"member"} with local phone "me" gives [A named from
     * contacts or "A", then me with role "member"]. The local user is always added last, with a
     * null role when absent from the map.
     */
    public void processInvitationGroup(Message message, GroupObject groupObject) {
        HashMap<String, String> new_join = groupObject.getNew_join();
        String groupName = groupObject.getGroupinfo().getName();
        // The invitation's stanza id becomes the group id used for every later table lookup.
        String groupId = message.getStanzaId();
        List<GroupMember> groupMembers = new ArrayList<>();
        Iterator iterator = new_join.keySet().iterator();
        String role = null;
        while (iterator.hasNext()){
            String contactID = (String) iterator.next();

            if(!contactID.equals(Pref.getInstance().getPhone())){
                String roles = new_join.get(contactID);
                String username = App.getContext().dbContact.getUsername(contactID);
                // Members not found in contacts, or with an empty name, are shown by their id.
                if(username == null || username.length() < 1){
                    username = contactID;
                }
                GroupMember member = new GroupMember(contactID,username,roles);
                groupMembers.add(member);
            }else {
                role = new_join.get(contactID);
            }
        }
        //setting current user
        groupMembers.add(new GroupMember(
                Pref.getInstance().getPhone(),
                Pref.getInstance().getName(),
                role));

        // A new group gets its row and members; a known group only has its name and flag updated,
        // and its stored members stay as they were.
        if(!App.getContext().dbGroup.isGroupIDExists(groupId)){
            App.getContext().dbGroup.addListGroup(groupId, groupName, null, "1");
            App.getContext().dbGroup.saveInvitedGroup(groupId,groupMembers);
        }else{
            App.getContext().dbGroup.updateListGroup(groupId, groupName, null, "1");
        }
        // Chat and recent-chat entries are created in both cases so the group appears in the chat
        // list.
        App.getContext().dbChat.newChat(groupId);
        App.getContext().dbChat.recentChat(groupId);

        if(Fragment_Contacts.getInstance() != null){
            Fragment_Contacts.getInstance().loadGroups();
        }

        // The pager is switched on the UI thread because it touches views; this only happens while
        // the home screen is showing.
        if(Act_Home.getInstance() != null && Act_Home.getInstance().isInHome){
            Act_Home.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Act_Home.getInstance().viewPager.setCurrentItem(2);
                }
            });
        }
    }

    /**
     * Applies a control message to a group already known by stanza id: membership changes from
     * info, then name and avatar changes from groupinfo. Each applied change becomes an info line
     * with status "3" stored through storeAndShowInfo. The sender is treated as the admin who made
     * the change.
     */
    public void processExistingGroup(Message message, GroupObject groupObject) {
        String groupId = message.getStanzaId();
        String adminId = message.getFrom().split("@")[0];
        String adminName = App.getContext().dbContact.getUsername(adminId);
        // Falls back to the id when the contact has no name or only whitespace.
        if(adminName == null || !(adminName.trim().length() > 0)){
            adminName = adminId;
        }
        Info info = groupObject.getInfo();
        GroupInfo groupInfo = groupObject.getGroupinfo();
        String timestamp = System.currentTimeMillis()+"";
        ExtensionElement timeAdded = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
        if (timeAdded != null) {
            DelayInformation timeAddedPacket = (DelayInformation) timeAdded;
            if (timeAddedPacket != null) {
                Date timeNormal = timeAddedPacket.getStamp();
                if (timeNormal != null) {
                    // The delayed stamp is adjusted with a different argument than in
                    // processIncomingGroupMessage before use.
                    App.correctionDate(6, timeNormal);
                    timestamp = timeNormal.getTime()+"";
                }
            }
        }

        //Storing info to db & showing info to user panel

        if(info != null){

                // Two info rows are prepared with null content; only rows whose content gets
                // filled below are stored.
                NgobrolChat newChatInfo1 = new NgobrolChat(
                        groupId, // targetID
                        null, // actualThreadId
                        null, // peerID
                        "3", // status
                        "txt", // type
                        null,
                        null, // extra
                        null, // extra2
                        null,
                        null,
                        null,
                        timestamp);

                NgobrolChat newChatInfo2 = new NgobrolChat(
                        groupId, // targetID
                        null, // actualThreadId
                        null, // peerID
                        "3", // status
                        "txt", // type
                        null,
                        null, // extra
                        null, // extra2
                        null,
                        null,
                        null,
                        timestamp);

            // A message with both leave and admin records both changes, e.g. "A left" and "B
            // became an admin", and stores them together; add and kick are not read in this
            // branch.
            if(info.getLeave() != null && info.getAdmin() != null) {
                //LEAVE
                if (info.getLeave() != null) {
                    // A result of zero or less means no member row was removed, so only a log line
                    // is written and no info line is shown.
                    long updatedPrimary = App.getContext().dbGroup.removeGroupMember(groupId, info.getLeave());
                    if (updatedPrimary <= 0) {
                        Log.d(TAG, "number " + info.getLeave() + " is not exists in group targetId " + groupId);
                    } else {
                        String username = info.getLeave();
                        if (App.getContext().dbContact.isContact(username)) {
                            username = App.getContext().dbContact.getUsername(username) + " left";
                        } else {
                            username = username + " left";
                        }

                        newChatInfo1.content = username;

                        Log.d(TAG, "number " + info.getLeave() + " is deleted from group targetId " + groupId);
                    }
                }

                //ADMIN
                if (info.getAdmin() != null) {
                    // The role update runs only when checkTable confirms the group's storage
                    // exists.
                    if(App.getContext().dbGroup.checkTable(groupId)){
                        long updateAdmin = App.getContext().dbGroup.updateMemberRole(groupId, info.getAdmin());
                        if (updateAdmin <= 0) {
                            Log.d(TAG, "number " + info.getAdmin() + " cannot be updated from group targetId " + groupId);
                        } else {
                            String username = info.getAdmin();
                            if (username.equals(Pref.getInstance().getPhone())) {
                                username = "You became an admin";
                            } else {
                                if (App.getContext().dbContact.isContact(username)) {
                                    username = App.getContext().dbContact.getUsername(username) + " became an admin";
                                } else {
                                    username = username + " became an admin";
                                }
                            }

                            newChatInfo2.content = username;
                            Log.d(TAG, "number " + info.getAdmin() + " is updated from group targetId " + groupId);

                        }
                    }
                }

                // The leave line is stored first; if only the admin change applied, it is stored
                // alone.
                if (newChatInfo1.content != null) {
                    storeAndShowInfo(newChatInfo1, newChatInfo2.content != null ? newChatInfo2 : null);
                } else if (newChatInfo2.content != null) {
                    storeAndShowInfo(newChatInfo2, null);
                }
            }else {

                //LEAVE
                if (info.getLeave() != null) {
                    // In this branch, leave, add, admin and kick are each applied independently in
                    // this order, and each success is stored at once as its own info line.
                    long updatedPrimary = App.getContext().dbGroup.removeGroupMember(groupId, info.getLeave());
                    if (updatedPrimary <= 0) {
                        Log.d(TAG, "number " + info.getLeave() + " is not exists in group targetId " + groupId);
                    } else {
                        String username = info.getLeave();
                        if (App.getContext().dbContact.isContact(username)) {
                            username = App.getContext().dbContact.getUsername(username) + " left";
                        } else {
                            username = username + " left";
                        }

                        newChatInfo1.content = username;
                        Log.d(TAG, "number " + info.getLeave() + " is deleted from group targetId " + groupId);

                        storeAndShowInfo(newChatInfo1,null);
                    }
                }

                //ADD
                if (info.getAdd() != null && App.getContext().dbGroup.checkTable(groupId)) {
                    // Each added id gets its own info line, e.g. admin "C" adding "D" gives "C
                    // added D" with contact names where known; a result of -1 means the id was
                    // already a member and is only logged.
                    String[] members = info.getAdd();
                    for (String member : members) {
                        long addedPrimary = App.getContext().dbGroup.addGroupMember(groupId, member);
                        if (addedPrimary == -1) {
                            Log.d(TAG, "number " + member + " has been existed in group targetId " + groupId);
                        } else {
                            String memberName = member;
                            if (App.getContext().dbContact.isContact(adminName)) {
                                adminName = App.getContext().dbContact.getUsername(adminName);
                            }

                            if (App.getContext().dbContact.isContact(memberName)) {
                                memberName = App.getContext().dbContact.getUsername(memberName);
                            }

                            NgobrolChat addInfo = new NgobrolChat(groupId, null, null, "3", "txt",
                                    adminName + " added " + memberName,
                                    null, null, null, null, null, timestamp);
                            Log.d(TAG, "number " + memberName + " is added to group targetId " + groupId);

                            storeAndShowInfo(addInfo,null);
                        }
                    }
                }

                //GIVE ADMIN
                if(info.getAdmin() != null && App.getContext().dbGroup.checkTable(groupId)){
                    long updateAdmin = App.getContext().dbGroup.updateMemberRole(groupId, info.getAdmin());
                    if (updateAdmin <= 0) {
                        Log.d(TAG, "number " + info.getAdmin() + " cannot be updated from group targetId " + groupId);
                    } else {
                        String username = info.getAdmin();
                        // The local user sees a fixed "You became an admin" line instead of a
                        // name.
                        if (username.equals(Pref.getInstance().getPhone())) {
                            username = "You became an admin";
                        } else {
                            if (App.getContext().dbContact.isContact(username)) {
                                username = App.getContext().dbContact.getUsername(username) + " became an admin";
                            } else if (App.getContext().dbContact.isContact(username)) {
                                username = App.getContext().dbContact.getUsername(username+" became an admin");
                            } else {
                                username = username + " became an admin";
                            }
                        }
                        // newChatInfo1 is still unused at this point, because leave and admin are
                        // not both set in this branch.
                        newChatInfo1.content = username;
                        Log.d(TAG, "number " + info.getAdmin() + " is updated from group targetId " + groupId);

                       storeAndShowInfo(newChatInfo1,null);
                    }
                }

                //KICK
                if (info.getKick() != null && App.getContext().dbGroup.checkTable(groupId)) {
                    long updatedPrimary = App.getContext().dbGroup.removeGroupMember(groupId, info.getKick());
                    if (updatedPrimary <= 0) {
                        Log.d(TAG, "number " + info.getKick() + " is not exists in group targetId " + groupId);
                    } else {
                        // If the local user was removed, all local data for the group is deleted
                        // and the home screen is opened instead of showing an info line.
                        if(info.getKick().equals(Pref.getInstance().getPhone())){
                            //user has been removed
                            clearGroupDBAfterLeave(groupId);
                            //update group list contact panel
                            if(Fragment_Contacts.getInstance() != null){
                                Fragment_Contacts.getInstance().loadGroups();
                            }
                            //back to home
                            Intent home = new Intent(App.getContext(), Act_Home.class);
                            // NEW_TASK is required to start an activity from the application
                            // context, and CLEAR_TOP removes any activities above an existing
                            // Act_Home.
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            App.getContext().startActivity(home);
                        }else{
                            //user isn't kicked
                            String username = info.getKick();
                            if (App.getContext().dbContact.isContact(adminName)) {
                                adminName = App.getContext().dbContact.getUsername(adminName);
                            }

                            if (App.getContext().dbContact.isContact(username)) {
                                username = App.getContext().dbContact.getUsername(info.getKick());
                                username = adminName + " removed " + username;
                            } else {
                                username = adminName + " removed " + username;
                            }
                            newChatInfo1.content = username;
                            Log.d(TAG, "number " + info.getKick() + " is removed from group targetId " + groupId);

                            storeAndShowInfo(newChatInfo1,null);
                        }
                    }
                }
            }
        }

        // Name and avatar changes are applied after membership changes and share the same
        // timestamp.
        if(groupInfo !=  null){
            NgobrolChat newChatInfo = new NgobrolChat(
                    groupId, // targetID
                    null, // actualThreadId
                    null, // peerID
                    "3", // status
                    "txt", // type
                    null,
                    null, // extra
                    null, // extra2
                    null,
                    null,
                    null,
                    timestamp);
            //CHANGE GROUP NAME
            if(groupInfo.getName() != null && App.getContext().dbGroup.checkTable(groupId)){
                    String groupName = groupInfo.getName();
                    if(App.getContext().dbContact.isContact(adminName)){
                        adminName = App.getContext().dbContact.getUsername(adminName);
                    }
                    // The info line is stored before the stored group name is updated.
                    newChatInfo.content = adminName+" changes group name to "+groupName;
                    storeAndShowInfo(newChatInfo,null);

                    DB_Group db_group = App.getContext().dbGroup;
                    if(db_group != null){
                        db_group.updateGroupName(groupId,groupName);
                    }
            }

            //CHANGE AVATAR
            if(groupInfo.getAvahash() != null && App.getContext().dbGroup.checkTable(groupId)){
                // An avatar change only adds an info line; no avatar data is saved here.
                newChatInfo = new NgobrolChat(groupId, null, null, "3", "txt",
                        adminName+" changes group avatar -- "+"Open Group Details",
                        null, null, null, null, null, timestamp);
                storeAndShowInfo(newChatInfo,null);
            }
        }

    }

    /**
     * Stores one or two info rows and, if their group's chatroom is the current chat, loads them
     * into it on the UI thread. With two rows, both are stored and shown in argument order.
     */
    public void storeAndShowInfo(final NgobrolChat newChatInfo1, final NgobrolChat newChatInfo2){
        if(newChatInfo1 != null && newChatInfo2 != null){
            //LEAVE & ADMIN
            App.getContext().dbChat.chatInfo(newChatInfo1);
            App.getContext().dbChat.chatInfo(newChatInfo2);
            if ((Act_Chatroom.getCurrentChat() != null) && (Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo1.targetId)) && (Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo2.targetId))) {
                // in message activity
                if(Fragment_Chatroom.getInstance() != null && Fragment_Chatroom.getInstance().getActivity() != null){
                    Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Chatroom.getInstance().loadInfo(newChatInfo1);
                            Fragment_Chatroom.getInstance().loadInfo(newChatInfo2);
                        }
                    });
                }
            }
        }else{
            App.getContext().dbChat.chatInfo(newChatInfo1);
            // The open chat is identified as "CHAT_" plus the group id, the same key used in
            // processIncomingGroupMessage.
            if ((Act_Chatroom.getCurrentChat() != null) && (Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo1.targetId))) {
                // in message activity
                if(Fragment_Chatroom.getInstance() != null && Fragment_Chatroom.getInstance().getActivity() != null){
                    Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Chatroom.getInstance().loadInfo(newChatInfo1);
                        }
                    });
                }
            }
        }

    }

    /**
     * Removes the group row, all its members, its messages and its recent-chat entry, so the group
     * disappears from every list.
     */
    private void clearGroupDBAfterLeave(String groupId){
        App.getContext().dbGroup.deleteGroup(groupId);
        App.getContext().dbGroup.deleteAllMemberGroup(groupId);
        App.getContext().dbChat.clearChat(groupId);
        App.getContext().dbChat.clearRecentChat(groupId);
    }

    /**
     * Acknowledges a message by sending a groupchat stanza with subject "RECEIPT" to the sender's
     * id, reusing the original stanza id and wrapping the thread id in a DeliveryReceipt; the
     * other side matches these in processPacket.
     */
    private void sendGroupReceivedMessage(Message message){
        String targetId = message.getFrom().split("@")[0];
        String threadID = message.getThread();
        ExtensionElement chatState = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
        ExtensionElement chatState2 = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
        ExtensionElement chatState3 = message.getExtension("urn:xmpp:receipts");

        // No receipt is sent for chat-state or receipt stanzas, so receipts are never answered
        // with receipts, or when the message has no thread id.
        if (chatState == null && chatState2 == null && chatState3 == null && threadID != null) {
            DeliveryReceipt deliveryReceipt = new DeliveryReceipt(threadID);
            Message message1 = new Message();
            // The address is the sender's local part only, as taken from the from address.
            message1.setTo(targetId);
            message1.setSubject("RECEIPT"); // xmpp stanza
            message1.setType(Message.Type.groupchat);
            message1.setStanzaId(message.getStanzaId()); // send back same stanzaId for matching the target message
            message1.addExtension(deliveryReceipt);
            // Without a running core the receipt is dropped.
            if (XmppService.xmppCore != null) {
                XmppService.xmppCore.sendReceivedMessage(message1);
            }
        }
    }

}
