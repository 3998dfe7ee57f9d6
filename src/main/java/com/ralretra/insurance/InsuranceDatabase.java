/*
 * Stores vehicle brand and series rows in a local SQLite database and answers lookups filtered by
 * year, brand and series. onCreate makes neither table: callers create each one with
 * createListBrandTable or createListSeriesTable before writing. onUpgrade and dropInsuranceTables
 * remove both tables, so the create step must run again after them. The list writers empty their
 * table before inserting, so each call replaces the whole list, while the single-vehicle newSeries
 * appends.
 */
package com.ralretra.insurance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.ralretra.insurance.model.data.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class InsuranceDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME           = "db_ngobrol_cekpremi.db";
    /**
     * Raising this number runs onUpgrade, which only drops the tables; they come back through the
     * create methods, not there.
     */
    private static final int DATABASE_VERSION           = 2;
    private static final String TABLE_LIST_BRAND        = "list_brand";
    private static final String TABLE_LIST_SERIES       = "list_series";

    public static final String COL_TYPE                 = "type";
    public static final String COL_SERIES               = "series";
    /**
     * The string is the real SQL column name. Because tables are made with CREATE TABLE IF NOT
     * EXISTS, changing it would not alter an existing table, and inserts and queries would no
     * longer match it.
     */
    public static final String COL_TRANSMISSION         = "transsmission";
    public static final String COL_BRAND                = "brand";
    public static final String COL_YEAR                 = "year";

    private final static String CREATE_TABLE_NOT_EXIST = "CREATE TABLE IF NOT EXISTS ";

    /**
     * volatile lets the double-checked getInstance publish a fully built helper. Only the first
     * caller's context is used, and later contexts are ignored.
     */
    private volatile static InsuranceDatabase instance;
    public static InsuranceDatabase getInstance(Context context) {
        if(instance == null){
            synchronized (InsuranceDatabase.class){
                if(instance == null){
                    instance = new InsuranceDatabase(context);
                }
            }
        }
        return instance;
    }

    public InsuranceDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Leaves a new database with no tables; they appear only once the create methods run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_BRAND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_SERIES);
    }

    public void createListBrandTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // IF NOT EXISTS turns repeat calls into no-ops that keep existing rows.
        String query = CREATE_TABLE_NOT_EXIST     + TABLE_LIST_BRAND + "(" +
                COL_YEAR                        + " INTEGER,"+
                COL_BRAND                       + " TEXT"+
                ");";
        db.execSQL(query);
    }

    public void deleteListBrandTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DROP TABLE IF EXISTS " + TABLE_LIST_BRAND;
        db.execSQL(query);
    }

    public void newBrand(List<Vehicle> vehicles){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing first makes each call replace the stored list. The table must already exist,
        // since the delete fails against a missing table.
        clearListBrand();
        for(int i = 0; i < vehicles.size(); i++){
            Vehicle vehicle = vehicles.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_YEAR, vehicle.year);
            values.put(COL_BRAND, vehicle.brand);
            // Each insert commits on its own because no transaction wraps the loop. Duplicate
            // vehicles are all stored, since the table has no key.
            db.insert(TABLE_LIST_BRAND,null,values);
        }
    }

    public void clearListBrand(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIST_BRAND, null, null);
    }

    public String[] getBrand(String year){
        String[] result;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder  = new SQLiteQueryBuilder();
        String column[]             = {COL_BRAND};
        String where                = COL_YEAR + "=?";
        // The year is bound as text, but the column's INTEGER affinity converts it for the
        // comparison, so "2019" matches a stored 2019. A null year becomes the text "null" and
        // matches nothing.
        String[] whereArgs          = {String.valueOf(year)};
        builder.setTables(TABLE_LIST_BRAND);
        List<String> brand          = new ArrayList<>();
        try {
            Cursor cursor   = builder.query(db, column, where, whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                brand.add(cursor.getString(0));
            }
            cursor.close();
            // No matching rows give an empty array, not null; rows keep query order with
            // duplicates.
            result = new String[brand.size()];
            result = brand.toArray(result);
            return result;
        }catch (NullPointerException e){
            return null;
        }

    }

    public long getListBrandCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows with a COUNT query, without loading them.
        return DatabaseUtils.queryNumEntries(db, TABLE_LIST_BRAND);
    }

    /*--List series--*/
    public void createListSeriesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = CREATE_TABLE_NOT_EXIST      + TABLE_LIST_SERIES + "(" +
                COL_YEAR                        + " INTEGER,"+
                COL_BRAND                       + " TEXT,"+
                COL_TYPE                        + " TEXT,"+
                COL_SERIES                      + " TEXT,"+
                COL_TRANSMISSION                + " TEXT"+
                ");";
        db.execSQL(query);
    }

    public void deleteListSeriesTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DROP TABLE IF EXISTS " + TABLE_LIST_SERIES;
        db.execSQL(query);
    }

    public void newSeries(List<Vehicle> vehicles){
        SQLiteDatabase db = this.getWritableDatabase();
        clearListSeries();
        for(int i = 0; i < vehicles.size(); i++){
            Vehicle vehicle = vehicles.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_YEAR, vehicle.year);
            values.put(COL_BRAND, vehicle.brand);
            values.put(COL_SERIES, vehicle.series);
            values.put(COL_TRANSMISSION, vehicle.transmission);
            db.insert(TABLE_LIST_SERIES,null,values);
        }
    }

    /**
     * Appends one row without clearing the table, unlike the list overload.
     */
    public void newSeries(Vehicle vehicle){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_YEAR, vehicle.year);
        values.put(COL_BRAND, vehicle.brand);
        values.put(COL_SERIES, vehicle.series);
        values.put(COL_TRANSMISSION, vehicle.transmission);
        db.insert(TABLE_LIST_SERIES,null,values);
    }

    public String[] getListSeries(String[] data){
        String[] result;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder  = new SQLiteQueryBuilder();
        String column[]             = {COL_SERIES,COL_TRANSMISSION};
        String where                = COL_YEAR + "=? AND "+ COL_BRAND + "=?";
        // data must hold at least the year and the brand, in that order.
        String[] whereArgs          = {String.valueOf(data[0]), String.valueOf(data[1])};
        builder.setTables(TABLE_LIST_SERIES);
        List<String> series          = new ArrayList<>();
        try {
            Cursor cursor   = builder.query(db, column, where, whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                // Only index 0, the series column, goes into the result.
                series.add(cursor.getString(0));
            }
            cursor.close();
            result = new String[series.size()];
            result = series.toArray(result);
            return result;
        }catch (NullPointerException e){
            return null;
        }

    }

    public String getTransmission(String[] data){
        String result;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder  = new SQLiteQueryBuilder();
        String column[]             = {COL_TRANSMISSION};
        String where                = COL_YEAR + "=? AND "+ COL_BRAND + "=? AND "+ COL_SERIES + "=?";
        // data must hold the year, brand and series, in that order.
        String[] whereArgs          = {String.valueOf(data[0]), String.valueOf(data[1]), String.valueOf(data[2])};
        builder.setTables(TABLE_LIST_SERIES);
        try {
            Cursor cursor   = builder.query(db, column, where, whereArgs, null, null, null);
            // With several matching rows, only the first row's transmission is returned; no match
            // gives null.
            if(cursor.moveToFirst()){
                result = cursor.getString(0);
                cursor.close();
                return result;
            }else {
                cursor.close();
                return null;
            }
        }catch (NullPointerException e){
            return null;
        }

    }

    public void clearListSeries(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIST_SERIES, null, null);
    }

    public long getListSeriesCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_LIST_SERIES);
    }

    /**
     * Both tables are gone afterward, so both create methods must run before the next write.
     */
    public synchronized void dropInsuranceTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_BRAND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_SERIES);
    }
}
