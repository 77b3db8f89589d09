/*
 * Holds the text and the link for one share. UmengShareDisplayer copies both into the share
 * service, and fields never set stay null.
 */
package com.android.baselib.share.core;

//分享参数
public class ShareParams {

    private String content;		//分享内容

    private String shareUrl;	//分享链接

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
