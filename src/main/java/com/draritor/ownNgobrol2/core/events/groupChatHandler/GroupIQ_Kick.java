/*
 * Builds a group kick IQ whose element name and namespace come from ConfigCore. Callers set the
 * group and the user, and Smack's serializer then calls getIQChildElementBuilder to write them.
 * clear() nulls both fields so one instance can be reused.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Kick extends IQ {


	private String groupID = null;
	private String user = null;


	private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

	
	public GroupIQ_Kick() {
		super(ConfigCore.GROUP_NODE_KICK, ConfigCore.GROUP_NAMESPACE);		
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
            // The start tag is closed whether or not groupID is set, so a written user element
            // always lands inside the child element.
            xmlStringBuilder.rightAngleBracket();

            if (user != null) xmlStringBuilder.element("user", user);

        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }



}
