/*
 * Contract for sharing ShareParams to QQ, Qzone, Sina, SMS and WeChat. The first four report
 * results through a Umeng SnsPostListener, while the two WeChat calls take no listener.
 */
package com.android.baselib.share.core;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

//分享显示接口
public interface ShareDisplayer {

    public void shareQq(Context context, ShareParams param, SocializeListeners.SnsPostListener listener);

    public void shareQzone(Context context, ShareParams param, SocializeListeners.SnsPostListener listener);

    public void shareSina(Context context, ShareParams param, SocializeListeners.SnsPostListener listener);

    public void shareSms(Context context, ShareParams param, SocializeListeners.SnsPostListener listener);

    public void shareWx(Context context, ShareParams param);

    public void shareWxCircle(Context context, ShareParams param);

}
