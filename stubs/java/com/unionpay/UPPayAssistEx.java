// Stand-in for the UnionPay payment SDK (com.unionpay), which is not served: no payment is made.
package com.unionpay;

import android.content.Context;

/**
 * Starts a UnionPay payment.
 */
public class UPPayAssistEx {

    /** Returned by startPay: the payment was not started. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    /**
     * Would open the UnionPay payment screen for the transaction number orderInfo. Nothing is
     * paid: no screen opens and the order stays unpaid, which the caller's pay-state query shows.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
