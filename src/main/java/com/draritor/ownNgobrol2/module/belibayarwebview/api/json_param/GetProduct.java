package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of payment_c/get_product_list_bayar, filled from GetProduct1Model.
 */
public class GetProduct {
    public int id;
    public String invoice;
    public int productSubgroupID;
    public String productSubgroup;
    public int d;
    public String groupID;
}
