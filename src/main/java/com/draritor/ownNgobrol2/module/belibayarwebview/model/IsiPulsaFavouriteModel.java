/*
 * Holds one saved favourite top-up (number, operator, nominal, product code, price and a type ID)
 * plus string constants naming a table and its columns for storing such favourites. It also
 * declares its own callback interface, separate from the one in BayarFavouriteModel despite the
 * shared name.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaFavouriteModel {
    /**
     * The delete method here is named deleteFromFavourite, unlike deleteFavourite in
     * BayarFavouriteModel's interface, so a class implementing both must supply both names.
     */
    public interface BayarFavouriteInterface
    {
        void startCheckOut(IsiPulsaFavouriteModel favouriteModel);
        void deleteFromFavourite(IsiPulsaFavouriteModel favouriteModel);
    }

    private String _msisdn;
    private String _operator;
    private String _nominal;
    private String _productcode;
    private String _price;
    private int typeId;

    /**
     * These are fixed strings; changing one changes the name that every user of the constant reads
     * or writes, so data stored under the old name would no longer match. col_datecreated has no
     * matching field in this class.
     */
    public static final String tableName = "tblIsiPulsaFavourite";
    public static final String col_msisdn = "msisdn";
    public static final String col_operator = "operator";
    public static final String col_nominal = "nominal";
    public static final String col_productcode = "productcode";
    public static final String col_price = "price";
    public static final String col_datecreated = "datecreated";
    public static final String col_type_id = "typeid";

    public IsiPulsaFavouriteModel(String msisdn, String operator, String nominal, String productcode, String price, int typeId)
    {
        this._msisdn = msisdn;
        this._operator = operator;
        this._nominal = nominal;
        this._productcode = productcode;
        this._price = price;
        this.typeId = typeId;
    }

    public IsiPulsaFavouriteModel()
    {

    }

    public String getMSISDN()
    {
        return this._msisdn;
    }

    public String getOperator() { return this._operator; }

    public String getNominal()
    {
        return this._nominal;
    }

    public String getProductCode()
    {
        return this._productcode;
    }

    public String getPrice()
    {
        return this._price;
    }

    public void setMSISDN(String msisdn)
    {
        this._msisdn = msisdn;
    }

    public void setOperator(String operator) { this._operator = operator; }

    public void setNominal(String nominal)
    {
        this._nominal = nominal;
    }

    public void setProductCode(String productcode) { this._productcode = productcode;}

    public void setPrice(String price) { this._price = price;}

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
