/*
 * Checks the common headers from IwjwHttpClient.initCommonHeader: app key, server time, version,
 * OS, and the logged-in user's ticket and id. It also checks that App-Secret depends on the
 * ordered params and on the server time truncated to 100-second windows, and that a multipart body
 * with an unreadable file fails.
 */
package com.garvimex.fybao.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.baselib.http.FastRequest;
import com.android.baselib.http.RequestParam;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.garvimex.fybao.cache.User;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.encrypt.ServerTimeSyncer;
import com.garvimex.fybao.module.AppConfigBiz;
import com.huoqiu.framework.encrypt.Encrypt;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IwjwHttpClientTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes name/value pairs in turn. For example, ("b","2","a","1") gives "a=1&b=2" once
     * toOrderString sorts them.
     */
    private static String ordered(String... keyValues) {
        RequestParam param = new RequestParam();
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put(keyValues[i], keyValues[i + 1]);
        }
        return param.toOrderString();
    }

    @Test
    public void commonHeadersCarryAppUserAndDevice() {
        User user = new User();
        user.setUid(7);
        user.setuTicket("ticket-7");
        // The user is synced first, so u_ticket and user_id come from it.
        UserBiz.sync(context, user);
        ServerTimeSyncer.syncServerTime(1234567800000L);

        HashMap<String, String> headers = IwjwHttpClient.initCommonHeader(context, ordered("a", "1"));

        assertEquals(AppConfigBiz.getAppKey(), headers.get("App-Key"));
        assertEquals("1234567800000", headers.get("App_Time"));
        assertEquals("3.1.1", headers.get("ver"));
        assertEquals("android", headers.get("os"));
        assertEquals("ticket-7", headers.get("u_ticket"));
        assertEquals("7", headers.get("user_id"));
        // Nine headers in total, of which only some are checked by value here. Adding a header
        // means changing this count.
        assertEquals(9, headers.size());
    }

    @Test
    public void secretSignsOrderedParamsWithServerTimeTruncatedTo100Seconds() {
        String params = ordered("b", "2", "a", "1");
        ServerTimeSyncer.syncServerTime(1234567800000L);
        String secret = IwjwHttpClient.initCommonHeader(context, params).get("App-Secret");
        // 1234567800000 divided by 100000 (100 s in milliseconds) gives 12345678, the time
        // argument. The package name is the third argument.
        assertEquals(Encrypt.decryptKey("a=1&b=2", "12345678", "com.garvimex.fybao"), secret);

        // Same params in another order, later in the same 100-second window: same secret.
        ServerTimeSyncer.syncServerTime(1234567899999L);
        assertEquals(secret, IwjwHttpClient.initCommonHeader(context, ordered("a", "1", "b", "2")).get("App-Secret"));
        // Another param value, or the next window: another secret.
        assertNotEquals(secret, IwjwHttpClient.initCommonHeader(context, ordered("a", "1", "b", "3")).get("App-Secret"));
        // 1234567900000 divided by 100000 gives 12345679, the next window.
        ServerTimeSyncer.syncServerTime(1234567900000L);
        assertNotEquals(secret, IwjwHttpClient.initCommonHeader(context, params).get("App-Secret"));
    }

    @Test
    public void aMultipartBodyWhoseFileCannotBeReadFailsTheRequest() throws Exception {
        RequestParam param = new RequestParam();
        param.put("cardFile", new File("/nonexistent/card.jpg"));
        try {
            // getBody must throw AuthFailureError when the file cannot be read; returning normally
            // fails the test.
            new FastRequest(Request.Method.POST, AppConfigBiz.getRequestPrefix(), param, null).getBody();
            fail("a truncated body was sent");
        } catch (AuthFailureError expected) {
        }
    }
}
