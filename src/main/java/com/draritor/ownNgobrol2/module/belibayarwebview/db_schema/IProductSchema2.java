package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

/**
 * Names of the pulsa/data product table in belibayar.db, as created by BeliBayarDbHelper and
 * written by DbProduct2Manager.
 */
public interface IProductSchema2 {
    String PRODUCT2_TABLE = "product_2";
    String PRODUCT2_COLUMN_ID = "_id";
    String PRODUCT2_COLUMN_SUBGROUP_ID = "product_subgroup_id";
    String PRODUCT2_COLUMN_SUBGROUP = "product_subgroup";
    String PRODUCT2_COLUMN_PROVIDER_ID = "provider_id";
    String PRODUCT2_COLUMN_PROVIDER_NAME = "provider_name";
    String PRODUCT2_COLUMN_NAME = "product_name";
}
