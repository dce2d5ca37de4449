package com.dropbox.mfsdk.amazon;

/**
 * The sku of the Amazon purchase under way.
 */
public class AmazonPayConfig {
    /**
     * Pay sets it from productId before choosing a channel, so it holds the last requested
     * product.
     */
    public static String sku = "";
}
