/*
 * Receives values that NgobrolGroupProvider parses from group IQ replies and stores them in static
 * fields, the group database and avatar files under the app's app_avatar directory. The provider
 * clears the static fields before each parse. Later callbacks use the groupID set by
 * onProcessGroupID as their database and file key, so the groupID element must come before the
 * others in a reply. The five value callbacks after onProcessGroupID lock on the App context and
 * set NgobrolGroupProvider.isParseTagDone. onGetGroupListFull instead reads a whole group element
 * and saves the group and its chat.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import android.content.Context;
import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.GroupMember;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolGroupListener implements NgobrolGroupResponse{
	private static final String TAG = "NgobrolGroupListener";

	/**
	 * These fields are shared by all instances. The field is volatile so that a value written on
	 * the parsing thread is visible to other threads.
	 */
	public static volatile String groupID;
	public static String groupName;
	public static String groupAvatarSmall;
	public static String groupAvatar;
	public static String groupAvatarHash;
	public static String groupLastChanges;

	private Context context;
	public NgobrolGroupListener() {
		this.context = App.getContext();
	}

	/**
	 * Resolves both paths canonically and requires the file to sit beneath app_avatar. For
	 * example, groupID "1/../../f" gives app_avatar/ava_1/../../f, which resolves to dataDir/f and
	 * returns false. An IOException while resolving also returns false.
	 */
	private static boolean isInsideAvatarDir(String path) {
		try {
			File base = new File(App.getContext().getApplicationInfo().dataDir, "app_avatar");
			return new File(path).getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	@Override
	public void onProcessGroupID(String id) {
		groupID = id;
		NgobrolGroupProvider.isParseTagDone = true;
	}

	@Override
	public void onGetGroupName(String name) {
		synchronized (App.getContext()) {
			groupName = name;
			// groupID comes from an earlier onProcessGroupID in the same parse; if none came, it
			// is null here.
			if (name != null) App.getContext().dbGroup.updateGroupName(groupID, name);
			NgobrolGroupProvider.isParseTagDone = true;
		}
	}

	@Override
	public void onGetGroupAvatarSmall(String avatarSmall) {
		synchronized (App.getContext()) {
			groupAvatarSmall = avatarSmall;
			final String avatarsmallName = "ava_t_" + groupID;
			if (avatarSmall != null) {
				String _pathsmall 	= App.getContext().getApplicationInfo().dataDir + "/app_avatar/" + avatarsmallName;
				if (isInsideAvatarDir(_pathsmall)) {
					ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), _pathsmall, avatarSmall);
				}
				// Passes "0" where onGetGroupAvatar passes "1". This runs even when the path check
				// skipped writing the file.
				App.getContext().dbGroup.updateBigAvatarDownloaded(groupID, "0");
			}
			NgobrolGroupProvider.isParseTagDone = true;
		}
	}

	@Override
	public void onGetGroupAvatar(String avatar) {
		synchronized (App.getContext()) {
			groupAvatar = avatar;
			final String avatarName = "ava_" + groupID;
			if (avatar != null) {
				String _path 	= App.getContext().getApplicationInfo().dataDir + "/app_avatar/" + avatarName;
				if (isInsideAvatarDir(_path)) {
					ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), _path, avatar);
				}
				App.getContext().dbGroup.updateBigAvatarDownloaded(groupID, "1");
				// also store a 72x72 thumbnail of the full avatar
				String _pathsmall 	= App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_t_"	+ groupID;
				if (isInsideAvatarDir(_pathsmall)) {
					Bitmap decoded = ImageCoder.decodeToBitmap(avatar);
					if (decoded != null) {
						Bitmap bitmap = Bitmap.createScaledBitmap(decoded, 72, 72, false);

						ImageCoder.saveBitmap(bitmap, new File(_pathsmall), Bitmap.CompressFormat.JPEG);
					}
				}
			}
			NgobrolGroupProvider.isParseTagDone = true;

			// The member-list update task is posted only after the avatar files are written, and
			// it runs later on the group listener handler's thread.
			App.getContext().getHandlerGroupListener().post(App.getContext().getTaskUpdateMemberList());
		}
	}

	@Override
	public void onGetGroupAvatarHash(String avatarHash) {
		synchronized (App.getContext()) {
			groupAvatarHash = avatarHash;
			NgobrolGroupProvider.isParseTagDone = true;
			// Each of these two callbacks passes only its own value to updateAvahash and null in
			// the other slot.
			if (avatarHash != null) App.getContext().dbGroup.updateAvahash(groupID, avatarHash, null);
			NgobrolGroupProvider.isParseTagDone = true;
		}
	}

	@Override
	public void onGetGroupLastChanges(String lastChanges) {
		synchronized (App.getContext()) {
			groupLastChanges = lastChanges;
			if (lastChanges != null) App.getContext().dbGroup.updateAvahash(groupID, null, lastChanges);
			NgobrolGroupProvider.isParseTagDone = true;
		}
	}

	@Override
	public void onGetGroupListFull(XmlPullParser xpp)
			throws XmlPullParserException, IOException, SmackException {
		
        // Attributes are read by position: the first is taken as the group id and the second as
        // its name. If either is null, the element is left unread and nothing is saved.
        String id = xpp.getAttributeValue(0);
        String name = xpp.getAttributeValue(1);
        List<GroupMember> invited = new ArrayList<GroupMember>();

        if ((id != null) && (name != null)) {
            boolean done = false;
            // nextText leaves the parser on each user's end tag, so the first end tag that next()
            // reaches is the group's own. A group with two user children therefore adds both
            // members and stops at its closing tag.
            while (!done) {
                int eventType = xpp.next();
        
                if (eventType == XmlPullParser.START_TAG
                        && xpp.getName().equals("user")) {
                    String type = xpp.getAttributeValue(0);
                    String fokID = xpp.nextText();
                    String _username = App.getContext().dbContact.getUsername(fokID);
                    // Falls back to the raw id as the display name when the contact database has
                    // no username or an empty one.
                    if (_username == null || _username.length() <= 0) _username = fokID;
                    invited.add(new GroupMember(fokID, _username, type));
                }
                else if (eventType == XmlPullParser.END_TAG) {
                    done = true;
                }
            }
            // Members are saved only for a new group; for a known group, only the name is updated.
            if (!App.getContext().dbGroup.isGroupIDExists(id)) {
                App.getContext().dbGroup.addListGroup(id, name, null,"0");
                App.getContext().dbGroup.saveInvitedGroup(id, invited);
            } else {
                App.getContext().dbGroup.updateListGroup(id,name,null,"0");
            }
            // A chat entry is then created and marked recent, the contacts list reloads if its
            // fragment exists, and the fetched flag is set.
            App.getContext().dbChat.newChat(id);
            App.getContext().dbChat.recentChat(id);
            if (Fragment_Contacts.getInstance() != null) Fragment_Contacts.getInstance().loadGroups();
            Pref.getInstance().setGroupListFetched(true);
        }
    }
}
