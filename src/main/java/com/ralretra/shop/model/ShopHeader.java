package com.ralretra.shop.model;

/**
 * One entry of the Toko header strip or of the wallet picker: a name and a drawable resource.
 */
public class ShopHeader {
    public String name;
    public int image;
    public boolean isActive;
    public boolean isSelected;
}
