/*
 * Plain mutable holder of one favourite, with a getter and setter per field and no logic. Nothing
 * is validated. Unset strings stay null and unset ids stay 0, so an id that was never set cannot
 * be told apart from a real id of 0.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * One favourite purchase or payment, as stored in and looked up from the beliBayarFav table by
 * DbBeliBayarFavQuery. accountNo is the phone number or customer id; invoice is the product type
 * name the favourite is matched on.
 */
public class BeliBayarFavModel {
    private String accountNo;
    private String productName;
    private String invoice;
    private String productCode;
    private String productSubGroup;
    /**
     * Held as an int here, while TransaksiFavoritModel keeps the same sub group id as a String, so
     * moving a value between the two needs a conversion.
     */
    private int productSubGroupID;
    private int productID;
    /**
     * Kept as text, as is price below; nothing here parses or checks either value, so any format
     * passes through unchanged.
     */
    private String periode;
    private String price;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public void setProductSubGroup(String productSubGroup) {
        this.productSubGroup = productSubGroup;
    }

    public int getProductSubGroupID() {
        return productSubGroupID;
    }

    public void setProductSubGroupID(int productSubGroupID) {
        this.productSubGroupID = productSubGroupID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
