/*
 * Checks that UserBiz keeps a logged-in user through a rebuild of its cache from preferences. sync
 * stores a parsed login reply, setBankCode replaces the reply's empty bank code, initUser reloads,
 * and logout clears.
 */
package com.garvimex.fybao.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserBizTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggedInUserSurvivesARestartUntilLogout() {
        // The login reply as the server sends it.
        User user = JSON.parseObject("{\"errorCode\":0,\"message\":\"成功\",\"uid\":12,\"uTicket\":\"t-12\",\"userName\":\"13800000000\","
                + "\"realName\":\"张三\",\"cityId\":2,\"cityName\":\"上海\",\"bankCode\":\"\",\"state\":1}", User.class);
        // setBankCode runs after sync, so the reload shows its value rather than the reply's empty
        // one.
        UserBiz.sync(context, user);
        UserBiz.setBankCode("6222020000000000");

        // A restart builds the cache again from the preferences.
        UserBiz.initUser(context);
        assertEquals(12, UserBiz.getUid());
        assertEquals("t-12", UserBiz.getuTicket());
        assertEquals("13800000000", UserBiz.getUserName());
        assertEquals(2, UserBiz.getCityId());
        assertEquals("6222020000000000", UserBiz.getBankCode());

        // Reloading after logout gives uid 0 and a null ticket, so logout must clear the stored
        // preferences, not only the in-memory values.
        UserBiz.logout(context);
        UserBiz.initUser(context);
        assertEquals(0, UserBiz.getUid());
        assertNull(UserBiz.getuTicket());
    }
}
