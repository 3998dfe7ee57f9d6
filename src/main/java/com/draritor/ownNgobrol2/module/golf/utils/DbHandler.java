package com.draritor.ownNgobrol2.module.golf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.golf.model.Video;

import java.util.ArrayList;
import java.util.List;

public class DbHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "pvg.db";
    private static final String TABLE_NEWS = "news_table";
    public static final String TABLE_GOLF_INSPIRATION = "golf_inspiration_table";
    public static final String TABLE_LUCU_LUCUAN = "lucu_lucuan_table";

    private static final String NEWS_ID = "news_id";
    public static final String VIDEO_ID = "video_id";
    public static final String LUCU_LUCUAN_ID = "lucu_lucuan_id";

    private static final String STATUS_NEWS = "status";
    public static final String STATUS_VIDEO = "status";
    public static final String STATUS_LUCU_LUCUAN = "status";

    String CREATE_NEWS_TABLE = "CREATE TABLE " + TABLE_NEWS + "("
            + NEWS_ID + " INTEGER PRIMARY KEY,"
            + STATUS_NEWS + " TEXT"

            + ")";
    String CREATE_GOLF_INSPIRATION_TABLE = "CREATE TABLE " + TABLE_GOLF_INSPIRATION + "("
            + VIDEO_ID + " INTEGER PRIMARY KEY ,"
            + STATUS_VIDEO + " TEXT"
            + ")";
    String CREATE_LUCU_LUCUAN_TABLE = "CREATE TABLE " + TABLE_LUCU_LUCUAN + "("
            + LUCU_LUCUAN_ID + " INTEGER PRIMARY KEY ,"
            + STATUS_LUCU_LUCUAN + " TEXT"
            + ")";


    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NEWS_TABLE);
        db.execSQL(CREATE_GOLF_INSPIRATION_TABLE);
        db.execSQL(CREATE_LUCU_LUCUAN_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOLF_INSPIRATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LUCU_LUCUAN);
        onCreate(db);
    }

    public void addNews(PVGNews pvgNews) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(NEWS_ID, pvgNews.getId());
            values.put(STATUS_NEWS, pvgNews.getStatus());

            // Inserting Row
            db.insert(TABLE_NEWS, null, values);
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PVGNews> getAllNews() {
        List<PVGNews> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NEWS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PVGNews pvgNews = new PVGNews();
                pvgNews.setId(cursor.getInt(0));
                pvgNews.setStatus(cursor.getString(1));
                contactList.add(pvgNews);
            } while (cursor.moveToNext());
        }

        db.close();
        return contactList;
    }

    public int updateNews(PVGNews pvgNews) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_NEWS, pvgNews.getStatus());

        // updating row
        return db.update(TABLE_NEWS, values, NEWS_ID + " = ?", new String[]{String.valueOf(pvgNews.getId())});
    }

    public void addGolfInspiration(Video video) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(VIDEO_ID, video.getIdVideo());
            values.put(STATUS_VIDEO, video.getStatus());

            // Inserting Row
            db.insert(TABLE_GOLF_INSPIRATION, null, values);
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Video> getAllVideos() {
        List<Video> contactList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_GOLF_INSPIRATION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Video video = new Video();
                video.setIdVideo(cursor.getInt(0));
                video.setStatus(cursor.getString(1));
                contactList.add(video);
            } while (cursor.moveToNext());
        }

        db.close();
        return contactList;
    }

    public int updateVideoGolf(Video video) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_VIDEO, video.getStatus());

        // updating row
        return db.update(TABLE_GOLF_INSPIRATION, values, VIDEO_ID + " = ?", new String[]{String.valueOf(video.getIdVideo())});
    }

    public void addLucuLucuan(PVGFunny pvgFunny) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(LUCU_LUCUAN_ID, pvgFunny.getId());
            values.put(STATUS_LUCU_LUCUAN, pvgFunny.getStatus());

            // Inserting Row
            db.insert(TABLE_LUCU_LUCUAN, null, values);
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PVGFunny> getAllFunny() {
        List<PVGFunny> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LUCU_LUCUAN;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PVGFunny pvgFunny = new PVGFunny();
                pvgFunny.setId(cursor.getInt(0));
                pvgFunny.setStatus(cursor.getString(1));
                contactList.add(pvgFunny);
            } while (cursor.moveToNext());
        }

        db.close();
        return contactList;
    }

    public int updateLucuLucuan(PVGFunny pvgFunny) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_LUCU_LUCUAN, pvgFunny.getStatus());

        // updating row
        return db.update(TABLE_LUCU_LUCUAN, values, LUCU_LUCUAN_ID + " = ?", new String[]{String.valueOf(pvgFunny.getId())});
    }

    public List<PVGNews> getAllNewsWithUnreadStatus() {
        List<PVGNews> newsList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE status = 'unread'" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PVGNews news = new PVGNews();
                news.setId(Integer.parseInt(cursor.getString(0)));
                news.setStatus(cursor.getString(1));

                newsList.add(news);
            } while (cursor.moveToNext());
        }

        db.close();

        return newsList;
    }

    public List<PVGFunny> getAllFunnyWithUnreadStatus() {
        List<PVGFunny> pvgFunnyList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_LUCU_LUCUAN + " WHERE status = 'unread'" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PVGFunny pvgFunny = new PVGFunny();
                pvgFunny.setId(Integer.parseInt(cursor.getString(0)));
                pvgFunny.setStatus(cursor.getString(1));

                pvgFunnyList.add(pvgFunny);
            } while (cursor.moveToNext());
        }

        db.close();

        return pvgFunnyList;
    }

    public List<Video> getAllVideoWithUnreadStatus() {
        List<Video> videoList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_GOLF_INSPIRATION + " WHERE status = 'unread'" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Video video = new Video();
                video.setIdVideo(Integer.parseInt(cursor.getString(0)));
                video.setStatus(cursor.getString(1));

                videoList.add(video);
            } while (cursor.moveToNext());
        }

        db.close();

        return videoList;
    }
}
