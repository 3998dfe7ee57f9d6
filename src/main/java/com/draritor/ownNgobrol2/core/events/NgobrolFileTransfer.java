/*
 * Sends files to an XMPP user with Smack's `FileTransferManager`. The constructor stores the
 * service and manager in static fields, so the most recent instance's values are used by all
 * instances. It also registers a listener for incoming transfers. `fileTransfer` builds the
 * recipient's full JID and starts an outgoing transfer of a file from a fixed directory.
 */
package com.draritor.ownNgobrol2.core.events;

import com.draritor.ownNgobrol2.core.listener.NgobrolFileListener;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

public class NgobrolFileTransfer {
    private static final String TAG = "FileTransfer";
    private static FileTransferManager manager;
    private static XmppService context;

    public NgobrolFileTransfer(XmppService context, FileTransferManager manager) {
        this.context = context;
        this.manager = manager;
        manager.addFileTransferListener(new NgobrolFileListener(this.context));

    }

    public void fileTransfer(String user, String files) throws SmackException {

        // Nothing is sent until a constructor has set the shared context.
        if (context != null){
            String FullJid = user+"@chat.messenger.example/android";

            //creating outgoing file transfer object
            OutgoingFileTransfer transfer  = manager.createOutgoingFileTransfer(FullJid);
            // `sendFile` starts the transfer, and the status checks below run right after it
            // returns.
            transfer.sendFile(new File("/sdcard/Ngobrol/Files/",files), "File Transfer");

            if (transfer.getStatus().equals(FileTransfer.Status.refused)){

            }
            if (transfer.getStatus().equals(FileTransfer.Status.error)){

            }
            if (transfer.getStatus().equals(FileTransfer.Status.cancelled)){

            }
        }
    }

}
