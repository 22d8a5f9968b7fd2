/*
 * Holds one invoice line item, keeping description, quantity, price and line total all as strings;
 * the no-argument constructor starts every field as an empty string rather than null.
 */
package com.quatavio.invoice;

public class ItemInfo {
    public String description;
    public String quantity;
    public String price;
    public String totalItemPrice;

    public ItemInfo()
    {
        this.description = "";
        this.quantity = "";
        this.price = "";
        this.totalItemPrice = "";
    }

    public ItemInfo(String description, String quantity, String price, String totalItemPrice)
    {
        this.description = description;
        this.quantity = quantity;
        this.price = price;
        this.totalItemPrice = totalItemPrice;
    }
}
