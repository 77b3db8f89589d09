/*
 * Static conversion helpers: null-to-empty string mapping, full- and half-width trimming,
 * array–list conversion, and fastjson-based JSON parsing and serialization. The parser falls back
 * to a default instance instead of throwing.
 */
package com.android.baselib.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @description: 
 * 1 xx.class string.class string[].class int.class数 组类Array 转换工具类
 * 2 空串处理
 * 3 trim
 * 4 Json子串转bean
 * 5 bean转Json串
 * 6 Java bean转Json子串
 * 7 map转Json串
 * 8 byte[]2String
 */


public class ConvertUtil {

    public ConvertUtil() {
    }

    /**
     * 解决null问题 参数无法传递String类型null的解决方案返回“”
     *
     * @param input
     * @return
     */
    public static String null2Empty(String input) {
        if (null == input) {
            input = "";
        }
        return input;
    }


    /**
     * 将Bean当中的String null转null
     *
     * @param input
     * @return the output
     */
    public static String nullString2Null(Object input) {
        String output = null;
        // String.valueOf turns a null reference into "null", so both null and the literal string
        // "null" map to null. Any other input becomes its toString.
        if ("null".equals(String.valueOf(input))) {
            output = null;
        } else {
            output = String.valueOf(input);
        }
        return output;
    }


    //去空格,去掉首尾出现的所有全角+半角空格
    public static String trim(String source) {
        if (source == null) {
            return "";
        }
        int len = source.length();
        int st = 0;
        // 12288 is U+3000, the ideographic space. Leading spaces are skipped first, then the st <
        // len guard stops the tail scan, so an all-space string yields "".
        while ((st < len) && (source.charAt(st) == ' ' || source.charAt(st) == (char) 12288)) {
            st++;
        }
        while ((st < len)
                && (source.charAt(len - 1) == ' ' || source.charAt(len - 1) == (char) 12288)) {
            len--;
        }
        if ((st > 0) || (len < source.length())) {
            source = source.substring(st, len);
        }
        return source;
    }


    /*转换集合*/

    //use the Arrays utitly in jdk
    public static List array2List(String[] sources){
        // Arrays.asList returns a fixed-size list backed by the given array, so adding or removing
        // throws, and element writes show in the array.
        return Arrays.asList(sources);
    }

    public static String[] List2Array(List<String> sources){
        String[] ret;
        // A null list yields an empty array rather than null.
        if(sources == null){
            ret = new String[0];
        }else{
            ret = new String[sources.size()];
            for(int i = 0; i < sources.size();i++){
                ret[i] = sources.get(i);
            }
        }
        return ret;
    }


    /**
     * 将json子串转换为普通类****
     * @param json
     * @param t
     * @param <T>
     * @return
     */
    public static <T> T str2BeanReturnNoNull(String json,Class<T> t){
        T bean = null;
        try {
            bean = JSON.parseObject(json,t);
        } catch (JSONException e) {

        }
        // This runs when parsing threw JSONException or produced null. The no-arg constructor then
        // supplies a default bean, and null is returned only if that constructor fails.
        if(bean == null){
            try {
                bean = t.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    /**
     * 将指定对象转换为json子串****
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> String beanToStrReturnNoNull(T obj){
        return JSON.toJSONString(obj);
    }


    /**
     * 将指定map转换为json串****
     * @param map
     * @param <T>
     * @return
     */
    public static <T> String mapToJsonStrReturnNoNull(Map map){
        return JSON.toJSONString(map);
    }


    /**
     * 将指定bytes转换为string*****
     * @param source
     * @param charSetName
     * @return
     */
    public static String byte2Str(byte[] source,String charSetName){
        String target = "";
        try {
            // An unsupported charset name leaves the result as "".
            target = new String(source,charSetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return target;
    }


}
