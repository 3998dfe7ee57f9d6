/*
 * Runs blocking requests to the profile service and returns or stores their results. Each request
 * refills the one shared NgobrolID IQ and sends it over XmppService's connection when that
 * connection is authenticated. It then spins until the parser raises NgobrolIDProvider.done or the
 * server link drops, lowers the flag, and reads the answer from NgobrolIDAvatarListener's static
 * fields. The public request methods are synchronized on the instance, so only one of them runs
 * through it at a time. getAvatar first runs getSmallAvatar; both compare the stored avatar hash
 * with the server's, fetch and record a new image only when needed, and write it to the app's data
 * folder on a background task.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.os.AsyncTask;
import android.os.Handler;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public  class SyncAvatar
{
    private static final String TAG = "SyncAvatar";
    /**
     * Address that every request is sent to.
     */
    private static final String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
    /**
     * Refilled by every request through clear() and grab(); because it is static, each new
     * SyncAvatar replaces it for all callers.
     */
    private static NgobrolID iqNgobrol;
    private static SyncAvatar instance;

    /**
     * Raised while getAvatar runs and lowered at its normal end; an early return with no home
     * activity leaves it raised.
     */
    private static boolean onDownloadBigAvatar = false;
    /**
     * The same for getSmallAvatar.
     */
    private static boolean onDownloadSmallAvatar = false;

    /**
     * Set by fetchProfile's timer after 5 s; nothing in this class lowers it, so once it is set,
     * later fetchProfile waits end at once.
     */
    boolean skipProcessFetchProfile = false;

    /**
     * Also registers itself as the shared instance, so getInstance returns the most recently
     * constructed object.
     */
    public SyncAvatar() {
        iqNgobrol = new NgobrolID();
        instance = this;
    }

    public static SyncAvatar getInstance() {
        if(instance == null) {
            instance = new SyncAvatar();
        }

        return instance;
    }

    /**
     * Asks the server for otherUser's current avatar hash and returns
     * NgobrolIDAvatarListener.avahash once a reply is parsed. If the link drops first, the wait is
     * forced to end and the method returns whatever that field holds; the field is null when a
     * reply was parsed without an avahash element.
     */
    public synchronized String getAvaHashServer(String otherUser) {
        iqNgobrol.clear();
        iqNgobrol.grab(true, false, false, true, false);
        iqNgobrol.setOtherUser(otherUser);
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);

        // When there is no core or the connection is not authenticated, nothing is sent, and the
        // wait below then ends only when the server link is reported down or another reply is
        // parsed.
        if(XmppService.xmppCore != null) {
            if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                try
                {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                }
                catch(SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Spins on the volatile flag, which the parser sets on its own thread; the online check is
        // the only other way out.
        while (! NgobrolIDProvider.done) {
            //WAITING for [done] flag change to true
            if(!XmppService.isOnlineToServer()) {
                NgobrolIDProvider.done = true;
            }
        }
        // Lowered here so the next request waits for its own reply.
        NgobrolIDProvider.done = false;

        return NgobrolIDAvatarListener.avahash;
    }

    /**
     * Returns otherUser's big avatar, fetching it when the server hash differs from the stored one
     * or the file is missing; returns an empty string when nothing was fetched.
     */
    public synchronized String getAvatar(String otherUser) {

        onDownloadBigAvatar = true;

        boolean isContacts = App.getContext().dbContact.isContact(otherUser);
        String oldAvaHash = "";
        String newAvaHash;
        String avatar = "";
        boolean isBigAvatarExist;


        //1) Synchronize small Avatar database
        getSmallAvatar(otherUser);

        //2) Get Avahash from User DB


        if (isContacts) {
            // Read after getSmallAvatar has run, which may already have stored the server's hash;
            // in that case the old and new hashes match and the decision below rests on whether
            // the big file exists.
            oldAvaHash = App.getContext().dbContact.getAvaHash(otherUser);
        }
        else {// OuterContact
            oldAvaHash = App.getContext().dbOuterContact.getOuterAvaHash(otherUser);
        }

        //3) Get newAvahash from server

        newAvaHash = getAvaHashServer(otherUser);

        isBigAvatarExist = ImageCoder.bigAvatarExist(otherUser);

        // Fetches when online and either the new hash is non-null while the old one is null, the
        // text null or different, or the big file is missing. For example, old abc and new abc
        // with the file present skips; old abc and new def fetches; new null with the file present
        // skips.
        if(XmppService.isOnlineToServer() && ((((oldAvaHash == null) || ((oldAvaHash != null) && (oldAvaHash.equals("null")) ||
                ((oldAvaHash != null) && (!oldAvaHash.equals(newAvaHash))))) && (newAvaHash != null)) ||
                (!isBigAvatarExist))) {

            iqNgobrol.clear();
            iqNgobrol.grab(true, true, false, false, false);
            iqNgobrol.setOtherUser(otherUser);
            iqNgobrol.setType(IQ.Type.set);
            iqNgobrol.setTo(serviceName);

            if(XmppService.xmppCore != null) {
                if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                    try
                    {
                        XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                    }
                    catch(SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                }
            }

            while (! NgobrolIDProvider.done) {
                //WAITING for [done] flag change to true
                if(!XmppService.isOnlineToServer()) {
                    NgobrolIDProvider.done = true;
                }
            }
            NgobrolIDProvider.done = false;

            // Holds what the last parsed reply left; the parser resets it, so a reply without an
            // avatar element gives null.
            avatar = NgobrolIDAvatarListener.avatar;

            //Update Avahash and newAvaHash data in User DB
            if (isContacts) {
                //update userdb
                App.getContext().dbContact.updateAvaHash(otherUser, newAvaHash);
            }
            else {
                //update outercontact
                if(App.getContext().dbOuterContact.isOuterContact(otherUser)){
                    // An unknown outer user gets a new record with only its name; the hash is not
                    // stored in that branch.
                    App.getContext().dbOuterContact.updateOuterAvaHash(otherUser, newAvaHash);
                } else {
                    //ADD new OuterContact
                    App.getContext().dbOuterContact.newOuterContact(null, null, otherUser, null);
                }
            }

            //Save big avatar file

            String userBig = "ava_" + otherUser;
            Act_Home act_home = Act_Home.getInstance();

            // Without the home activity there is no data directory to use, so the method returns
            // null and saves nothing.
            if(act_home ==  null){
                return null;
            }

            // For user u1 the file is <dataDir>/app_avatar/ava_u1.
            String buffer_path = act_home.getApplicationInfo().dataDir + "/app_avatar/" + userBig;

            saveAvatar(avatar, buffer_path);

        }//END IF


        onDownloadBigAvatar = false;

        // Empty when no fetch was needed; otherwise the avatar text from the reply, which may be
        // null.
        return  avatar;
    }

    /**
     * Follows the same pattern for the small avatar, but for a contact it also calls
     * ImageCoder.removeBigAvatarFile after recording the new hash.
     */
    public synchronized String getSmallAvatar(String otherUser) {

        onDownloadSmallAvatar = true;

        boolean isContacts = App.getContext().dbContact.isContact(otherUser);
        String oldAvaHash = "";
        String newAvaHash;
        String avasmall = "";

        if (isContacts) {
            oldAvaHash = App.getContext().dbContact.getAvaHash(otherUser);
        }
        else {
            oldAvaHash = App.getContext().dbOuterContact.getOuterAvaHash(otherUser);
        }
        newAvaHash = getAvaHashServer(otherUser);

        // Stricter than getAvatar's test: the server hash must be non-null, non-empty and not null
        // in any letter case, so NULL never triggers a fetch even when the small file is missing.
        // Past that check, a changed hash, a null stored hash or a missing file does trigger one.
        if(XmppService.isOnlineToServer() && (newAvaHash != null) && (!newAvaHash.isEmpty()) && (!newAvaHash.equalsIgnoreCase("null")) &&
                ((oldAvaHash == null) || (!newAvaHash.equals(oldAvaHash)) || (!ImageCoder.smallAvatarExist(otherUser)))) {

            iqNgobrol.clear();
            iqNgobrol.grab(true, false, true, false, false);
            iqNgobrol.setOtherUser(otherUser);
            iqNgobrol.setType(IQ.Type.set);
            iqNgobrol.setTo(serviceName);

            if(XmppService.xmppCore != null) {
                if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                    try
                    {
                        XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                    }
                    catch(SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                }
            }

            while (! NgobrolIDProvider.done) {
                //WAITING for [done] flag change to true
                if(!XmppService.isOnlineToServer()) {
                    NgobrolIDProvider.done = true;
                }
            }
            NgobrolIDProvider.done = false;

            // Null when the parsed reply had no avasmall element.
            avasmall = NgobrolIDAvatarListener.avasmall;

            //UPDATE Ava Small AND Remove Ava Big
            //Update Avahash and newAvaHash data in User DB
            if (isContacts) {
                //update userdb
                App.getContext().dbContact.updateAvaHash(otherUser, newAvaHash);
                //delete bitmap
                ImageCoder.removeBigAvatarFile(otherUser);
            }
            else {
                //update outercontact
                if(App.getContext().dbOuterContact.isOuterContact(otherUser)){
                    App.getContext().dbOuterContact.updateOuterAvaHash(otherUser, newAvaHash);
                } else {
                    //ADD new OuterContact
                    App.getContext().dbOuterContact.newOuterContact(null, null, otherUser, null);
                }
            }

            //Save small avatar file

            Act_Home act_home = Act_Home.getInstance();

            // Returns null with the hash already updated but no file written.
            if(act_home ==  null){
                return null;
            }

            // For user u1 the file is <dataDir>/app_avatar/ava_t_u1.
            String userSmall = "ava_t_" + otherUser;
            String buffer_path = act_home.getApplicationInfo().dataDir + "/app_avatar/" + userSmall;

            saveAvatar(avasmall, buffer_path);

        }//END IF

        onDownloadSmallAvatar = false;

        return  avasmall;
    }

    /**
     * Requests otherUser's nickname and returns the parsed value, or null when the reply lacked a
     * nickname element.
     */
    public synchronized String getNickname(String otherUser) {

        iqNgobrol.clear();
        iqNgobrol.grab(true,false,false,false, true);
        iqNgobrol.setOtherUser(otherUser);
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);


        if(XmppService.xmppCore != null) {
            if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                try
                {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);

                }
                catch (SmackException.NotConnectedException e) {

                    e.printStackTrace();
                }
            }
        }

        while(! NgobrolIDProvider.done) {
            //WAITING for [done] flag change to true.
            if(!XmppService.isOnlineToServer()) {
                NgobrolIDProvider.done = true;
            }
        }
        NgobrolIDProvider.done = false;

        return NgobrolIDAvatarListener.nickname;
    }

    /**
     * Loads the signed-in user's own avatar and name into app files and preferences, waiting about
     * 5 s at most for the server, and marks the app as fetching its profile meanwhile.
     */
    public synchronized void fetchProfile() {

        App.getContext().setOnFetchingProfile(true);

        iqNgobrol.clear();
        iqNgobrol.grab(false, true, false, false, true);
        iqNgobrol.setType(IQ.Type.set);
        iqNgobrol.setTo(serviceName);

        //Set timer untuk skip slower network!
        Handler mHandler = new Handler();
        // The Handler posts to the calling thread's Looper, which cannot run it while this thread
        // waits below, so the wait also checks the elapsed time itself.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                skipProcessFetchProfile = true;
            }
        };

        PacketCollector profileReply = null, statusReply = null;
        if(XmppService.xmppCore != null) {
            if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {

                    // Local part of the signed-in JID; for example, u1@host/res gives u1.
                    String me = XmppService.xmppCore.getConnection().getUser().split("@")[0];

                    if(me != null && me.trim().length() > 0) {

                        // The status query uses its own IQ so it can be sent alongside the shared
                        // profile IQ, each with its own collector.
                        NgobrolID iq1 = new NgobrolID();

                        iq1.clear();
                        iq1.setType(IQ.Type.get);
                        iq1.setTo(serviceName);
                        iq1.getStatusFrom(me);

                        profileReply = XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                        statusReply = XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq1);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Posted after sending, so the 5 s run from here.
        mHandler.postDelayed(runnable,5000);
        long waitStart = System.currentTimeMillis();

        // Ends when any reply is fully parsed, an avatar element has been read, or 5 s pass; since
        // both replies raise done, whichever is parsed first ends the wait.
        while(! NgobrolIDProvider.done && ! NgobrolIDProvider.doneFetchAvatar ) {
            //WAITING for [done] flag change to true.
            if(skipProcessFetchProfile || System.currentTimeMillis() - waitStart >= 5000){
                NgobrolIDProvider.done = true;
            }
        }

        if(!skipProcessFetchProfile){
            mHandler.removeCallbacks(runnable);
        }

        // The other reply must be parsed too before the flags are reset below, or it leaves done
        // set and the next request stops waiting at once. Both are awaited within the same 5 s.
        if(statusReply != null) {
            // profileReply is assigned just before statusReply, so a non-null statusReply means
            // both exist. Each timeout is whatever remains of the 5 s, with a floor of 1 ms; for
            // example, with 4200 ms gone it waits up to 800 ms.
            profileReply.nextResult(Math.max(1, 5000 - (System.currentTimeMillis() - waitStart)));
            statusReply.nextResult(Math.max(1, 5000 - (System.currentTimeMillis() - waitStart)));
            // Cancelling detaches the collectors from the connection once both replies have been
            // awaited.
            profileReply.cancel();
            statusReply.cancel();
        }

        // doneFetchNickname is neither waited on nor reset here.
        NgobrolIDProvider.done = false;
        NgobrolIDProvider.doneFetchAvatar = false;

        // Read after both replies were awaited, so these hold what the last parsed reply left; if
        // the status reply was parsed last, its parse reset them to null.
        String avatar = NgobrolIDAvatarListener.avatar;
        String user = NgobrolIDAvatarListener.nickname;

        //Save Avatar-Nya
        if(avatar != null){

            // Both files are written from the same full avatar text.
            String app_user_bmp = App.getContext().getApplicationInfo().dataDir + "/app_user/user";
            String app_user_small_bmp = App.getContext().getApplicationInfo().dataDir + "/app_user/user_small";

            ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), app_user_bmp, avatar);
            ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), app_user_small_bmp, avatar);

            // Marks that the user has an avatar only when one arrived.
            Pref.getInstance().setIsAvatar(true);
        }// END IF

        if(user != null){
            Pref.getInstance().setName(user);
        }

        App.getContext().setOnFetchingProfile(false);

    }

    /**
     * Requests otherUser's status and waits for the reply; it always returns null, so the status
     * reaches callers only through the response callbacks.
     */
    public synchronized String getStatus(String otherUser) {
        iqNgobrol.clear();
        iqNgobrol.getStatusFrom(otherUser);
        iqNgobrol.setType(IQ.Type.get);
        iqNgobrol.setTo(serviceName);

        if(XmppService.xmppCore != null) {
            if(XmppService.xmppCore.getConnection().isAuthenticated()) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iqNgobrol);
                }
                catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }

        while (! NgobrolIDProvider.done) {
            //WAITING for [done] flag change to true.
            if(!XmppService.isOnlineToServer()) {
                NgobrolIDProvider.done = true;
            }
        }
        NgobrolIDProvider.done = false;

        return null;
    }


    //Util PRIVATE METHOD
    private void saveAvatar(final String avatar, final String path){
        final Act_Home act_home = Act_Home.getInstance();

        // With no home activity and an empty string there is nothing to save.
        if(act_home == null && avatar.isEmpty()){
            return;
        }

        if(avatar == null){
            return;
        }

        // Decoding and writing run on a background thread; the returned success value is not used.
        new AsyncTask<Boolean, Integer, Boolean>(){

            @Override
            protected Boolean doInBackground(Boolean... params) {

                // Writes the file at path from the avatar text, using the home activity's content
                // resolver.
                return ImageCoder.saveBitmapFromString(act_home.getContentResolver(), path, avatar);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
            }
        }.execute();

    }



}//END CLASS
