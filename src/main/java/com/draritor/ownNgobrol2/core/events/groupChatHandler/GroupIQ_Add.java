/*
 * Builds the add-members request for the group service. The child element is named by ConfigCore
 * and has an optional channel attribute holding the group id, followed by one user element per
 * phone number. Numbers from the ContactToInvite list are written first, then those from the plain
 * string list, so a number in both lists appears twice. clear resets every field so the same
 * object can carry the next request.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Add extends IQ {
    private String groupID = null;
    private List<ContactToInvite> userList=null;
    private List<String> usersListAdded=null;
    private String participant =null;
    private XmlStringBuilder xmlStringBuilder;

    public GroupIQ_Add() {
        super(ConfigCore.GROUP_NODE_ADD, ConfigCore.GROUP_NAMESPACE);
        xmlStringBuilder = new XmlStringBuilder();
    }
    public void setGroupID(String groupID) {this.groupID = groupID;}

    public void setUserList(List<ContactToInvite> userList) {this.userList = userList;}

    public void setUsersListAdded(List<String> usersListAdded) {
        this.usersListAdded = usersListAdded;
    }

    public void clear(){
        groupID = null;
        userList=null;
        usersListAdded=null;
        participant = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;
        // Attributes have to be written before rightAngleBracket closes the opening tag; after
        // that only child elements can follow.
        if(groupID != null) xmlStringBuilder.attribute("channel", groupID);

        xmlStringBuilder.rightAngleBracket();

        if(userList != null) {
            Iterator<ContactToInvite> users = userList.iterator();
            while (users.hasNext()) {
                // Ends up holding the phone of the last invited contact written.
                participant = users.next().getPhone();
                xmlStringBuilder.element("user", participant);
            }
        }
        if(usersListAdded != null && usersListAdded.size()>0) {
            for (String user : usersListAdded){
                xmlStringBuilder.element("user", user);
            }
        }
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
