/*
 * Adds rows to the product_1 table and logs product names for a subgroup, using the schema from
 * the shared helper.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DbProduct1Manager extends BeliBayarDbHelper {
	private String TAG = DbProduct1Manager.class.getSimpleName();

	public DbProduct1Manager(Context context) {
		super(context);
	}

	/**
	 * Inserts one row, and AUTOINCREMENT assigns its _id.
	 */
	public void insertProduct(int productSubgroupId, String productSubgroup, String productName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("product_subgroup_id", productSubgroupId);
		values.put("product_subgroup", productSubgroup);
		values.put("product_name", productName);
		db.insert("product_1", null, values);
	}

	/**
	 * Selects rows whose product_subgroup_id equals groupId and only logs their names, returning
	 * nothing.
	 */
	public void showProductByInvoiceName(int groupId) {
		String s = String.valueOf(groupId);
		SQLiteDatabase db = getReadableDatabase();
		String[] columns = new String[]{"product_name"};
		Cursor cursor = db.query("product_1", columns, "product_subgroup_id=" + groupId, null, null, null, null, null);
		int iName = cursor.getColumnIndex("product_name");
		ArrayList productNameList = new ArrayList<>();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
		// not run.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			productNameList.add(cursor.getString(iName));
			cursor.moveToNext();
		}
		cursor.close();
		for (int i = 0; i < productNameList.size(); i++) {
			Log.d(TAG, "productNameList " + productNameList.get(i));
		}
	}
}
