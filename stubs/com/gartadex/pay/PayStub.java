// Billing stand-in (no payment service is served): answers unpaid unless a test's own call set it to paid.
package com.gartadex.pay;

import android.content.Context;

public class PayStub {

    private static boolean paid = false;

    /**
     * Answers the stored paid flag; nothing is charged.
     */
    public static boolean pay(Context ctx) {
        return paid;
    }

    /**
     * For tests only; the app never calls it.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
