/*
 * Keeps the chat app's local address book in a SQLite file with two tables: ordinary contacts and
 * official accounts, each keyed by a unique phone text. The constructor publishes the newest
 * instance through a static field, and every public query or update opens the database on demand
 * through the SQLiteOpenHelper getters, which first run onCreate or onUpgrade when the file is new
 * or its stored version is older. Lookups bind the phone as a query argument and fall back to a
 * default (phone, status default, null or 0) when no row matches. Methods returning a Cursor leave
 * closing it to the caller; the others close their own cursors.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Opens and manages the contact database; each public method runs a single query or statement
 * against one of the two tables.
 */
public class DB_Contact extends SQLiteOpenHelper
{
    private static final String TAG = "DatabaseHelper";

    /**
     * Holds the most recently constructed helper; it stays null until the constructor has run at
     * least once.
     */
    private static DB_Contact dbContact;

    private static void setInstance(DB_Contact contact) {
        dbContact = contact;
    }
    /**
     * Returns whatever instance the constructor last stored, so callers get null if they ask
     * before any DB_Contact has been built.
     */
    public static DB_Contact getInstance() {
        return dbContact;
    }

    private static final String DATABASE_NAME = "db_ngobrol.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time the database is opened.
     */
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;

    private static final String TABLE_CONTACT = "TABLE_CONTACT";
    private static final String TABLE_CONTACT_OFFICIAL_ACCOUNT = "TABLE_CONTACT_OFFICIAL_ACCOUNT";

