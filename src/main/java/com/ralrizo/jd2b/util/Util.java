/*
 * Unrelated static helpers: a shared double-click check, opening the dialer, de-duplication that
 * keeps order, and date formatting.
 */
package com.ralrizo.jd2b.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Util {

    static long lastClick;
    public static boolean isFastDoubleClick() {
        // lastClick is shared by every caller and moves forward only on an accepted click. If a
        // click is accepted at 1000 ms, a call at 1400 returns true and one at 1600 returns false.
        if (System.currentTimeMillis() - lastClick <= 500) {
            return true;
        }
        lastClick = System.currentTimeMillis();
        return false;
    }

    //打开系统拨号界面
    public static void callPhone(Context context, String phoneNum){
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNum));
        // ACTION_DIAL only fills in the number without placing a call. FLAG_ACTIVITY_NEW_TASK lets
        // a Context that is not an Activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //去掉list中重复数据
    public static List<String> removeDuplicate(List<String> list) {
        // The passed list itself is rewritten. LinkedHashSet keeps first occurrences in order, so
        // [a, b, a] becomes [a, b].
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 根据毫秒数取到日期
     */
    public static String getDateTimeFromMillisecond(Long time) {
        // The date is formatted in the device's default time zone, so the same millisecond value
        // can show different days in different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(time);
        String dateTime = simpleDateFormat.format(date);
        return dateTime;
    }
}
