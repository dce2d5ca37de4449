/*
 * Holds the id read from an order reply's data object.
 */
package com.dropbox.mfsdk.model;

public class PayOrder {
    public String id;
}
