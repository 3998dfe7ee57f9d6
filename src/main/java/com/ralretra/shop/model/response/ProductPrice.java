package com.ralretra.shop.model.response;

/**
 * The price the checkout asked for and the price the server now charges (checkout code "205").
 */
public class ProductPrice {
    public long requestPrice;
    public long newPrice;
}
