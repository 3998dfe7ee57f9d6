/*
 * Mutable row object with two ways to build it. The empty constructor is for filling fields one by
 * one through setters, and the full constructor takes all seven values at once. No value is
 * validated or converted on the way in.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * One row of the favourite-transactions list (beliBayarFav): product sub group, number or customer
 * id (nomor), product name, sub group id, product code (itemType), the user's own name for it and
 * the row id.
 */
public class TransaksiFavoritModel {
    private String productSubGroup;
    private String nomor;
    private String productName;
    /**
     * The sub group id is a String here, unlike the int in BeliBayarFavModel, so data moving
     * between the two models needs a conversion.
     */
    private String productSubGroupID;
    private String itemType;
    private String favName;
    /**
     * The row id; it stays 0 when the object is built with the empty constructor and setId is
     * never called.
     */
    private int id;

    /**
     * Leaves every String null and id 0 until the setters run.
     */
    public TransaksiFavoritModel() {
    }

    /**
     * Six String parameters come in a row and are matched only by position. Swapping nomor and
     * productName, for instance, compiles without error and stores each value in the other field.
     */
    public TransaksiFavoritModel(String productSubGroup, String nomor, String productName, String productSubGroupID,
                                 String itemType, String favName, int id) {
        this.productSubGroup = productSubGroup;
        this.nomor = nomor;
        this.productName = productName;
        this.productSubGroupID = productSubGroupID;
        this.itemType = itemType;
        this.favName = favName;
        this.id = id;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public void setProductSubGroup(String productSubGroup) {
        this.productSubGroup = productSubGroup;
    }

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSubGroupID() {
        return productSubGroupID;
    }

    public void setProductSubGroupID(String productSubGroupID) {
        this.productSubGroupID = productSubGroupID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = favName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
