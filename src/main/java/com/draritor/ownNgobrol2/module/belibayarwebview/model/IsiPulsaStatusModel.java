/*
 * Holds the status of one top-up transaction as four strings and declares a callback for opening
 * its receipt from this model.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaStatusModel {
    public interface IsiPulsaStatusInterface
    {
        void openStruk(IsiPulsaStatusModel isiPulsaStatusModel);
    }
    private String _msisdn;
    private String _transdate;
    private String _transstatus;
    private String _transid;

    /**
     * Argument order is msisdn, date, ID, then status, which differs from the field declaration
     * order; swapping the last two would silently store the status as the ID, since both are
     * strings.
     */
    public IsiPulsaStatusModel(String msisdn, String transdate, String transid, String transstatus)
    {
        this._msisdn = msisdn;
        this._transdate = transdate;
        this._transid = transid;
        this._transstatus = transstatus;
    }

    public String getMSISDN()
    {
        return this._msisdn;
    }

    public String getTransDate() { return this._transdate; }

    public String getTransID()
    {
        return this._transid;
    }

    public String getTransStatus()
    {
        return this._transstatus;
    }

    public void setMSISDN(String msisdn)
    {
        this._msisdn = msisdn;
    }

    public void setTransDate(String transDate) { this._transdate = transDate;}

    public void setTransID(String transID)
    {
        this._transid = transID;
    }

    public void setTransStatus(String transStatus) { this._transstatus = transStatus;}
}
