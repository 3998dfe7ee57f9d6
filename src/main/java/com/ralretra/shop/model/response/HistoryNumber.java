package com.ralretra.shop.model.response;

/**
 * A subscriber number the user bought for, kept locally per category and sub-category.
 */
public class HistoryNumber {
    public int catId;
    public int subCatId;
    public String subscriberId;
}
