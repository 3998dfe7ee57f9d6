/*
 * Builds the group-list request: an empty query element in the group namespace with no attributes
 * or children, so every instance produces the same child element.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_GetGroupList extends IQ {

    private XmlStringBuilder xmlStringBuilder;

    public GroupIQ_GetGroupList() {
        super("query", ConfigCore.GROUP_NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;
        xmlStringBuilder.rightAngleBracket();
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
