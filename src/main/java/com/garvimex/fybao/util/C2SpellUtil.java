/*
 * Turns Chinese text into a string of pinyin initials with pinyin4j.
 */
package com.garvimex.fybao.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class C2SpellUtil {

    /**
     * 汉字转成拼音首字母(小写)，例如 "张三" 得 "zs"；其他字符原样保留
     */
    public static String converterToFirstSpell(String chines) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        // A null input throws here.
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            // Only chars above 128 are looked up; all others are kept as they are.
            if (c > 128) {
                try {
                    // pinyin4j returns null for a char with no reading, such as a symbol, so that
                    // char takes the else branch.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format is only logged, and the char is then kept as it is.
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // A char with several readings uses only the first one, e.g. "zhang" gives 'z'.
                spell.append(pinyins[0].charAt(0));
            } else {
                spell.append(c);
            }
        }
        return spell.toString();
    }
}
