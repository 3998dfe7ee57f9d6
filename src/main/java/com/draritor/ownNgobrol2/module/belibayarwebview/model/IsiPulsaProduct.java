/*
 * Pairs an item type with its price, both kept as strings, so any numeric use of the price needs
 * parsing by the caller; setters replace either value.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaProduct {
    private String _itemtype;
    private String _itemprice;

    public IsiPulsaProduct(String itemtype, String itemprice)
    {
        this._itemtype = itemtype;
        this._itemprice = itemprice;
    }

    public String getItemType()
    {
        return this._itemtype;
    }

    public String getItemPrice()
    {
        return this._itemprice;
    }

    public void setItemType(String itemtype)
    {
        this._itemtype = itemtype;
    }

    public void setItemPrice(String itemprice)
    {
        this._itemprice = itemprice;
    }
}
