/*
 * Update-check result with the newest version string, the package URL and whether the update is
 * forced; success and notes come from the inherited code and message.
 */
package com.garvimex.fybao.module.updateAndDownload;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 自动更新检查的返回：最新版本号、安装包地址、是否强制更新，说明在 message 里
 */
public class AutoUpdateResponse extends BaseResponse {

    private String version;
    private String url;
    private boolean ifForced;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIfForced() {
        return ifForced;
    }

    public void setIfForced(boolean ifForced) {
        this.ifForced = ifForced;
    }
}
