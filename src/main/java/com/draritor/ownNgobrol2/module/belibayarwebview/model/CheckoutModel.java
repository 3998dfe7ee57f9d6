package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * What a checkout sends: the buyer (memberID, his phone number), the recipient number or customer
 * id (accountNo), the product sub group and its id, the product code (itemType), the number of
 * BPJS periods or null, the app group id, the "d" flag and the wallet passcode handed in by the
 * host screen (may be null).
 */
public class CheckoutModel {
    private String memberID;
    private String accountNo;
    private int productSubGroupID;
    private String productSubGroup;
    private String itemType;
    private String jmlPeriode;
    private String groupID;
    private String d;
    private String passcode;

    public CheckoutModel(String memberID, String accountNo, int productSubGroupID, String productSubGroup,
                         String itemType, String jmlPeriode, String groupID, String d, String passcode) {
        this.memberID = memberID;
        this.accountNo = accountNo;
        this.productSubGroupID = productSubGroupID;
        this.productSubGroup = productSubGroup;
        this.itemType = itemType;
        this.jmlPeriode = jmlPeriode;
        this.groupID = groupID;
        this.d = d;
        this.passcode = passcode;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public int getProductSubGroupID() {
        return productSubGroupID;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJmlPeriode() {
        return jmlPeriode;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getD() {
        return d;
    }

    public String getPasscode() {
        return passcode;
    }
}
