package com.ralrizo.jd2b.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Arithmetic goes through BigDecimal built from Double.toString, so each operand uses its shortest
 * decimal form. add(0.1, 0.2) gives 0.3, not 0.30000000000000004. Results are still converted back
 * to double.
 */
public class DoubleUtil {
    // 默认除法运算精度
    private static final Integer DEF_DIV_SCALE = 2;

    /**
     * 提供精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add(Number v1, Number v2) {
        // A null argument throws NullPointerException. Double.toString keeps 0.1 as "0.1", where
        // new BigDecimal(double) would carry the whole binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double mul(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后2位，以后的数字四舍五入。
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static Double div(Double v1, Double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static Double div(Double v1, Double v2, Integer scale) {
        // A null scale throws NullPointerException on unboxing, and a zero divisor throws
        // ArithmeticException. Examples: div(10.0, 3.0) gives 3.33 and div(2.0, 3.0) gives 0.67.
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static Double round(Double v, Integer scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by 1 at the given scale only rounds. round(2.675, 2) gives 2.68 because the
        // text form is "2.675".
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 将123,456.01 格式的金额字符串去掉逗号后解析成123456.01
     */
    public static Double parsePrice(String price){
        // Only commas are removed. A null price throws NullPointerException, and any other
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(price.replace(",",""));
    }

    /**
     * 保留两位小数点
     */
    public static String limit2(double number){
        // DecimalFormat rounds HALF_EVEN and uses the default locale's separator. 0.5 gives "0.50"
        // and 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }
}
