/*
 * Keeps outer contacts, keyed by phone, with nickname, status, avatar hash and current resource,
 * in the shared db_ngobrol.db file. newOuterContact inserts a row once; the update methods then
 * change one column at a time, each matching on phone. onUpgrade adds the current_resource column
 * to tables created without it, inspecting the schema first with isTableExist and getColumns.
 * DB_Group and DB_Sticker open the same file and version, so createTableOuterContact repeats the
 * table creation for the case where this onCreate never ran.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DB_Outer_Contact extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db_ngobrol.db";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private static final String TAG = "DatabaseHelper";
    private static final String TABLE_OUTER_CONTACT = "TABLE_OUTER_CONTACT";

    public DB_Outer_Contact(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // current_resource is part of the fresh schema, so onUpgrade's ALTER only matters for
        // tables created without it.
        String CREATE_TABLE_OUTER_CONTACT = "CREATE TABLE IF NOT EXISTS `" + TABLE_OUTER_CONTACT + "` (" +
                "`phone` TEXT PRIMARY KEY," +
                "`avahash` TEXT," +
                "`nickname` TEXT," +
                "`status` TEXT," +
                "`current_resource` TEXT" +
                ")";
        db.execSQL(CREATE_TABLE_OUTER_CONTACT);

    }

    /**
     * Runs only when this helper opens the file at a stored version below
     * ConfigCore.DATABASE_CHAT_VERSION. Checking the column list first keeps the ALTER from
     * running twice, since SQLite rejects adding a column that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (isTableExist(TABLE_OUTER_CONTACT, db)) {
            List<String> columns = getColumns(db, TABLE_OUTER_CONTACT);
            String alterTable2 = null;
            if (!isColumnExist(columns, "current_resource")) {
                alterTable2 = "ALTER TABLE `" + TABLE_OUTER_CONTACT + "` ADD COLUMN `" + "current_resource" + "` TEXT;";
                db.execSQL(alterTable2);
            }
        }
    }

    public void createTableOuterContact() {
        SQLiteDatabase db = getWritableDatabase();
        String CREATE_TABLE_OUTER_CONTACT = "CREATE TABLE IF NOT EXISTS `" + TABLE_OUTER_CONTACT + "` (" +
                "`phone` TEXT PRIMARY KEY," +
                "`avahash` TEXT," +
                "`nickname` TEXT," +
                "`status` TEXT," +
                "`current_resource` TEXT" +
                ")";
        db.execSQL(CREATE_TABLE_OUTER_CONTACT);
    }

    /**
     * avahash is not set here and stays null until updateOuterAvaHash. If the phone is already
     * present, insert returns -1 and the existing row is left unchanged.
     */
    public void newOuterContact(String nickName, String status, String phone, String currentResource) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (values.size() > 0) {
            values.clear();
        }
        values.put("phone", phone);
        values.put("nickname", nickName);
        values.put("status", status);
        values.put("current_resource", currentResource);
        db.insert(TABLE_OUTER_CONTACT, null, values);
    }

    /**
     * Decides by row count: true exactly when a row with this phone exists. phone is the primary
     * key, so the count is 0 or 1.
     */
    public boolean isOuterContact(String phone_number) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"nickname"};
        String sqlTableToJoint = TABLE_OUTER_CONTACT;
        builder.setTables(sqlTableToJoint);
        String sqlWhere = "phone=?";

        Cursor cursor = builder.query(db, sqlSelect, sqlWhere, new String[]{String.valueOf(phone_number)}, null, null, null);
        if (cursor.getCount() > 0) {
            Log.d("N_LOG", phone_number + "OUTERCONTACT, is in outer contacts");
            cursor.close();
            return true;
        } else {
            Log.d("N_LOG", phone_number + "OUTERCONTACT, is not in outer contacts");
            cursor.close();
            return false;
        }
    }

    /**
     * Returns null both when the phone is unknown and when the stored nickname is null.
     */
    public String getOuterContactNickname(String phoneNumber) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"nickname", "phone"};
        String sqlTableToJoint = TABLE_OUTER_CONTACT;
        builder.setTables(sqlTableToJoint);
        String sqlWhere = "phone=?";

        Cursor c = builder.query(db, sqlSelect, sqlWhere, new String[]{String.valueOf(phoneNumber)}, null, null, null);
        if (c.moveToFirst()) {
            String nickname = c.getString(c.getColumnIndex("nickname"));
            c.close();
            return nickname;
        }
        c.close();
        return null;
    }

    /**
     * Like the other update methods here, this changes nothing when no row has the phone, so the
     * contact must first be added with newOuterContact.
     */
    public void updateOuterNickname(String phone_number, String new_nickname) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nickname", new_nickname);
        db.update(TABLE_OUTER_CONTACT, values, "phone=?", new String[]{phone_number});
    }

    /**
     * Synchronized only on this instance. Returns null when the phone is unknown or no hash has
     * been stored.
     */
    public synchronized String getOuterAvaHash(String phoneNumber) {
        String returnval = null;
        String sql = "SELECT avahash FROM TABLE_OUTER_CONTACT WHERE phone=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _cc = db.rawQuery(sql, new String[]{String.valueOf(phoneNumber)});
        if (_cc.moveToFirst()) {
            returnval = _cc.getString(0);
        }
        _cc.close();

        return returnval;
    }

    public void updateOuterAvaHash(String phoneNumber, String avaHash) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("avahash", avaHash);
        db.update(TABLE_OUTER_CONTACT, values, "phone=?", new String[]{phoneNumber});
    }

    public synchronized void updateOuterContactStatus(String phoneNumber, String statusString) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("status", statusString);
        db.update(TABLE_OUTER_CONTACT, values, "phone=?", new String[]{phoneNumber});
    }

    /**
     * Returns null when no row matches the phone.
     */
    public String getOuterContactStatus(String phoneNumber) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TABLE_OUTER_CONTACT,
                new String[]{"status"},
                "phone=?",
                new String[]{phoneNumber},
                null,
                null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("status");
            String status = cursor.getString(columnIndex);
            cursor.close();
            return status;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }


    public void deleteContact(String inPhoneNumber) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_OUTER_CONTACT, "phone=?", new String[]{inPhoneNumber});
    }

    /**
     * The resource comes first and the phone second, the reverse of most methods here.
     */
    public void updateCurrentResourceByPhone(String strCurResource, String strPhone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("current_resource", strCurResource);
        db.update(TABLE_OUTER_CONTACT, values, "phone=?", new String[]{strPhone});
    }

    /**
     * Returns null when the phone is unknown or the column is empty. Rows that existed when
     * onUpgrade added the column start out with NULL there.
     */
    public String getCurrentResourcesByPhone(String strPhone) {

        String strResource = null;
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"current_resource"};
        String sqlTableToJoint = TABLE_OUTER_CONTACT;
        builder.setTables(sqlTableToJoint);
        String sqlWhere = "phone=?";

        Cursor c = builder.query(db, sqlSelect, sqlWhere, new String[]{String.valueOf(strPhone)}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                strResource = c.getString(c.getColumnIndex("current_resource"));
            }
            c.close();
        }
        return strResource;
    }


    /**
     * Probes by querying the table and treats any exception as absence. If the handle passed in is
     * closed, a readable one from this helper is used instead.
     */
    public boolean isTableExist(String table, SQLiteDatabase db) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        try {
            Cursor cursor = builder.query(db, null, null, null, null, null, null);
            cursor.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares exactly and case-sensitively against the names from getColumns.
     */
    private boolean isColumnExist(List<String> columns, String columnName) {

        for (String temp : columns) {
            Log.d("Column", "Column test Name : " + temp);
            if (temp.equals(columnName)) return true;
        }
        return false;
    }

    /**
     * A LIMIT 1 query reports column names even when the table has no rows. On failure the
     * exception is logged and null is returned.
     */
    private List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {

            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c != null) {
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return ar;
    }
}
