package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of payment_c/get_product_provider: the number in 62 form and the product type
 * (1 pulsa, 2 paket data).
 */
public class GetProductPulsa {
    public String msisdn;
    public int type;
    public String groupID;
    public String d;
}
