package com.dropbox.mfsdk.amazon;

/**
 * The server order id of the Amazon purchase under way.
 */
public class AmazonOrderHolder {
    /**
     * It starts empty. The Amazon notify sends whatever is here, so it must be set before the
     * purchase.
     */
    public static String orderId = "";
}
