/*
 * Shared constants: request codes for the permission and settings returns, and the string keys
 * that tag address and invoice objects.
 */
package com.ralrizo.jd2b.domin;

public class Constant {
    public static final int REQUEST_CODE_PERMISSIONS = 101;                //权限
    public static final int REQUEST_CODE_SETTING = 300;                    //点击授权后返回
    public static final String addressObj = "address";                     //地址标识
    public static final String invoiceObj = "invoice";                     //发票标识
}
