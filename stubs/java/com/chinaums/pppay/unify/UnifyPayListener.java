// Stand-in for the chinaums unified pay SDK (com.chinaums.pppay.unify), which is not served: no
// payment is made; every request ends as cancelled by the user.
package com.chinaums.pppay.unify;

/**
 * Told the result of a payment; "0000" is success.
 */
public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
