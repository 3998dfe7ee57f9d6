package com.ralretra.shop.model;

/**
 * A local advertisement image shown by ShopAdAdapter.
 */
public class ShopAd {
    public int imageRes;
}
