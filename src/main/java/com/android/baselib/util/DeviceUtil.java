/*
 * Static read-only queries about the device and SIM, drawn from Build constants and
 * TelephonyManager. The telephony methods take a Context only to obtain that service.
 */
package com.android.baselib.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * @description: 设备工具类
 */
public class DeviceUtil {

    public DeviceUtil() {
    }

    /**
     * 获得Android设备版本号
     *
     * @return int Android SDK版本
     */
    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机标识码
     * 需要READ_PHONE_STATE权限
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            // Only a thrown exception, such as a SecurityException from a missing permission,
            // keeps the "" default. Otherwise the manager's value is returned as is.
            deviceId = teleMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取IMSI，出错时返回""
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            // Same pattern as getIMEI: the result is "" only on an exception; otherwise
            // getSubscriberId's value is returned unchanged.
            imsi = teleMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * 获取当前设备手机品牌，注意：有些奇葩手机会返回null
     *
     * @return String 设备品牌，有可能为""
     */
    public static String getDeviceBrand() {
        // Build.BRAND is read directly, and the null check spares callers from handling null.
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        }
        return brand;
    }

    /**
     * 获取当前设备手机型号，注意：有些奇葩手机会返回null
     *
     * @return String 返回型号，有可能为""
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        return model;
    }


    /**
     * @des :获取手机基带运营商名称
     */
    public static String getSimOperatorName(Context context) {
        // Unlike the neighbouring telephony methods, this one catches no exception, so failures
        // reach the caller.
        TelephonyManager teleMgr = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        return teleMgr.getSimOperatorName();
    }

    /**
     * 获取手机手机号，有可能获取不到，去掉+86前缀，非纯数字时返回""
     *
     * @param context
     * @return
     */
    public static String getSim1PhoneNumber(Context context) {
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            // null2Empty lets the startsWith call below work when no number is available.
            String phoneNumber = ConvertUtil.null2Empty(teleMgr.getLine1Number());
            if (phoneNumber.startsWith("+86")) {
                // For example, "+8613800000000" becomes "13800000000". A number with other
                // characters, such as "+1 555", fails the digit test and yields "".
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
            return TextUtils.isDigitsOnly(phoneNumber) == true ? phoneNumber : "";
        } catch (Exception e) {
            // Any failure, including a missing permission, returns "".
            return "";
        }
    }
}