    /**
     * Only records the file name and version here; the file itself is not opened or created until
     * a getReadableDatabase or getWritableDatabase call.
     */
    public DB_Contact(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Static setter reached through the instance; each new construction replaces the
        // previously published helper.
        this.setInstance(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // phone is the PRIMARY KEY, so a second row with the same phone is rejected;
        // SQLiteDatabase.insert then returns -1 instead of adding a duplicate.
        String QUERY_TABLE_CONTACT = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT+"` (" +
                "`avahash` TEXT," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`resource` TEXT," +
                "`current_resource` TEXT" +
                ");";
        db.execSQL(QUERY_TABLE_CONTACT);

        // oa_no is the sort key used by getOfficialContact; rows inserted without it keep NULL
        // there.
        String QUERY_TABLE_CONTACT_OFFICIAL_ACC = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT_OFFICIAL_ACCOUNT+"` (" +
                "`oa_no` INTEGER," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`small_image_uri` TEXT," +
                "`large_image_uri` TEXT" +
                ");";
        db.execSQL(QUERY_TABLE_CONTACT_OFFICIAL_ACC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        // Upgrades by inspecting the current schema instead of switching on oldVersion, so the
        // same steps work from any older version and are harmless when repeated.
        boolean cekTableOfficialContact = isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT, db);
        if(cekTableOfficialContact) {
            // Column names come from the table's declared schema, so this works even when the
            // table holds no rows.
            List<String> list = getColumns(db, TABLE_CONTACT_OFFICIAL_ACCOUNT);
            boolean oaNo = isColumnExist(list, "oa_no");

            if (!oaNo){
                db.execSQL("ALTER TABLE `"+TABLE_CONTACT_OFFICIAL_ACCOUNT+"` ADD COLUMN `oa_no` INTEGER;");
            }
        } else {
            // Same definition as in onCreate; the two copies have to be kept in step by hand.
            String QUERY_TABLE_CONTACT_OFFICIAL_ACC = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT_OFFICIAL_ACCOUNT+"` (" +
                    "`oa_no` INTEGER," +
                    "`name` TEXT," +
                    "`status` TEXT," +
                    "`phone` TEXT PRIMARY KEY," +
                    "`small_image_uri` TEXT," +
                    "`large_image_uri` TEXT" +
                    ");";
            db.execSQL(QUERY_TABLE_CONTACT_OFFICIAL_ACC);
        }

        // The contact table gets the same treatment: missing columns are added and a missing table
        // is created whole.
        boolean cekTableContact = isTableExist(TABLE_CONTACT, db);
        if(cekTableContact) {
            List<String> list = getColumns(db, TABLE_CONTACT);
            boolean cekResource = isColumnExist(list, "resource");
            boolean cekCurrentResource = isColumnExist(list, "current_resource");

            // ALTER TABLE ADD COLUMN leaves existing rows with NULL in the new column, so the
            // resource getters return null for them until they are updated.
            if (!cekResource){
                db.execSQL("ALTER TABLE `"+TABLE_CONTACT+"` ADD COLUMN `resource` TEXT;");
            }
            if (!cekCurrentResource){
                db.execSQL("ALTER TABLE `"+TABLE_CONTACT+"` ADD COLUMN `current_resource` TEXT;");
            }
        } else {
            String QUERY_TABLE_CONTACT = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT+"` (" +
                    "`avahash` TEXT," +
                    "`name` TEXT," +
                    "`status` TEXT," +
                    "`phone` TEXT PRIMARY KEY," +
                    "`resource` TEXT," +
                    "`current_resource` TEXT" +
                    ");";
            db.execSQL(QUERY_TABLE_CONTACT);
        }


        // Passes the same open database and version numbers on to two other helpers reached
        // through the application object, so they run inside this upgrade.
        App.getContext().dbUserBroadcast.onUpgrade(db, oldVersion, newVersion);
        App.getContext().dbOuterContact.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Creates the contact table with the same schema as onCreate; IF NOT EXISTS makes it a no-op
     * when the table is already there.
     */
    public void createTableContact() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String QUERY_TABLE_CONTACT = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT+"` (" +
                "`avahash` TEXT," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`resource` TEXT," +
                "`current_resource` TEXT" +
                ");";
        sqLiteDatabase.execSQL(QUERY_TABLE_CONTACT);
    }

    /**
     * Creates the official-account table on demand with the onCreate schema; nothing happens if it
     * already exists.
     */
    public void createTableOfficialContact() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String QUERY_TABLE_CONTACT = "CREATE TABLE IF NOT EXISTS `"+TABLE_CONTACT_OFFICIAL_ACCOUNT+"` (" +
                "`oa_no` INTEGER," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`small_image_uri` TEXT," +
                "`large_image_uri` TEXT" +
                ");";
        sqLiteDatabase.execSQL(QUERY_TABLE_CONTACT);
    }

    /**
     * Adds a contact with no avahash or resource values. If the phone already exists, insert
     * returns -1 and the stored row is left as it was.
     */
    public void newContact(String name, String status, String phone){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("phone",phone);
        content.put("name",name);
        content.put("status",status);

        // Inserting Row
        sqLiteDatabase.insert(TABLE_CONTACT, null, content);
    }

    /**
     * Returns an open cursor over every contact, sorted by name with SQLite's default binary
     * collation, so uppercase names come before lowercase ones ("Zed" before "adam"). The caller
     * must close it.
     */
    public Cursor getContact(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"phone","name","status","current_resource"};
        queryBuilder.setTables(TABLE_CONTACT);

