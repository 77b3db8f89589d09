/*
 * Runs the splash screen against a freshly started stub backend. On the normal path the splash
 * syncs server time and caches the city list, and only after its wait opens login or register and
 * finishes. A forced release in the update data makes a dialog that cannot be cancelled hold the
 * splash. A splash closed before its wait ends starts nothing.
 */
package com.garvimex.fybao.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.encrypt.ServerTimeSyncer;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    /**
     * The backend returned by AppRun.start, kept so that tests can read and edit its data.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        ServerTimeSyncer.syncServerTime(0);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void withNoUserTheSplashSyncsCachesTheCitiesAndOpensLoginOrRegisterAfterItsWait() throws Exception {
        final WelcomActivity splash = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals("V3.1.1", ((TextView) splash.findViewById(R.id.textViewVersionCode)).getText().toString());

        // The wait needs both the time sync and the cached city list before the cache is compared
        // with the backend's city count.
        AppRun.idleUntil(() -> ServerTimeSyncer.isSyncServerTimeOk()
                && FastSharedPreference.getObject(splash, SelectCityResponce.class) != null);
        assertEquals(backend.data("cities").getJSONArray("cityList").size(),
                FastSharedPreference.getObject(splash, SelectCityResponce.class).getCityList().size());
        // The data is in, yet nothing has started: the splash is still in its wait.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Advancing the looper clock 2500 ms ends the wait, and login or register starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(LoginOrRegisterActivity.class.getName(), AppRun.started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No dialog appears here, since the update data has no release added.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aForcedUpdateStopsTheSplashBehindItsDialog() throws Exception {
        JSONObject release = new JSONObject();
        release.put("version", "3.2.0");
        release.put("forced", true);
        release.put("url", "http://127.0.0.1:8089/fybao/download/fybao-3.2.0.apk");
        release.put("notes", "旧版本已停用");
        // Adds a forced release 3.2.0, newer than the V3.1.1 label, to the backend's update data.
        backend.data("update").getJSONArray("releases").add(release);

        WelcomActivity splash = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Advancing 5000 ms, twice the 2500 ms that ended the wait on the normal path, shows the
        // dialog still holding the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("旧版本已停用", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so back cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aSplashClosedBeforeItsWaitEndsOpensNothing() throws Exception {
        // Presses back and takes the splash through pause, stop and destroy before 2500 ms of
        // looper time pass, the time that would end its wait.
        ActivityController<WelcomActivity> splash = Robolectric.buildActivity(WelcomActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
