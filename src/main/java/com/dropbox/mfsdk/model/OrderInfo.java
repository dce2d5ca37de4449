/*
 * Holds the order id read from an order reply's data object.
 */
package com.dropbox.mfsdk.model;

public class OrderInfo {
    public String order_id;
}
