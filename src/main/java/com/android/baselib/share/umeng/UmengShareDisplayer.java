/*
 * Implements ShareDisplayer by mapping each public method to one SHARE_MEDIA value and delegating
 * to a common share routine. The QQ, Qzone, Sina and SMS methods forward the caller's listener.
 * The two WeChat methods pass null, so their callers get no result callback.
 */
package com.android.baselib.share.umeng;

import android.content.Context;

import com.android.baselib.share.core.ShareDisplayer;
import com.android.baselib.share.core.ShareParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

//友盟分享的实现
public class UmengShareDisplayer implements ShareDisplayer {

    @Override
    public void shareQq(Context context, ShareParams param, SocializeListeners.SnsPostListener listener) {
        share(context, param, SHARE_MEDIA.QQ, listener);
    }

    @Override
    public void shareQzone(Context context, ShareParams param, SocializeListeners.SnsPostListener listener) {
        share(context, param, SHARE_MEDIA.QZONE, listener);
    }

    @Override
    public void shareSina(Context context, ShareParams param, SocializeListeners.SnsPostListener listener) {
        share(context, param, SHARE_MEDIA.SINA, listener);
    }

    @Override
    public void shareSms(Context context, ShareParams param, SocializeListeners.SnsPostListener listener) {
        share(context, param, SHARE_MEDIA.SMS, listener);
    }

    @Override
    public void shareWx(Context context, ShareParams param) {
        share(context, param, SHARE_MEDIA.WEIXIN, null);
    }

    @Override
    public void shareWxCircle(Context context, ShareParams param) {
        share(context, param, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void share(Context context, ShareParams param, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        // A fresh service per call means no content or target URL carries over from an earlier
        // share.
        UMSocialService service = new UMSocialService();
        service.setShareContent(param.getContent());
        service.setTargetUrl(param.getShareUrl());
        // Content and URL are set before posting, so the post carries this call's parameters. The
        // listener, which may be null, receives the outcome.
        service.postShare(context, platform, listener);
    }
}
