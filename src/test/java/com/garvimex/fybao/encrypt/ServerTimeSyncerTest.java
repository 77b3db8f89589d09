/*
 * Checks server time syncing both ways. With the local backend answering, httpForServerTime sets
 * isSyncServerTimeOk and the reported time follows the JVM clock. With no server, the failed
 * request leaves the flag false and the time falls back to the device clock. Both tests start with
 * syncServerTime(0); the second relies on that leaving the flag false.
 */
package com.garvimex.fybao.encrypt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.welcome.dto.ServerTimeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeSyncerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void syncsWithTheServerTime() throws Exception {
        ServerTimeSyncer.syncServerTime(0);
        // The backend starts before the request and is stopped in finally, even if waiting fails.
        Backend backend = Backend.start(Backend.DEFAULT_PORT);
        try {
            ServerTimeSyncer.httpForServerTime(context);
            // The reply is handled asynchronously, so the test waits on isSyncServerTimeOk before
            // asserting.
            AppRun.idleUntil(ServerTimeSyncer::isSyncServerTimeOk);
        } finally {
            backend.stop();
        }
        assertTrue(ServerTimeSyncer.isSyncServerTimeOk());
        // The stand-in answers with its own clock, which runs in this JVM.
        assertTrue(Math.abs(ServerTimeSyncer.getCurrentServerTime() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void fallsBackToTheDeviceClockWithNoServer() throws Exception {
        ServerTimeSyncer.syncServerTime(0);
        final boolean[] failed = {false};
        // A success would apply the time and a failure is ignored. onErrorResponse calls super
        // first, so the default error handling still runs before the flag is set.
        ServerTimeSyncer.httpForServerTime(context, new IwjwJsonHttpResponseListener<ServerTimeResponse>(ServerTimeResponse.class) {
            @Override
            public void onJsonSuccess(ServerTimeResponse response) {
                ServerTimeSyncer.syncServerTimeToLocal(response);
            }

            @Override
            public void onJsonFail(ServerTimeResponse response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                failed[0] = true;
            }
        });
        // No backend is started in this test, so the request has to end in onErrorResponse.
        AppRun.idleUntil(() -> failed[0]);

        assertTrue(failed[0]);
        assertFalse(ServerTimeSyncer.isSyncServerTimeOk());
        // before is read ahead of the call and the upper bound after it, so the returned time must
        // fall inside that local clock window.
        long before = System.currentTimeMillis();
        long time = ServerTimeSyncer.getCurrentServerTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }
}
