/*
 * Builds the group-info query: a query element in the group namespace that has no children. Its
 * channel, hash and type attributes are each written only when set. For example, group g1 with
 * hash "default" and type "full" produces a query tag carrying exactly those three attributes.
 * clear drops all three values, so a reused object sends only what is set afterwards.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_GetGroupInfo extends IQ {
    private String groupID = null;
    private String hash=null;
    private XmlStringBuilder xmlStringBuilder;
    private String typeInfo=null;

    public GroupIQ_GetGroupInfo() {super("query", ConfigCore.GROUP_NAMESPACE);}

    public void setGroupID(String groupID) {this.groupID = groupID;}

    public void setHash(String hash) {this.hash = hash;}

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public void clear(){
        groupID = null;
        hash=null;
        typeInfo=null;
    }
    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;
        if(groupID != null) {
            xmlStringBuilder.attribute("channel", groupID);
        }
        if(hash != null) xmlStringBuilder.attribute("hash", hash);

        if(typeInfo != null) {
            xmlStringBuilder.attribute("type", typeInfo);
        }

        xmlStringBuilder.rightAngleBracket();
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
