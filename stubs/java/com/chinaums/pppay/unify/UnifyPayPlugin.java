// Stand-in for the chinaums unified pay SDK (com.chinaums.pppay.unify), which is not served: no
// payment is made; every request ends as cancelled by the user.
package com.chinaums.pppay.unify;

import android.content.Context;

/**
 * Sends payments to the wallet apps and reports their result to the listener.
 */
public class UnifyPayPlugin {

    /** Result code of a payment the user cancelled. */
    public static final String CODE_CANCEL = "1000";

    private static UnifyPayPlugin instance;

    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** Would register the WeChat app id; no wallet is used here. */
    public void initialize(String wxAppId) {
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /** No wallet is opened: the listener is told at once that the payment was cancelled. */
    public void sendPayRequest(UnifyPayRequest request) {
        if (listener != null) {
            listener.onResult(CODE_CANCEL, "支付取消");
        }
    }
}
