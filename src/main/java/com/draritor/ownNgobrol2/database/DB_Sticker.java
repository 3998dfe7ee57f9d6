/*
 * Maps sticker code to sticker name in the shared db_ngobrol.db file, with both columns unique,
 * and answers lookups in either direction. storeDefaultSticker fills the table from two parallel
 * lists, getStickerName and getStickerCode each read a single value, and clearTableSticker empties
 * it. onUpgrade drops and recreates the table, so its rows must be stored again afterwards.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.List;

public class DB_Sticker extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db_ngobrol.db";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private static final String TAG = "DatabaseHelper";
    private static final String TABLE_STICKER = "NGOBROL_STICKER";

    public DB_Sticker(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key and name is UNIQUE NOT NULL, so each value matches at most one
        // row in either direction.
        db.execSQL("CREATE TABLE IF NOT EXISTS NGOBROL_STICKER(" +
                "code TEXT PRIMARY KEY," +
                "name TEXT UNIQUE NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all sticker rows. This runs only when this helper is the one that opens the file
        // at a higher version.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER);
        onCreate(db);
    }

    /**
     * Same statement as onCreate, for when another helper created the file and this onCreate never
     * ran.
     */
    public void createTableSticker() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS NGOBROL_STICKER(" +
                "code TEXT PRIMARY KEY," +
                "name TEXT UNIQUE NOT NULL)");
    }

    /**
     * Walks the two lists in step: element j of the i-th array in stickerTokens becomes code, and
     * element j of the i-th array in stickerCodeToken becomes name. For [[a,b]] and [[x,y]] the
     * rows are (a,x) and (b,y). Both lists need the same size, and each pair of arrays the same
     * length. A duplicate code or name makes that insert return -1, and the loop goes on.
     */
    public void storeDefaultSticker(List<String[]> stickerTokens, List<String[]> stickerCodeToken) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        for (int i = 0; i < stickerTokens.size(); i++) {
            String[] token1 = stickerTokens.get(i);
            String[] token2 = stickerCodeToken.get(i);

            for (int j = 0; j < token1.length; j++) {
                values.put("code", token1[j]);
                values.put("name", token2[j]);
                db.insert(TABLE_STICKER, null, values);

                //clear values
                if (values.size() > 0) {
                    values.clear();
                }
            }
        }
    }

    /**
     * Returns null when the code is unknown.
     */
    public String getStickerName(String code) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] sqlSelectCode = { "code", "name"};
        String sqlWhereCode = "code=?";
        builder.setTables(TABLE_STICKER);
        Cursor c = builder.query(database, sqlSelectCode, sqlWhereCode, new String[]{String.valueOf(code)},null, null, null);

        String strStickerName = null;
        if (c!=null) {
            if (c.moveToFirst()) {
                strStickerName = c.getString(c.getColumnIndex("name"));
            }
            c.close();
        }

        return strStickerName;
    }

    /**
     * Reverse of getStickerName. name is unique, so at most one code matches.
     */
    public String getStickerCode(String strStickerName){
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_STICKER);
        String[] columns = {"code"};
        String strSelection = "name=?";
        String[] strSelectionArgs = {strStickerName};
        String strStickerCode = null;
        Cursor c = builder.query(database, columns, strSelection,strSelectionArgs,null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                strStickerCode = c.getString(c.getColumnIndex("code"));
            }
            c.close();
        }
        return strStickerCode;
    }

    /**
     * Deletes every row but keeps the table.
     */
    public void clearTableSticker() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_STICKER, null, null);
    }
}
