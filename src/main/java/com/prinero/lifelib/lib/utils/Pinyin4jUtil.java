package com.prinero.lifelib.lib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for sorting and searching. A character with several readings uses
 * pinyin4j's first one. Characters that are not Chinese are kept as they are.
 */
public class Pinyin4jUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Upper-case first letter of the text's first character ("北京" -> "B", "abc" -> "A"), or "#"
     * when it is not a letter and has no pinyin (or the text is empty).
     */
    public static String getFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return "#";
        }
        String pinyin = toPinyin(text.charAt(0));
        char first = pinyin.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        return "#";
    }

    /**
     * First letter of every character, lower case ("北京市" -> "bjs"); "" for null.
     */
    public static String getFirstLettersLo(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(toPinyin(text.charAt(i)).charAt(0));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Full pinyin without tones, lower case ("北京" -> "beijing"); "" for null.
     */
    public static String getPinyinString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(toPinyin(text.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * The first pinyin reading of c, or c itself when it has none.
     */
    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // FORMAT is a valid combination.
            throw new IllegalStateException(e);
        }
        return String.valueOf(c);
    }
}
