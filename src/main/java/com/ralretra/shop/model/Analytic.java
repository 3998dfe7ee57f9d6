package com.ralretra.shop.model;

/**
 * One page or item visit, kept only in the local analytics table (ShopDatabase.saveAnalytic).
 */
public class Analytic {
    public String pageName;
    public String itemName;
    public String dateAndTIme;
    public long timestamp;
}
