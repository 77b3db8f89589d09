/*
 * Keeps the current user in one static field, loaded from the stored JSON on first access. Each
 * write (sync, logout, setUserName, setBankCode) replaces or changes that object and then stores
 * it whole again, so memory and storage stay in step.
 */
package com.garvimex.fybao.cache;

import android.content.Context;

import com.garvimex.fybao.FangYuanBaoApplication;

/**
 * 当前登录用户的静态缓存，持久化在 FastSharedPreference 里，重启后由 initUser 读回
 */
public class UserBiz {

    private static User user;

    /**
     * 从持久化数据读出用户；没有存过时为空用户(uid 为 0，没有 uTicket)
     */
    public static synchronized void initUser(Context context) {
        User stored = FastSharedPreference.getObject(context, User.class);
        user = stored == null ? new User() : stored;
    }

    /**
     * 登录成功后保存用户
     */
    public static synchronized void sync(Context context, User loginUser) {
        user = loginUser;
        FastSharedPreference.putObject(context, user);
    }

    /**
     * 退出登录：清除缓存和持久化的用户
     */
    public static synchronized void logout(Context context) {
        // Logout stores an empty user instead of removing the entry, so a later initUser reads
        // back that empty user rather than null.
        sync(context, new User());
    }

    private static synchronized User getUser() {
        if (user == null) {
            // Falls back to the application context, so the getters work before any screen has
            // called initUser.
            initUser(FangYuanBaoApplication.getInstance());
        }
        return user;
    }

    public static int getUid() {
        return getUser().getUid();
    }

    public static String getuTicket() {
        return getUser().getuTicket();
    }

    public static String getUserName() {
        return getUser().getUserName();
    }

    public static void setUserName(String userName) {
        getUser().setUserName(userName);
        // Rewrites the whole user, not just this field.
        sync(FangYuanBaoApplication.getInstance(), user);
    }

    public static String getRealName() {
        return getUser().getRealName();
    }

    public static int getCityId() {
        return getUser().getCityId();
    }

    public static String getCityName() {
        return getUser().getCityName();
    }

    public static String getBankCode() {
        return getUser().getBankCode();
    }

    public static void setBankCode(String bankCode) {
        getUser().setBankCode(bankCode);
        sync(FangYuanBaoApplication.getInstance(), user);
    }
}
