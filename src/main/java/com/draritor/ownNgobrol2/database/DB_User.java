/*
 * Stores a user profile row in the SQLite table TABLE_USER inside the shared file db_ngobrol.db,
 * keyed by phone. addUser inserts a row, the name and status updates rewrite columns with no
 * filter, and the avatar hash is read and written per phone number. The table is created in
 * onCreate or on demand through createTableUser; both use IF NOT EXISTS, so calling either again
 * is harmless.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritor.ownNgobrol2.config.ConfigCore;

public class DB_User extends SQLiteOpenHelper {
    private final String TAG = "DatabaseHelper";

    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private static final String DATABASE_NAME = "db_ngobrol.db";
    private static final String TABLE_USER = "TABLE_USER";

    public DB_User(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // phone is the primary key, so at most one row exists per phone number; avahash is only
        // ever filled later by updateAvaHash.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER +
                "(avahash TEXT, name TEXT, status TEXT, phone TEXT PRIMARY KEY, wallet TEXT)");
    }

    /**
     * onCreate runs only when the database file is first created. If another helper on the same
     * file created it first, this table exists only after this method has been called.
     */
    public void createTableUser(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER +
                "(avahash TEXT, name TEXT, status TEXT, phone TEXT PRIMARY KEY, wallet TEXT)");
    }

    /**
     * avahash is left NULL. A second insert with an existing phone hits the primary key;
     * SQLiteDatabase.insert then returns -1 instead of throwing, so the old row stays unchanged.
     * The int money is stored in a TEXT column, which SQLite keeps as text.
     */
    public void addUser(String username, String aliasname, String phone, int money) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", username);
        values.put("status", aliasname);
        values.put("phone", phone);
        values.put("wallet", money);
        database.insert(TABLE_USER, null, values);
    }

    public void updateName(String newName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",newName);
        // A null where clause updates every row in the table, not one user; updateStatus and
        // updateNameAndStatus behave the same way.
        db.update(TABLE_USER, values, null, null);

    }

    public void updateStatus(String status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status",status);
        db.update(TABLE_USER, values, null, null);

    }

    public void updateNameAndStatus(String name,String status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",name);
        values.put("status",status);
        db.update(TABLE_USER, values, null, null);

    }

    private static final String SQL_GET_AVAHASH = "SELECT avahash FROM TABLE_USER WHERE phone=?";
    /**
     * Returns null when no row has this phone or the stored hash is NULL.
     */
    public String getAvaHash(String phone){
        String avahash = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(SQL_GET_AVAHASH, new String[]{String.valueOf(phone)});
        if (c.moveToFirst()) avahash = c.getString(0);
        c.close();
        return avahash;
    }

    public  void updateAvaHash(String phone, String avahash){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("avahash", avahash);
        // Only changes an existing row; for an unknown phone nothing is inserted and zero rows are
        // affected.
        db.update(TABLE_USER, values, "phone=?", new String[]{String.valueOf(phone)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
