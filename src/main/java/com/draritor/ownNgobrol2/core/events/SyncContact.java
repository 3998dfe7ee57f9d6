/*
 * Keeps the app's stored contact list in step with the phone's address book and asks the XMPP
 * server about groups. syncContactFromAll reads both sides into number-to-name maps. It passes
 * local numbers missing from the store to Act_Home.syncToServer. It stores each returned number
 * with its local name, subscribes to its presence and fetches avatars. Then it either requests the
 * whole group list or refreshes each stored group, depending on a preference flag.
 * syncContactLocalAndDB works the other way, renaming or deleting stored contacts to match the
 * address book. Both paths post a chat-list refresh to the main thread, and numbers are normalized
 * by stripping formatting characters and replacing a leading 0 with the phone code from Pref.
 */
package com.draritor.ownNgobrol2.core.events;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_GetGroupList;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;

public class SyncContact {
    private static final String TAG = SyncContact.class.getSimpleName();

    /**
     * Used for the content resolver and the main looper. Whichever SyncContact was built last is
     * the one getInstance returns.
     */
    private Context context;
    private static SyncContact instance = null;
    /**
     * Static, so every instance shares it; each use below is null-checked before avatars or
     * statuses are requested.
     */
    private static SyncAvatar syncAvatar;
    private static Presence presence;

    /**
     * Each construction replaces the static instance and the subscribe presence. An existing
     * SyncAvatar is reused when one is available.
     */
    public SyncContact(Context context) {
        this.context = context;
        instance = this;
        syncAvatar = SyncAvatar.getInstance();
        if (syncAvatar == null)
            syncAvatar = new SyncAvatar();
        presence = new Presence(Presence.Type.subscribe);
    }

    public static SyncContact getInstance() {
        return instance;
    }

    /**
     * The contact step runs only when the service reports an online connection, but the group step
     * always runs and does its own online checks. Synchronized, so two sync passes on the same
     * instance don't overlap.
     */
    public synchronized void syncContactFromAll() {
        // Auto add contact
        if (XmppService.xmppCore != null && XmppService.isOnlineToServer()) {
            HashMap<String, String> localContacts = fetchLocalContact(context.getContentResolver());
            HashMap<String, String> ngobrolContacts = fetchNgobrolContactDB();

            // Java evaluates arguments left to right, so the inner two-map compareMaps, which
            // calls the server step, finishes before the outer one stores and subscribes to what
            // it returned. Both calls use the same two map snapshots.
            compareMaps(localContacts, compareMaps(localContacts, ngobrolContacts), ngobrolContacts);
        }
        // Sync group details with the server
        if (!Pref.getInstance().isGroupListFetched()) {
            // While the preference reports the list as not fetched, the full list is requested;
            // otherwise each stored group is refreshed one by one.
            getGroupListAll();
        } else {
            updateGroupList();
        }
    }

    /**
     * Treats the address book as the source of names. For each stored contact, a local entry for
     * the same number with a different name overwrites the stored name, and a number absent
     * locally removes the stored contact. Local numbers that aren't stored are not added here.
     */
    public void syncContactLocalAndDB() {
        HashMap<String, String> localContacts = fetchLocalContact(context.getContentResolver());
        HashMap<String, String> ngobrolContacts = fetchNgobrolContactDB();
        String phone, name;
        for (String key : ngobrolContacts.keySet()) {
            phone = key;
            name = ngobrolContacts.get(key);

            if (localContacts.get(phone) != null) {
                if (!localContacts.get(phone).equals(name)) {
                    App.getContext().dbContact.updateLocalNameContact(localContacts.get(phone), phone);
                }
            } else {
                // A local entry mapped to a null name makes get return null while containsKey
                // returns true, so such a contact is neither renamed nor deleted.
                if (!localContacts.containsKey(phone)) {
                    App.getContext().dbContact.deleteContact(phone);
                }
            }
        }
        updateViewHome();
        // The chat database is closed after the changes and after the refresh has been posted; the
        // refresh itself runs later on the main thread.
        App.getContext().dbChat.close();
    }

