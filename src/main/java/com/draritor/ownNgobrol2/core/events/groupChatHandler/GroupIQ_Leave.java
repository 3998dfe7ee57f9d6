/*
 * Builds a group leave IQ named and namespaced by ConfigCore that carries only a group ID, which
 * is written as a channel attribute on serialization; with no group set, the child element goes
 * out empty.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Leave extends IQ {


	private String groupID = null;


	private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

	
	public GroupIQ_Leave() {
		super(ConfigCore.GROUP_NODE_LEAVE, ConfigCore.GROUP_NAMESPACE);		
	}
		
	public void setGroupID(String groupID)
	{
		this.groupID = groupID;
	}


	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;

        if (groupID != null) {
            xmlStringBuilder.attribute("channel", groupID); }
            xmlStringBuilder.rightAngleBracket();

        // The cast holds because the field was just set to the builder passed in.
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }



}
