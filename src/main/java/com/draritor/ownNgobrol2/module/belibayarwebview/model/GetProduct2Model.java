package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * Parameters of the pulsa/data product request (payment_c/get_product_provider): the target
 * number, the product type (1 pulsa, 2 paket data), the "d" flag and the app group id.
 */
public class GetProduct2Model {
    private String targetMSISDN;
    private int typeNo;
    private String d;
    private String groupID;

    public GetProduct2Model(String targetMSISDN, int typeNo, String d, String groupID) {
        this.targetMSISDN = targetMSISDN;
        this.typeNo = typeNo;
        this.d = d;
        this.groupID = groupID;
    }

    public String getTargetMSISDN() {
        return targetMSISDN;
    }

    public int getTypeNo() {
        return typeNo;
    }

    public String getD() {
        return d;
    }

    public String getGroupID() {
        return groupID;
    }
}
