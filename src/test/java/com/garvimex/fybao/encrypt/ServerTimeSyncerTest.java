package com.garvimex.fybao.encrypt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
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

    private static void idleUntil(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void syncsWithTheServerTime() throws Exception {
        ServerTimeSyncer.syncServerTime(0);
        Backend backend = Backend.start(8089);
        try {
            ServerTimeSyncer.httpForServerTime(context);
            long end = System.currentTimeMillis() + 10000;
            while (!ServerTimeSyncer.isSyncServerTimeOk() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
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
        idleUntil(failed);

        assertTrue(failed[0]);
        assertFalse(ServerTimeSyncer.isSyncServerTimeOk());
        long before = System.currentTimeMillis();
        long time = ServerTimeSyncer.getCurrentServerTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }
}
