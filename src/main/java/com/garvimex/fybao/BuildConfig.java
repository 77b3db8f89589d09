package com.garvimex.fybao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.garvimex.fybao";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yingyongbao";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "3.1.1";
}
