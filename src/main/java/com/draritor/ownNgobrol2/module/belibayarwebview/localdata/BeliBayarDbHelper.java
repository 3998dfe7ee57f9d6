/*
 * Opens and versions the local SQLite file belibayar.db. The file holds two product lists
 * (product_1, and product_2 with provider columns) and the favourites table beliBayarFav. onCreate
 * builds all three tables. onUpgrade re-runs the same IF NOT EXISTS statements and then adds
 * favname to a favourites table that lacks it, so older files gain the column and keep their rows.
 * The query and manager classes subclass this helper and reach the file through
 * getReadableDatabase and the overridden getWritableDatabase.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBayarFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBeliBayarFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBeliFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IProductSchema1;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IProductSchema2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeliBayarDbHelper extends SQLiteOpenHelper implements IBayarFavSchema, IBeliFavSchema, IProductSchema1, IProductSchema2, IBeliBayarFavSchema {
	/**
	 * Shared instance handed out by getInstance. The public constructor still lets subclasses and
	 * callers build separate helpers on the same file.
	 */
	private static BeliBayarDbHelper instance;
	/**
	 * Raising this number makes the framework call onUpgrade for existing files whose stored
	 * version is lower.
	 */
	public static final int DATABASE_VERSION = 13;
	public static final String DATABASE_NAME = "belibayar.db";

	private String TAG = BeliBayarDbHelper.class.getSimpleName();

	public BeliBayarDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println(TAG + " db.getVersion()" + db.getVersion());
		db.execSQL("PRAGMA foreign_keys=ON;");
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"product_1 ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_subgroup_id INTEGER NOT NULL, " +
				"product_subgroup TEXT NOT NULL, " +
				"product_name TEXT NOT NULL );");

		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"product_2 ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_subgroup_id INTEGER NOT NULL, " +
				"product_subgroup TEXT NOT NULL, " +
				"provider_id INTEGER NOT NULL, " +
				"provider_name TEXT NOT NULL, " +
				"product_name TEXT NOT NULL );");

		// favname is part of the fresh schema. Files created before the column existed receive it
		// in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"beliBayarFav ( " +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				" customerid TEXT NOT NULL, " +
				" invoice TEXT NOT NULL, " +
				" invoiceid INTEGER NOT NULL, " +
				" productname TEXT NOT NULL, " +
				" productcode TEXT, " +
				" productsubgroupid INTEGER, " +
				" productsubgroup TEXT, " +
				" datecreated TEXT, " +
				" period TEXT, " +
				" favname TEXT ) ;");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS turns each statement into a no-op for a table already present, so an
		// upgrade from any older version keeps stored rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"product_1 ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_subgroup_id INTEGER NOT NULL, " +
				"product_subgroup TEXT NOT NULL, " +
				"product_name TEXT NOT NULL );");

		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"product_2 ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"product_subgroup_id INTEGER NOT NULL, " +
				"product_subgroup TEXT NOT NULL, " +
				"provider_id INTEGER NOT NULL, " +
				"provider_name TEXT NOT NULL, " +
				"product_name TEXT NOT NULL );");
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"beliBayarFav ( " +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				" customerid TEXT NOT NULL, " +
				" invoice TEXT NOT NULL, " +
				" invoiceid INTEGER NOT NULL, " +
				" productname TEXT NOT NULL, " +
				" productcode TEXT, " +
				" productsubgroupid INTEGER, " +
				" productsubgroup TEXT, " +
				" datecreated TEXT, " +
				" period TEXT, " +
				" favname TEXT ) ;");
		// Adds favname only when it is missing, since ALTER TABLE ADD COLUMN fails on a column
		// that already exists.
		if (isTableExist("beliBayarFav", db)) {
			List<String> columnlist = getColumns(db, "beliBayarFav");
			boolean isNameExist = isColumnExist(columnlist, "favname");
			if (!isNameExist) {
				db.execSQL("ALTER TABLE " +
						"beliBayarFav ADD COLUMN " +
						"favname TEXT;");
			}
		} else {
			db.execSQL("beliBayarFav");
		}
	}

	/**
	 * Uses an exact, case-sensitive name match and logs every column it checks.
	 */
	private boolean isColumnExist(List<String> columnlist, String column) {
		for (String name : columnlist) {
			Log.d("Column", "Column test Name : " + name);
			if (name.equals(column)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports a table as present when a query on it can be built without an exception. Any
	 * failure, not only a missing table, counts as absent. A closed handle is first replaced by
	 * getReadableDatabase.
	 */
	public boolean isTableExist(String table, SQLiteDatabase db) {
		if (!db.isOpen()) {
			db = getReadableDatabase();
		}
		boolean isExist = false;
		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(table);
			Cursor c = qb.query(db, null, null, null, null, null, null);
			if (c != null) {
				c.close();
			}
			isExist = true;
		} catch (Exception err) {
			isExist = false;
		}
		return isExist;
	}

	/**
	 * Synchronized so that two threads calling it first at the same time do not build two helpers.
	 * Once the instance exists, the context passed in is ignored.
	 */
	public synchronized static BeliBayarDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BeliBayarDbHelper(context);
		}
		return instance;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		db.execSQL("PRAGMA foreign_keys=ON;");
		return db;
	}

	/**
	 * LIMIT 1 keeps the read small, and the cursor reports column names even when the table has no
	 * rows. Returns null if the query throws.
	 */
	private List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> ar = null;
		Cursor c = null;
		try {
			c = db.rawQuery("select * from " + tableName + " limit 1", null);
			if (c != null) {
				ar = new ArrayList<>(Arrays.asList(c.getColumnNames()));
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
