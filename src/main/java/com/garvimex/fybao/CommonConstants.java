/*
 * Holds fixed integer city identifiers as public constants for use elsewhere.
 */
package com.garvimex.fybao;

public class CommonConstants {
    /** 北京城市ID */
    public final static int ID_CITY_BEIJING = 12438;
    /** 上海城市ID */
    public final static int ID_CITY_SHANGHAI = 2;
    /** 广州城市ID */
    public final static int ID_CITY_GUANGZHOU = 40000;
}
