/*
 * Drives the forgotten-password flow under Robolectric against the stubserver Backend that
 * AppRun.start returns. A user asks for an SMS code on the find screen, enters it, and sets a new
 * password on the reset screen. The first test follows this path from the login screen, then
 * checks that the new password leads on to the bank-binding screen while the old one is refused.
 * The second test walks each refusal the two screens show. Each dialog message is read with
 * dialog() and closed with pressDialogButton() before the next step, so an old dialog is never
 * read.
 */
package com.garvimex.fybao.module.findPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.loginAndRegister.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /**
     * The account both tests use. Before the reset its password is abc12345, which the first test
     * shows is refused afterwards.
     */
    private static final String PHONE = "13800000002";

    /**
     * Handle from AppRun.start, used to read the SMS code the stub server recorded for a phone.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        // A device up for more than the code button's 60 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Waits for the app's next one-button dialog (not the loading one) and returns its message. */
    private static String dialog() throws Exception {
        // A ProgressDialog is an AlertDialog, so the loading dialog also counts as the latest one.
        // Skipping it makes the wait last until the dialog carrying the reply appears.
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void pressDialogButton() {
        // Clicks the positive button and runs the main looper so its handler runs. It then resets
        // the shadow so the next dialog() call waits for a new dialog instead of returning this
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    @Test
    public void aLostPasswordIsSetAnewWithAnSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        // Starting on the login screen also checks that the forget-password link opens
        // FindPasswordActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_forgetpassword).performClick();
        FindPasswordActivity find = AppRun.next(login, FindPasswordActivity.class);
        ((EditText) find.findViewById(R.id.find_password_et_username)).setText(PHONE);
        find.findViewById(R.id.find_password_bt_code).performClick();
        // A successful request shows a confirm dialog rather than a toast.
        assertEquals("验证码已发送!", dialog());
        pressDialogButton();

        ((EditText) find.findViewById(R.id.find_password_et_code)).setText(backend.lastSms(PHONE));
        find.findViewById(R.id.find_password_bt_next).performClick();
        ResetPasswordActivity reset = AppRun.next(find, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.reset_new_password)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.reset_confirm_password)).setText("newpass99");
        reset.findViewById(R.id.reset_submit).performClick();
        assertEquals("修改密码成功", dialog());
        pressDialogButton();
        // Success closes both the reset screen and the find screen behind it.
        assertTrue(reset.isFinishing());
        assertTrue(find.isFinishing());

        // For this account the intent returned by AppRun.login names BindBankActivity, which shows
        // the new password was accepted.
        assertEquals(BindBankActivity.class.getName(), AppRun.login(PHONE, "newpass99").getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edittext_username)).setText(PHONE);
        ((EditText) again.findViewById(R.id.edittext_password)).setText("abc12345");
        // The old password now gets the wrong-password toast, and the next line checks that no
        // screen was started.
        assertEquals("密码错误", AppRun.clickForToast(again.findViewById(R.id.button_login)));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theScreensRefuseAnEmptyPhoneAnUnknownPhoneAWrongCodeAndAnEmptyPassword() throws Exception {
        // A code asked for before the phone was restarted (its time since boot lies ahead) holds the button no longer.
        FastSharedPreference.putLong(RuntimeEnvironment.getApplication(), "FTime", SystemClock.elapsedRealtime() + 3600000);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The button is enabled even though the stored time lies an hour ahead of elapsedRealtime.
        assertTrue(find.findViewById(R.id.find_password_bt_code).isEnabled());
        find.findViewById(R.id.find_password_bt_code).performClick();
        // With the phone field empty the check fails before any request, and it shows a dialog.
        assertEquals("请输入电话号码", dialog());
        pressDialogButton();

        EditText phone = (EditText) find.findViewById(R.id.find_password_et_username);
        phone.setText("13900000009");
        // An unregistered phone gets a toast instead of a dialog, and lastSms staying null shows
        // that no SMS was sent.
        assertEquals("该手机号未注册", AppRun.clickForToast(find.findViewById(R.id.find_password_bt_code)));
        assertNull(backend.lastSms("13900000009"));

        phone.setText(PHONE);
        find.findViewById(R.id.find_password_bt_code).performClick();
        assertEquals("验证码已发送!", dialog());
        pressDialogButton();
        find.findViewById(R.id.find_password_bt_next).performClick();
        // Pressing next with the code field empty is refused with a dialog.
        assertEquals("请输入验证码", dialog());
        pressDialogButton();
        ((EditText) find.findViewById(R.id.find_password_et_code)).setText("000000".equals(backend.lastSms(PHONE)) ? "111111" : "000000");
        assertEquals("验证码错误", AppRun.clickForToast(find.findViewById(R.id.find_password_bt_next)));
        // A wrong code starts no screen.
        assertNull(shadowOf(find).getNextStartedActivity());

        // The reset screen is built on its own, without coming from the find screen.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.findViewById(R.id.reset_submit).performClick();
        assertEquals("请输入新密码", dialog());
        pressDialogButton();
        ((EditText) reset.findViewById(R.id.reset_new_password)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.reset_confirm_password)).setText("newpass98");
        reset.findViewById(R.id.reset_submit).performClick();
        // Two different passwords are refused with a dialog.
        assertEquals("两次密码输入不一样", dialog());
    }
}
