/*
 * Static format check that accepts only 11-digit numbers beginning with 1.
 */
package com.android.baselib.util;

import android.text.TextUtils;

/**
 * @description: 校验格式工具类
 */
public class CheckFormatUtil {

    /**
     * 检验手机号是否为正确的格式
     * 正确的联系方式为规定：全部为阿拉伯数字且第一位数字为1且长度为11
     *
     * @param phone 手机号
     * @return 是否为合法的手机号
     */
    public static boolean isRightPhoneStyle(String phone) {
        boolean is_phone = false;
        // Null, empty, non-digit or wrong-length input stays false. For example, 13800000000
        // passes, and 23800000000 fails at the prefix test.
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone) && phone.length() == 11) {
            String subStr = phone.substring(0, 1);
            if ("1".equals(subStr)) {
                is_phone = true;
            }
        }
        return is_phone;
    }

}
