/*
 * Drives the app end to end through AppRun. After login, the backend's tickets are cleared, so the
 * main screen's requests come back as an expired login. The test checks that the app then starts
 * LoginOrRegisterActivity as a new task, shows the expiry toast, finishes the main screen and
 * clears the stored user.
 */
package com.garvimex.fybao.http.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiredLoginTest {

    /**
     * Stops AppRun after each test, even when an assertion fails.
     */
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void aReplyOfAnExpiredLoginClosesEveryScreenAndOpensLoginOrRegister() throws Exception {
        AppRun.start();
        Intent toMain = AppRun.login("13800000001", "abc12345");
        // The server forgets the ticket (as after its restart): the main screen's requests now get -9997.
        AppRun.backend.tickets.clear();
        // setup runs the activity through create, start and resume, which sends the main screen's
        // requests.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

        Intent next = AppRun.started(main);
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        // Checked bitwise, since other flags may also be set on the intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录已失效，请重新登录", AppRun.toast());
        assertTrue(main.isFinishing());
        // The same cleared state that UserBizTest expects after logout.
        assertEquals(0, UserBiz.getUid());
        assertNull(UserBiz.getuTicket());
    }
}
