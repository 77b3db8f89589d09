/*
 * Holds the server and environment settings, read from a properties file packed in the app's
 * assets. loadAppConfig fills every field from the key of the same name, and the setters let code
 * override a value afterwards. A key missing from the file leaves its field null, and ports stay
 * strings as read.
 */
package com.garvimex.fybao;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 应用的环境配置，值来自随应用发布的 assets/appconfig.properties
 */
public class AppConfig {

    /**
     * Opened through the application instance's AssetManager, so the name is relative to the
     * assets folder.
     */
    private static final String CONFIG_FILE = "appconfig.properties";

    private String environment;
    private String protocol;
    private String serverIp;
    private String serverPort;
    private String serverSourcePath;
    private String pushServerIp;
    private String pushServerPort;
    private String appKey;

    /**
     * 从 assets 读取配置
     */
    public void loadAppConfig() {
        Properties properties = new Properties();
        try {
            InputStream in = FangYuanBaoApplication.getInstance().getAssets().open(CONFIG_FILE);
            try {
                // Loading through a UTF-8 reader lets values hold Chinese text; the InputStream
                // overload of Properties.load would read them as ISO-8859-1.
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                // Closed in finally so the asset stream is released even when parsing fails.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file is rethrown as an unchecked exception, so callers
            // cannot carry on with every setting null.
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        environment = properties.getProperty("environment");
        protocol = properties.getProperty("protocol");
        serverIp = properties.getProperty("serverIp");
        serverPort = properties.getProperty("serverPort");
        serverSourcePath = properties.getProperty("serverSourcePath");
        pushServerIp = properties.getProperty("pushServerIp");
        pushServerPort = properties.getProperty("pushServerPort");
        appKey = properties.getProperty("appKey");
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerSourcePath() {
        return serverSourcePath;
    }

    public void setServerSourcePath(String serverSourcePath) {
        this.serverSourcePath = serverSourcePath;
    }

    public String getPushServerIp() {
        return pushServerIp;
    }

    public void setPushServerIp(String pushServerIp) {
        this.pushServerIp = pushServerIp;
    }

    public String getPushServerPort() {
        return pushServerPort;
    }

    public void setPushServerPort(String pushServerPort) {
        this.pushServerPort = pushServerPort;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
