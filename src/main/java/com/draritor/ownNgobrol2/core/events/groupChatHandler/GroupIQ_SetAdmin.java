/*
 * Builds a group IQ under ConfigCore's admin element name and namespace. It carries a group ID as
 * a channel attribute and a user as a nested user element, and each is written only if set.
 * clear() resets both for reuse.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_SetAdmin extends IQ {


	private String groupID = null;
	private String user = null;

	private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

	
	public GroupIQ_SetAdmin() {
		super(ConfigCore.GROUP_NODE_ADMIN, ConfigCore.GROUP_NAMESPACE);		
	}
		
	public void setGroupID(String groupID)
	{
		this.groupID = groupID;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public void clear () {
		groupID = null;
		user = null;
	}
	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;

        if (groupID != null) {
            xmlStringBuilder.attribute("channel", groupID); }
            // Closed unconditionally, so the child element stays well-formed even when no channel
            // attribute was added.
            xmlStringBuilder.rightAngleBracket();

            if (user != null) xmlStringBuilder.element("user", user);

        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }



}
