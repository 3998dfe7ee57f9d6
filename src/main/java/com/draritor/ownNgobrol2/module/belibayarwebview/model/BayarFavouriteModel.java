/*
 * Holds one saved favourite bill payment as plain mutable fields, together with a callback
 * interface through which a list or screen can ask to check out or delete a given favourite.
 * Values are set either through the five-argument constructor or field by field through setters;
 * nothing is validated or derived.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BayarFavouriteModel {
    /**
     * Callback for actions on a single favourite; each method receives the model the action
     * applies to.
     */
    public interface BayarFavouriteInterface
    {
        void startCheckOut(BayarFavouriteModel favouriteModel);
        void deleteFavourite(BayarFavouriteModel favouriteModel);
    }

    private String _invoice;
    private int _invoiceid;
    private String _productname;
    private String _customerID;
    private String _productcode;
    private String _productGroup;
    private int _productGroupID;
    /**
     * jmlPeriode has no underscore prefix, unlike the other fields; it is set by the constructor's
     * last argument.
     */
    private String jmlPeriode;

    public BayarFavouriteModel()
    {

    }

    /**
     * Leaves the invoice ID and both product-group fields at their defaults (0 and null), so
     * callers that need them must call the matching setters afterwards.
     */
    public BayarFavouriteModel(String invoice, String productname, String customerID, String productCode, String jmlPeriode)
    {
        this._invoice = invoice;
        this._productname = productname;
        this._customerID = customerID;
        this._productcode = productCode;
        this.jmlPeriode = jmlPeriode;
    }

    public String getInvoice()
    {
        return this._invoice;
    }

    public int getInvoiceID()
    {
        return this._invoiceid;
    }

    public String getProductName()
    {
        return this._productname;
    }

    public String getProductCode() { return this._productcode; }

    public String getCustomerID()
    {
        return this._customerID;
    }

    public int getProductGroupID() { return this._productGroupID; }

    public String getProductGroup() { return this._productGroup; }
    public String getJmlPeriode() {
        return jmlPeriode;
    }

    public void setInvoice(String invoice)
    {
        this._invoice = invoice;
    }

    public void setInvoiceID(int invoiceID)
    {
        this._invoiceid = invoiceID;
    }

    public void setProductName(String productname)
    {
        this._productname = productname;
    }

    public  void setProductCode(String productcode) { this._productcode = productcode;}

    public void setCustomerID(String customerID)
    {
        this._customerID = customerID;
    }

    public void setProductGroup(String productGroup) { this._productGroup = productGroup;}

    public void setProductGroupID(int productGroupID) { this._productGroupID = productGroupID;}

    public void setJmlPeriode(String jmlPeriode) {
        this.jmlPeriode = jmlPeriode;
    }
}
