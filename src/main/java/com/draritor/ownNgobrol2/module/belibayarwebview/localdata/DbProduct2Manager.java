/*
 * Adds rows to the product_2 table, which also stores provider ID and name, and logs the product
 * names for a provider.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DbProduct2Manager extends BeliBayarDbHelper {
	private String TAG = DbProduct2Manager.class.getSimpleName();

	public DbProduct2Manager(Context context) {
		super(context);
	}

	/**
	 * Inserts one row with both provider ID and provider name, and AUTOINCREMENT assigns its _id.
	 */
	public void insertProduct(int productSubgroupId, String productSubgroup, int providerId, String providerName, String productName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("product_subgroup_id", productSubgroupId);
		values.put("product_subgroup", productSubgroup);
		values.put("provider_id", providerId);
		values.put("provider_name", providerName);
		values.put("product_name", productName);
		db.insert("product_2", null, values);
	}

	/**
	 * Logs the names of the products stored for the given provider name.
	 *
	 * @param providerName
	 */
	public void showProductByProviderID(String providerName) {
		// Filters on provider_name, not provider_id, using a bound argument so the name needs no
		// escaping. A null name becomes the text "null" and matches only rows holding that text.
		SQLiteDatabase db = getReadableDatabase();
		String[] columns = new String[]{"product_name"};
		Cursor cursor = db.query("product_2", columns, "provider_name=?", new String[]{String.valueOf(providerName)}, null, null, null, null);
		int iName = cursor.getColumnIndex("product_name");
		ArrayList productNameList = new ArrayList<>();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and nothing is logged.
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
