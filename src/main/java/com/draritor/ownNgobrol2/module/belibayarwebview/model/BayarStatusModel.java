/*
 * Carries the displayed details of one bill-payment transaction as strings, with a callback for
 * opening a receipt. All six values are given at construction, and setters replace them one at a
 * time; there is no no-argument constructor.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BayarStatusModel {
    /**
     * openStruk takes a CheckStatusResponseModel rather than this class, so an implementer needs
     * the status response, not this row, to open the receipt.
     */
    public interface BayarStatusInterface
    {
        void openStruk(CheckStatusResponseModel checkStatusResponseModel);
    }

    private String _billType;
    private String _billName;
    private String _customerID;
    private String _transID;
    private String _transStatus;
    /**
     * Dates are held as strings, so no parsing or ordering by date happens here.
     */
    private String _transDate;

    /**
     * The idPelanggan argument is the value stored and returned as the customer ID.
     */
    public BayarStatusModel(String billtype, String billName, String idPelanggan, String transID, String transStatus, String transDate)
    {
        this._billType = billtype;
        this._billName = billName;
        this._customerID = idPelanggan;
        this._transID = transID;
        this._transStatus = transStatus;
        this._transDate = transDate;
    }

    public String getBillType()
    {
        return this._billType;
    }

    public String getBillName()
    {
        return this._billName;
    }

    public String getCustomerID()
    {
        return this._customerID;
    }

    public String getTransID()
    {
        return this._transID;
    }

    public String getTransStatus()
    {
        return this._transStatus;
    }

    public String getTransDate()
    {
        return this._transDate;
    }

    public void setBillType(String billType)
    {
         this._billType = billType;
    }

    public void setBillName(String billName)
    {
        this._billName = billName;
    }

    public void setCustomerID(String customerID)
    {
        this._customerID = customerID;
    }

    public void setTransID(String transID)
    {
        this._transID = transID;
    }

    public void setTransStatus(String transStatus)
    {
        this._transStatus = transStatus;
    }

    public void setTransDate(String transDate)
    {
        this._transDate = transDate;
    }

}