    /**
     * Collects local numbers that are neither stored nor the user's own and hands them to
     * Act_Home.syncToServer. Each returned number that still isn't stored is mapped to its local
     * name. For example, local {A, B, C} with A stored and C the user's own sends [B]; if [B]
     * comes back, the result is {B: local name of B}.
     */
    private synchronized HashMap<String, String> compareMaps(Map<String, String> contactsFromPhone,
                                                             Map<String, String> contactsFromNgobrol) throws NullPointerException {
        HashMap<String, String> newContacts = new HashMap<>();
        List<String> listPhoneNotOnNgobrol = new ArrayList<>();
        List<String> listPhoneNgobrolFromLocal = new ArrayList<>();
        for (String key : contactsFromPhone.keySet()) {
            if (!contactsFromNgobrol.containsKey(key) && !key.equals(Pref.getInstance().getUsername())) {
                listPhoneNotOnNgobrol.add(key);
            }
        }
        // With no Act_Home instance the list stays empty, so this pass yields no new contacts and
        // sends nothing.
        listPhoneNgobrolFromLocal = Act_Home.getInstance()!=null? Act_Home.syncToServer(listPhoneNotOnNgobrol): listPhoneNgobrolFromLocal;

        for (String key2 : listPhoneNgobrolFromLocal) {
            if (!contactsFromNgobrol.containsKey(key2))
                newContacts.put(key2, contactsFromPhone.get(key2));
        }
        return newContacts;
    }

    /**
     * Stores each candidate that is in the address book, not yet stored and not XmppCore's
     * username, giving it the default status. It removes the number from the outer-contact table,
     * requests its small avatar and sends a subscribe presence. It then posts a chat-list refresh
     * and requests avatar and status for every contact that was already stored.
     */
    private HashMap<String, String> compareMaps(Map<String, String> contactsFromPhone,
                                                Map<String, String> contactsFromPhone2,
                                                Map<String, String> contactsFromNgobrol) throws NullPointerException {
        HashMap<String, String> newContacts = new HashMap<>();
        for (String key2 : contactsFromPhone2.keySet()) {
            if (contactsFromPhone.containsKey(key2) && !contactsFromNgobrol.containsKey(key2) && !key2.equals(XmppCore.getUsername())) {
                newContacts.put(key2, contactsFromPhone2.get(key2));
                App.getContext().dbContact.newContact(contactsFromPhone2.get(key2), ConfigCore.STATUS_DEFAULT, key2);
                if (App.getContext().dbOuterContact.isOuterContact(key2))
                    App.getContext().dbOuterContact.deleteContact(key2);
                if (syncAvatar != null)
                    syncAvatar.getSmallAvatar(key2);
                subscribeTo(key2);
            }
            if (contactsFromNgobrol.containsKey(key2) && contactsFromPhone2.containsKey(key2)) {
                if (syncAvatar != null)
                    syncAvatar.getSmallAvatar(key2);
            }
        }
        updateViewHome();
        // This map was read before the inserts above, so contacts added in this pass are not in
        // it; they already got their avatar request in the first loop.
        for (String key3 : contactsFromNgobrol.keySet()) {
            if (syncAvatar != null) {
                syncAvatar.getSmallAvatar(key3);
                syncAvatar.getStatus(key3);
            }
        }
        return newContacts;
    }

