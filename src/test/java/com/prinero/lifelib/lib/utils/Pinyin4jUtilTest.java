/*
 * Checks the pinyin helpers. getFirstLetter gives the upper-case first letter, or "#" when the
 * string starts with a digit or is empty. The other two helpers give the initial of every
 * character, or the pinyin of every character, joined with no separator.
 */
package com.prinero.lifelib.lib.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Pinyin4jUtilTest {

    @Test
    public void firstLetterIsUpperCaseOrHash() {
        assertEquals("B", Pinyin4jUtil.getFirstLetter("北京"));
        assertEquals("S", Pinyin4jUtil.getFirstLetter("上海市"));
        assertEquals("A", Pinyin4jUtil.getFirstLetter("abc"));
        assertEquals("#", Pinyin4jUtil.getFirstLetter("1号"));
        assertEquals("#", Pinyin4jUtil.getFirstLetter(""));
    }

    @Test
    public void firstLettersAndPinyinOfEveryCharacter() {
        assertEquals("bjs", Pinyin4jUtil.getFirstLettersLo("北京市"));
        assertEquals("beijing", Pinyin4jUtil.getPinyinString("北京"));
        // Characters without pinyin are kept.
        assertEquals("a4z", Pinyin4jUtil.getFirstLettersLo("A4纸"));
        // getPinyinString keeps the Latin "A" in upper case, while getFirstLettersLo lower-cases
        // it to "a".
        assertEquals("A4zhi", Pinyin4jUtil.getPinyinString("A4纸"));
    }
}
