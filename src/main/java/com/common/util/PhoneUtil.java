/*
 * Checks phone-number and password strings with regular expressions, and opens the system dialer
 * for a number.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * 效验手机号
     *
     * @param phone
     * @return
     */
    public static boolean checkPhone(String phone) {
        // The checks run in order (length, digits, leading 1), and the first failure decides. A
        // 10-character string fails on length, and an 11-character string containing a letter
        // fails on isNumeric.
        boolean isPhone = true;

        if (TextUtils.isEmpty(phone)) {
            isPhone = false;
            return isPhone;
        }
        if (phone.length() != 11) {
            isPhone = false;
        } else if (!isNumeric(phone)) {
            isPhone = false;
        } else if (!phone.startsWith("1")) {
            isPhone = false;
        }
        return isPhone;
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits. Because "[0-9]*" also matches the empty
        // string, checkPhone rejects empty input before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 密码校验
     *
     * @param content
     * @return
     */
    public static boolean isDigit(String content) {
        String digitCount = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$"; //8-16位数字和字母组合
        return isMatcherFinded(digitCount, content);
    }

    /**
     * 正则匹配
     *
     * @param regex
     * @param content
     * @return
     */
    public static boolean isMatcherFinded(String regex, CharSequence content) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        return !matcher.find();
    }

    /**
     * 打电话
     *
     * @param phone
     * @param context
     */
    public static void callPhone(String phone, Context context) {
        // A null or whitespace-only number shows a toast and returns without starting anything.
        String number = phone == null ? null : phone.trim();
        if (number == null || number.equals("")) {
            ToastUtil.showShort(context, "号码不能为空！");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. If no app can handle the intent, nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

}