    /**
     * The JID is the number with the chat domain appended. The stanza is sent only when the
     * service reports online and the core has a service attached; otherwise nothing is sent and
     * the call returns quietly.
     */
    public synchronized void subscribeTo(String phone) {
        // Each call sends its own stanza: the connection queues it and writes it later, so a
        // shared one could go out with the next call's recipient.
        presence = new Presence(Presence.Type.subscribe);
        presence.setTo(phone + "@chat.messenger.example");

        if (XmppService.isOnlineToServer() && XmppService.xmppCore.getXmppService()!=null)
            try {
                XmppService.xmppCore.getConnection().sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
    }

    /**
     * Reads every phone row from the address book into a map from normalized number to display
     * name. A contact with several numbers gives one entry per number. When two rows normalize to
     * the same number, the name from the later row is kept.
     */
    public HashMap<String, String> fetchLocalContact(ContentResolver content) {
        HashMap<String, String> contacts = new HashMap<>();
        Cursor cur = content.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        String key = "", value = "";
        if (cur != null) {
            while (cur.moveToNext()) { //loop through cursor
                try {
                    value = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    key = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    //Strip formatting characters from the number
                    key = key.replaceAll("[" + Pattern.quote("() -[]+") + "]", "");

                    // Only the first character is replaced. For example, "(021) 555-01" becomes
                    // "02155501" after stripping, and with a phone code of "44" it becomes
                    // "442155501".
                    if (key.startsWith("0"))
                        key = key.replaceFirst("0", Pref.getInstance().getPhoneCode());

                    contacts.put(key, value);
                } catch (Exception ex) {
                    // A row that can't be read, such as one with no number, is left out.
                    ex.printStackTrace();
                }
            } //end of while loop
            cur.close();
        }
        return contacts;
    }


    private HashMap<String, String> fetchNgobrolContactDB() {
        HashMap<String, String> userContacts = new HashMap<>();
        Cursor userContactsCursor = App.getContext().dbContact.getContact();
        while (userContactsCursor.moveToNext()) {
            String key = userContactsCursor.getString(userContactsCursor.getColumnIndex("phone"));
            String value = userContactsCursor.getString(userContactsCursor.getColumnIndex("name"));
            userContacts.put(key, value);
        }
        userContactsCursor.close();
        return userContacts;
    }

    /**
     * Posts to the main thread because the chat list is a view. The refresh runs only if the chats
     * fragment exists and is visible when the task runs.
     */
    private synchronized void updateViewHome() {
        // Read on the calling thread, so the posted task uses the fragment that existed when the
        // refresh was requested, not one created later.
        final Fragment_Chats fragmentChats = Fragment_Chats.getInstance();
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragmentChats != null) {
                    if (fragmentChats.isVisible()) {
                        Log.d("LHM","getListChat() from [SyncContact] - updateViewHome");
                        fragmentChats.updateListChats(-1);
                    }
                }
            }
        });
    }

    /**
     * Asks the contacts provider's phone lookup for the number and returns the display name of the
     * first match. It returns an empty string when nothing matches or no cursor comes back. Any
     * cursor that was opened is closed in the finally block.
     */
    public static String getLocalContactNameByNumber(Context context, String phone) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));
        String name = "";
        Cursor contactLookup = context.getContentResolver().query(uri, new String[]
                {ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }
        return name;
    }

    /**
     * Uses the same normalization as the map version but keeps every number in a list. Duplicates
     * stay and names are dropped.
     */
    public static Collection<String> fetchLocalContact(Context context) {

        ContentResolver cr = context.getContentResolver();
        Collection<String> phones = new ArrayList<>();
        Cursor phonesCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (phonesCursor != null) {
            while (phonesCursor.moveToNext()) {
                String data = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // A row with no number is left out, as in the map version.
                if (data == null) continue;
                data = data.replaceAll("[" + Pattern.quote("() -[]+") + "]", "");
                if (data.startsWith("0")) {
                    data = data.replaceFirst("0", Pref.getInstance().getPhoneCode());
                }
                phones.add(data);
            }
            phonesCursor.close();
        }
        return phones;
    }

    /**
     * Mutates whichever collection is larger and returns a value only in the first case. For
     * example, local {A, B, C} and stored {B} returns {A, C}. Local {A} and stored {A, B} leaves
     * stored as {B} and returns null. Equal sizes take the second branch.
     */
    public static Collection<String> compareContact(Collection<String> contactsFromLocal, Collection<String> contactsFromNgobrol) {
        if (contactsFromLocal.size() > contactsFromNgobrol.size()) {
            contactsFromLocal.removeAll(contactsFromNgobrol);
            return contactsFromLocal;
        } else {
            contactsFromNgobrol.removeAll(contactsFromLocal);
            return null;
        }
    }

    /**
     * Sends a get request for the group list to the group service. Returns true whenever the
     * online check passed, even if the send then failed with NotConnectedException, and false
     * otherwise.
     */
    private synchronized boolean getGroupListAll() {

        boolean result = false;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            GroupIQ_GetGroupList groupIQ_getGroupList = new GroupIQ_GetGroupList();
            groupIQ_getGroupList.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_getGroupList.setType(IQ.Type.get);

            try {
                // The collector is cancelled at once, so this call does not wait for or read the
                // reply.
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_getGroupList).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            result = true;

        }
        return result;
    }

    /**
     * Requests details for one stored group at a time. After each request it waits until the group
     * provider's done flag is set or the connection drops. It then asks the contacts fragment, if
     * one exists, to reload its groups.
     */
    private synchronized void updateGroupList() {

        Cursor listGroup = App.getContext().dbGroup.getListGroup();
        while (listGroup.moveToNext()) {
            String g_id = listGroup.getString(listGroup.getColumnIndex("g_id"));
            if (g_id != null) {
                App.getContext().getGroupDetail().fetchGroupDetail(g_id, false);
                // Wait for the group provider to finish parsing, or stop when offline
                while (!NgobrolGroupProvider.done) {
                    if (!XmppService.isOnlineToServer()) NgobrolGroupProvider.done = true;
                }
                // Cleared before the next group, so the following wait needs a fresh signal from
                // the provider.
                NgobrolGroupProvider.done = false;
            }
        }
        listGroup.close();
        if (Fragment_Contacts.getInstance() != null) {
            // → Update group list
            Fragment_Contacts.getInstance().loadGroups();
        }
    }
}
