/*
 * Builds the create-group request: an opening tag with no attributes, then a name element and an
 * img element for whichever values aren't null. The default constructor uses the create node and
 * group namespace from ConfigCore; the other lets a caller choose element and namespace. There is
 * no clear method, so a value stays set on the object once assigned.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Create extends IQ {
    private String groupName = null;
    private String groupAvatar=null;
    private XmlStringBuilder xmlStringBuilder;

    public GroupIQ_Create() {
        super(ConfigCore.GROUP_NODE_CREATE, ConfigCore.GROUP_NAMESPACE);
        xmlStringBuilder = new XmlStringBuilder();
    }

    public GroupIQ_Create(String element, String namespace) {
        super(element, namespace);
        xmlStringBuilder = new XmlStringBuilder();
    }

    public void setGroupName(String groupName) {this.groupName = groupName;}

    public void setGroupAvatar(String groupAvatar) {this.groupAvatar = groupAvatar;}

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;

        xmlStringBuilder.rightAngleBracket();

        if(groupName != null) xmlStringBuilder.element("name", groupName);

        if(groupAvatar != null) xmlStringBuilder.element("img", groupAvatar);

        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
