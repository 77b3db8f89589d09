/*
 * Tests login in three parts. The first is the splash route, which goes to the login-or-register
 * screen at first and to the main screen once a user is stored. The second is the screen each
 * account's state leads to. The third is the login form's input checks and the server's refusals.
 * splashRoute builds the splash screen, lets 2.5 s of main-looper time pass and returns the intent
 * the splash started, so each call reflects what is stored at that moment.
 */
package com.garvimex.fybao.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.welcome.WelcomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Stub server from AppRun.start. Its tickets map is checked against the ticket stored on
     * login.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static Intent splashRoute() throws Exception {
        WelcomActivity splash = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // Looper time passes so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return AppRun.started(splash);
    }

    @Test
    public void loginFromTheStartStoresTheUserAndTheNextStartGoesToTheMainScreen() throws Exception {
        // On a fresh start the splash route's intent builds the login-or-register screen.
        LoginOrRegisterActivity entry = Robolectric.buildActivity(LoginOrRegisterActivity.class, splashRoute()).setup().get();
        entry.findViewById(R.id.login_or_register_login).performClick();
        LoginActivity login = AppRun.next(entry, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("abc12345");
        login.findViewById(R.id.button_login).performClick();

        // Success starts MainActivity and finishes both the login screen and the entry screen
        // under it.
        assertEquals(MainActivity.class.getName(), AppRun.started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(entry.isFinishing());
        assertEquals(1, UserBiz.getUid());
        // The stored ticket maps to uid 1 in the backend's tickets.
        assertEquals(Integer.valueOf(1), backend.tickets.get(UserBiz.getuTicket()));

        // After initUser, a new splash route goes straight to MainActivity.
        UserBiz.initUser(login);
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void theAccountStateChoosesTheScreen() throws Exception {
        // Account 2 goes to bank binding and stays logged in as uid 2. Accounts 3 and 4 go to the
        // review screens and leave the uid at 0.
        assertEquals(BindBankActivity.class.getName(), AppRun.login("13800000002", "abc12345").getComponent().getClassName());
        assertEquals(2, UserBiz.getUid());

        assertEquals(AccountCheckingActivity.class.getName(), AppRun.login("13800000003", "abc12345").getComponent().getClassName());
        assertEquals(0, UserBiz.getUid());

        Intent failed = AppRun.login("13800000004", "abc12345");
        assertEquals(AccountCheckFailedActivity.class.getName(), failed.getComponent().getClassName());
        // The failed-review screen also receives the phone number as the userName extra.
        assertEquals("13800000004", failed.getStringExtra("userName"));
        assertEquals(0, UserBiz.getUid());
    }

    @Test
    public void theLoginScreenChecksItsInputAndShowsTheServersRefusal() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.edittext_username);
        EditText password = (EditText) login.findViewById(R.id.edittext_password);
        password.setText("abc12345");
        // The button stays disabled while either field is empty.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        phone.setText("13800000001");
        password.setText("");
        assertFalse(login.findViewById(R.id.button_login).isEnabled());

        phone.setText("1380000");
        password.setText("abc12345");
        // A seven-digit number still enables the button. The phone-format check runs on click and
        // shows a toast.
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入正确的手机号格式", AppRun.toast());

        phone.setText("13800000001");
        password.setText("wrong123");
        // A wrong password and an unregistered phone each get their own toast from the server's
        // reply.
        assertEquals("密码错误", AppRun.clickForToast(login.findViewById(R.id.button_login)));
        phone.setText("13900000009");
        assertEquals("该手机号未注册", AppRun.clickForToast(login.findViewById(R.id.button_login)));
        // None of the refusals started a screen or stored a uid.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, UserBiz.getUid());
    }
}
