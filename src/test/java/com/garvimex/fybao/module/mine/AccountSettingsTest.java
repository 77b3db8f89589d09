/*
 * Robolectric tests that drive the mine tab's screens against the stub backend that AppRun
 * provides, checking both what the screens show and what the backend's data holds afterwards. The
 * mineTab and clickRow helpers are also used by other test classes; mineTab logs in, opens the tab
 * and waits for its account reply, so rows are clicked only once the tab has loaded. tearDown
 * stops AppRun after every test. The two update tests first make the installed version older so
 * the backend's release is offered. They then follow the download either to the installer or to
 * its refusal.
 */
package com.garvimex.fybao.module.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.main.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Account info, password, mobile number, feedback, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @After
    public void tearDown() {
        // JUnit runs @After methods even when a test fails, so AppRun is stopped after every test.
        AppRun.stop();
    }

    /** Logs in, opens the mine tab and waits for its account reply (/uc/myAccount.rest). */
    public static MainActivity mineTab(String mobile) throws Exception {
        final MainActivity main = AppRun.mainScreen(mobile);
        main.findViewById(R.id.tab03).performClick();
        // The tab click only starts the request; a non-null getMineMainResponse on the fragment
        // tagged "3" marks the account reply as handled.
        AppRun.idleUntil(() -> ((MineFragment) main.getSupportFragmentManager().findFragmentByTag("3")).getMineMainResponse() != null);
        return main;
    }

    /** Clicks row [index] of the mine tab's table view. */
    public static void clickRow(MainActivity main, int table, int index) {
        ((ViewGroup) main.findViewById(table)).getChildAt(index).performClick();
    }

    /**
     * Row 0 of tableView1 opens the account info screen; AppRun.next takes the activity started
     * from main, as the given class.
     */
    private static AccountInfoActivity accountInfo(String mobile) throws Exception {
        MainActivity main = mineTab(mobile);
        clickRow(main, R.id.tableView1, 0);
        return AppRun.next(main, AccountInfoActivity.class);
    }

    /**
     * The fields are reached directly, since the test shares the activity's package; the title
     * bar's right button is the submit action.
     */
    private static void submit(ModifyPasswordActivity screen, String old, String pwd, String confirm) {
        screen.oldPassword.setText(old);
        screen.newPassword.setText(pwd);
        screen.confirmPassword.setText(confirm);
        screen.findViewById(R.id.title_right_ll).performClick();
    }

    @Test
    public void accountInfoShowsTheAccountAndThePasswordChangeLogsIn() throws Exception {
        AccountInfoActivity info = accountInfo("13800000001");
        // The card and mobile are shown masked: the card keeps its first four and last four
        // digits, and the mobile keeps its first three and last four.
        assertEquals("6222********3334", AppRun.text(info, R.id.tv_bank_number));
        assertEquals("更换", AppRun.text(info, R.id.tv_bank_modify));
        assertEquals("138****0001", AppRun.text(info, R.id.tv_mobile_number));

        info.findViewById(R.id.rl_modify_password).performClick();
        final ModifyPasswordActivity screen = AppRun.next(info, ModifyPasswordActivity.class);
        submit(screen, "abc12345", "new12345", "new12345");
        // Submitting is asynchronous, so the toast is read only after the screen has finished.
        AppRun.idleUntil(screen::isFinishing);
        assertEquals("修改成功", AppRun.toast());
        // Logging in with the new password now leads to MainActivity, which shows the backend
        // stored it.
        assertEquals(MainActivity.class.getName(), AppRun.login("13800000001", "new12345").getComponent().getClassName());
    }

    @Test
    public void passwordChecksRunInOrderAndOnlyTheFirstFailureToasts() throws Exception {
        AccountInfoActivity info = accountInfo("13800000001");
        info.findViewById(R.id.rl_modify_password).performClick();
        ModifyPasswordActivity screen = AppRun.next(info, ModifyPasswordActivity.class);
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // Row one is bad in every field but reports only the empty old password. Rows two to four
        // give five digits, only symbols, and 21 characters. Row five passes the format check, but
        // the new password and its confirmation differ.
        String[][] cases = {
                {"", "12", "34", "请输入旧密码"},
                {"abc12345", "12345", "12345", "新密码格式不对"},
                {"abc12345", "!@#$%^&", "other", "新密码格式不对"},
                {"abc12345", "123456789012345678901", "x", "新密码格式不对"},
                {"abc12345", "new12345", "new54321", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            // Resetting before each submit lets shownToastCount prove that one toast appears per
            // case, not one per failed check.
            ShadowToast.reset();
            submit(screen, c[0], c[1], c[2]);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(c[3], AppRun.toast());
        }
        // Passing every check, a wrong old password is the server's to refuse; nothing was changed.
        submit(screen, "wrong123", "new12345", "new12345");
        // A wrong old password passes every local check, so its toast only appears once the server
        // reply arrives.
        AppRun.idleUntil(() -> "旧密码错误".equals(AppRun.toast()));
        assertEquals("旧密码错误", AppRun.toast());
        // The first user in the backend's accounts data still has the original password.
        assertEquals("abc12345", AppRun.backend.data("accounts").getJSONArray("users").getJSONObject(0).getString("password"));
    }

    @Test
    public void mobileChangeMakesTheNewNumberTheLogin() throws Exception {
        AccountInfoActivity info = accountInfo("13800000001");
        info.findViewById(R.id.tv_mobile_modify).performClick();
        final ModifyMobileActivity first = AppRun.next(info, ModifyMobileActivity.class);
        assertTrue(AppRun.text(first, R.id.current_phone_number).contains("13800000001"));
        first.findViewById(R.id.get_verify_code).performClick();
        // ProgressDialog extends AlertDialog, so the wait skips it and holds for the real message
        // dialog, which appears once the SMS exists.
        AppRun.idleUntil(() -> AppRun.backend.lastSms("13800000001") != null && ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The message dialog is closed with its positive button before the code is typed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) first.findViewById(R.id.verify_code)).setText(AppRun.backend.lastSms("13800000001"));
        ((EditText) first.findViewById(R.id.code_number)).setText("310101198801011234");
        // The first step takes the SMS code sent to the current number plus the value in
        // code_number, then opens the second step.
        first.findViewById(R.id.mobile_next).performClick();
        final ModifyMobileNextActivity next = AppRun.next(first, ModifyMobileNextActivity.class);

        ((EditText) next.findViewById(R.id.change_new_phone_number)).setText("13900000009");
        next.findViewById(R.id.get_verification).performClick();
        // The second step sends a fresh code to the new number; the test waits for it in the
        // backend and types it back.
        AppRun.idleUntil(() -> AppRun.backend.lastSms("13900000009") != null);
        ((EditText) next.findViewById(R.id.input_phone_verification)).setText(AppRun.backend.lastSms("13900000009"));
        next.findViewById(R.id.submit).performClick();
        AppRun.idleUntil(next::isFinishing);
        assertEquals("更换手机号成功!", AppRun.toast());
        // UserBiz now holds the new number as the user name.
        assertEquals("13900000009", UserBiz.getUserName());
        // Robolectric does not pass a finished activity's result back on its own, so RESULT_OK is
        // delivered by hand; on receiving it, the first step closes too.
        shadowOf(first).receiveResult(new Intent(first, ModifyMobileNextActivity.class), Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());

        // The old password still works with the new number, so only the login name changed.
        assertEquals(MainActivity.class.getName(), AppRun.login("13900000009", "abc12345").getComponent().getClassName());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity main = mineTab("13800000002");
        // Row 2 of tableView2 opens the feedback screen.
        clickRow(main, R.id.tableView2, 2);
        final FeedBackActivity feedback = AppRun.next(main, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.content_feedback)).setText("希望增加按地铁找房");
        feedback.findViewById(R.id.title_right_ll).performClick();
        AppRun.idleUntil(feedback::isFinishing);
        assertEquals("发送成功！", AppRun.toast());
        JSONArray sent = AppRun.backend.data("mine").getJSONArray("feedbacks");
        // The newest element of the backend's feedbacks list holds the typed text under "context".
        assertEquals("希望增加按地铁找房", sent.getJSONObject(sent.size() - 1).getString("context"));
    }

    /** The package the backend serves as release 3.1.1, signed (v1) by the release key. */
    private static final File PACKAGE = new File("stubs/server/data/download/fybao-3.1.1.apk");

    /** The certificate that signs the package, read and verified by the JDK's jar verifier. */
    private static Signature releaseCertificate() throws Exception {
        // Opening with verify set to true makes JarFile check signatures as entries are read.
        JarFile jar = new JarFile(PACKAGE, true);
        JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
        InputStream in = jar.getInputStream(manifest);
        // JarEntry.getCertificates returns null until the entry's stream has been read to its end.
        while (in.read() != -1) {
            // a signed entry's certificates are known once it has been read through
        }
        in.close();
        jar.close();
        // Only the first certificate is used; its DER encoding becomes the Android Signature.
        return new Signature(manifest.getCertificates()[0].getEncoded());
    }

    /** Makes the installed app version 3.1.0, so that the backend offers its 3.1.1. */
    private static PackageInfo installedAsOlderVersion(Context context) {
        // This is the package manager's own record, so setting versionName changes the installed
        // version the app reads. The record is returned so that a caller can change further
        // fields, such as signatures.
        PackageInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        app.versionName = "3.1.0";
        return app;
    }

    /** Accepts the offered update (立即更新) and waits for the download to end. */
    private static void acceptAndDownload(AlertDialog offer) throws Exception {
        // The positive button starts the download, and the wait catches the ProgressDialog it
        // shows.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closes when the download ends; a progress of 100 shows the whole file came
        // through.
        AppRun.idleUntil(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void aboutDownloadsTheUpdateAndHandsItToTheInstaller() throws Exception {
        MainActivity main = mineTab("13800000001");
        installedAsOlderVersion(main);
        clickRow(main, R.id.tableView2, 3);
        final AboutActivity about = AppRun.next(main, AboutActivity.class);
        // The about screen fills about_version asynchronously, so non-empty text marks the version
        // reply.
        AppRun.idleUntil(() -> AppRun.text(about, R.id.about_version).length() > 0);
        assertEquals("有新版可更新！", AppRun.text(about, R.id.about_version));
        // The offer dialog shows at once on click, titled with the served version.
        about.findViewById(R.id.about_check_update).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("3.1.1", shadowOf(offer).getTitle().toString());
        acceptAndDownload(offer);

        // The installer intent is a VIEW of the package-archive type, pointing at a file with the
        // same bytes as the served package.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /**
     * The main screen's automatic update installs only a package signed as the app. Robolectric's package parser
     * reads no signatures, so the downloaded file's parse gets the certificate the JDK found in the served package.
     */
    @Test
    public void theMainScreensUpdateRefusesAPackageNotSignedAsTheApp() throws Exception {
        // The app starts without a login, because the package manager must be prepared before
        // MainActivity is created.
        AppRun.start();
        Context context = RuntimeEnvironment.getApplication();
        // The installed app is given a signature different from the release certificate, so the
        // download cannot match it.
        installedAsOlderVersion(context).signatures = new Signature[]{new Signature("3082010a0282010100")};
        PackageManager pm = context.getPackageManager();
        // Robolectric's parse of the served file carries no signatures, so the certificate the JDK
        // verified is filled in.
        PackageInfo archive = pm.getPackageArchiveInfo(PACKAGE.getPath(), 0);
        archive.signatures = new Signature[]{releaseCertificate()};
        // Registering that PackageInfo for FYB.apk in the external files directory means a parse
        // of that path returns the signed info.
        shadowOf(pm).setPackageArchiveInfo(new File(context.getExternalFilesDir(null), "FYB.apk").getAbsolutePath(), archive);

        // Creating MainActivity from the login's intent starts its update offer without any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.login("13800000001", "abc12345")).setup().get();
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:3.1.1", shadowOf(offer).getTitle().toString());
        acceptAndDownload(offer);

        // The signature mismatch ends in the download error toast, with no installer started and
        // the main screen still open.
        assertEquals("下载过程中出现错误", AppRun.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
