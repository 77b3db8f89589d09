// Stand-in for the Umeng share service (com.umeng.socialize.controller.UMSocialService), which no registry
// serves. It has no platform clients: postShare hands the text (and the link, when the text lacks it) to
// the system share chooser (ACTION_SEND) and reports the share done (eCode 200) to the listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    public static final int ST_CODE_SUCCESSED = 200;

    private String shareContent = "";
    private String targetUrl;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent == null ? "" : shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        String text = shareContent;
        if (targetUrl != null && !text.contains(targetUrl)) {
            text = text + " " + targetUrl;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, platform.name());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        // Reported as done even when the chooser is dismissed; the SDK reports the chosen
        // platform's own result.
        if (listener != null) {
            listener.onComplete(platform, ST_CODE_SUCCESSED);
        }
    }
}
