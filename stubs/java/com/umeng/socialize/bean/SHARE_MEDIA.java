// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no registry serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only six of the SDK's platforms.
     */
    QQ, QZONE, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
