package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of payment_c/checkout, filled by JsonMakerManager.getJsonCheckout. Gson leaves a
 * null field (e.g. periode outside BPJS) out of the body.
 */
public class Checkout {
    public String memberID;
    public String accountnumber;
    public String productSubgroup;
    public int productSubgroupID;
    public String itemtype;
    public String d;
    public String groupID;
    public String periode;
}
