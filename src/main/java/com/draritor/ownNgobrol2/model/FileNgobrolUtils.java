package com.draritor.ownNgobrol2.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the chat: open a received or sent file in another app, copy a picked file into
 * the app's send folders, and check a document's extension.
 */
public class FileNgobrolUtils {

    private static final String TAG = "LogX FileNgobrolUtils";

    /**
     * Opens the file with ACTION_VIEW, typed by its extension (any type when unknown). A device
     * without a matching app gets a toast.
     */
    public static void openFile(Activity activity, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = null;
        if (extension != null && extension.length() > 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Tidak ada aplikasi untuk membuka file ini", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.d(TAG, "cannot open " + file.getAbsolutePath() + " : " + e.getMessage());
            Toast.makeText(activity, "File tidak dapat dibuka", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies sourceDir + fileName into destinationDir under the same name and returns the new
     * path, or null when the source is missing or the copy fails. A file already in the
     * destination folder is returned as it is.
     */
    public static String copyFile(Activity activity, String sourceDir, String fileName, String destinationDir) {
        File source = new File(sourceDir, fileName);
        if (!source.exists()) {
            Log.d(TAG, "source not found : " + source.getAbsolutePath());
            return null;
        }

        File dir = new File(destinationDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d(TAG, "cannot create folder : " + dir.getAbsolutePath());
            return null;
        }
        File destination = new File(dir, fileName);

        try {
            if (source.getCanonicalPath().equals(destination.getCanonicalPath())) {
                return destination.getAbsolutePath();
            }
        } catch (IOException e) {
            return null;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return destination.getAbsolutePath();
        } catch (IOException e) {
            Log.d(TAG, "copy failed : " + e.getMessage());
            destination.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True when the name ends with one of the allowed extensions (".pdf", ...), ignoring case.
     * Otherwise the user is told which types may be sent and false is returned.
     */
    public static boolean checkFileExtensionAllowed(Context context, String fileName, List<String> allowedExtensions) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        for (String extension : allowedExtensions) {
            if (name.endsWith(extension.toLowerCase(Locale.US))) {
                return true;
            }
        }
        Toast.makeText(context, "Jenis file tidak didukung. Yang diizinkan: " + android.text.TextUtils.join(", ", allowedExtensions),
                Toast.LENGTH_LONG).show();
        return false;
    }
}
