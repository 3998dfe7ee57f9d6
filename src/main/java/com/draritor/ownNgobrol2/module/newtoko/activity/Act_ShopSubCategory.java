/*
 * Shows the subcategories of the shop category passed in the "catItem" extra and routes a chosen
 * subcategory to its next screen. onCreate binds the views, creates the adapter and database
 * handle, and then calls loadSubcategory. That method reads rows on a background loader and gives
 * a non-empty result to the adapter. selectProduct logs an analytic record, copies the
 * subcategory's settings onto the shared categoryItem, and opens a screen chosen by the
 * subcategory's type string. A static instance lets other code reach the live screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsuranceHelp;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisInfo;
import com.draritor.ownNgobrol2.module.newtoko.adapter.SubCategoryAdapter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopSubCategory extends Act_Base {

	/**
	 * Holds the most recently created instance of this screen, until it is destroyed, for getInstance().
	 */
	@SuppressLint("StaticFieldLeak")
	private static Act_ShopSubCategory instance;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.list_subcat)
	RecyclerView listSubcategory;

	/**
	 * The category from the intent, or an empty placeholder. selectProduct overwrites its fields,
	 * so each selection builds on the values left by the previous one.
	 */
	private Category.CategoryItem categoryItem;

	private SubCategoryAdapter subCategoryAdapter;
	private ShopDatabase shopDatabase;

	/**
	 * Returns null before any screen is created and after the most recent one is destroyed, so
	 * callers must check the result.
	 */
	public static Act_ShopSubCategory getInstance () {
		return instance;
	}

	@SuppressLint("StaticFieldLeak")
	public void loadSubcategory () {

		// forceLoad runs loadInBackground off the main thread without a LoaderManager, so the load
		// is not tied to this screen's lifecycle. deliverResult then passes the list back.
		new AsyncTaskLoader<List<SubCategory.SubCategoryItem>>(this) {
			@Override
			public List<SubCategory.SubCategoryItem> loadInBackground () {

				List<SubCategory.SubCategoryItem> subCategoryList = new ArrayList<>();
				// Uses the parent category's id. A null cursor skips the loop and returns an empty
				// list.
				Cursor data = shopDatabase.getShopSubCategories(categoryItem.id);

				if (data != null) {

					while (data.moveToNext()) {

						int id = data.getInt(data.getColumnIndex("subcid"));
						String name = data.getString(data.getColumnIndex("subcname"));
						String title = data.getString(data.getColumnIndex("subctitle"));
						String content = data.getString(data.getColumnIndex("subccontent"));
						String iconProductUrl = data.getString(data.getColumnIndex("prodicon"));
						String type = data.getString(data.getColumnIndex("ctype"));
						int isActive = data.getInt(data.getColumnIndex("cisactive"));
						String status = data.getString(data.getColumnIndex("cstatus"));
						String headerHint = data.getString(data.getColumnIndex("hhint"));
						int headerType = data.getInt(data.getColumnIndex("htype"));
						int listType = data.getInt(data.getColumnIndex("ltype"));
						int inputType = data.getInt(data.getColumnIndex("itype"));
						String defaultNumber = data.getString(data.getColumnIndex("defnumber"));

						SubCategory.SubCategoryItem subcategory = new SubCategory.SubCategoryItem();
						// catId comes from the parent category, not from the row, so every item
						// carries the same category id.
						subcategory.catId = categoryItem.id;
						subcategory.id = id;
						subcategory.name = name;
						subcategory.title = title;
						subcategory.content = content;
						subcategory.iconProductUrl = iconProductUrl;
						subcategory.type = type;
						// Only a stored value of exactly 1 counts as active. For example, 0 or 2
						// both give false.
						subcategory.isActive = isActive == 1;
						subcategory.status = status;
						subcategory.headerHint = headerHint;
						subcategory.headerType = headerType;
						subcategory.listType = listType;
						subcategory.inputType = inputType;
						subcategory.defaultNumber = defaultNumber;

						subCategoryList.add(subcategory);

					}

					data.close();

				}

				return subCategoryList;

			}

			@Override
			public void deliverResult (List<SubCategory.SubCategoryItem> data) {
				super.deliverResult(data);
				// An empty result leaves the adapter's current data in place, so zero rows do not
				// clear the list.
				if (data.size() > 0) subCategoryAdapter.setData(data);
			}
		}.forceLoad();

	}

	/**
	 * Saves a "checkout" analytic with the category name and the current time before navigating,
	 * even when the type is unknown. It then copies the subcategory's settings onto categoryItem,
	 * so the category that is passed on describes the chosen subcategory.
	 */
	public void selectProduct (SubCategory.SubCategoryItem subCategoryItem) {

		long timestamp = System.currentTimeMillis();
		Analytic analytic = new Analytic();
		analytic.pageName = "checkout";
		analytic.itemName = categoryItem.name;
		analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
		analytic.timestamp = timestamp;
		shopDatabase.saveAnalytic(analytic);

		categoryItem.subCatId = subCategoryItem.id;
		// headerType 5 keeps the category's own icon, and any other value replaces it with the
		// subcategory's product icon.
		if (subCategoryItem.headerType != 5) {
			categoryItem.iconCategoryUrl = subCategoryItem.iconProductUrl;
		}
		categoryItem.title = subCategoryItem.title;
		categoryItem.type = subCategoryItem.type;
		categoryItem.headerHint = subCategoryItem.headerHint;
		categoryItem.headerType = subCategoryItem.headerType;
		categoryItem.listType = subCategoryItem.listType;
		categoryItem.inputType = subCategoryItem.inputType;
		categoryItem.defaultNumber = subCategoryItem.defaultNumber;

		Intent i;

		// "prepaid" and "postpaid" forward the whole updated category. "list" and "help" send only
		// the id and/or the title. "webview" uses the subcategory's content as the URL to open.
		switch (subCategoryItem.type) {

			case "prepaid":
			case "postpaid":
				i = new Intent(this, Act_ShopProduct.class);
				i.putExtra("catItem", categoryItem);
				startActivity(i);
				break;

			case "list":

				i = new Intent(this, Act_InsurancePolisInfo.class);
				i.putExtra("catId", categoryItem.id);
				i.putExtra("title", categoryItem.title);
				startActivity(i);
				break;

			case "webview":

				i = new Intent(this, Act_ShopWebview.class);
				i.putExtra("title", categoryItem.title);
				i.putExtra("url", subCategoryItem.content);
				startActivity(i);
				break;

			case "help":

				Intent i2 = new Intent(this, Act_InsuranceHelp.class);
				i2.putExtra("title", categoryItem.title);
				startActivity(i2);
				break;

			default:
				// Any type not listed above shows a long toast asking the user to update the app
				// through the Play Store.
				Toast.makeText(this, "Mohon untuk update aplikasi melalui playstore.", Toast.LENGTH_LONG).show();
				break;

		}

	}


	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_subcategory);
		ButterKnife.bind(this);

		// Set after binding, so getInstance never returns a screen whose views are still unbound.
		instance = this;
		categoryItem = (Category.CategoryItem) getIntent().getSerializableExtra("catItem");
		// A missing extra falls back to an empty category with an empty title, so the toolbar call
		// and the later field reads have an object to work on.
		if (categoryItem == null) {
			categoryItem = new Category.CategoryItem();
			categoryItem.title = "";
		}

		toolbar.setTitle(categoryItem.title);

		// The toolbar must be installed as the action bar before getSupportActionBar is used to
		// enable the up arrow.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		shopDatabase = ShopDatabase.getInstance(this);
		subCategoryAdapter = new SubCategoryAdapter(this);

		listSubcategory.setHasFixedSize(true);
		listSubcategory.setAdapter(subCategoryAdapter);

		// Called after the adapter is attached, so deliverResult always has an adapter to fill.
		loadSubcategory();

	}

	@Override
	public void onBackPressed () {
		finish();
	}

	@Override
	protected void onDestroy () {
		// The static reference is cleared only if it still points to this screen, so a newer
		// instance created before this one is destroyed stays reachable.
		if (instance == this) instance = null;
		ButterKnife.unbind(this);
		super.onDestroy();
	}

}
