/*
 * At creation it stores itself in a static weak reference and starts a background thread that
 * loads app config and then the user. getInstance reads that reference, so it works only after
 * onCreate has run; until then the field is null.
 */
package com.garvimex.fybao;

import android.app.Application;

import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.AppConfigBiz;

import java.lang.ref.WeakReference;

public class FangYuanBaoApplication extends Application {

    private static WeakReference<FangYuanBaoApplication> applicationWeakReference;


    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
        initApplicationConfig();

    }

    private static void setInstance(FangYuanBaoApplication applicationInstance) {
        applicationWeakReference = new WeakReference<FangYuanBaoApplication>(applicationInstance);
    }

    /**
     * 初始化Application的资源
     */
    private void initApplicationConfig() {
        // AppConfigBiz.initAppConfig runs before UserBiz.initUser on the same thread, and onCreate
        // returns without waiting for either.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppConfigBiz.initAppConfig();
                UserBiz.initUser(getInstance());
            }
        }).start();
    }

    public static FangYuanBaoApplication getInstance() {
        return applicationWeakReference.get();
    }

}
