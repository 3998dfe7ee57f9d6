/*
 * Keeps the broadcast recipient list, pairs of username and alias, in TABLE_USER_BROADCAST inside
 * db_ngobrol.db, the same file DB_User uses. Each constructor call stores the newest instance in a
 * static field that getInstance returns. Insert methods re-run CREATE TABLE IF NOT EXISTS first,
 * because deleteTableUserBroadcastIfExists can drop the table at any time. Most readers check
 * isTableExist and return null, false or "" when it is missing instead of failing.
 * getListUserBroadcast reads through the helper held by the App context rather than through this
 * instance.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.List;

public class DB_User_Broadcast extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "db_ngobrol.db";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private final static String TAG = "DatabaseHelper";
    private final static String TABLE_USER_BROADCAST = "TABLE_USER_BROADCAST";

    private final static String COLUMN_USERNAME = "username";
    private final static String COLUMN_ALIAS = "alias";
    private final static String COLUMN_ID = "_id";

    /**
     * username has no UNIQUE constraint, so inserting the same username twice gives two rows with
     * different _id values.
     */
    private String CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS TABLE_USER_BROADCAST( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "username TEXT," +
            "alias TEXT" +
            "  );";

    private String DROP_TABLE_USER_BROADCAST = "DROP TABLE IF EXISTS TABLE_USER_BROADCAST;";


    /**
     * Null until the first constructor call; a later construction replaces the earlier instance.
     */
    private static DB_User_Broadcast dbUserBroadcast;

    private static void setInstance(DB_User_Broadcast inst) {
        dbUserBroadcast = inst;
    }

    public static  DB_User_Broadcast getInstance() {
        return dbUserBroadcast;
    }

    public DB_User_Broadcast(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setInstance(this);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(this.CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrades only make sure the table exists; existing rows are kept.
        sqLiteDatabase.execSQL(this.CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    public void createTableUserBroadcast(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(this.CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    /**
     * The two lists are paired by index. If aliasName is shorter than username, get(i) throws
     * IndexOutOfBoundsException after the earlier rows are already inserted, and extra aliases are
     * ignored. One ContentValues is reused and cleared after each insert.
     */
    public void insertUserBroadcastDataList(List<String> username, List<String> aliasName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(this.CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
        ContentValues cVal = new ContentValues();

        for (int i = 0; i < username.size(); i++){
            cVal.put(COLUMN_USERNAME, username.get(i));
            cVal.put(COLUMN_ALIAS, aliasName.get(i));
            db.insert(TABLE_USER_BROADCAST, null, cVal);
            cVal.clear();
        }
    }

    public void insertUserBroadcast(String username, String aliasName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(this.CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
        ContentValues cVal = new ContentValues();

            cVal.put(COLUMN_USERNAME, username);
            cVal.put(COLUMN_ALIAS, aliasName);

            db.insert(TABLE_USER_BROADCAST, null, cVal);
            cVal.clear();

    }

    /**
     * Removes the table and all its rows; the next insert recreates it empty.
     */
    public void deleteTableUserBroadcastIfExists(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(this.DROP_TABLE_USER_BROADCAST);
    }

    /**
     * The caller owns the returned cursor and must close it. Returns null when the table is
     * missing, so callers must check for null.
     */
    public Cursor getUserBroadcastContact(){
        final SQLiteDatabase db = this.getWritableDatabase();

        if (this.isTableExist(TABLE_USER_BROADCAST, db)) {

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            String[] sqlSelect = {"username", "alias"};

            String sqlTable = TABLE_USER_BROADCAST;

            qb.setTables(sqlTable);

            return qb.query(db, sqlSelect, null, null, null, null, null);
        } else {
            return null;
        }
    }

    /**
     * Returns only the usernames, in table order; the list is empty when the table is missing. A
     * NullPointerException, for example from a null helper on App, is printed and the list
     * gathered so far is returned, and the finally block closes any cursor.
     */
    public List<String> getListUserBroadcast(){
        List<String> listUser = new ArrayList<>();
        Cursor c = null;
        try{
            c = App.getContext().dbUserBroadcast.getUserBroadcastContact();

            if(c!=null) {
                while (c.moveToNext()) {
                    listUser.add(c.getString(c.getColumnIndex("username")));
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }finally {
            if(c!=null){
                c.close();
            }
        }
        return listUser;
    }


    /**
     * Issues one DELETE per name; getWritableDatabase returns the already open database on later
     * passes. Each DELETE removes every row with that username.
     */
    public void deleteUserBroadcastContact(List<String> username){
        for (int i = 0; i <  username.size(); i++){
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_USER_BROADCAST, "username=?", new String[]{String.valueOf(username.get(i))});
        }
    }

    public void updateAliasBroadcast(String alias, String username){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("alias", alias);
        db.update(TABLE_USER_BROADCAST, values, "username=?", new String[]{String.valueOf(username)});
    }

    public boolean isUserBroadcast(String username){
        final SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        if (this.isTableExist(TABLE_USER_BROADCAST, db)) {

            SQLiteQueryBuilder qbi = new SQLiteQueryBuilder();

            String[] sqlSelecti = {"username"};

            String sqlTablei =TABLE_USER_BROADCAST;

            qbi.setTables(sqlTablei);


            // The username is quoted inline with each single quote doubled, so O'Neil becomes
            // 'O''Neil' and cannot end the SQL string early.
            c = qbi.query(db, sqlSelecti,  "username='"+username.replaceAll("'","''")+"'", null, null, null, null);

            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    return true;
                } else {
                    c.close();
                    return false;
                }
            }else{
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike isUserBroadcast, this does not check that the table exists, so the query throws if
     * the table has been dropped.
     */
    public boolean isUserBroadcastContact(String username){
        final SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qbi = new SQLiteQueryBuilder();

        String[] sqlSelecti = {"alias"};

        String sqlTablei =TABLE_USER_BROADCAST;

        qbi.setTables(sqlTablei);


        Cursor c = qbi.query(db, sqlSelecti,  "username=?", new String[]{String.valueOf(username)}, null, null, null);

        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Returns "" both when the table is missing and when no row matches. With duplicate usernames,
     * it takes the alias from the first row the query returns.
     */
    public String getUserBroadcastAlias(String username){
        String alias = "";
        final SQLiteDatabase db = this.getReadableDatabase();
        if (this.isTableExist(TABLE_USER_BROADCAST, db)) {

            SQLiteQueryBuilder qbi = new SQLiteQueryBuilder();

            String[] sqlSelecti = {"alias"};

            String sqlTablei =TABLE_USER_BROADCAST;

            qbi.setTables(sqlTablei);


            Cursor c = qbi.query(db, sqlSelecti,  "username=?", new String[]{String.valueOf(username)}, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    alias = c.getString(c.getColumnIndex("alias"));
                }
                c.close();
            }
            return alias;
        } else {
            return "";
        }
    }

    /**
     * Probes for the table by running SELECT * on it and closing the cursor; any exception, such
     * as no such table, counts as missing. A reopened database is only assigned to the local
     * parameter, so the caller's reference is unchanged.
     */
    public boolean isTableExist(String tabelname, SQLiteDatabase db) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        SQLiteQueryBuilder qbi = new SQLiteQueryBuilder();
        qbi.setTables(tabelname);

        try {
            qbi.query(db, null, null, null, null, null, null).close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
