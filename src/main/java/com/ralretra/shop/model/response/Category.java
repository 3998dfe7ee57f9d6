package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A version string paired with the category list. subCatId is not sent by the server: the
 * sub-category screen sets it before opening the product screen.
 */
public class Category implements Serializable {
    public static class CategoryItem implements Serializable {
        @SerializedName("id") public int id;
        public int subCatId;
        @SerializedName("is_active") public boolean isActive;
        @SerializedName("has_subcategory") public boolean hasSubcategory;
        @SerializedName("status") public String status;
        @SerializedName("list_type") public int listType;
        @SerializedName("header_type") public int headerType;
        @SerializedName("header_hint") public String headerHint;
        @SerializedName("name") public String name;
        @SerializedName("type") public String type;
        @SerializedName("title") public String title;
        @SerializedName("default_number") public String defaultNumber;
        @SerializedName("input_type") public int inputType;
        @SerializedName("icon_category_url") public String iconCategoryUrl;
    }

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<CategoryItem> categories;
}
