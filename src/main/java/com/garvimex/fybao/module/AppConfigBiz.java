/*
 * Lazily creates one shared AppConfig, loads it on first use, and exposes its fields through
 * static getters and setters. Every accessor calls initAppConfig first, so it always works on a
 * loaded instance whichever method is called first. The setters change the one shared instance, so
 * later reads see the new values. Strings built earlier from those values, such as URLs built from
 * the request prefix and cached by callers, keep the old values. getRequestPrefix and
 * getRequestNoPath assemble the base URLs from protocol, host, port and, for the former, the
 * source path.
 */
package com.garvimex.fybao.module;

import com.garvimex.fybao.AppConfig;

/**
 * 对 AppConfig 的简单封装，使用此类的任何方法都可以保证 AppConfig 有值
 *
 */
public class AppConfigBiz {
    /**
     * volatile lets the unlocked null check in initAppConfig see a fully published instance
     * written by another thread.
     */
    private static volatile AppConfig appConfig;

    /**
     * 初始化 AppConfig
     *
     * @return {@link com.garvimex.fybao.AppConfig}
     */
    public static AppConfig initAppConfig() {
        // The null check is done again inside the lock, so two threads arriving together build and
        // load only one AppConfig.
        if (appConfig == null) {
            synchronized (AppConfigBiz.class) {
                if (appConfig != null) {
                    return appConfig;
                }
                AppConfig config = new AppConfig();
                config.loadAppConfig();
                // Published only once loaded, so a caller on another thread never reads a config
                // whose values are still null.
                appConfig = config;
            }
        }

        // After the first load, calls return here without taking the lock.
        return appConfig;
    }

    /**
     * 获取当前的环境配置
     */
    public static String getEnvironment() {
        initAppConfig();
        return appConfig.getEnvironment();
    }

    public static void setEnvironment(String environment) {
        initAppConfig();
        // This changes the shared instance in place; no reload happens.
        appConfig.setEnvironment(environment);
    }

    public static String getProtocol() {
        initAppConfig();
        return appConfig.getProtocol();
    }

    public static void setProtocol(String protocol) {
        initAppConfig();
        appConfig.setProtocol(protocol);
    }

    public static String getRequestPrefix() {
        initAppConfig();
        return appConfig.getProtocol() + "://" + appConfig.getServerIp() + ":"+ appConfig.getServerPort() + appConfig.getServerSourcePath();
    }
    
    public static String getRequestNoPath() {
        initAppConfig();
        return appConfig.getProtocol() + "://" + appConfig.getServerIp() + ":" + appConfig.getServerPort();
    }

    public static String getServerIp () {
        initAppConfig();
        return appConfig.getServerIp();
    }

    public static void setServerIp (String serverIp) {
        initAppConfig();
        appConfig.setServerIp(serverIp);
    }

    public static String getServerPort () {
        initAppConfig();
        return appConfig.getServerPort();
    }

    public static void setServerPort(String serverPort) {
        initAppConfig();
        appConfig.setServerPort(serverPort);
    }

    public static String getServerSourcePath() {
        initAppConfig();
        return appConfig.getServerSourcePath();
    }

    public static void setServerSourcePath(String serverSourcePath) {
        initAppConfig();
        appConfig.setServerSourcePath(serverSourcePath);
    }

    public static String getPushServerIp() {
        initAppConfig();
        return appConfig.getPushServerIp();
    }

    public static void setPushServerIp(String pushServerIp) {
        initAppConfig();
        appConfig.setPushServerIp(pushServerIp);
    }

    public static String getPushServerPort() {
        initAppConfig();
        return appConfig.getPushServerPort();
    }

    public static void setPushServerPort(String pushServerPort) {
        initAppConfig();
        appConfig.setPushServerPort(pushServerPort);
    }

    public static String getAppKey() {
        initAppConfig();
        return appConfig.getAppKey();
    }

    public static void setAppKey(String appKey) {
        initAppConfig();
        appConfig.setAppKey(appKey);
    }
}
