/*
 * Registered with the chat manager so each chat opened by a remote party gets the core's message
 * listener attached; chats started locally get nothing here. The core is supplied once through the
 * constructor.
 */
package com.draritor.ownNgobrol2.core.listener;

import com.draritor.ownNgobrol2.core.XmppCore;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

public class NgobrolChatManagerListener implements ChatManagerListener {

    private XmppCore xmppCore;

    public NgobrolChatManagerListener(XmppCore xmppCore){
        this.xmppCore = xmppCore;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        if(!createdLocally){
            chat.addMessageListener(xmppCore.getNgobrolMessageListener());
        }
    }

}
