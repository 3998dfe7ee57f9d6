/*
 * Builds a Smack "query" IQ in the NgobrolID namespace. Its child XML has one "isexist" element
 * for each user name passed to setUsersList. clear drops the list, so the next serialization sends
 * an empty query.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class IQ_SyncUsersList extends IQ {
    private List<String> usersList = null;
    private org.jivesoftware.smack.util.XmlStringBuilder xmlStringBuilder = new org.jivesoftware.smack.util.XmlStringBuilder();
    public IQ_SyncUsersList() {
        super("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL);
    }
    public void setUsersList(List<String> usersList){
        this.usersList = usersList;
    }
    public void clear() {
        usersList = null;
    }
    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;
        // The start tag is closed even when there are no names, so a null or empty list gives a
        // query with no children.
        xmlStringBuilder.rightAngleBracket();
        if(usersList != null && usersList.size() >0){
            for (String nSQLiteUser: usersList){
                xmlStringBuilder.element("isexist", nSQLiteUser);
            }
        }
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
