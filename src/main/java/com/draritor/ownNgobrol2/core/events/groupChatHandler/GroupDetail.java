/*
 * Sends requests to the group service over the XMPP connection: group details or hashes, name and
 * avatar updates, a new admin, removing a member and adding members. Each method takes an IQ
 * object from App, clears it, fills it and sends it through a packet collector that is cancelled
 * at once, so no reply is read here. updateNewAvatar and addParticipant instead spin on static
 * flags of NgobrolGroupProvider until one is set or the connection drops. Every method is
 * synchronized on the GroupDetail instance, so calls on one instance run one after another.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class GroupDetail {

    /**
     * Asks for one group's info. Normal mode sends type "full" with the stored hash when the store
     * has one. Destroy mode sends type "avatar" and uses the stored hash only when the big avatar
     * exists and its downloaded status isn't "0". In every other case the hash stays "default".
     * Returns true when the online check passed, even if the send then failed.
     */
    public synchronized boolean fetchGroupDetail(String g_id, boolean destroyMode){

        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            boolean getHash = false;
            GroupIQ_GetGroupInfo groupIQ_getGroupInfo = App.getContext().getGroupIQ_getGroupInfo();
            // Cleared first so that no field set by an earlier use of this object goes out with
            // this request.
            groupIQ_getGroupInfo.clear();
            groupIQ_getGroupInfo.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_getGroupInfo.setType(IQ.Type.get);
            groupIQ_getGroupInfo.setGroupID(g_id);
            groupIQ_getGroupInfo.setHash("default");
            groupIQ_getGroupInfo.setTypeInfo("full");
            String hash = App.getContext().dbGroup.getGroupHash(g_id);

            if (destroyMode) {
                groupIQ_getGroupInfo.setTypeInfo("avatar");
                if (ImageCoder.bigAvatarExist(g_id)){
                    String status = App.getContext().dbGroup.getStatusBigAvatarDownloaded(g_id);
                    // For example, a status of " 0 " trims to "0" and keeps the default hash,
                    // while "1" or a null status sends the stored hash.
                    if (status == null || !status.trim().equals("0")) getHash = true;
                }
            }else {
                getHash = true;
            }
            if (hash != null && getHash) {
                groupIQ_getGroupInfo.setHash(hash);
            }

            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_getGroupInfo).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends a set request with the group name, the avatar or both, leaving out whichever is null.
     * It blocks until the provider's done flag is set or the connection drops, then requests the
     * group info again through fetchHash. Returns true when the online check passed.
     */
    public synchronized boolean updateNewAvatar(String g_id, String groupName, String avatar) {
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            GroupIQ_Update groupIQ_update = App.getContext().getGroupUpdate();
            groupIQ_update.clear();
            groupIQ_update.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_update.setType(IQ.Type.set);
            groupIQ_update.setGroupID(g_id);
            if (groupName!=null){
                groupIQ_update.setGroupName(groupName);
            }
            if (avatar!=null){
                groupIQ_update.setAvatar(avatar);
            }
            // Cleared first, so the wait below ends on a reply parsed after this send and not on
            // the flag an earlier reply left set.
            NgobrolGroupProvider.done = false;
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_update).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            while (!NgobrolGroupProvider.done) if (!XmppService.isOnlineToServer()) NgobrolGroupProvider.done = true;
            fetchHash(g_id);
            return true;
        }
        return false;
    }

    /**
     * Sends an info request carrying only the group id, with no hash or type attribute. Returns
     * false whether or not the request was sent.
     */
    public synchronized boolean fetchHash(String g_id){

        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            GroupIQ_GetGroupInfo groupIQ_getGroupInfo = App.getContext().getGroupIQ_getGroupInfo();
            groupIQ_getGroupInfo.clear();
            groupIQ_getGroupInfo.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_getGroupInfo.setType(IQ.Type.get);
            groupIQ_getGroupInfo.setGroupID(g_id);
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_getGroupInfo).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sends a set request with the group id and, when user isn't null, the user. Returns true only
     * when the online check passed.
     */
    public synchronized boolean setNewAdmin(String g_id, String user) {
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            GroupIQ_SetAdmin groupIQ_setAdmin = App.getContext().getGroupSetAdmin();
            groupIQ_setAdmin.clear();
            groupIQ_setAdmin.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_setAdmin.setType(IQ.Type.set);
            groupIQ_setAdmin.setGroupID(g_id);
            if (user!=null){
                groupIQ_setAdmin.setUser(user);
            }
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_setAdmin).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Built like setNewAdmin but with the kick IQ; user is added only when it isn't null, and true
     * means only that the online check passed.
     */
    public synchronized boolean kickUser(String g_id, String user) {
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            GroupIQ_Kick groupIQ_kick = App.getContext().getGroupKick();
            groupIQ_kick.clear();
            groupIQ_kick.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_kick.setType(IQ.Type.set);
            groupIQ_kick.setGroupID(g_id);
            if (user!=null){
                groupIQ_kick.setUser(user);
            }
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_kick).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty list without sending anything. For a non-empty list it builds the
     * request and sends it only when online. It then waits until the provider's isParseTagDone
     * flag is set or the connection drops, and clears the flag for the next call. It returns true
     * even when nothing could be sent.
     */
    public synchronized boolean addParticipant(String g_id, List<String> listPhone) {

        if (listPhone.size() > 0) {
            GroupIQ_Add groupIQ_add = App.getContext().getGroupAddUser();
            groupIQ_add.clear();
            groupIQ_add.setGroupID(g_id);
            groupIQ_add.setTo(ConfigCore.GROUP_SERVICENAME);
            groupIQ_add.setType(IQ.Type.set);
            groupIQ_add.setUsersListAdded(listPhone);
            if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQ_add).cancel();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
            while (!NgobrolGroupProvider.isParseTagDone) if (!XmppService.isOnlineToServer()) NgobrolGroupProvider.isParseTagDone = true;
            NgobrolGroupProvider.isParseTagDone = false;
        }else return false;
        return true;
    }

}
