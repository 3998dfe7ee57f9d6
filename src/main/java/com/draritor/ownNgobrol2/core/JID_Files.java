package com.draritor.ownNgobrol2.core;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The private file kept per JID (the user's phone id) in app_jid/: the login server's last reply
 * for that user.
 */
public class JID_Files {

    private static final String TAG = "JID_Files";
    private static final String DIR_NAME = "jid";

    private final File file;

    public JID_Files(Context context, String jid) {
        File dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        // Only the last path segment is used, so the file stays inside app_jid/.
        this.file = new File(dir, new File(String.valueOf(jid)).getName());
    }

    /**
     * Replaces the file's content; false when it cannot be written.
     */
    public boolean writeFile(String content) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content.getBytes(Charset.forName("UTF-8")));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file.getName() + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Base64 (no wrap) of the MD5 of the file's content, or null when the file is missing or
     * unreadable.
     */
    public String getBase64MD5JIDFile() {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(buffer.toByteArray());
            return Base64.encodeToString(md5, Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "cannot read " + file.getName() + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
