/*
 * Reads a phone contact's photo through `ContactsContract` and copies it to external storage. A
 * phone number is first resolved to a contact ID with `PhoneLookup`. That ID opens the contact's
 * photo blob, and `savePhoto` writes the bytes to a file on a background `AsyncTask`. The
 * `ContentResolver` is a static field set by the constructor, so the static `getContactID` works
 * only after an instance has been created.
 */
package com.draritor.ownNgobrol2.core.events;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class AndroidLocalContact {

    //variables for contact profile
    private static ContentResolver cr;

    //constructor
    public AndroidLocalContact(ContentResolver cr){
        this.cr = cr;
    }

    /**
     * Returns a random int when no contact matches the number. When several rows match, the last
     * row wins: rows with IDs 5 and 9 give 9.
     */
    public static int getContactID(String nomorHp){

        String encodeNomorHp = Uri.encode(nomorHp);
        int nomorRandom =  (new Random()).nextInt();

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,encodeNomorHp);

        //query untuk mendapatkan contact id
        Cursor c = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.PhoneLookup._ID },null,null,null);

        while (c.moveToNext()){
            nomorRandom = c.getInt(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }

        c.close();

        return nomorRandom;
    }

    /**
     * Returns a stream over the first row's photo blob. It returns null when the query gives no
     * cursor, there is no row, or the blob is null. The bytes sit in memory, so the stream still
     * works after the cursor is closed.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = this.cr.query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Runs the lookup, photo read and file write off the calling thread. The task's Boolean result
     * is not passed back to the caller.
     */
    public void savePhoto(final String contactNumber, final String filename){

        new AsyncTask<Boolean, String, Boolean>(){

            @Override
            protected Boolean doInBackground(Boolean... params) {

                int idContact = getContactID(contactNumber);
                InputStream inputStream = openPhoto(idContact);
                if (inputStream == null) {
                    return false;
                }

                // The file goes into the `Pictures` folder of external storage, which is created
                // if missing. `FileOutputStream` overwrites any existing file with the same name.
                File dirRoot= Environment.getExternalStorageDirectory();
                File photoDir = new File(dirRoot+"/Pictures");
                if(!photoDir.exists()){
                    photoDir.mkdirs();
                }
                File photoFile = new File(photoDir,filename);

                byte[] buff = new byte[1024];
                int len = 0;

                try{
                    FileOutputStream fos = new FileOutputStream(photoFile);
                    // `read` returns -1 at the end of the stream, which ends the loop.
                    while ((len = inputStream.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                    fos.close();

                }catch (IOException e){
                    e.printStackTrace();
                }

                return true;
            }
        }.execute();
    }
}
