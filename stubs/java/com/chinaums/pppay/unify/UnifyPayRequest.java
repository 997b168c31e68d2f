// Stand-in for the chinaums unified pay SDK (com.chinaums.pppay.unify), which is not served: no
// payment is made; every request ends as cancelled by the user.
package com.chinaums.pppay.unify;

/**
 * One payment: the channel ("01" WeChat, "02" Alipay) and the server's pay data for it.
 */
public class UnifyPayRequest {

    public String payChannel;
    public String payData;

    public UnifyPayRequest() {
    }
}
