package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

/**
 * Names of the favourites table in belibayar.db, as created by BeliBayarDbHelper and queried by
 * DbBeliBayarFavQuery. Buy (beli) and pay (bayar) favourites share this one table.
 */
public interface IBeliBayarFavSchema {
    String FAV_TABLE = "beliBayarFav";
    String FAV_COLUMN_ID = "id";
    String FAV_COLUMN_CUSTOMER_ID = "customerid";
    String FAV_COLUMN_INVOICE = "invoice";
    String FAV_COLUMN_INVOICE_ID = "invoiceid";
    String FAV_COLUMN_PRODUCT_NAME = "productname";
    String FAV_COLUMN_PRODUCT_CODE = "productcode";
    String FAV_COLUMN_PRODUCT_SUBGROUP_ID = "productsubgroupid";
    String FAV_COLUMN_PRODUCT_SUBGROUP = "productsubgroup";
    String FAV_COLUMN_DATE_CREATED = "datecreated";
    String FAV_COLUMN_PERIOD = "period";
    String FAV_COLUMN_FAV_NAME = "favname";
}
