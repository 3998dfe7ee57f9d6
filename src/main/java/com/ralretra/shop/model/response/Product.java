/*
 * Gson fills this from a versioned answer: a version, and under "data" the product items with
 * their category, sub-category and provider ids, texts, icon and prices.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A version string paired with the product list. isSelected is local: the product screen marks
 * the chosen postpaid product with it.
 */
public class Product implements Serializable {
    public static class ProductItem implements Serializable {
        /**
         * The product id is a String, as RequestCheckout.product_id and Favourit.productId are,
         * while the category, sub-category and provider ids are ints.
         */
        @SerializedName("id") public String id;
        @SerializedName("category_id") public int catId;
        @SerializedName("category_name") public String catName;
        @SerializedName("subcategory_id") public int subCatId;
        @SerializedName("provider_id") public int provId;
        @SerializedName("name") public String name;
        @SerializedName("title") public String title;
        @SerializedName("subtitle") public String subtitle;
        @SerializedName("desc") public String desc;
        @SerializedName("desc_url") public String descUrl;
        @SerializedName("icon_url") public String iconUrl;
        /**
         * Price and promo are whole long amounts, like the long prices in Checkout.
         */
        @SerializedName("price") public long price;
        @SerializedName("promo") public long promo;
        @SerializedName("status") public String status;
        @SerializedName("is_active") public boolean isActive;
        public boolean isSelected;
    }

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<ProductItem> products;
}
