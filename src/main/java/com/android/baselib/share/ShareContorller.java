/*
 * Static entry point for sharing. One UmengShareDisplayer, created when the class loads, serves
 * every call, and only WeChat sharing without a result listener is exposed here.
 */
package com.android.baselib.share;

import android.content.Context;

import com.android.baselib.share.core.ShareDisplayer;
import com.android.baselib.share.core.ShareParams;
import com.android.baselib.share.umeng.UmengShareDisplayer;

//分享入口，具体分享交给ShareDisplayer(友盟实现)
public class ShareContorller {
    private static ShareDisplayer shareDisplayer = new UmengShareDisplayer();

    public static void shareWx(Context context, ShareParams param) {
        shareDisplayer.shareWx(context, param);
    }
}