        return queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                null,null,null,null,"name ASC"
        );
    }

    /**
     * Reports whether a row exists for the phone. Because phone is the primary key the count is 0
     * or 1.
     */
    public boolean isContact(String phone){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"name"};
        queryBuilder.setTables(TABLE_CONTACT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if(cursor.getCount() > 0) {
            Log.d("N_LOG", phone+" is your contacts");
            cursor.close();
            return  true;
        } else {
            Log.d("N_LOG", phone+" is unknown number");
            cursor.close();
            return  false;
        }
    }

    /**
     * Returns an open cursor with at most one row, holding name and phone for the given phone; the
     * caller closes it.
     */
    public Cursor getContactName(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"name","phone"};
        queryBuilder.setTables(TABLE_CONTACT);

        return queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );
    }

    /**
     * Resolves a display name: the stored name when the phone is found, the phone itself when it
     * is not, and null when the contact table cannot be queried at all.
     */
    public String getUsername(String phone){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String username = "";

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Checks the contact table, the same table the query below reads.
        boolean tableOfficialAccount = isTableExist(TABLE_CONTACT,sqLiteDatabase);
        if(tableOfficialAccount)
        {
            String[] targetColumn = new String[]{"name", "phone"};
            queryBuilder.setTables(TABLE_CONTACT);
            Cursor cursor = queryBuilder.query(
                    sqLiteDatabase,
                    targetColumn,
                    "phone=?",
                    new String[] {String.valueOf(phone)}, null, null, null
            );
            if (cursor.moveToFirst()) {
                // A row whose name column is NULL makes this return null rather than the phone.
                username = cursor.getString(cursor.getColumnIndex("name"));
            } else {
                username = phone;
            }
            cursor.close();
        } else {
            username = null;
        }

        return username;
    }

    /**
     * Falls back to ConfigCore.STATUS_DEFAULT only when no row matches; a matching row with a NULL
     * status returns null.
     */
    public String getContactStatus(String phone) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = ConfigCore.STATUS_DEFAULT;
        String[] targetColumn = new String[] {"status"};
        queryBuilder.setTables(TABLE_CONTACT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("status"));
            }
            cursor.close();
        }
        return text;
    }

    /**
     * Renames an existing contact. update inserts nothing, so an unknown phone leaves the table
     * unchanged, and the affected-row count is discarded.
     */
    public void updateLocalNameContact(String name, String phone){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("name",name);

        sqLiteDatabase.update(TABLE_CONTACT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Overwrites the whole resource column for the phone; getAllResourcesByPhone reads it back
     * unchanged.
     */
    public void updateResourcesByPhone(String resources, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("resource",resources);

        sqLiteDatabase.update(TABLE_CONTACT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Stores the single current resource that getContact and getCurrentResourcesByPhone return.
     */
    public void updateCurrentResourceByPhone(String currentResource, String phone){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("current_resource",currentResource);

        sqLiteDatabase.update(TABLE_CONTACT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Returns null when the phone is unknown and also when the row exists but resource was never
     * set.
     */
    public String getAllResourcesByPhone(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = null;
        String[] targetColumn = new String[] {"resource"};
        queryBuilder.setTables(TABLE_CONTACT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("resource"));
            }
            cursor.close();
        }

        return text;
    }

    /**
     * Same lookup as getAllResourcesByPhone but on current_resource; null covers both no row and
     * no value.
     */
    public String getCurrentResourcesByPhone(String phone){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = null;
        String[] targetColumn = new String[] {"current_resource"};
        queryBuilder.setTables(TABLE_CONTACT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("current_resource"));
            }
            cursor.close();
        }

        return text;
    }

    /**
     * Deletes at most one row, since phone is unique; deleting an unknown phone is a no-op.
     */
    public void deleteContact(String phone){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_CONTACT, "phone=?", new String[] {String.valueOf(phone)});
    }

    /**
     * Seeds the contact table only while it is empty, so calling it again after any contact exists
     * does nothing. The three lists are read by position up to names.size(), so statuses and
     * phones must be at least that long.
     */
    public void storeDefaultContacts(List<String> names,List<String> statuses,List<String> phones){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM "+TABLE_CONTACT,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        // Each row is a separate insert with no transaction; a duplicate phone inside the lists
        // makes only that insert return -1 and the loop carries on.
        if(count < 1){
            ContentValues contentValue = new ContentValues();
            for(int i =0; i<names.size();i++ ) {
                contentValue.put("name", names.get(i));
                contentValue.put("status", statuses.get(i));
                contentValue.put("phone", phones.get(i));
                sqLiteDatabase.insert(TABLE_CONTACT, null, contentValue);
                // The one ContentValues is reused for every row, so it is cleared after each
                // insert.
                contentValue.clear();
            }
        }
    }

    /**
     * Synchronized on this helper, like updateStatus. Returns null when the phone is unknown or
     * avahash is unset.
     */
    public synchronized String getAvaHash(String phone) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cur = sqLiteDatabase.rawQuery("SELECT avahash FROM "+TABLE_CONTACT+" WHERE phone=?",new String[] {String.valueOf(phone)});

        String o = null;
        if (cur.moveToFirst()) {
            o = cur.getString(0);
        }
        cur.close();

        return o;
    }

    /**
     * Changes only avahash; a phone with no row is ignored.
     */
    public void updateAvaHash(String phone, String hash){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("avahash",hash);

        sqLiteDatabase.update(TABLE_CONTACT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    public synchronized void updateStatus(String phone,String status){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("status",status);

        sqLiteDatabase.update(TABLE_CONTACT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Returns an open cursor of contacts whose name contains the search text, sorted by name; the
     * caller closes it.
     */
    public Cursor getContactsWithQuery(String search){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"phone","name","status"};
        queryBuilder.setTables(TABLE_CONTACT);

        // escape the search text, then strip the surrounding quotes added by sqlEscapeString
        String searchEscaped = DatabaseUtils.sqlEscapeString(search);
        // sqlEscapeString doubles embedded quotes and wraps the text in single quotes. For example
        // O'Neil becomes 'O''Neil', and stripping the first and last characters leaves O''Neil,
        // which can go safely inside the LIKE literal.
        searchEscaped = searchEscaped.substring(1, searchEscaped.length() - 1);

        // %% in the format produces a literal %, giving name LIKE '%O''Neil%'. An empty search
        // yields '%%', which matches every non-null name. SQLite LIKE ignores ASCII case, and a %
        // or _ typed in the search still acts as a wildcard.
        String SELECTION = String.format("name LIKE '%%%s%%'", new Object[] { searchEscaped });
        return queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                SELECTION,
                null, null, null, "name ASC"
        );
    }

    /**
     * Seeds official accounts only while that table is empty, reading the five lists by position
     * up to names.size(). oa_no is not set here, so these rows keep NULL, and SQLite sorts NULLs
     * first under oa_no ASC.
     */
    public void insertAllOfficialAccountContact(List<String> names, List<String> statuses, List<String> phones, List<String> smallImageResources, List<String> largeImageResources)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM "+TABLE_CONTACT_OFFICIAL_ACCOUNT,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        if(count < 1){
            ContentValues contentValue = new ContentValues();
            for(int i =0; i<names.size();i++ ) {
                contentValue.put("name", names.get(i));
                contentValue.put("status", statuses.get(i));
                contentValue.put("phone", phones.get(i));
                contentValue.put("small_image_uri", smallImageResources.get(i));
                contentValue.put("large_image_uri", largeImageResources.get(i));
                sqLiteDatabase.insert(TABLE_CONTACT_OFFICIAL_ACCOUNT, null, contentValue);
                contentValue.clear();
            }
        }
    }

    /**
     * Returns an open cursor of official accounts ordered by oa_no, or null when the table cannot
     * be queried, so callers must check for null before reading.
     */
    public Cursor getOfficialContact()
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        boolean tableOfficialAccount = isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT,sqLiteDatabase);
        if(tableOfficialAccount) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String[] targetColumn = new String[]{"phone", "name", "status", "small_image_uri"};
            queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

            return queryBuilder.query(
                    sqLiteDatabase,
                    targetColumn,
                    null, null, null, null, "oa_no ASC"
            );
        } else {
            return null;
        }
    }

    /**
     * Collects official-account phones in oa_no order by going through the helper held on the
     * application object rather than this instance.
     */
    public List<String> getOfficialAccountContact()
    {
        List<String> contact = new ArrayList<>();

        Cursor cursor = null;
        try {

            cursor = App.getContext().dbContact.getOfficialContact();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contact.add(
                            cursor.getString(
                                    cursor.getColumnIndex("phone")
                            )
                    );
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }


        return contact;
    }

    /**
     * Same walk as getOfficialAccountContact, collecting names instead of phones in oa_no order.
     */
    public List<String> getOfficialAccountName()
    {
        List<String> name = new ArrayList<>();

        Cursor cursor = null;
        try {

            cursor = App.getContext().dbContact.getOfficialContact();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    name.add(
                            cursor.getString(
                                    cursor.getColumnIndex("name")
                            )
                    );
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return name;
    }

    /**
     * Returns true only when the official-account table exists and holds a row for the phone; a
     * missing table gives false rather than an exception.
     */
    public boolean isOfficialAccountContact(String phone){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        boolean tableOfficialAccount = isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT,sqLiteDatabase);
        if(tableOfficialAccount) {
            String[] targetColumn = new String[]{"name"};
            queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

            Cursor cursor = queryBuilder.query(
                    sqLiteDatabase,
                    targetColumn,
                    "phone=?",
                    new String[] {String.valueOf(phone)}, null, null, null
            );

            if (cursor.getCount() > 0) {
                Log.d("N_LOG", phone + " is your contacts");
                cursor.close();
                return true;
            } else {
                Log.d("N_LOG", phone + " is unknown number");
                cursor.close();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the official account's name, or the phone itself when no row matches. There is no
     * table-existence check here, so it depends on onCreate or onUpgrade having created the table.
     */
    public String getOfficialAccountUsername(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"name"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        String username = "";
        if (cursor.moveToFirst()) {
            username = cursor.getString(cursor.getColumnIndex("name"));
        } else {
            username = phone;
        }
        cursor.close();


        return username;
    }

    /**
     * Returns the stored phone when a row matches, otherwise the given phone.
     */
    public String getOfficialAccountNumber(String phone) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] targetColumn = new String[] {"phone"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        String username = "";
        if (cursor.moveToFirst()) {
            username = cursor.getString(cursor.getColumnIndex("phone"));
        } else {
            username = phone;
        }
        cursor.close();

        return username;
    }

    /**
     * Falls back to ConfigCore.STATUS_DEFAULT only when no row matches; a NULL status on a
     * matching row returns null.
     */
    public String getOfficialAccountStatus(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = ConfigCore.STATUS_DEFAULT;
        String[] targetColumn = new String[] {"status"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("status"));
            }
            cursor.close();
        }
        return text;
    }

    /**
     * Returns null both for an unknown phone and for a row with no small image URI.
     */
    public String getOfficialAccountSmallImage(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = null;
        String[] targetColumn = new String[] {"small_image_uri"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("small_image_uri"));
            }
            cursor.close();
        }

        return text;
    }

    /**
     * Same as the small-image lookup but for large_image_uri.
     */
    public String getOfficialAccountLargeImage(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String text = null;
        String[] targetColumn = new String[] {"large_image_uri"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("large_image_uri"));
            }
            cursor.close();
        }

        return text;
    }

    /**
     * Reads SQLite's implicit rowid. The table has a TEXT primary key, so rowid is a separate
     * hidden column. Automatically assigned rowids are positive, so 0 means no row matched.
     */
    public int getOfficialAccountRowId(String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int number = 0;
        // rowid is a 64-bit value and getInt keeps only an int.
        String[] targetColumn = new String[] {"rowid"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("rowid"));
            }
            cursor.close();
        }

        return number;
    }

    /**
     * Returns 0 when no row matches, which cannot be told apart from a stored oa_no of 0.
     */
    public int getOfficialAccountNo(String phone) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int number = 0;
        String[] targetColumn = new String[] {"oa_no"};
        queryBuilder.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);

        Cursor cursor = queryBuilder.query(
                sqLiteDatabase,
                targetColumn,
                "phone=?",
                new String[] {String.valueOf(phone)},null,null,null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("oa_no"));
            }
            cursor.close();
        }

        return number;
    }

    /**
     * Adds one official account with its ordering number. A phone already present makes insert
     * return -1, and the existing row is kept.
     */
    public void insertNewOfficialAccountContact(int oaNo, String name, String status, String phone, String smallImage, String largeImage)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValue = new ContentValues();
        contentValue.put("oa_no", oaNo);
        contentValue.put("name", name);
        contentValue.put("status", status);
        contentValue.put("phone", phone);
        contentValue.put("small_image_uri", smallImage);
        contentValue.put("large_image_uri", largeImage);
        sqLiteDatabase.insert(TABLE_CONTACT_OFFICIAL_ACCOUNT, null, contentValue);
    }

    /**
     * Renames an official account; an unknown phone changes nothing.
     */
    public void updateOfficialAccountName(String name, String phone) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("name",name);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Replaces the status text of the official account with this phone.
     */
    public void updateOfficialAccountStatus(String word, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("status",word);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Replaces only small_image_uri, which is the image column getOfficialContact exposes.
     */
    public void updateOfficialAccountSmallImageUri(String uri, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("small_image_uri",uri);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Replaces only large_image_uri; getOfficialAccountLargeImage reads it back.
     */
    public void updateOfficialAccountLargeImage(String uri, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("large_image_uri",uri);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Writes the hidden rowid directly. rowid must stay unique, so moving a row onto a position
     * another row already holds runs into that constraint.
     */
    public void updateOfficialAccountRowID(int position, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("rowid", position);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Changes the sort key, which moves the account in the oa_no ASC ordering returned by
     * getOfficialContact.
     */
    public void updateOfficialAccountNo(int oaNo, String phone)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("oa_no", oaNo);

        sqLiteDatabase.update(TABLE_CONTACT_OFFICIAL_ACCOUNT,content,"phone=?",new String[] {String.valueOf(phone)});
    }

    /**
     * Deletes one row per listed phone, each as its own statement with no transaction; an empty
     * list does nothing, and unknown phones are skipped silently.
     */
    public void deleteOfficialAccountContact(List<String> phone) {
        int i = 0;
        while (i < phone.size())
        {
            // The helper caches its open database, so fetching it inside the loop returns the same
            // connection after the first pass.
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            sqLiteDatabase.delete(
                    TABLE_CONTACT_OFFICIAL_ACCOUNT,
                    "phone=?",
                    new String[] {String.valueOf(phone.get(i))}
            );

            i = i + 1;
        }
    }

    /**
     * Linear, case-sensitive search of the column names, logging each name it checks; "OA_NO"
     * would not match "oa_no".
     */
    private boolean isColumnExist(List<String> target, String kolom){
        boolean boolColumn = false;
        Iterator<String> iterator = target.iterator();
        while (iterator.hasNext()){
            String hasilString = iterator.next();
            Log.d("Column","Column test Name : "+hasilString);
            if(hasilString.equals(kolom)){
                boolColumn = true;
                break;
            }
        }
        return boolColumn;
    }

    /**
     * Reads column names from a one-row SELECT. Any failure is logged and yields null instead of a
     * list.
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

    /**
     * Probes for a table by running a full select on it and closing the cursor straight away.
     * Preparing the query fails when the table is missing, and any exception is treated as absent.
     */
    public boolean isTableExist(String tableName, SQLiteDatabase mDatabase)
    {
        if(!mDatabase.isOpen())
        {
            // Replaces a closed handle with the helper's own readable database, so the probe does
            // not fail merely because the caller's handle was closed.
            mDatabase = getReadableDatabase();
        }

        // the query fails when the table does not exist
        try
        {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(tableName);
            queryBuilder.query(mDatabase,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null).close();
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

}
