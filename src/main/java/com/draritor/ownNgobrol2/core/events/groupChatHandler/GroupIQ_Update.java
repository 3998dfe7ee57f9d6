/*
 * Builds a group update IQ under ConfigCore's update element and namespace. Setters fill the group
 * ID, a name and an avatar. On serialization the ID becomes a channel attribute, and the name and
 * img child elements appear only for non-null values, so a caller can send just one of them.
 * clear() empties all three for reuse.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Update extends IQ {


	private String groupID = null;
	private String groupName = null;
	private String avatar = null;
	private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

	
	public GroupIQ_Update() {
		super(ConfigCore.GROUP_NODE_UPDATE, ConfigCore.GROUP_NAMESPACE);		
	}
		
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}

	public void clear () {
		groupID = null;
		groupName = null;
		avatar = null;
	}
	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;

        if (groupID != null) {
            xmlStringBuilder.attribute("channel", groupID); }
            xmlStringBuilder.rightAngleBracket();

            if (groupName != null) {
            	xmlStringBuilder.element("name", groupName);
			}
			// The avatar string is written as given, with no conversion here.
			if (avatar != null) {
            	xmlStringBuilder.element("img", avatar);
			}

        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }



}
