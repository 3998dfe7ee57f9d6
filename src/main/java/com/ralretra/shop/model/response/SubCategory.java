/*
 * Gson model of a versioned subcategory list. The version string travels with a "data" array, and
 * each SubCategoryItem carries one subcategory's ids, flags and display settings.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategory implements Serializable {
    public static class SubCategoryItem implements Serializable{
        @SerializedName("id") public int id;
        @SerializedName("is_active") public boolean isActive;
        @SerializedName("status") public String status;
        /**
         * catId holds the "category_id" key. listType, headerType and inputType stay raw ints,
         * interpreted elsewhere.
         */
        @SerializedName("category_id") public int catId;
        @SerializedName("list_type") public int listType;
        @SerializedName("header_type") public int headerType;
        @SerializedName("header_hint") public String headerHint;
        @SerializedName("use_period") public boolean usePeriod;
        @SerializedName("name") public String name;
        @SerializedName("type") public String type;
        @SerializedName("title") public String title;
        @SerializedName("content") public String content;
        /**
         * defaultNumber is a String, so any leading zeros survive parsing.
         */
        @SerializedName("default_number") public String defaultNumber;
        @SerializedName("input_type") public int inputType;
        @SerializedName("icon_product_url") public String iconProductUrl;


    }

    @SerializedName("version")
    public String version;
    /**
     * Filled from the "data" key. It has no initializer, so it stays null when that key is
     * missing.
     */
    @SerializedName("data")
    public List<SubCategoryItem> subCategories;
}
