/*
 * Keeps the shop's local SQLite cache: catalogue data (banners, categories, subcategories,
 * products, providers, phone prefixes), the user's transaction histories and favourites,
 * notifications, analytics events and recently used subscriber numbers. Each table has its own
 * create, read, write, count, clear and drop methods, and nothing is created when the database
 * file is first opened, so callers must run the matching create method before any other call on
 * that table. The catalogue writers replace a table's whole contents with the list they are given.
 * The history, favourite and notification methods change single rows, keyed by transaction id or
 * favourite id. One instance is shared through getInstance, and several column-name constants are
 * reused across tables, so renaming one changes every table that uses it.
 */
package com.ralretra.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.HistoryNumber;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

/**
 * Only a few tables have a declared primary key, so most catalogue tables accept duplicate rows.
 * Uniqueness is enforced only for histories, temp histories, favourites, notifications and number
 * histories.
 */
public class ShopDatabase extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ShopDatabase instance;
    /**
     * Held so onUpgrade can reach ShopPreference. Whatever Context the first caller passes is kept
     * for the life of the singleton.
     */
    private Context context;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads that both saw null from building two helpers. The
     * context argument is ignored once the instance exists.
     */
    public static ShopDatabase getInstance(Context context) {

        if (instance == null) {
            synchronized (ShopDatabase.class) {
                if (instance == null) {
                    // The constructor is public, so code that calls it directly gets a separate
                    // helper outside this shared instance.
                    instance = new ShopDatabase(context);
                }
            }
        }

        return instance;
    }

    // Database Info
    private static final String DATABASE_NAME = "db_ngobrol_shop.db";
    /**
     * When a device holds a lower stored version, SQLiteOpenHelper calls onUpgrade the next time
     * the database is opened. It calls onDowngrade when the stored version is higher, and the
     * default onDowngrade throws.
     */
    private static final int DATABASE_VERSION = 9;

    public ShopDatabase(Context context) {
        // A null CursorFactory means the platform's default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Left empty, so a fresh install has no tables. Any query on a table whose create method has
     * not run fails with an SQLite "no such table" error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created on demand by the create* methods
    }

    /**
     * Does not migrate. It drops the four catalogue tables and the histories table whatever the
     * old and new versions are. The other tables (providers, prefixes, favourites, notifications,
     * analytics, number histories, temp histories) keep their rows and their old column layout,
     * because their create methods use IF NOT EXISTS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS shop_banners");
        db.execSQL("DROP TABLE IF EXISTS shop_categories");
        db.execSQL("DROP TABLE IF EXISTS shop_subcategories");
        db.execSQL("DROP TABLE IF EXISTS shop_products");
        // Each dropped catalogue table has a version string in ShopPreference. That string is
        // reset to "0.0.0" together with the drop, so the stored version no longer describes data
        // that is gone.
        ShopPreference.getInstance(context).setBannersVersion("0.0.0");
        ShopPreference.getInstance(context).setCategoriesVersion("0.0.0");
        ShopPreference.getInstance(context).setSubCategoriesVersion("0.0.0");
        ShopPreference.getInstance(context).setProductVersion("0.0.0");

        // The histories drop is paired with clearing the fetch-all-history flag, so the preference
        // no longer says the full history has been loaded once the rows are gone.
        db.execSQL("DROP TABLE IF EXISTS shop_histories");
        ShopPreference.getInstance(context).setFetchAllHistory(false);
    }

    // region BANNER ITEM
    private static final String TABLE_SHOP_BANNERS = "shop_banners";

    // Table Columns
    public static final String BANNER_ID = "bid";
    public static final String BANNER_ICON_URL = "bicon";
    public static final String BANNER_URL = "burl";
    public static final String BANNER_IS_ACTIVE = "bisactive";

    /**
     * IF NOT EXISTS makes this safe to call on every start. It never alters an existing table, so
     * new columns reach existing installs only through a drop, such as onUpgrade or
     * deleteShopBannersTable.
     */
    public void createShopBannersTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_BANNERS = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_BANNERS + "(" +
                BANNER_ID + " INTEGER," + // 0
                BANNER_ICON_URL + " TEXT," + // 1
                BANNER_URL + " TEXT," + // 2
                BANNER_IS_ACTIVE + " INTEGER" + // 3
                ");";

        db.execSQL(CREATE_TABLE_BANNERS);
    }

    /**
     * Returns every banner row unfiltered and in storage order, since no ORDER BY is given. The
     * caller owns the cursor and must close it.
     */
    public Cursor getShopBanners() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                BANNER_ID,
                BANNER_ICON_URL,
                BANNER_URL,
                BANNER_IS_ACTIVE
        };

        qb.setTables(TABLE_SHOP_BANNERS);
        return qb.query(db, columns, null, null, null, null, null);
    }

    /**
     * Replaces the whole banner table with the given list: existing rows are deleted first, then
     * each item is inserted in list order. An empty list leaves the table empty.
     */
    public void newBanners(List<BannerAd.BannerAdItem> bannerAdItems) {
        SQLiteDatabase db = getWritableDatabase();

        // Deleting first makes the list the complete new contents. Without it, every refresh would
        // append copies, because the table has no key to reject duplicates.
        clearShopBanners();

        BannerAd.BannerAdItem bannerAdItem;
        for (int i = 0; i < bannerAdItems.size(); i++) {
            bannerAdItem = bannerAdItems.get(i);

            ContentValues values = new ContentValues();
            values.put(BANNER_ID, bannerAdItem.id);
            values.put(BANNER_ICON_URL, bannerAdItem.imageUrl);
            values.put(BANNER_URL, bannerAdItem.url);
            // ContentValues stores a boolean as 1 or 0, which fits the INTEGER column.
            values.put(BANNER_IS_ACTIVE, bannerAdItem.isActive);

            // insert reports failure by returning -1 rather than throwing. The return value is not
            // checked, so a row that fails to insert is silently missing.
            db.insert(TABLE_SHOP_BANNERS, null, values);
        }
    }

    /**
     * DatabaseUtils.queryNumEntries runs SELECT COUNT(*) on the table, so 0 means the table exists
     * but is empty.
     */
    public long getBannersCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_BANNERS);
    }

    /**
     * Removes rows but keeps the table and its schema. deleteShopBannersTable below removes the
     * table itself, after which createShopBannersTable must run again.
     */
    public void clearShopBanners() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_BANNERS, null, null);
    }

    public void deleteShopBannersTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_BANNERS);
    }
    // endregion

    // region CATEGORIES
    private static final String TABLE_SHOP_CATEGORIES = "shop_categories";

    // Table Columns
    public static final String CAT_ID = "cid";
    public static final String CAT_NAME = "cname";
    public static final String CAT_TITLE = "ctitle";
    public static final String CAT_TYPE = "ctype";
    public static final String CAT_ICON_URL = "cicon";
    public static final String CAT_HAS_SUBCATEGORY = "chassubcat";
    public static final String CAT_IS_ACTIVE = "cisactive";
    public static final String CAT_STATUS = "cstatus";

    // Header
    public static final String HEADER_HINT = "hhint";
    public static final String HEADER_TYPE = "htype";
    public static final String LIST_TYPE = "ltype";
    public static final String INPUT_TYPE = "itype";
    public static final String DEFAULT_NUMBER = "defnumber";

    /**
     * Several column names here (CAT_TYPE, CAT_IS_ACTIVE, CAT_STATUS and the header and list
     * constants) are reused by the subcategory table. Changing one of those constants changes both
     * schemas.
     */
    public void createShopCategoriesTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_CATEGORIES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_CATEGORIES + "(" +
                CAT_ID + " INTEGER," + // 0
                CAT_NAME + " TEXT," + // 1
                CAT_TITLE + " TEXT," + // 2
                CAT_TYPE + " TEXT," + // 3
                CAT_ICON_URL + " TEXT," + // 4
                CAT_HAS_SUBCATEGORY + " INTEGER," + // 5
                CAT_IS_ACTIVE + " INTEGER," + // 6
                CAT_STATUS + " TEXT," + // 7
                HEADER_HINT + " TEXT," + // 8
                HEADER_TYPE + " INTEGER," + // 9
                LIST_TYPE + " INTEGER," + // 10
                INPUT_TYPE + " INTEGER," + // 11
                DEFAULT_NUMBER + " TEXT" + // 12
                ");";

        db.execSQL(CREATE_TABLE_CATEGORIES);
    }

    /**
     * Unfiltered, unordered read of all categories. Columns come back in the order of the array
     * below, which matches the table's own order.
     */
    public Cursor getShopCategories() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                CAT_ID,
                CAT_NAME,
                CAT_TITLE,
                CAT_TYPE,
                CAT_ICON_URL,
                CAT_HAS_SUBCATEGORY,
                CAT_IS_ACTIVE,
                CAT_STATUS,
                HEADER_HINT,
                HEADER_TYPE,
                LIST_TYPE,
                INPUT_TYPE,
                DEFAULT_NUMBER
        };

        qb.setTables(TABLE_SHOP_CATEGORIES);
        return qb.query(db, columns, null, null, null, null, null);
    }

    /**
     * Same replace-all pattern as newBanners: clear, then insert each item in list order.
     */
    public void newCategories(List<Category.CategoryItem> categoryItems) {
        SQLiteDatabase db = getWritableDatabase();

        clearShopCategories();

        Category.CategoryItem categoryItem;
        for (int i = 0; i < categoryItems.size(); i++) {
            categoryItem = categoryItems.get(i);

            ContentValues values = new ContentValues();
            values.put(CAT_ID, categoryItem.id);
            values.put(CAT_NAME, categoryItem.name);
            values.put(CAT_TITLE, categoryItem.title);
            values.put(CAT_TYPE, categoryItem.type);
            values.put(CAT_ICON_URL, categoryItem.iconCategoryUrl);
            // Boolean or integer flags are stored as integers, so readers compare against 1 and 0.
            values.put(CAT_HAS_SUBCATEGORY, categoryItem.hasSubcategory);
            values.put(CAT_IS_ACTIVE, categoryItem.isActive);
            values.put(CAT_STATUS, categoryItem.status);
            values.put(HEADER_HINT, categoryItem.headerHint);
            values.put(HEADER_TYPE, categoryItem.headerType);
            values.put(LIST_TYPE, categoryItem.listType);
            values.put(INPUT_TYPE, categoryItem.inputType);
            values.put(DEFAULT_NUMBER, categoryItem.defaultNumber);

            db.insert(TABLE_SHOP_CATEGORIES, null, values);
        }
    }

    public long getCategoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_CATEGORIES);
    }

    public void clearShopCategories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_CATEGORIES, null, null);
    }

    public void deleteShopCategoriesTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_CATEGORIES);
    }
    // endregion

    // region SUBCATEGORY
    private static final String TABLE_SHOP_SUBCATEGORIES = "shop_subcategories";

    // Table Columns
    public static final String SUBCAT_ID = "subcid";
    public static final String SUBCAT_NAME = "subcname";
    public static final String SUBCAT_TITLE = "subctitle";
    public static final String SUBCAT_CONTENT = "subccontent";

    /**
     * Holds the parent category id in CAT_ID, so one table serves all categories. It borrows
     * PRODUCT_ICON_URL for its icon column. That constant is declared further down, but static
     * fields are initialised before any instance method runs, so the reference is resolved.
     */
    public void createShopSubCategoriesTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_SUBCATEGORIES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_SUBCATEGORIES + "(" +
                CAT_ID + " INTEGER," + // 0
                SUBCAT_ID + " INTEGER," + // 1
                SUBCAT_NAME + " TEXT," + // 2
                SUBCAT_TITLE + " TEXT," + // 3
                SUBCAT_CONTENT + " TEXT," + // 4
                PRODUCT_ICON_URL + " TEXT," + // 5
                CAT_TYPE + " TEXT," + // 6
                CAT_IS_ACTIVE + " INTEGER," + // 7
                CAT_STATUS + " TEXT," + // 8
                HEADER_HINT + " TEXT," + // 9
                HEADER_TYPE + " INTEGER," + // 10
                LIST_TYPE + " INTEGER," + // 11
                INPUT_TYPE + " INTEGER," + // 12
                DEFAULT_NUMBER + " TEXT" + // 13
                ");";

        db.execSQL(CREATE_TABLE_SUBCATEGORIES);
    }

    /**
     * Returns only the subcategories whose parent is categoryId. The projection leaves out CAT_ID
     * itself, because every returned row has the same value.
     */
    public Cursor getShopSubCategories(int categoryId) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // categoryId is an int, so putting it straight into the SQL produces only digits, for
        // example "cid=7".
        final String MY_QUERY = CAT_ID + "=" + categoryId;

        String[] columns = new String[] {
                SUBCAT_ID,
                SUBCAT_NAME,
                SUBCAT_TITLE,
                SUBCAT_CONTENT,
                CAT_TYPE,
                PRODUCT_ICON_URL,
                CAT_IS_ACTIVE,
                CAT_STATUS,
                HEADER_HINT,
                HEADER_TYPE,
                LIST_TYPE,
                INPUT_TYPE,
                DEFAULT_NUMBER
        };

        qb.setTables(TABLE_SHOP_SUBCATEGORIES);
        return qb.query(db, columns, MY_QUERY, null, null, null, null);
    }

    /**
     * Replaces every subcategory of every category at once. The list must hold the full set,
     * because subcategories of categories missing from the list are deleted too.
     */
    public void newSubCategories(List<SubCategory.SubCategoryItem> subCategoryItems) {
        SQLiteDatabase db = getWritableDatabase();

        clearShopSubCategories();

        SubCategory.SubCategoryItem subCategoryItem;
        for (int i = 0; i < subCategoryItems.size(); i++) {
            subCategoryItem = subCategoryItems.get(i);

            ContentValues values = new ContentValues();
            values.put(CAT_ID, subCategoryItem.catId);
            values.put(SUBCAT_ID, subCategoryItem.id);
            values.put(SUBCAT_NAME, subCategoryItem.name);
            values.put(SUBCAT_TITLE, subCategoryItem.title);
            values.put(SUBCAT_CONTENT, subCategoryItem.content);
            values.put(PRODUCT_ICON_URL, subCategoryItem.iconProductUrl);
            values.put(CAT_TYPE, subCategoryItem.type);
            values.put(CAT_IS_ACTIVE, subCategoryItem.isActive);
            values.put(CAT_STATUS, subCategoryItem.status);
            values.put(HEADER_HINT, subCategoryItem.headerHint);
            values.put(HEADER_TYPE, subCategoryItem.headerType);
            values.put(LIST_TYPE, subCategoryItem.listType);
            values.put(INPUT_TYPE, subCategoryItem.inputType);
            values.put(DEFAULT_NUMBER, subCategoryItem.defaultNumber);

            db.insert(TABLE_SHOP_SUBCATEGORIES, null, values);
        }
    }

    public long getSubCategoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_SUBCATEGORIES);
    }

    public void clearShopSubCategories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_SUBCATEGORIES, null, null);
    }

    public void deleteShopSubCategoriesTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_SUBCATEGORIES);
    }
    // endregion

    // region PRODUCT
    private static final String TABLE_SHOP_PRODUCTS = "shop_products";

    // Table Columns
    public static final String PRODUCT_ID = "prodid";
    public static final String PRODUCT_NAME = "prodname";
    public static final String PRODUCT_TITLE = "prodtitle";
    public static final String PRODUCT_SUBTITLE = "prodsubtitle";
    public static final String PRODUCT_DESCRIPTION = "proddesc";
    public static final String PRODUCT_DESCRIPTION_URL = "proddescurl";
    public static final String PRODUCT_PRICE = "prodprice";
    public static final String PRODUCT_PROMO = "prodpromo";
    public static final String PRODUCT_ICON_URL = "prodicon";
    public static final String PRODUCT_STATUS = "prodstatus";
    public static final String PRODUCT_IS_ACTIVE = "prodisactive";
    public static final String PRODUCT_TYPE = "prodtype";

    /**
     * A product row keeps copies of its category id and name, its subcategory id and its provider
     * id. This lets the prepaid and postpaid readers filter on this one table without joins.
     * PRODUCT_ID is TEXT here, unlike the numeric ids of the other catalogue tables.
     */
    public void createShopProductTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_PRODUCTS =
                CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PRODUCTS + "(" +
                        CAT_ID + " INTEGER," + // 0
                        CAT_NAME + " TEXT," + // 1
                        SUBCAT_ID + " INTEGER," + // 2
                        PROVIDER_ID + " INTEGER," + // 3
                        PRODUCT_ID + " TEXT," + // 4
                        PRODUCT_NAME + " TEXT," + // 5
                        PRODUCT_TITLE + " TEXT," + // 6
                        PRODUCT_SUBTITLE + " TEXT," + // 7
                        PRODUCT_DESCRIPTION + " TEXT," + // 8
                        PRODUCT_DESCRIPTION_URL + " TEXT," + // 9
                        PRODUCT_PRICE + " TEXT," + // 10
                        PRODUCT_PROMO + " TEXT," + // 11
                        PRODUCT_ICON_URL + " TEXT," + // 12
                        PRODUCT_STATUS + " TEXT," + // 13
                        PRODUCT_IS_ACTIVE + " INTEGER" + // 14
                        ");";

        db.execSQL(CREATE_TABLE_PRODUCTS);
    }

    /**
     * Narrows products to one category, subcategory and provider triple. For example (3, 12, 5)
     * gives the condition "cid=3 AND subcid=12 AND provid=5". The provider id is not returned,
     * because every row shares it.
     */
    public Cursor getProductPrepaid(int categoryId, int subCategoryId, int providerId) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String MY_QUERY = CAT_ID + "=" + categoryId +
                " AND " + SUBCAT_ID + "=" + subCategoryId +
                " AND " + PROVIDER_ID + "=" + providerId;
        // Writes the built WHERE text to the debug log on every call.
        Log.d("ShopDB", "Query: " + MY_QUERY);

        String[] columns = new String[] {
                CAT_NAME,
                PRODUCT_ID,
                PRODUCT_TITLE,
                PRODUCT_SUBTITLE,
                PRODUCT_NAME,
                PRODUCT_DESCRIPTION,
                PRODUCT_DESCRIPTION_URL,
                PRODUCT_PRICE,
                PRODUCT_PROMO,
                PRODUCT_ICON_URL,
                PRODUCT_STATUS,
                PRODUCT_IS_ACTIVE,
        };

        qb.setTables(TABLE_SHOP_PRODUCTS);
        return qb.query(db, columns, MY_QUERY, null, null, null, null);
    }

    /**
     * Like getProductPrepaid but without the provider condition. PROVIDER_ID is therefore included
     * in the projection so each row still tells which provider it belongs to.
     */
    public Cursor getProductPostpaid(int categoryId, int subCategoryId) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String MY_QUERY = CAT_ID + "=" + categoryId +
                " AND " + SUBCAT_ID + "=" + subCategoryId;
        Log.d("ShopDB", "Query: " + MY_QUERY);

        String[] columns = new String[] {
                CAT_NAME,
                PROVIDER_ID,
                PRODUCT_ID,
                PRODUCT_TITLE,
                PRODUCT_SUBTITLE,
                PRODUCT_NAME,
                PRODUCT_DESCRIPTION,
                PRODUCT_DESCRIPTION_URL,
                PRODUCT_PRICE,
                PRODUCT_PROMO,
                PRODUCT_ICON_URL,
                PRODUCT_STATUS,
                PRODUCT_IS_ACTIVE,
        };

        qb.setTables(TABLE_SHOP_PRODUCTS);
        return qb.query(db, columns, MY_QUERY, null, null, null, null);
    }

    /**
     * Looks up one product by its text id, bound as an argument, and parses the stored price text
     * into a long. Returns 0 when no row matches. When ids repeat, only the first matching row is
     * read.
     */
    public long getProductPrice(String productId)  {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String MY_QUERY = PRODUCT_ID + "=?";

        String[] columns = new String[] { PRODUCT_PRICE };

        qb.setTables(TABLE_SHOP_PRODUCTS);
        // String.valueOf turns a null productId into the literal text "null" instead of binding
        // SQL NULL.
        Cursor c = qb.query(db, columns, MY_QUERY, new String[] { String.valueOf(productId) }, null, null, null);

        long productPrice = 0;

        try {
            boolean hasResult = c.moveToFirst();
            if (hasResult) {
                int columnIndex = c.getColumnIndex(PRODUCT_PRICE);
                // The price column is TEXT, so a value such as "15000" parses to 15000. Text that
                // is not a whole number makes parseLong throw, and the finally block still closes
                // the cursor before the exception leaves.
                productPrice = Long.parseLong(c.getString(columnIndex));
            }
        } finally {
            c.close();
        }

        return productPrice;
    }

    /**
     * Unlike the other catalogue writers, a null or empty list returns before anything is cleared,
     * so the previously stored products stay in place.
     */
    public void newProduct(List<Product.ProductItem> productItems) {
        if (productItems == null || productItems.size() <= 0) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        // Clearing happens only after the guard, so the product table is emptied only when there
        // is at least one replacement row.
        clearShopProduct();

        Product.ProductItem productItem;
        for (int i = 0; i < productItems.size(); i++) {
            productItem = productItems.get(i);

            ContentValues values = new ContentValues();
            values.put(CAT_ID, productItem.catId);
            values.put(CAT_NAME, productItem.catName);
            values.put(SUBCAT_ID, productItem.subCatId);
            values.put(PROVIDER_ID, productItem.provId);
            values.put(PRODUCT_ID, productItem.id);
            values.put(PRODUCT_NAME, productItem.name);
            values.put(PRODUCT_TITLE, productItem.title);
            values.put(PRODUCT_SUBTITLE, productItem.subtitle);
            values.put(PRODUCT_DESCRIPTION, productItem.desc);
            values.put(PRODUCT_DESCRIPTION_URL, productItem.descUrl);
            values.put(PRODUCT_PRICE, productItem.price);
            values.put(PRODUCT_PROMO, productItem.promo);
            values.put(PRODUCT_ICON_URL, productItem.iconUrl);
            values.put(PRODUCT_STATUS, productItem.status);
            values.put(PRODUCT_IS_ACTIVE, productItem.isActive);

            db.insert(TABLE_SHOP_PRODUCTS, null, values);
        }
    }

    public long getProductCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PRODUCTS);
    }

    public void clearShopProduct() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_PRODUCTS, null, null);
    }

    public void deleteShopProductTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PRODUCTS);
    }
    // endregion

    // region PROVIDERS
    private static final String TABLE_SHOP_PROVIDERS = "shop_providers";

    // Table Columns
    public static final String PROVIDER_ID = "provid";
    public static final String PROVIDER_NAME = "provname";
    public static final String PROVIDER_ICON_URL = "provicon";
    public static final String PROVIDER_IS_ACTIVE = "provisactive";

    /**
     * Provider rows are the right-hand side of the provider-prefix view, joined on PROVIDER_ID.
     */
    public void createShopProviderTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_PROVIDERS = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PROVIDERS + "(" +
                PROVIDER_ID + " INTEGER," + // 0
                PROVIDER_NAME + " TEXT," + // 1
                PROVIDER_ICON_URL + " TEXT," + // 2
                PROVIDER_IS_ACTIVE + " INTEGER" + // 3
                ");";

        db.execSQL(CREATE_TABLE_PROVIDERS);
    }

    public Cursor getProviders() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                PROVIDER_ID,
                PROVIDER_NAME,
                PROVIDER_ICON_URL,
                PROVIDER_IS_ACTIVE
        };

        qb.setTables(TABLE_SHOP_PROVIDERS);
        return qb.query(db, columns, null, null, null, null, null);
    }

    /**
     * Replace-all write: the provider table is emptied, then each provider is inserted in list
     * order.
     */
    public void saveProviders(List<Provider.ProviderItem> providerList) {
        SQLiteDatabase db = getWritableDatabase();

        clearShopProvider();

        Provider.ProviderItem providerItem;
        for (int i = 0; i < providerList.size(); i++) {
            providerItem = providerList.get(i);

            ContentValues values = new ContentValues();
            values.put(PROVIDER_ID, providerItem.id);
            values.put(PROVIDER_NAME, providerItem.name);
            values.put(PROVIDER_ICON_URL, providerItem.iconUrl);
            values.put(PROVIDER_IS_ACTIVE, providerItem.isActive);

            db.insert(TABLE_SHOP_PROVIDERS, null, values);
        }
    }

    public long getProviderCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PROVIDERS);
    }

    public void clearShopProvider() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_PROVIDERS, null, null);
    }

    public void deleteShopProvider() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PROVIDERS);
    }
    // endregion

    // region PREFIX
    private static final String TABLE_SHOP_PREFIXES = "shop_prefixes";

    // Table Columns
    public static final String PREFIX_CODE = "pxcode";
    public static final String PREFIX_PROVIDER_ID = "pxprovid";
    public static final String PREFIX_PROVIDER_NAME = "pxprovname";

    /**
     * Maps a number prefix code to a provider id and name. The view built by
     * createProviderPrefixView joins this to the provider table to add the icon.
     */
    public void createShopPrefixTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_PREFIXES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PREFIXES + "(" +
                PREFIX_CODE + " TEXT," + // 0
                PREFIX_PROVIDER_ID + " INTEGER," + // 1
                PREFIX_PROVIDER_NAME + " TEXT" + // 2
                ");";

        db.execSQL(CREATE_TABLE_PREFIXES);
    }

    public Cursor getPrefix() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                PREFIX_CODE,
                PREFIX_PROVIDER_ID,
                PREFIX_PROVIDER_NAME
        };

        qb.setTables(TABLE_SHOP_PREFIXES);
        return qb.query(db, columns, null, null, null, null, null);
    }

    /**
     * Replace-all write of the prefix list, using the same clear-then-insert order as the other
     * catalogue writers.
     */
    public void savePrefixes(List<Prefix.PrefixItem> prefixList) {
        SQLiteDatabase db = getWritableDatabase();

        clearShopPrefix();

        Prefix.PrefixItem prefixItem;
        for (int i = 0; i < prefixList.size(); i++) {
            prefixItem = prefixList.get(i);

            ContentValues values = new ContentValues();
            values.put(PREFIX_CODE, prefixItem.prefixCode);
            values.put(PREFIX_PROVIDER_ID, prefixItem.providerId);
            values.put(PREFIX_PROVIDER_NAME, prefixItem.providerName);

            db.insert(TABLE_SHOP_PREFIXES, null, values);
        }
    }

    public long getPrefixCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PREFIXES);
    }

    public void clearShopPrefix() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_PREFIXES, null, null);
    }

    public void deleteShopPrefix() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PREFIXES);
    }
    // endregion

    // region PAYMENT
    private static final String TABLE_SHOP_PAYMENTS = "shop_payments";

    // Table Columns
    public static final String PAYMENT_ID = "pmtid";
    /**
     * Several of these payment names serve as column names in the history, temp history and
     * notification tables, so changing one changes those schemas.
     */
    public static final String PAYMENT_TYPE = "pmttype";
    public static final String PAYMENT_NAME = "pmtname";
    public static final String PAYMENT_IS_ACTIVE = "pmtisactive";
    public static final String PAYMENT_ICON_URL = "pmticon";
    public static final String PAYMENT_SUBTOTAL = "pmtsubtotal";
    public static final String PAYMENT_SERVICE_FEE = "pmtservicefee";
    public static final String PAYMENT_ADMIN_FEE = "pmtadminfee";
    public static final String PAYMENT_AMOUNT = "pmtamount";
    public static final String PAYMENT_PERIOD = "pmtperiod";
    public static final String PAYMENT_DESC = "pmtdesc";
    public static final String PAYMENT_INFO_NAME = "pmtinfoname";
    public static final String PAYMENT_INFO_HOLDER = "pmtinfoholder";
    public static final String PAYMENT_INFO_ICON_URL = "pmtinfoicon";
    public static final String PAYMENT_INFO_ACCOUNT_NUMBER = "pmtinfoaccname";
    public static final String PAYMENT_INFO_CODE = "pmtinfocode";
    public static final String PAYMENT_INFO_EXPIRE = "pmtinfoexp";
    public static final String PAYMENT_INFO_WORDING = "pmtinfowording";
    
    public static final String PAYMENT_METHOD = "pmtmethod";
    public static final String PAYMENT_LIST_TYPE = "pmtlisttype";
    // endregion

    // region HISTORY
    private static final String TABLE_SHOP_HISTORIES = "shop_histories";

    // Table Columns
    public static final String TRX_ID = "trxid";            // PKey Text
    public static final String TRX_DATE = "trxdate";        // TEXT
    public static final String TRX_STATUS_TYPE = "trxstatustype";
    public static final String TRX_STATUS_NAME = "trxstatusname";
    public static final String PRODUCT_INFO = "prodinfo";
    public static final String SUBSCRIBER_ID_HINT = "scbidhint";
    public static final String SUBSCRIBER_ID = "scbid";
    public static final String SUBSCRIBER_NAME = "scbname";
    public static final String FAVOURITE_ID = "favid";
    public static final String PRODUCT_IS_FAVOURITE = "prodisfav";

    /**
     * TRX_ID is the primary key, so each transaction is stored once. Amounts such as price,
     * subtotal, fees and total are declared TEXT even though saveHistory writes numbers. SQLite's
     * TEXT affinity stores them as text, and getHistory parses them back with Long.parseLong.
     */
    public void createShopHistoryTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_HISTORY = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_HISTORIES + "(" +
                // TRANSACTION
                TRX_ID + " TEXT PRIMARY KEY," + // 0
                TRX_DATE + " TEXT," + // 1
                TRX_STATUS_TYPE + " INTEGER," + // 2
                TRX_STATUS_NAME + " TEXT," + // 3
                // SUBSCRIBER
                SUBSCRIBER_ID_HINT + " TEXT," + // 4
                SUBSCRIBER_ID + " TEXT," + // 5
                SUBSCRIBER_NAME + " TEXT," + // 6
                // PRODUCT
                PRODUCT_ID + " TEXT," + // 7
                PRODUCT_TYPE + " TEXT," + // 8
                PRODUCT_NAME + " TEXT," + // 9
                PRODUCT_PRICE + " TEXT," + // 10
                PRODUCT_ICON_URL + " TEXT," + // 11
                PRODUCT_INFO + " TEXT," + // 12
                PRODUCT_IS_FAVOURITE + " INTEGER," + // 13
                FAVOURITE_ID + " INTEGER," + // 14
                // PAYMENT
                PAYMENT_SUBTOTAL + " TEXT," + // 15
                PAYMENT_ADMIN_FEE + " TEXT," + // 16
                PAYMENT_SERVICE_FEE + " TEXT," + // 17
                PAYMENT_PERIOD + " INTEGER," + // 18
                PAYMENT_TYPE + " INTEGER," + // 19
                PAYMENT_AMOUNT + " TEXT," + // 20
                PAYMENT_NAME + " TEXT," + // 21
                PAYMENT_INFO_NAME + " TEXT," + // 22
                PAYMENT_INFO_HOLDER + " TEXT," + // 23
                PAYMENT_INFO_ICON_URL + " TEXT," + // 24
                PAYMENT_INFO_ACCOUNT_NUMBER + " TEXT," + // 25
                PAYMENT_INFO_CODE + " TEXT," + // 26
                PAYMENT_INFO_EXPIRE + " TEXT," + // 27
                PAYMENT_INFO_WORDING + " TEXT" + // 28
                ");";

        db.execSQL(CREATE_TABLE_HISTORY);
    }

    /**
     * Newest-first list of history rows, sorted by TRX_DATE descending. limit goes straight into
     * the LIMIT clause, so "20" returns at most twenty rows and null returns all of them. TRX_DATE
     * holds numbers stored as text, so the order is a text comparison: it matches numeric order
     * only while every value has the same number of digits.
     */
    public Cursor getHistories(String limit) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PRODUCT_PRICE,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PAYMENT_TYPE,
                PAYMENT_NAME,
                PAYMENT_INFO_NAME,
                PAYMENT_INFO_ICON_URL,
                PRODUCT_IS_FAVOURITE
        };

        qb.setTables(TABLE_SHOP_HISTORIES);
        return qb.query(db, columns, null, null, null, null, TRX_DATE + " DESC", limit);
    }

    /**
     * Offset paging without OFFSET. The subquery picks the ids of the newest page times
     * ITEM_PER_PAGE rows, the outer query excludes them, and LIMIT keeps the next ITEM_PER_PAGE
     * rows in the same date order.
     */
    public Cursor getHistories(int page) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PRODUCT_PRICE,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PAYMENT_TYPE,
                PAYMENT_NAME,
                PAYMENT_INFO_NAME,
                PAYMENT_INFO_ICON_URL,
                PRODUCT_IS_FAVOURITE
        };

        // with paging, 30 rows per page
        String limit = "";

        // Worked example with ITEM_PER_PAGE = N: page 0 gives "LIMIT 0", the subquery returns no
        // ids and the newest N rows come back. Page 2 excludes the newest 2N ids and returns rows
        // 2N+1 to 3N. The pages stay in step only while no rows are added between calls.
        String computePage2Val = String.valueOf(page * ShopConfig.ITEM_PER_PAGE);
        String MY_QUERY = TRX_ID + " NOT IN (" +
                "SELECT " + TRX_ID + " FROM " + TABLE_SHOP_HISTORIES + " ORDER BY " + TRX_DATE + " DESC LIMIT " + computePage2Val +
                ")";
        limit = String.valueOf(ShopConfig.ITEM_PER_PAGE);

        qb.setTables(TABLE_SHOP_HISTORIES);
        return qb.query(db, columns, MY_QUERY, null, null, null, TRX_DATE + " DESC", limit);
    }

    /**
     * Builds a full History for one transaction id, or returns null when no row matches. It reads
     * the columns by name, so their order in the projection does not matter.
     */
    public History getHistory(String trxId) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                // TRANSACTION
                TRX_DATE,
                TRX_STATUS_TYPE,
                TRX_STATUS_NAME,
                // SUBSCRIBER
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                SUBSCRIBER_NAME,
                // PRODUCT
                PRODUCT_ID,
                PRODUCT_TYPE,
                PRODUCT_NAME,
                PRODUCT_PRICE,
                PRODUCT_ICON_URL,
                PRODUCT_INFO,
                PRODUCT_IS_FAVOURITE,
                FAVOURITE_ID,
                // PAYMENT
                PAYMENT_SUBTOTAL,
                PAYMENT_ADMIN_FEE,
                PAYMENT_SERVICE_FEE,
                PAYMENT_PERIOD,
                PAYMENT_TYPE,
                PAYMENT_AMOUNT,
                PAYMENT_TYPE,
                PAYMENT_NAME,
                PAYMENT_INFO_NAME,
                PAYMENT_INFO_ICON_URL,
                PAYMENT_INFO_ACCOUNT_NUMBER,
                PAYMENT_INFO_EXPIRE,
                PAYMENT_INFO_WORDING
        };

        qb.setTables(TABLE_SHOP_HISTORIES);
        String MY_QUERY = TRX_ID + "=?";
        Cursor c = null;
        try {
            // The id is bound as an argument. A null trxId becomes the text "null" through
            // String.valueOf.
            c = qb.query(db, columns, MY_QUERY, new String[] { String.valueOf(trxId) }, null, null, null);
            boolean hasHistory = c.moveToFirst();
            if (hasHistory) {
                int indexTrxDate = c.getColumnIndex(TRX_DATE);
                int indexTrxStatusType = c.getColumnIndex(TRX_STATUS_TYPE);
                int indexTrxStatusName = c.getColumnIndex(TRX_STATUS_NAME);
                int indexSubscriberIdHint = c.getColumnIndex(SUBSCRIBER_ID_HINT);
                int indexSubscriberId = c.getColumnIndex(SUBSCRIBER_ID);
                int indexSubscriberName = c.getColumnIndex(SUBSCRIBER_NAME);
                int indexProductId = c.getColumnIndex(PRODUCT_ID);
                int indexProductType = c.getColumnIndex(PRODUCT_TYPE);
                int indexProductName = c.getColumnIndex(PRODUCT_NAME);
                int indexProductPrice = c.getColumnIndex(PRODUCT_PRICE);
                int indexProductIcon = c.getColumnIndex(PRODUCT_ICON_URL);
                int indexProductInfo = c.getColumnIndex(PRODUCT_INFO);
                int indexFavourite = c.getColumnIndex(PRODUCT_IS_FAVOURITE);
                int indexFavId = c.getColumnIndex(FAVOURITE_ID);
                int indexPeriod = c.getColumnIndex(PAYMENT_PERIOD);
                int indexPaymentSubtotal = c.getColumnIndex(PAYMENT_SUBTOTAL);
                int indexPaymentAdminFee = c.getColumnIndex(PAYMENT_ADMIN_FEE);
                int indexPaymentServiceFee = c.getColumnIndex(PAYMENT_SERVICE_FEE);
                int indexPaymentAmount = c.getColumnIndex(PAYMENT_AMOUNT);
                int indexPaymentType = c.getColumnIndex(PAYMENT_TYPE);
                int indexPaymentName = c.getColumnIndex(PAYMENT_NAME);
                int indexPaymentInfoCode = c.getColumnIndex(PAYMENT_INFO_NAME);
                int indexPaymentIcon = c.getColumnIndex(PAYMENT_INFO_ICON_URL);
                int indexPaymentAccountNumber = c.getColumnIndex(PAYMENT_INFO_ACCOUNT_NUMBER);
                int indexPaymentExpire = c.getColumnIndex(PAYMENT_INFO_EXPIRE);
                int indexPaymentWording = c.getColumnIndex(PAYMENT_INFO_WORDING);

                String trxDate = c.getString(indexTrxDate);
                int tmpTrxStatusType = c.getInt(indexTrxStatusType);
                String trxStatusName = c.getString(indexTrxStatusName);
                String subscriberIdHint = c.getString(indexSubscriberIdHint);
                String subscriberId = c.getString(indexSubscriberId);
                String subscriberName = c.getString(indexSubscriberName);
                String productId = c.getString(indexProductId);
                String productType = c.getString(indexProductType);
                String productName = c.getString(indexProductName);
                String productPrice = c.getString(indexProductPrice);
                String productIcon = c.getString(indexProductIcon);
                String productInfo = c.getString(indexProductInfo);
                int isFavourit = c.getInt(indexFavourite);
                int favId = c.getInt(indexFavId);
                int period = c.getInt(indexPeriod);
                String paymentSubtotal = c.getString(indexPaymentSubtotal);
                String paymentAdminFee = c.getString(indexPaymentAdminFee);
                String paymentServiceFee = c.getString(indexPaymentServiceFee);
                String paymentAmount = c.getString(indexPaymentAmount);
                int paymentType = c.getInt(indexPaymentType);
                // The column names and field names cross over here, mirroring saveHistory:
                // PAYMENT_NAME holds paymentTitle and PAYMENT_INFO_NAME holds paymentName. Keep
                // both methods in step when changing either mapping.
                String paymentTitle = c.getString(indexPaymentName);
                String paymentName = c.getString(indexPaymentInfoCode);
                String paymentIcon = c.getString(indexPaymentIcon);
                String paymentAccountNumber = c.getString(indexPaymentAccountNumber);
                String paymentExpired = c.getString(indexPaymentExpire);
                String paymentHowTo = c.getString(indexPaymentWording);

                History history = new History();
                history.trxId = trxId;
                // The date, price, fee, amount and expiry columns are parsed as whole numbers. A
                // stored "25000" becomes 25000L. A null or non-numeric value throws from
                // parseLong.
                history.trxDate = Long.parseLong(trxDate);
                history.trxStatusType = tmpTrxStatusType;
                history.trxStatusName = trxStatusName;
                history.subscriberIdHint = subscriberIdHint;
                history.subscriberId = subscriberId;
                history.subscriberName = subscriberName;
                history.productId = productId;
                history.productType = productType;
                history.productName = productName;
                history.productPrice = Long.parseLong(productPrice);
                history.productIcon = productIcon;
                history.productInfo = productInfo;
                history.paymentTitle = paymentTitle;
                // saveHistory stores the boolean as 1 or 0, so exactly 1 reads back as true.
                history.isFavourite = isFavourit == 1;
                history.favId = favId;
                history.period = period;
                history.subtotal = Long.parseLong(paymentSubtotal);
                history.adminFee = Long.parseLong(paymentAdminFee);
                history.serviceFee = Long.parseLong(paymentServiceFee);
                history.totalAmount = Long.parseLong(paymentAmount);
                history.paymentType = paymentType;
                history.paymentName = paymentName;
                history.paymentIcon = paymentIcon;
                history.paymentAccountNumber = paymentAccountNumber;
                history.paymentExpired = Long.parseLong(paymentExpired);
                history.paymentHowTo = paymentHowTo;

                return history;
            }

            return null;
        } catch (NullPointerException e) {
            return  null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public long getHistoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_HISTORIES);
    }

    /**
     * Plain insert keyed by TRX_ID. If the id already exists, insert returns -1 and the stored row
     * stays unchanged. Later changes to that row go through updateHistoryStatus, updateHistoryInfo
     * and updateHistoryFav.
     */
    public void saveHistory(History history) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // TRANSACTION
        values.put(TRX_ID, history.trxId);
        // The long date is stored in a TEXT column as its decimal digits, the form that getHistory
        // and the newest-first sorting read.
        values.put(TRX_DATE, history.trxDate);
        values.put(TRX_STATUS_TYPE, history.trxStatusType);
        values.put(TRX_STATUS_NAME, history.trxStatusName);
        // SUBSCRIBER
        values.put(SUBSCRIBER_ID_HINT, history.subscriberIdHint);
        values.put(SUBSCRIBER_ID, history.subscriberId);
        values.put(SUBSCRIBER_NAME, history.subscriberName);
        // PRODUCT
        values.put(PRODUCT_ID, history.productId);
        values.put(PRODUCT_TYPE, history.productType);
        values.put(PRODUCT_NAME, history.productName);
        // Numeric amounts go into TEXT columns and come back through Long.parseLong in getHistory,
        // so they must stay whole numbers.
        values.put(PRODUCT_PRICE, history.productPrice);
        values.put(PRODUCT_ICON_URL, history.productIcon);
        values.put(PRODUCT_IS_FAVOURITE, history.isFavourite);
        values.put(FAVOURITE_ID, history.favId);
        // PAYMENT
        values.put(PAYMENT_PERIOD, history.period);
        values.put(PAYMENT_SUBTOTAL, history.subtotal);
        values.put(PAYMENT_ADMIN_FEE, history.adminFee);
        values.put(PAYMENT_SERVICE_FEE, history.serviceFee);
        values.put(PAYMENT_AMOUNT, history.totalAmount);
        values.put(PAYMENT_TYPE, history.paymentType);
        values.put(PAYMENT_NAME, history.paymentTitle);
        values.put(PAYMENT_INFO_NAME, history.paymentName);
        values.put(PAYMENT_INFO_ICON_URL, history.paymentIcon);
        values.put(PAYMENT_INFO_ACCOUNT_NUMBER, history.paymentAccountNumber);
        values.put(PAYMENT_INFO_EXPIRE, history.paymentExpired);
        values.put(PAYMENT_INFO_WORDING, history.paymentHowTo);

        db.insert(TABLE_SHOP_HISTORIES, null, values);
    }

    /**
     * Changes only the two status columns of the row whose TRX_ID matches the notification.
     * Returns the number of rows changed: 0 when the transaction was never saved, and at most 1
     * because TRX_ID is the key.
     */
    public long updateHistoryStatus(ShopNotification shopNotification) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        values.put(TRX_STATUS_NAME, shopNotification.trxStatusName);

        return db.update(TABLE_SHOP_HISTORIES, values, TRX_ID + "=?",
                new String[] { String.valueOf(shopNotification.trxId) });
    }

    /**
     * Sets PRODUCT_INFO on one transaction. This is the only method here that writes that column.
     * Returns the number of rows updated, 0 or 1.
     */
    public long updateHistoryInfo(String trxId, String trxInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRODUCT_INFO, trxInfo);

        return db.update(TABLE_SHOP_HISTORIES, values, TRX_ID + "=?", new String[] { String.valueOf(trxId) });
    }

    /**
     * Marks every history row with the same product, subscriber and period, not a single
     * transaction. Buying the same product for the same number twice means both rows change
     * together. The return value is the number of rows changed.
     */
    public long updateHistoryFav(String productId, String subscriberId, int period, int favId, boolean isFavourite) {
        SQLiteDatabase db = getWritableDatabase();

        // The two ids are bound as arguments, while period is an int appended as digits, for
        // example "... AND pmtperiod=3".
        String whereClause = PRODUCT_ID + "=?" +
                " AND " + SUBSCRIBER_ID + "=?" +
                " AND " + PAYMENT_PERIOD + "=" + period;

        ContentValues values = new ContentValues();
        values.put(PRODUCT_IS_FAVOURITE, isFavourite);
        // Unfavouriting stores favourite id 0, the same value getFavouriteId returns when nothing
        // matches, so 0 works as the "no favourite" marker.
        if (!isFavourite) {
            values.put(FAVOURITE_ID, 0);
        } else {
            values.put(FAVOURITE_ID, favId);
        }

        return db.update(TABLE_SHOP_HISTORIES, values, whereClause,
                new String[] { String.valueOf(productId), String.valueOf(subscriberId) });
    }

    public void clearHistories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_HISTORIES, null, null);
    }

    public void deleteShopHistoryTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_HISTORIES);
    }
    // endregion

    // region TEMP HISTORIES

    private static final String TABLE_SHOP_TEMP_HISTORIES = "temp_histories";

    /**
     * Same key and leading columns as the history table, but it stops after the payment icon:
     * there are no payment type, account, code, expiry or wording columns. Writers must keep to
     * this subset.
     */
    public void createShopTempHistories() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_TEMP_HISTORIES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_TEMP_HISTORIES + "(" +
                // TRANSACTION
                TRX_ID + " TEXT PRIMARY KEY," + // 0
                TRX_DATE + " TEXT," + // 1
                TRX_STATUS_TYPE + " INTEGER," + // 2
                TRX_STATUS_NAME + " TEXT," + // 3
                // SUBSCRIBER
                SUBSCRIBER_ID_HINT + " TEXT," + // 4
                SUBSCRIBER_ID + " TEXT," + // 5
                SUBSCRIBER_NAME + " TEXT," + // 6
                // PRODUCT
                PRODUCT_ID + " TEXT," + // 7
                PRODUCT_TYPE + " TEXT," + // 8
                PRODUCT_NAME + " TEXT," + // 9
                PRODUCT_PRICE + " TEXT," + // 10
                PRODUCT_ICON_URL + " TEXT," + // 11
                PRODUCT_INFO + " TEXT," + // 12
                PRODUCT_IS_FAVOURITE + " INTEGER," + // 13
                FAVOURITE_ID + " INTEGER," + // 14
                // PAYMENT
                PAYMENT_SUBTOTAL + " TEXT," + // 15
                PAYMENT_ADMIN_FEE + " TEXT," + // 16
                PAYMENT_SERVICE_FEE + " TEXT," + // 17
                PAYMENT_PERIOD + " INTEGER," + // 18
                PAYMENT_AMOUNT + " TEXT," + // 19
                PAYMENT_NAME + " TEXT," + // 20
                PAYMENT_INFO_NAME + " TEXT," + // 21
                PAYMENT_INFO_ICON_URL + " TEXT" + // 22
                ");";

        db.execSQL(CREATE_TABLE_TEMP_HISTORIES);
    }

    /**
     * Newest-first by TRX_DATE, with the same text-ordering rule as getHistories. The projection
     * has no payment columns at all.
     */
    public Cursor getTempHistories(String limit) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PRODUCT_PRICE,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PRODUCT_IS_FAVOURITE
        };

        qb.setTables(TABLE_SHOP_TEMP_HISTORIES);
        return qb.query(db, columns, null, null, null, null, TRX_DATE + " DESC", limit);
    }

    /**
     * Single insert keyed by TRX_ID. Unlike saveHistory it writes only the columns this table has,
     * so a History's account, expiry and wording fields are dropped here.
     */
    public void newTempHistories(History history) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // TRANSACTION
        values.put(TRX_ID, history.trxId);
        values.put(TRX_DATE, history.trxDate);
        values.put(TRX_STATUS_TYPE, history.trxStatusType);
        values.put(TRX_STATUS_NAME, history.trxStatusName);
        // SUBSCRIBER
        values.put(SUBSCRIBER_ID_HINT, history.subscriberIdHint);
        values.put(SUBSCRIBER_ID, history.subscriberId);
        values.put(SUBSCRIBER_NAME, history.subscriberName);
        // PRODUCT
        values.put(PRODUCT_ID, history.productId);
        values.put(PRODUCT_TYPE, history.productType);
        values.put(PRODUCT_NAME, history.productName);
        values.put(PRODUCT_PRICE, history.productPrice);
        values.put(PRODUCT_ICON_URL, history.productIcon);
        values.put(PRODUCT_IS_FAVOURITE, history.isFavourite);
        values.put(FAVOURITE_ID, history.favId);
        // PAYMENT
        values.put(PAYMENT_SUBTOTAL, history.subtotal);
        values.put(PAYMENT_ADMIN_FEE, history.adminFee);
        values.put(PAYMENT_SERVICE_FEE, history.serviceFee);
        values.put(PAYMENT_PERIOD, history.period);
        values.put(PAYMENT_AMOUNT, history.totalAmount);
        values.put(PAYMENT_NAME, history.paymentTitle);
        values.put(PAYMENT_INFO_NAME, history.paymentName);
        values.put(PAYMENT_INFO_ICON_URL, history.paymentIcon);

        db.insert(TABLE_SHOP_TEMP_HISTORIES, null, values);
    }

    public long getTempHistoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_TEMP_HISTORIES);
    }

    public void clearShopTempHistories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_TEMP_HISTORIES, null, null);
    }

    public void deleteShopTempHistoriesTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_TEMP_HISTORIES);
    }
    // endregion

    // region FAVOURITES

    private static final String TABLE_SHOP_FAVOURITES = "shop_favourites";
    public static final String FAVOURITE_NAME = "favname";

    /**
     * FAVOURITE_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid: ids are
     * unique, and a null id would be given the next free value.
     */
    public void createShopFavouriteTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_FAVOURITES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_FAVOURITES + "(" +
                FAVOURITE_ID + " INTEGER PRIMARY KEY," + // 0
                FAVOURITE_NAME + " TEXT," + // 1
                // PRODUCT
                PRODUCT_ID + " TEXT," + // 2
                PRODUCT_NAME + " TEXT," + // 3
                PRODUCT_ICON_URL + " TEXT," + // 4
                // SUBSCRIBER
                SUBSCRIBER_ID_HINT + " TEXT," + // 5
                SUBSCRIBER_ID + " TEXT," + // 6
                // PAYMENT
                PAYMENT_PERIOD + " INTEGER" + // 7
                ");";

        db.execSQL(CREATE_TABLE_FAVOURITES);
    }

    /**
     * Orders by FAVOURITE_ID descending, so higher ids come first. limit works as in getHistories.
     */
    public Cursor getFavourites(String limit) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                FAVOURITE_ID,
                FAVOURITE_NAME,
                PRODUCT_ID,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PAYMENT_PERIOD
        };

        qb.setTables(TABLE_SHOP_FAVOURITES);
        return qb.query(db, columns, null, null, null, null, FAVOURITE_ID + " DESC", limit);
    }

    public long getFavouritesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_FAVOURITES);
    }

    /**
     * True when at least one favourite matches the product, subscriber and period triple. A null
     * projection selects all columns, which is harmless because only the row's presence is used.
     */
    public boolean isFavourite(String productId, String subscriberId, int period) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String MY_QUERY = PRODUCT_ID + "=?" +
                " AND " + SUBSCRIBER_ID + "=?" +
                " AND " + PAYMENT_PERIOD + "=" + period;

        qb.setTables(TABLE_SHOP_FAVOURITES);
        Cursor c = qb.query(db, null, MY_QUERY,
                new String[] { String.valueOf(productId), String.valueOf(subscriberId) }, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Returns the id of the first favourite matching the triple, or 0 when there is none. That
     * matches the 0 that updateHistoryFav writes when a favourite is removed.
     */
    public int getFavouriteId(String productId, String subscriberId, int period) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                FAVOURITE_ID
        };

        String MY_QUERY = PRODUCT_ID + "=?" +
                " AND " + SUBSCRIBER_ID + "=?" +
                " AND " + PAYMENT_PERIOD + "=" + period;

        qb.setTables(TABLE_SHOP_FAVOURITES);
        Cursor c = qb.query(db, columns, MY_QUERY,
                new String[] { String.valueOf(productId), String.valueOf(subscriberId) }, null, null, null);
        // moveToFirst is false on an empty cursor, so favId keeps its default of 0.
        boolean hasResult = c.moveToFirst();
        int favId = 0;
        if (hasResult) {
            int index = c.getColumnIndex(FAVOURITE_ID);
            favId = c.getInt(index);
        }
        c.close();
        return favId;
    }

    /**
     * Inserts with the caller's favId as the primary key. If that id already exists, insert
     * returns -1 and no row is added or replaced.
     */
    public void addFavourite(Favourit favourit) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FAVOURITE_ID, favourit.favId);
        // A null or empty name is replaced with the fixed default label, so the list always has a
        // non-empty name to show.
        if (favourit.favName == null || favourit.favName.length() <= 0) {
            values.put(FAVOURITE_NAME, "NamaFavorit");
        } else {
            values.put(FAVOURITE_NAME, favourit.favName);
        }
        // PRODUCT
        values.put(PRODUCT_ID, favourit.productId);
        values.put(PRODUCT_NAME, favourit.productName);
        values.put(PRODUCT_ICON_URL, favourit.productIcon);
        // SUBSCRIBER
        values.put(SUBSCRIBER_ID_HINT, favourit.subscriberIdHint);
        values.put(SUBSCRIBER_ID, favourit.subscriberId);
        // PAYMENT
        values.put(PAYMENT_PERIOD, favourit.period);

        db.insert(TABLE_SHOP_FAVOURITES, null, values);
    }

    /**
     * favId is an int, so concatenating it yields a numeric condition such as "favid=42". No
     * arguments are bound.
     */
    public void removeFavourite(int favId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_FAVOURITES, FAVOURITE_ID + "=" + favId, null);
    }

    /**
     * Renames one favourite. Returns the number of rows changed, 0 when favId does not exist. A
     * null favName stores NULL.
     */
    public long updateFavouritTitle(int favId, String favName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_NAME, favName);

        return db.update(TABLE_SHOP_FAVOURITES, values, FAVOURITE_ID + "=" + favId, null);
    }

    public void clearFavourites() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_FAVOURITES, null, null);
    }

    public void deleteShopFavouriteTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_FAVOURITES);
    }

    // endregion

    // region NOTIFICATIONS
    private static final String TABLE_SHOP_NOTIFICATIONS = "shop_notifications";

    // Table Columns
    public static final String TRX_NAME = "trxName";
    /**
     * These analytics column names belong to the analytics table defined further down.
     */
    public static final String ANL_PAGE_NAME = "anlpagename";
    public static final String ANL_ITEM_NAME = "anlitemname";
    public static final String ANL_DATETIME = "anldatetime";
    public static final String ANL_TIMESTAMP = "anltimestamp";

    /**
     * The composite key (TRX_ID, LIST_TYPE) lets one transaction appear once in each list type.
     * Inserting the same pair again makes insert return -1.
     */
    public void createShopNotificationTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_NOTIFICATIONS = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_NOTIFICATIONS + "(" +
                TRX_ID + " TEXT," + // 0
                TRX_DATE + " TEXT," + // 1
                TRX_STATUS_TYPE + " INTEGER," + // 2
                TRX_STATUS_NAME + " TEXT," + // 3
                PRODUCT_NAME + " TEXT," + // 4
                PRODUCT_ICON_URL + " TEXT," + // 5
                PAYMENT_AMOUNT + " TEXT," + // 6
                PAYMENT_DESC + " TEXT," + // 7
                LIST_TYPE + " INTEGER," + // 8
                "PRIMARY KEY(" + TRX_ID + ", " + LIST_TYPE + ")" +
                ");";

        db.execSQL(CREATE_TABLE_NOTIFICATIONS);
    }

    /**
     * Newest-first notifications across all list types, with limit passed through to LIMIT.
     */
    public Cursor getNotifications(String limit) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_TYPE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PAYMENT_AMOUNT,
                PAYMENT_DESC,
                LIST_TYPE
        };

        qb.setTables(TABLE_SHOP_NOTIFICATIONS);
        return qb.query(db, columns, null, null, null, null, TRX_DATE +" DESC", limit);
    }

    public long getNotificationsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_NOTIFICATIONS);
    }

    /**
     * Answers whether any notification of any list type uses this transaction id. It returns false
     * on an empty result and when a NullPointerException is caught.
     */
    public boolean isTrxIdExist(String trxId) {
        boolean isExist = false;

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_SHOP_NOTIFICATIONS);

        Cursor cursor = null;
        String mQuery = TRX_ID + "=?";
        String[] columns = new String[] {
                TRX_ID
        };
        try {
            cursor = qb.query(db, columns, mQuery, new String[] { String.valueOf(trxId) }, null, null, null);
            isExist = cursor.moveToFirst();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Single insert. A repeat of the same transaction and list type is rejected by the key, and
     * the existing row keeps its values.
     */
    public void saveNotification(ShopNotification shopNotification) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TRX_ID, shopNotification.trxId);
        values.put(TRX_DATE, shopNotification.trxDate);
        values.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        values.put(TRX_STATUS_NAME, shopNotification.trxStatusName);
        values.put(PRODUCT_NAME, shopNotification.prodName);
        values.put(PRODUCT_ICON_URL, shopNotification.prodIconUrl);
        values.put(PAYMENT_AMOUNT, shopNotification.prodAmount);
        values.put(PAYMENT_DESC, shopNotification.paymentDesc);
        values.put(LIST_TYPE, shopNotification.listType);

        db.insert(TABLE_SHOP_NOTIFICATIONS, null, values);
    }

    /**
     * Updates status and payment description only on rows with list type 1. Returns the number of
     * rows changed, 0 or 1 given the composite key.
     */
    public long updateNotification(ShopNotification shopNotification) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        values.put(TRX_STATUS_NAME, shopNotification.trxStatusName);
        values.put(PAYMENT_DESC, shopNotification.paymentDesc);

        return db.update(TABLE_SHOP_NOTIFICATIONS, values, TRX_ID + "=?" + " AND " + LIST_TYPE + "=" + 1,
                new String[] { String.valueOf(shopNotification.trxId) });
    }

    public void clearShopNotification() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_NOTIFICATIONS, null, null);
    }

    public void deleteShopNotificationTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NOTIFICATIONS);
    }
    // endregion

    // region ANALYTICS
    private static final String TABLE_SHOP_ANALYTICS = "shop_analytics";

    /**
     * Stores page and item names with a datetime string and a timestamp kept as text.
     * isWeeklyBackupShopAnalytic parses that timestamp as milliseconds.
     */
    public void createShopAnalyticsTable() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_ANALYTICS = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_ANALYTICS + "(" +
                ANL_PAGE_NAME + " TEXT," + // 0
                ANL_ITEM_NAME + " TEXT," + // 1
                ANL_DATETIME + " TEXT," + // 2
                ANL_TIMESTAMP + " TEXT" + // 3
                ");";

        db.execSQL(CREATE_TABLE_ANALYTICS);
    }

    /**
     * Appends one analytics event. Once the table holds 1000 rows or more, it is emptied before
     * this event goes in.
     */
    public void saveAnalytic(Analytic analytic) {
        SQLiteDatabase db = getWritableDatabase();

        // The test is "greater than 999". With 1000 stored rows the table is cleared and then
        // holds just this one new event. With 999 rows it simply grows to 1000.
        if (getAnalyticsCount() > 999) {
            clearShopAnalytics();
        }

        ContentValues values = new ContentValues();
        values.put(ANL_PAGE_NAME, analytic.pageName);
        values.put(ANL_ITEM_NAME, analytic.itemName);
        values.put(ANL_DATETIME, analytic.dateAndTIme);
        values.put(ANL_TIMESTAMP, analytic.timestamp);

        db.insert(TABLE_SHOP_ANALYTICS, null, values);
    }

    public long getAnalyticsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_ANALYTICS);
    }

    public void clearShopAnalytics() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_ANALYTICS, null, null);
    }

    /**
     * True when the row read first has a timestamp at least seven days old, or when the table
     * holds more than 999 rows. False when the table is empty or any exception occurs, including a
     * timestamp that is not numeric.
     */
    public boolean isWeeklyBackupShopAnalytic() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                ANL_TIMESTAMP
        };

        qb.setTables(TABLE_SHOP_ANALYTICS);
        Cursor c = null;
        try {
            // There is no ORDER BY, so which row counts as first is left to SQLite's scan order,
            // not chosen by timestamp.
            c = qb.query(db, columns, null, null, null, null, null, null);
            boolean hasAnalytic = c.moveToFirst();
            if (hasAnalytic) {
                String timestamp = c.getString(c.getColumnIndex(ANL_TIMESTAMP));
                // one week in milliseconds
                long aWeekTimestamp = Long.parseLong(timestamp) + 604800000L;
                long today = System.currentTimeMillis();
                // Example: a stored timestamp of 1000 gives a deadline of 604801000. Any current
                // time at or past that returns true.
                boolean isAWeekPassed = today >= aWeekTimestamp;
                // Uses the same threshold as saveAnalytic, so a table that is about to be cleared
                // also reports itself as due.
                boolean isOverLimit = getAnalyticsCount() > 999;
                return isAWeekPassed || isOverLimit;
            }

            return false;
        } catch (Exception ignored) { return false; }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void deleteShopAnalyticsTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_ANALYTICS);
    }
    // endregion

    // region NUMBER HISTORIES
    private static final String TABLE_SHOP_NUMBER_HISTORIES = "shop_number_histories";

    /**
     * SUBSCRIBER_ID is the primary key for the whole table, not per category. A number used under
     * one category cannot be stored again under another while its first row exists.
     */
    public void createShopNumberHistories() {
        SQLiteDatabase db = getWritableDatabase();

        String CREATE_TABLE_NUMBER_HISTORIES = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_NUMBER_HISTORIES + "(" +
                CAT_ID + " INTEGER," + // 0
                SUBCAT_ID + " INTEGER," + // 1
                SUBSCRIBER_ID + " TEXT PRIMARY KEY" + // 2
                ");";

        db.execSQL(CREATE_TABLE_NUMBER_HISTORIES);
    }

    /**
     * Numbers recorded for one category and subcategory pair, ordered by the number text
     * descending and capped at 10 rows by the LIMIT argument.
     */
    public Cursor getNumberHistories(int categoryId, int subCategoryId) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        final String MY_QUERY = CAT_ID + "=" + categoryId +
                " AND " + SUBCAT_ID + "=" + subCategoryId;

        String[] columns = new String[] {
                CAT_ID,
                SUBCAT_ID,
                SUBSCRIBER_ID
        };

        qb.setTables(TABLE_SHOP_NUMBER_HISTORIES);
        // Ordering is by text, so "0899" sorts above "0812". The descending order does not reflect
        // insertion time.
        return qb.query(db, columns, MY_QUERY, null, null, null, SUBSCRIBER_ID + " DESC", "10");
    }

    /**
     * Records a number for its category pair, then re-reads that pair's rows, and in some cases
     * deletes the first row of that read.
     */
    public void newNumberHistory(HistoryNumber historyNumber) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CAT_ID, historyNumber.catId);
        values.put(SUBCAT_ID, historyNumber.subCatId);
        values.put(SUBSCRIBER_ID, historyNumber.subscriberId);

        try {
            // A duplicate number makes insert return -1 rather than throw, so the earlier row,
            // with its original category pair, stays and the rest of the block still runs.
            db.insert(TABLE_SHOP_NUMBER_HISTORIES, null, values);

            Cursor c = getNumberHistories(historyNumber.catId, historyNumber.subCatId);
            // The cursor comes from getNumberHistories, so it holds at most 10 rows.
            int count = c.getCount();
            if (count > 10) {
                c.moveToFirst();
                int index = c.getColumnIndex(SUBSCRIBER_ID);
                String subscriberId = c.getString(index);

                db.delete(TABLE_SHOP_NUMBER_HISTORIES, SUBSCRIBER_ID + "=?",
                        new String[] { String.valueOf(subscriberId) });
            }
            c.close();
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by number alone, which is the key, so at most one row goes.
     */
    public void removeHistoryNumber(String subscriberId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_NUMBER_HISTORIES, SUBSCRIBER_ID + "=?", new String[] { String.valueOf(subscriberId) });
    }

    public long getNumberHistoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_NUMBER_HISTORIES);
    }

    public void clearShopNumberHistories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOP_NUMBER_HISTORIES, null, null);
    }

    public void deleteShopNumberHistoriesTable() {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NUMBER_HISTORIES);
    }
    // endregion

    // region TRX INDEX
    private static final String TABLE_SHOP_TRX_INDEX = "shop_trx_index";

    // endregion

    // region VIEW
    // region PROVIDER-PREFIX VIEW

    private static final String VIEW_SHOP_PROVIDER_PREFIX = "shop_provider_prefix";

    /**
     * Dropping before creating refreshes the view's definition, because CREATE VIEW IF NOT EXISTS
     * alone would keep an older one. The view reads the prefix and provider tables whenever it is
     * queried, so it never needs rebuilding after data changes.
     */
    public void createProviderPrefixView() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP VIEW IF EXISTS " + VIEW_SHOP_PROVIDER_PREFIX);

        // The LEFT JOIN keeps prefixes that have no matching provider. Their provider id, name and
        // icon come back NULL.
        String CREATE_VIEW_PROVIDER = "CREATE VIEW IF NOT EXISTS " + VIEW_SHOP_PROVIDER_PREFIX + " AS " +
                "SELECT pref." + PREFIX_CODE + "," +
                "prov." + PROVIDER_ID + "," +
                "prov." + PROVIDER_NAME + "," +
                "prov." + PROVIDER_ICON_URL +
                " FROM " + TABLE_SHOP_PREFIXES + " AS pref LEFT JOIN " + TABLE_SHOP_PROVIDERS + " AS prov" +
                " ON " + "pref." + PREFIX_PROVIDER_ID + "=" + "prov." + PROVIDER_ID;

        db.execSQL(CREATE_VIEW_PROVIDER);
    }

    /**
     * Exact match on the prefix code through the view. It needs createProviderPrefixView and both
     * underlying tables to exist, otherwise the query fails.
     */
    public Cursor getProvider(String prefixVal) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] columns = new String[] {
                PREFIX_CODE,
                PROVIDER_ID,
                PROVIDER_NAME,
                PROVIDER_ICON_URL
        };

        String myQuery = PREFIX_CODE + "=?";
        qb.setTables(VIEW_SHOP_PROVIDER_PREFIX);
        // The prefix is bound as an argument, and String.valueOf turns a null into the text
        // "null".
        return qb.query(db, columns, myQuery, new String[] { String.valueOf(prefixVal) }, null, null, null);
    }
    // endregion
    // endregion

    // region OTHER
    public synchronized void clear() {
        // Drops eleven tables through their delete methods, all except the temp histories. The
        // lock is on this instance, so it cannot overlap dropAShopTables. Unlike onUpgrade, no
        // ShopPreference values are reset, so stored versions and the history flag stay as they
        // were.
        deleteShopBannersTable();
        deleteShopCategoriesTable();
        deleteShopSubCategoriesTable();
        deleteShopProductTable();
        deleteShopProvider();
        deleteShopPrefix();
        deleteShopHistoryTable();
        deleteShopFavouriteTable();
        deleteShopNotificationTable();
        deleteShopAnalyticsTable();
        deleteShopNumberHistoriesTable();
    }

    /**
     * Drops ten table names directly, including temp histories, payments and the trx index. It
     * does not touch providers, prefixes, favourites or analytics. DROP TABLE IF EXISTS does
     * nothing for names that were never created, so no error is raised.
     */
    public synchronized void dropAShopTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_BANNERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_SUBCATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PAYMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_HISTORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NUMBER_HISTORIES);
        // This name appears only in this drop. With IF EXISTS the statement succeeds whether or
        // not such a table is present.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_TRX_INDEX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_TEMP_HISTORIES);
    }
    // endregion

    private static final String CREATE_TABLE_NOT_EXIST = "CREATE TABLE IF NOT EXISTS ";
}
