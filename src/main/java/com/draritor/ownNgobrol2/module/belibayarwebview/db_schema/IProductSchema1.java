package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

/**
 * Names of the bill-product table in belibayar.db, as created by BeliBayarDbHelper and written by
 * DbProduct1Manager.
 */
public interface IProductSchema1 {
    String PRODUCT1_TABLE = "product_1";
    String PRODUCT1_COLUMN_ID = "_id";
    String PRODUCT1_COLUMN_SUBGROUP_ID = "product_subgroup_id";
    String PRODUCT1_COLUMN_SUBGROUP = "product_subgroup";
    String PRODUCT1_COLUMN_NAME = "product_name";
}
