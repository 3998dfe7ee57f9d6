/*
 * Accepts every incoming file transfer, reads it fully into memory on an AsyncTask and writes the
 * bytes under /sdcard/Ngobrol/Files/, replacing any file of the same name, then calls
 * processMessage, whose body is empty. The last received bytes and the service passed to the
 * newest listener sit in static fields shared by all instances.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.os.AsyncTask;
import android.os.Environment;

import com.draritor.ownNgobrol2.service.XmppService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

public class NgobrolFileListener implements FileTransferListener {
    /**
     * Overwritten by each completed transfer, so it holds only the latest file's bytes.
     */
    private static byte[] dataReceived;

    private static XmppService context;

    public NgobrolFileListener(XmppService myContext) {
        context = myContext;
    }

    // Incoming files are received and saved on a background thread
    @Override
    public void fileTransferRequest(final FileTransferRequest request) {
        final AsyncTask<Boolean, Integer, Boolean> task = new AsyncTask<Boolean, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... params) {
                // Every request is accepted without checking sender, name or size.
                final IncomingFileTransfer transfer = request.accept();
                try {
                    InputStream is = transfer.recieveFile();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    try {
                        // Copies in 1024-byte chunks until read returns -1, so the whole file sits
                        // in memory before anything is written.
                        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        byteArrayOutputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a read error nothing is saved and processMessage is not reached.
                        return false;
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    dataReceived = byteArrayOutputStream.toByteArray();

                    // Saving comes before processMessage, so the file is already on disk when it
                    // runs.
                    createDirectoryAndSaveFile(dataReceived, request.getFileName());

                    processMessage(request);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    return false;
                } catch (SmackException e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        };
        // execute() uses AsyncTask's default serial executor, so concurrent transfers are received
        // one after another.
        task.execute();
    }

    private void createDirectoryAndSaveFile(byte[] imageToSave, String fileName) {
        // Creates the folder and any missing parents.
        if (!new File(Environment.getExternalStorageDirectory() + "/Ngobrol/Files/").exists()) {
            new File("/sdcard/Ngobrol/Files/").mkdirs();
        }
        // keep only the last path segment so a remote name cannot leave the directory
        File file = new File(new File("/sdcard/Ngobrol/Files/"), new File(fileName).getName());
        // Example: a remote name "x/y/photo.jpg" is saved as /sdcard/Ngobrol/Files/photo.jpg,
        // deleting any earlier photo.jpg first.
        if (file.exists()) file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(imageToSave);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again on the exception path; a second close after the one in try has no
            // effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void processMessage(FileTransferRequest request) {
    }
}
