/*
 * Describes a payable product type by ID, invoice name, group and code, and bundles a fixed
 * catalogue of default bill-payment types with lookups by ID or by invoice name. The string
 * constants supply the invoice and group names; BayarProductTypeList builds its catalogue from
 * nine of them in its constructor, and the two lookup methods scan that same list linearly,
 * returning the first match or null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductModel {

    /**
     * These names are what getProductInfoByInvoice compares against; POSTPAID, TAGIHAN,
     * TOKENLISTRIK, CS1 and CS2 are not among the default catalogue entries, so looking them up
     * there returns null.
     */
    public static final String POSTPAID = "Postpaid";
    public static final String TAGIHAN = "Tagihan";
    public static final String TELEPON = "Telepon";
    public static final String LISTRIKPRABAYAR = "PLN Prepaid";
    public static final String LISTRIKPASCABAYAR = "PLN Pascabayar";
    public static final String TVBERLANGGANAN = "TV Berbayar";
    public static final String ANGSURAN = "Angsuran";
    public static final String ASURANSI = "Asuransi";
    public static final String PAKET_DATA = "Paket Data";
    public static final String TOKENLISTRIK = "Token/Pulsa Listrik";
    public static final String CS1 = "CS1";
    public static final String CS2 = "CS2";
    public static final String AIRPAM = "Air/PDAM";
    public static final String TOP_UP_WALLET = "Top Up Wallet";

    private int _productID;
    private String _invoice;
    private int _productGroupID;
    private String _productGroup;
    private String _productCode;
    private String _productName;

    public ProductModel()
    {

    }

    public ProductModel(int productID, String invoice, int productGroupID, String productGroup, String productCode, String productName)
    {
        this._productID = productID;
        this._invoice = invoice;
        this._productGroupID = productGroupID;
        this._productGroup = productGroup;
        this._productCode = productCode;
        this._productName = productName;
    }

    public String getInvoice()
    {
        return this._invoice;
    }

    public int getProductGroupID()
    {
        return this._productGroupID;
    }

    public String getProductGroup()
    {
        return this._productGroup;
    }

    public int getProductID()
    {
        return this._productID;
    }

    public String getProductCode()
    {
        return this._productCode;
    }

    public String getProductName()
    {
        return this._productName;
    }

    public void setInvoice(String Invoice)
    {
        this._invoice = Invoice;
    }

    public void setProductGroupID(int ProductGroupID)
    {
        this._productGroupID = ProductGroupID;
    }

    public void setProductGroup(String ProductGroup)
    {
        this._productGroup = ProductGroup;
    }

    public void setProductID(int ProductID)
    {
        this._productID = ProductID;
    }

    public void setProductCode(String ProductCode)
    { this._productCode = ProductCode; }

    public void setProductName(String ProductName)
    {
        this._productName = ProductName;
    }

    /**
     * Each instance builds its own catalogue with new entries, so entries are not shared between
     * instances.
     */
    public static class BayarProductTypeList {
        private List<ProductModel> _listofbayarproduct = new ArrayList<ProductModel>();

        public BayarProductTypeList()
        {
            // In every default entry the product ID equals the group ID and the invoice equals the
            // group name, while code and name stay null; entries are not in ID order, and lookups
            // return the first match, so adding a duplicate ID or invoice after an existing one
            // has no effect on lookups.
            this._listofbayarproduct.add(new ProductModel(6, LISTRIKPASCABAYAR, 6, LISTRIKPASCABAYAR, null, null));
            this._listofbayarproduct.add(new ProductModel(5, TELEPON, 5, TELEPON, null, null));
            this._listofbayarproduct.add(new ProductModel(3, LISTRIKPRABAYAR, 3, LISTRIKPRABAYAR, null, null));
            this._listofbayarproduct.add(new ProductModel(7, AIRPAM, 7, AIRPAM, null, null));
            this._listofbayarproduct.add(new ProductModel(8, TVBERLANGGANAN, 8, TVBERLANGGANAN, null, null));
            this._listofbayarproduct.add(new ProductModel(10, ASURANSI, 10, ASURANSI, null, null));
            this._listofbayarproduct.add(new ProductModel(9, ANGSURAN, 9, ANGSURAN, null, null));
            this._listofbayarproduct.add(new ProductModel(2, PAKET_DATA, 2, PAKET_DATA, null, null));
            this._listofbayarproduct.add(new ProductModel(15, TOP_UP_WALLET, 15, TOP_UP_WALLET, null, null));
        }

           /**
            * Returns the backing list itself, so adding or removing through it changes what later
            * lookups on this instance find.
            */
           public List<ProductModel> getAllDefaultProductList()
           {
               return this._listofbayarproduct;
           }

        /**
         * Linear scan returning the first entry whose ID matches; for example 15 gives the Top Up
         * Wallet entry and 4 gives null.
         */
        public ProductModel getProductInfoByID(int ProductID) {
            ProductModel currentItem = null;
            Boolean isExist = false;
            for(Iterator<ProductModel> i = this._listofbayarproduct.iterator(); i.hasNext();)
            {
                currentItem = i.next();
                if(currentItem.getProductID() == ProductID)
                {
                    isExist = true;
                    break;
                }
            }

            // The flag is needed because after an unsuccessful scan currentItem still holds the
            // last entry visited; for ID 4 that would be the Top Up Wallet entry without this
            // check.
            if(isExist)
            {
                return currentItem;
            }
            return null;
        }


        // Case-insensitive match on the trimmed invoice name
        public ProductModel getProductInfoByInvoice(String invoiceCode)
        {
            ProductModel itemproduct = null;
            Boolean isExist = false;
            for(Iterator<ProductModel> i = this._listofbayarproduct.iterator(); i.hasNext();)
            {
                itemproduct = i.next();
                // For example " pln prepaid " matches "PLN Prepaid" and returns the entry with ID
                // 3; with a non-empty list a null invoiceCode throws NullPointerException here.
                if(itemproduct.getInvoice().trim().toUpperCase().equals(invoiceCode.trim().toUpperCase()))
                {
                    isExist = true;
                    break;
                }
            }

            if(isExist)
            {
                return itemproduct;
            }
            return null;
        }
    }
}
