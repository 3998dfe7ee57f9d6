package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;

import java.util.ArrayList;

/**
 * Open helper for db_ngobrol_chat.db: one table CHAT_<id> per conversation (a phone id or a group
 * id) holding its messages, and RECENT_CHAT with one row per conversation for the chat list.
 *
 * Chat rows: id is the conversation, idstanza the stanza id (for outgoing rows the send time),
 * memberid the sender inside a group, type "0" incoming / "1" outgoing / other digits info rows,
 * typechat the content kind, info the read mark of incoming rows, state the delivery state of
 * outgoing rows. Every value is text; timestamps are epoch milliseconds.
 */
public class DB_Chat extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "db_ngobrol_chat.db";
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;

    private static final String TABLE_RECENT_CHAT = "RECENT_CHAT";
    private static final String TABLE_CHAT_PREFIX = "CHAT_";

    private static final String QUERY_TABLE_RECENT_CHAT = "CREATE TABLE IF NOT EXISTS `" + TABLE_RECENT_CHAT + "` (" +
            "`id` TEXT PRIMARY KEY," +
            "`memberid` TEXT," +
            "`roomtype` TEXT," +
            "`type` TEXT," +
            "`content` TEXT," +
            "`timestamp` TEXT" +
            ");";

    public DB_Chat(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(QUERY_TABLE_RECENT_CHAT);
    }

    /**
     * The chat tables keep their rows across versions; only a missing recent-chat table is made.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(QUERY_TABLE_RECENT_CHAT);
    }

    // ---- table names ----

    /**
     * Quoted name of a table; a backtick inside the name is doubled, so any id is one identifier.
     */
    private static String quote(String tableName) {
        return "`" + tableName.replace("`", "``") + "`";
    }

    private static String chatTable(String id) {
        return TABLE_CHAT_PREFIX + id;
    }

    private static String createChatTableQuery(String tableName) {
        // A stanza arriving twice (same id and direction) is refused, so chatFrom returns -1.
        return "CREATE TABLE IF NOT EXISTS " + quote(tableName) + " (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`id` TEXT," +
                "`idstanza` TEXT," +
                "`memberid` TEXT," +
                "`type` TEXT," +
                "`typechat` TEXT," +
                "`content` TEXT," +
                "`info` TEXT," +
                "`state` TEXT," +
                "`mediainfo` TEXT," +
                "`attachment_desc` TEXT," +
                "`attachment_size` TEXT," +
                "`timestamp` TEXT," +
                "UNIQUE(`idstanza`, `type`)" +
                ");";
    }

    private boolean isTableExist(SQLiteDatabase db, String tableName) {
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[]{tableName}) > 0;
    }

    // ---- recent chats ----

    /**
     * Uses IF NOT EXISTS, so repeated calls do nothing.
     */
    public void createTableRecentChat() {
        getWritableDatabase().execSQL(QUERY_TABLE_RECENT_CHAT);
    }

    /**
     * Adds the conversation to the recent list with no message yet; an existing row is kept.
     */
    public void recentChat(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(QUERY_TABLE_RECENT_CHAT);
        ContentValues values = new ContentValues();
        values.put("id", id);
        db.insertWithOnConflict(TABLE_RECENT_CHAT, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isExistOnRecentChat(String id) {
        SQLiteDatabase db = getReadableDatabase();
        if (!isTableExist(db, TABLE_RECENT_CHAT)) {
            return false;
        }
        return DatabaseUtils.queryNumEntries(db, TABLE_RECENT_CHAT, "id=?",
                new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Stores the last message of the conversation, adding the row when it is missing.
     */
    public void updateRecentChat(NgobrolRecentChat recentChat) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(QUERY_TABLE_RECENT_CHAT);
        ContentValues values = new ContentValues();
        values.put("memberid", recentChat.memberId);
        values.put("roomtype", recentChat.roomType);
        values.put("type", recentChat.type);
        values.put("content", recentChat.content);
        values.put("timestamp", recentChat.timestamp);
        int updated = db.update(TABLE_RECENT_CHAT, values, "id=?", new String[]{String.valueOf(recentChat.targetId)});
        if (updated == 0) {
            values.put("id", recentChat.targetId);
            db.insert(TABLE_RECENT_CHAT, null, values);
        }
    }

    /**
     * Newest conversation first. The caller closes the cursor.
     */
    public Cursor getRecentChat() {
        SQLiteDatabase db = getReadableDatabase();
        if (!isTableExist(db, TABLE_RECENT_CHAT)) {
            return null;
        }
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_RECENT_CHAT);
        return queryBuilder.query(db,
                new String[]{"id", "memberid", "roomtype", "type", "content", "timestamp"},
                null, null, null, null, "CAST(`timestamp` AS INTEGER) DESC");
    }

    /**
     * Removes the conversation from the recent list only; its messages stay.
     */
    public void clearRecentChat(String id) {
        SQLiteDatabase db = getWritableDatabase();
        if (isTableExist(db, TABLE_RECENT_CHAT)) {
            db.delete(TABLE_RECENT_CHAT, "id=?", new String[]{String.valueOf(id)});
        }
    }

    // ---- conversations ----

    /**
     * Makes the conversation's table; an existing one is kept.
     */
    public void newChat(String id) {
        getWritableDatabase().execSQL(createChatTableQuery(chatTable(id)));
    }

    /**
     * Deletes the conversation's messages and keeps its table and recent-list row.
     */
    public void clearChat(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String table = chatTable(id);
        if (isTableExist(db, table)) {
            db.delete(quote(table), null, null);
        }
    }

    /**
     * Drops the conversation's table and its recent-list row.
     */
    public void endChat(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + quote(chatTable(id)));
        if (isTableExist(db, TABLE_RECENT_CHAT)) {
            db.delete(TABLE_RECENT_CHAT, "id=?", new String[]{String.valueOf(id)});
        }
    }

    private ContentValues toValues(NgobrolChat chat) {
        ContentValues values = new ContentValues();
        values.put("id", chat.targetId);
        values.put("idstanza", chat.stanzaId);
        values.put("memberid", chat.memberId);
        values.put("type", chat.type);
        values.put("typechat", chat.typeChat);
        values.put("content", chat.content);
        values.put("info", chat.info);
        values.put("state", chat.state);
        values.put("mediainfo", chat.mediaInfo);
        values.put("attachment_desc", chat.attachmentDesc);
        values.put("attachment_size", chat.attachmentSize);
        values.put("timestamp", chat.timestamp);
        return values;
    }

    private long insertChat(NgobrolChat chat) {
        SQLiteDatabase db = getWritableDatabase();
        String table = chatTable(chat.targetId);
        db.execSQL(createChatTableQuery(table));
        return db.insert(quote(table), null, toValues(chat));
    }

    /**
     * Stores a message the user sent.
     */
    public void chatTo(NgobrolChat chat) {
        insertChat(chat);
    }

    /**
     * Stores a received message, marked "unread" (on the given object too) unless it carries a
     * mark. Returns the row id, or -1 when the row was refused (the same stanza stored before).
     */
    public long chatFrom(NgobrolChat chat) {
        if (chat.info == null) {
            chat.info = "unread";
        }
        return insertChat(chat);
    }

    /**
     * Stores an info row (member added, removed, promoted ...).
     */
    public void chatInfo(NgobrolChat chat) {
        insertChat(chat);
    }

    private Cursor queryChat(String id, String selection, String[] selectionArgs, String orderBy, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        String table = chatTable(id);
        if (!isTableExist(db, table)) {
            return null;
        }
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(quote(table));
        return queryBuilder.query(db, null, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * Every row of the conversation, oldest first; null when it has no table. The caller closes
     * the cursor.
     */
    public Cursor getChat(String id) {
        return queryChat(id, null, null, "`_id` ASC", null);
    }

    /**
     * Image and video rows of the conversation, oldest first; null when it has no table.
     */
    public Cursor getMediaChat(String id) {
        return queryChat(id, "typechat IN (?, ?)", new String[]{"img", "vid"}, "`_id` ASC", null);
    }

    /**
     * Text rows of the conversation containing query (case-insensitive for ASCII), oldest first;
     * null when it has no table.
     */
    public Cursor getChatsWithQuery(String id, String query) {
        String pattern = "%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return queryChat(id, "typechat=? AND content LIKE ? ESCAPE '\\'", new String[]{"txt", pattern},
                "`_id` ASC", null);
    }

    /**
     * Sender (member id) of the newest received row, or null.
     */
    public String getLastFromConversation(String id) {
        Cursor cursor = queryChat(id, "type=?", new String[]{"0"}, "`_id` DESC", "1");
        String memberId = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                memberId = cursor.getString(cursor.getColumnIndex("memberid"));
            }
            cursor.close();
        }
        return memberId;
    }

    /**
     * Number of received rows still marked "unread".
     */
    public int getUnreadChat(String id) {
        SQLiteDatabase db = getReadableDatabase();
        String table = chatTable(id);
        if (!isTableExist(db, table)) {
            return 0;
        }
        return (int) DatabaseUtils.queryNumEntries(db, quote(table), "type=? AND info=?",
                new String[]{"0", "unread"});
    }

    /**
     * Sent rows marked "unsent", oldest first.
     */
    public ArrayList<NgobrolChat> getUnsentChat(String id) {
        ArrayList<NgobrolChat> chats = new ArrayList<>();
        Cursor cursor = queryChat(id, "type=? AND state=?", new String[]{"1", "unsent"}, "`_id` ASC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                chats.add(new NgobrolChat(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("idstanza")),
                        cursor.getString(cursor.getColumnIndex("memberid")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("typechat")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("info")),
                        cursor.getString(cursor.getColumnIndex("state")),
                        cursor.getString(cursor.getColumnIndex("mediainfo")),
                        cursor.getString(cursor.getColumnIndex("attachment_desc")),
                        cursor.getString(cursor.getColumnIndex("attachment_size")),
                        cursor.getString(cursor.getColumnIndex("timestamp"))));
            }
            cursor.close();
        }
        return chats;
    }

    // ---- states ----

    /**
     * Marks every received row of the conversation as read, so its unread count becomes 0.
     */
    public void updateNotificationCount(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String table = chatTable(id);
        if (!isTableExist(db, table)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("info", "read");
        db.update(quote(table), values, "type=? AND info=?", new String[]{"0", "unread"});
    }

    /**
     * Sets the delivery state of the sent row with the given stanza id.
     */
    public void updateSingleChatStatus(String id, String stanzaId, String state) {
        SQLiteDatabase db = getWritableDatabase();
        String table = chatTable(id);
        if (!isTableExist(db, table)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        db.update(quote(table), values, "idstanza=? AND type=?", new String[]{String.valueOf(stanzaId), "1"});
    }

    /**
     * The peer read the conversation: every sent row that is "sent" or "received" takes state.
     */
    public void updateChatStatusToRead(String id, String state) {
        SQLiteDatabase db = getWritableDatabase();
        String table = chatTable(id);
        if (!isTableExist(db, table)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        db.update(quote(table), values, "type=? AND state IN (?, ?)", new String[]{"1", "sent", "received"});
    }

    /**
     * Upload or download progress of a media row. tableChat is the table name ("CHAT_<id>"); only
     * the newest row with that content (the file name) changes.
     */
    public void updateInfoUploadMedia(String tableChat, String content, String mediaInfo) {
        updateInfoUploadMedia(tableChat, content, mediaInfo, null);
    }

    /**
     * As above, and a non-null timestamp replaces the row's time (the moment the upload finished
     * and the message went out).
     */
    public void updateInfoUploadMedia(String tableChat, String content, String mediaInfo, String timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        if (tableChat == null || !isTableExist(db, tableChat)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("mediainfo", mediaInfo);
        if (timestamp != null) {
            values.put("timestamp", timestamp);
        }
        String table = quote(tableChat);
        db.update(table, values,
                "`_id` = (SELECT MAX(`_id`) FROM " + table + " WHERE content=?)",
                new String[]{String.valueOf(content)});
    }
}
