// Stand-in for the Umeng share SDK's listeners (com.umeng.socialize.controller.listener.SocializeListeners),
// which no registry serves. eCode 200 means the share was handed on.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode);
    }
}
