/*
 * Keeps the group list and each group's member list in db_ngobrol.db. GROUP_LIST holds one row per
 * group, keyed by g_id. Each group's members live in their own table, named GROUP_ followed by the
 * group id. saveGroup or saveInvitedGroup creates that member table, and it must exist before the
 * other member methods run, because they address it by the same quoted name. DB_Outer_Contact and
 * DB_Sticker open the same file at the same version, and SQLiteOpenHelper runs onCreate only for
 * whichever helper first opens a new file, so createListGroupTable repeats the table creation for
 * explicit use.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.model.GroupMember;

import java.util.List;

public class DB_Group extends SQLiteOpenHelper {

    /**
     * DB_Outer_Contact and DB_Sticker use the same file name and version, so all their tables
     * share one database and one stored version number.
     */
    private static final String DATABASE_NAME = "db_ngobrol.db";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private final String TAG = "DatabaseHelper";
    private static final String BASE_GROUP_LIST = "GROUP_LIST";


    public DB_Group(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only if this helper is the first to open a new file. g_lastchangesby and
        // g_bigavatar_status are filled later by updateAvahash and updateBigAvatarDownloaded,
        // never by addListGroup.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BASE_GROUP_LIST + "(" +
                "g_id TEXT PRIMARY KEY," +
                "g_name TEXT," +
                "g_lastchangesby TEXT," +
                "g_new TEXT," +
                "g_avahash TEXT," +
                "g_bigavatar_status TEXT)");
    }

    /**
     * Same statement as onCreate. IF NOT EXISTS makes repeat calls do nothing, which matters when
     * another helper created the file and this onCreate never ran.
     */
    public void createListGroupTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BASE_GROUP_LIST + "(" +
                "g_id TEXT PRIMARY KEY," +
                "g_name TEXT," +
                "g_lastchangesby TEXT," +
                "g_new TEXT," +
                "g_avahash TEXT," +
                "g_bigavatar_status TEXT)");

    }

    /**
     * The first argument is written to the g_id key and the second to g_name. If the g_id already
     * exists, insert returns -1 and leaves the old row untouched, so existing ids go through
     * updateListGroup; isGroupIDExists tells which case applies.
     */
    public void addListGroup(String groupName, String groupId, String groupAvaHash, String isGroupNew) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("g_id", groupName);
        values.put("g_name", groupId);
        values.put("g_avahash", groupAvaHash);
        values.put("g_new", isGroupNew);

        db.insert(BASE_GROUP_LIST, null, values);
    }

    /**
     * Matches on the first argument as g_id, with the same argument order as addListGroup, and
     * overwrites name, avatar hash and new flag. Nothing is added when the id is absent.
     */
    public void updateListGroup(String groupName, String groupId, String groupAvaHash, String isGroupNew) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("g_name", groupId);
        values.put("g_avahash", groupAvaHash);
        values.put("g_new", isGroupNew);

        db.update(BASE_GROUP_LIST,values,"g_id=?",new String[]{groupName});
    }

    /**
     * Counts matching rows instead of reading them. g_id is the primary key, so the count is 0 or
     * 1.
     */
    public boolean isGroupIDExists(String inGroupID) {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(BASE_GROUP_LIST);
        Cursor cursor = builder.query(db, new String[]{"g_id"}, "g_id=?", new String[]{inGroupID}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else return false;
    }

    /**
     * Returns an open cursor over id, name and new flag, sorted by name. The caller owns it and
     * must close it, as deleteAllGroups does.
     */
    public Cursor getListGroup() {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"g_id", "g_name", "g_new"};
        builder.setTables(BASE_GROUP_LIST);
        return builder.query(db, sqlSelect, null, null, null, null, "g_name ASC");
    }

    /**
     * Wraps a name in double quotes and doubles any double quote inside it, so a"b becomes "a""b".
     * An id with spaces, dashes or quotes still forms one valid table name, and creation and later
     * lookups spell it the same way.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Creates the member table if needed, then inserts one row per contact. Only the contact whose
     * phone equals the local phone from Pref gets member_role admin; all others get user.
     */
    public void saveGroup(final String groupId, List<ContactToInvite> selectedMembers) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier("GROUP_" + groupId) + "(g_id TEXT,member_phone TEXT PRIMARY KEY,member_role TEXT)");

        // One ContentValues is reused, which works because all three keys are overwritten on every
        // pass. A phone already in the table hits the member_phone primary key, so that insert
        // returns -1 and the loop continues.
        for (int i = 0; i < selectedMembers.size(); i++) {
            values.put("g_id", groupId);
            values.put("member_phone", selectedMembers.get(i).getPhone());
            if (selectedMembers.get(i).getPhone().equals(Pref.getInstance().getPhone())) {
                values.put("member_role", "admin");
            } else {
                values.put("member_role", "user");
            }
            db.insert(quoteIdentifier("GROUP_" + groupId), null, values);
        }
    }

    //delete all group member
    public void deleteAllMemberGroup(String groupId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the rows but keeps the table, so members can be saved again without recreating
        // it. The table must exist, or delete throws.
        db.delete(quoteIdentifier("GROUP_" + groupId), null, null);
    }

    /**
     * Works like saveGroup, but takes each member's role from isAdmin instead of comparing against
     * the local phone.
     */
    public void saveInvitedGroup(final String groupId, List<GroupMember> memberGroupList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier("GROUP_" + groupId) + "(g_id TEXT,member_phone TEXT PRIMARY KEY,member_role TEXT)");
        for (int i = 0; i < memberGroupList.size(); i++) {
            values.put("g_id", groupId);
            values.put("member_phone", memberGroupList.get(i).getPhone());
            if (memberGroupList.get(i).isAdmin()) {
                values.put("member_role", "admin");
            } else {
                values.put("member_role", "user");
            }
            db.insert(quoteIdentifier("GROUP_" + groupId), null, values);
        }
    }

    /**
     * Writes "0" to clear the new-group badge. isNewGroup reports true only for "1".
     */
    public void updateGroupBadgeNew(String groupId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_new", "0");
        db.update(BASE_GROUP_LIST, values, "g_id=?", new String[]{groupId});
    }

    /**
     * Removes only the GROUP_LIST row; the group's member table and its rows stay in place.
     */
    public void deleteGroup(String groupId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(BASE_GROUP_LIST, "g_id=?", new String[]{groupId});
    }

    /**
     * Walks every group from getListGroup and empties each member table that checkTable finds. It
     * then deletes all GROUP_LIST rows. Member tables are emptied, not dropped.
     */
    public void deleteAllGroups(){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = getListGroup();
        try {
            while (cursor.moveToNext()){
                String groupId = cursor.getString(cursor.getColumnIndex("g_id"));
                // Skips groups whose member table was never created, since delete on a missing
                // table would throw.
                if (checkTable(groupId)) {
                    db.delete(quoteIdentifier("GROUP_"+
                            groupId),
                            null,
                            null);
                }
            }
            db.delete(BASE_GROUP_LIST,
                    null,
                    null);
        } finally {
            // The finally block releases the cursor even if one of the deletes throws.
            cursor.close();
        }
    }

    /**
     * Takes a group id, not a table name, and adds the GROUP_ prefix itself. It probes by running
     * a query and treats any exception, such as no such table, as absent.
     */
    public boolean checkTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(quoteIdentifier("GROUP_" + table));
        Cursor cursor;
        try {
            cursor = builder.query(db, null, null, null, null, null, null);
            cursor.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when the stored g_new is exactly "1". A missing group gives false.
     */
    public boolean isNewGroup(String groupId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _cc = db.rawQuery("SELECT g_new FROM " + BASE_GROUP_LIST + " WHERE g_id=?",
                new String[]{String.valueOf(groupId)});
        boolean res = false;
        if (_cc.moveToFirst()) {
            res = _cc.getString(_cc.getColumnIndex("g_new")).equals("1");
        }
        _cc.close();
        return res;
    }

    /**
     * Returns an open cursor over phone and role that the caller must close. The member table must
     * already exist.
     */
    public Cursor getGroupMember(String groupId) {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(quoteIdentifier("GROUP_" + groupId));
        return builder.query(db, new String[]{"member_phone", "member_role"}, null, null, null, null, null);
    }


    /**
     * Sets g_id to groupId and writes member_phone back to its own value, on the row whose
     * member_phone equals the second argument. g_id is therefore the only column that can change.
     */
    public void updateGroupMemberName(String groupId, String groupName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_id", groupId);
        values.put("member_phone", groupName);
        db.update(quoteIdentifier("GROUP_" + groupId), values, "member_phone=?", new String[]{groupName});
    }

    /**
     * Adds each phone with role user. A phone that is already a member fails its insert and is
     * skipped, as in saveGroup.
     */
    public void addGroupMember(String groupId, List<String> selectedMembers) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        String phone;
        for (int i = 0; i < selectedMembers.size(); i++) {
            phone = selectedMembers.get(i);
            values.put("g_id", groupId);
            values.put("member_phone", selectedMembers.get(i));
            values.put("member_role", "user");
            db.insert(quoteIdentifier("GROUP_" + groupId), null, values);
        }
    }

    /**
     * Returns the new row id, or -1 when insert fails, for example when the phone is already a
     * member.
     */
    public long addGroupMember(String groupId, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("g_id", groupId);
        values.put("member_phone", phone);
        values.put("member_role", "user");

        return db.insert(quoteIdentifier("GROUP_" + groupId), null, values);
    }

    /**
     * Returns the number of rows deleted: 1 when the phone was a member, 0 otherwise.
     */
    public int removeGroupMember(String groupId, String selectedMemberPhoneNumber) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(quoteIdentifier("GROUP_" + groupId), "member_phone=?", new String[]{selectedMemberPhoneNumber});
    }

    /**
     * The caller must close the cursor. It holds at most one row, because member_phone is the
     * primary key.
     */
    public Cursor getMemberRole(String groupId, String phoneNumber) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(quoteIdentifier("GROUP_" + groupId));
        return builder.query(db, new String[]{"member_role"}, "member_phone=?",
                new String[]{String.valueOf(phoneNumber)}, null, null, null);
    }

    /**
     * Sets the member's role to admin and returns the number of rows changed, which is 0 when the
     * phone is not in the group.
     */
    public int updateMemberRole(String groupId, String selectedMemberPhoneNumber) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_id", groupId);
        values.put("member_role", "admin");
        return db.update(quoteIdentifier("GROUP_" + groupId), values, "member_phone=?", new String[]{selectedMemberPhoneNumber});
    }

    /**
     * Returns null when the id has no GROUP_LIST row.
     */
    public String getGroupName(String groupID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT g_name FROM " + BASE_GROUP_LIST + " WHERE g_id=?",
                new String[]{String.valueOf(groupID)});
        String groupName = null;
        if (cursor.moveToFirst()) {
            groupName = cursor.getString(0);
        }
        cursor.close();
        return groupName;
    }

    /**
     * True when a row matched the id; false means no group with that id exists.
     */
    public boolean updateGroupName(String groupID, String newGroupName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_name", newGroupName);
        String selection = "g_id=?";
        String[] selectionArgs = {groupID};
        if (db.update(BASE_GROUP_LIST, values, selection, selectionArgs) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument becomes part of a table name, CHAT_ plus the argument, rather than a value to
     * match. Returns memberid from the row with the highest _id, or null when that table is empty.
     */
    public String getLastFromConversation(String groupName) {
        SQLiteDatabase db = getReadableDatabase();
        String lastFrom = null;
        String sqlQuery = "SELECT memberid FROM " + quoteIdentifier("CHAT_" + groupName) + " ORDER BY _id DESC LIMIT 1";
        Cursor c2 = db.rawQuery(sqlQuery, null);
        if (c2.moveToFirst()) {
            lastFrom = c2.getString(0);
        }
        c2.close();
        return lastFrom;
    }

    /**
     * Only non-null arguments are written, so passing null keeps the stored value. When both are
     * null the ContentValues stay empty, which SQLiteDatabase.update rejects with
     * IllegalArgumentException.
     */
    public void updateAvahash(String groupID, String groupAvaHash, String lastChangedBy) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        if (groupAvaHash != null) {
            values.put("g_avahash", groupAvaHash);
        }
        if (lastChangedBy != null) {
            values.put("g_lastchangesby", lastChangedBy);
        }

        String selection = "g_id=?";
        String[] selectionArgs = {groupID};
        db.update(BASE_GROUP_LIST, values, selection, selectionArgs);
    }

    /**
     * Stores the status as free text; getStatusBigAvatarDownloaded returns it unchanged.
     */
    public void updateBigAvatarDownloaded(String groupID, String status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_bigavatar_status", status);
        db.update(BASE_GROUP_LIST, values, "g_id=?", new String[]{groupID});
    }


    /**
     * Synchronized only on this helper instance, so calls through other instances are not
     * serialized with it. Returns null when the group is absent or has no hash yet.
     */
    public synchronized String getGroupHash(String groupID) {
        String returnval = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _cc = db.rawQuery("SELECT g_avahash FROM " + BASE_GROUP_LIST + " WHERE g_id=?",
                new String[]{String.valueOf(groupID)});
        if (_cc.moveToFirst()) {
            returnval = _cc.getString(0);

        }
        _cc.close();
        return returnval;
    }

    public synchronized String getStatusBigAvatarDownloaded(String id) {
        String returnval = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _cc = db.rawQuery("SELECT g_bigavatar_status FROM " + BASE_GROUP_LIST + " WHERE g_id=?",
                new String[]{String.valueOf(id)});
        if (_cc.moveToFirst()) {
            returnval = _cc.getString(0);

        }
        _cc.close();
        return returnval;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any inside; stripping the outer
     * pair lets it sit inside the LIKE pattern. For Bob's, the escaped 'Bob''s' becomes Bob''s,
     * and the clause reads g_name LIKE '%Bob''s%'.
     */
    public Cursor getGroupsWithQuery(String query) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String groupNameEscaped = DatabaseUtils.sqlEscapeString(query);
        groupNameEscaped = groupNameEscaped.substring(1, groupNameEscaped.length() - 1);
        String[] sqlSelect = {"g_id", "g_name", "g_new"};
        builder.setTables(BASE_GROUP_LIST);
        String sqlWhere = "g_name LIKE '%" + groupNameEscaped + "%'"; //agar kalau pake apostrophe di query ga error

        return builder.query(db, sqlSelect, sqlWhere, null, null, null, "g_name ASC");
    }

    /**
     * If this helper opens the file at a higher version, the stored version rises with no schema
     * change. The other helpers' onUpgrade then won't run for that version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
