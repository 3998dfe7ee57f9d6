/*
 * Resolves a picked or shared Uri to a local file path in tiers. Document-provider Uris go through
 * a lookup chosen by authority. Other content Uris go through the _data column via getDataColumn.
 * When neither gives a path, copyToCache streams the content into the app cache. Each helper opens
 * and closes its own cursor, and lookup errors fall through to the next tier or to null rather
 * than being thrown.
 */
package com.draritor.ownNgobrol2.model;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or shared Uri into a file path the chat can copy and upload.
 */
public class UriUtils {

    /**
     * file:// gives its path. Document and media content Uris are resolved to the file behind
     * them (the _data column). A content Uri with no file behind it is copied into the app's cache
     * under its display name, and that copy's path is returned. Null when nothing can be read.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        // Document Uris exist only from KitKat on, which is what @SuppressLint covers. Any
        // provider branch here that finds nothing ends at the cache copy below, not at the generic
        // content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A docId such as "primary:Pictures/a.png" splits into "primary" and
                // "Pictures/a.png", giving the external storage directory + "/Pictures/a.png".
                // Other volumes are not resolved here and get copied instead.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // The Downloads provider can carry the real path as "raw:/storage/..."; dropping
                // the 4-character prefix leaves that path.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // A numeric docId is appended as a row id to public_downloads. A non-numeric one
                // makes parseLong throw, and swallowing that lets the cache copy run.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // A docId such as "image:42" selects the Images table and queries it with _id=42;
                // an unknown type leaves contentUri null and skips the query.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
            return copyToCache(context, uri);
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            // The _data value is used only if that file exists on disk; otherwise the content is
            // copied.
            if (path != null && new File(path).exists()) {
                return path;
            }
            return copyToCache(context, uri);
        }

        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the first row's _data value. It returns null when there is no row, the column is
     * absent or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // providers without a _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DISPLAY_NAME, the only column requested.
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null || name.length() == 0) {
            // Without a display name, the Uri's last path segment is used; with neither, nothing
            // is copied.
            name = uri.getLastPathSegment();
        }
        if (name == null || name.length() == 0) {
            return null;
        }
        // Keeps only the last name component, so the copy lands directly in cache/shared.
        name = new File(name).getName();

        File dir = new File(context.getCacheDir(), "shared");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A later copy with the same name overwrites this file, because FileOutputStream truncates
        // it.
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports end of stream (-1).
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // Removes the partial file, so a failed copy leaves nothing behind under that name.
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
