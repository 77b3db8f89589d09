/*
 * Walks through registration under Robolectric. openRegister goes through the splash to the
 * login-or-register screen and clicks register. Register01Activity sends and checks an SMS code
 * and sets the password. Register02Activity then collects city, work area, identity data and two
 * photos before submitting. Helpers chain these steps: register02 reaches the second screen with a
 * valid code, photo runs the camera and save screens for one frame, pick waits for a list's
 * adapter before tapping a row, and user reads an account back from the backend's accounts data.
 * Tests check both the screen started next and the stored user record, including after screens are
 * recreated partway through.
 */
package com.garvimex.fybao.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.module.AgreementWebViewActivity;
import com.garvimex.fybao.module.welcome.WelcomActivity;
import com.garvimex.fybao.util.FileUtils;
import com.garvimex.fybao.util.UploadImageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import stubserver.Backend;

/** Registration: from the login-or-register screen through both register screens, photos and location. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Stub server from AppRun.start, used for sent codes, stored accounts and reported locations.
     */
    private Backend backend;

    /** The phone's SMS inbox (content://sms): the newest message the SMS gateway delivered. */
    public static class Inbox extends AppRun.Provider {
        /**
         * These fields are static so a test can set them before notifying. Every query returns
         * this single row, whatever the URI, selection or sort order.
         */
        static String address, body;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the address and body columns are provided.
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body"});
            cursor.addRow(new Object[]{address, body});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        // External storage is reported as mounted for the photo steps, which write under
        // UploadImageUtil paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears any toasts recorded before this test.
        ShadowToast.reset();
        // The photo folders' path is fixed once per run; a photo of an earlier test must not count.
        FileUtils.deleteFile(new File(UploadImageUtil.ROOTPATH));
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void phoneCodeAndPassword() throws Exception {
        // The controller is kept so the screen can be recreated partway through the test.
        ActivityController<Register01Activity> controller = Robolectric.buildActivity(Register01Activity.class,
                AppRun.started(openRegister())).setup();
        Register01Activity screen = controller.get();
        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText("13900000009");
        screen.findViewById(R.id.buttonSendVerifyCode).performClick();
        assertEquals("验证码已发送!", confirmDialog());
        // After ten seconds of looper time the 60 s countdown reads 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("再次获取(50)秒", sendButton(screen).getText().toString());

        // The countdown goes on in the screen made anew (e.g. turned), and frees the button after the minute.
        screen = controller.recreate().get();
        // After the recreate the button is still disabled and counting. 10 + 51 = 61 s is past the
        // 60 s wait, which frees the button.
        assertFalse(sendButton(screen).isEnabled());
        assertTrue(sendButton(screen).getText().toString().startsWith("再次获取("));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(sendButton(screen).isEnabled());

        // The SMS arrives: its code is filled in.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // The body puts the code the backend sent into the SMS text. notifyChange on the inbox URI
        // makes the screen read Inbox, and it fills the code field from the body.
        Inbox.address = "1069012345";
        Inbox.body = "【房源宝】房源宝验证码：" + backend.lastSms("13900000009") + "，请勿告诉他人";
        screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.lastSms("13900000009"), AppRun.text(screen, R.id.editTextVerifyCode));

        ((EditText) screen.findViewById(R.id.editTextPwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.editTextConfirmPwd)).setText("abc12345");
        screen.findViewById(R.id.buttonNext).performClick();
        // The phone, the code and the password are handed to the second screen as extras.
        Intent next = AppRun.started(screen);
        assertEquals(Register02Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("PhoneNumber"));
        assertEquals(backend.lastSms("13900000009"), next.getStringExtra("VerifyCode"));
        assertEquals("abc12345", next.getStringExtra("Password"));
    }

    @Test
    public void newRegistration() throws Exception {
        Register02Activity screen = register02("13900000009");
        screen.findViewById(R.id.ed_local_city).performClick();
        SelectCityActivity cities = AppRun.next(screen, SelectCityActivity.class);
        // City list row 1 is the one later shown as 北京.
        pick(cities, R.id.city_select_list, 1);
        AppRun.back(cities, screen);
        screen.findViewById(R.id.work_area_select).performClick();
        // The area screen gets its own controller so it can be recreated while the town screen is
        // up.
        ActivityController<SelectAreaActivity> areaScreen = Robolectric.buildActivity(SelectAreaActivity.class, AppRun.started(screen)).setup();
        SelectAreaActivity areas = areaScreen.get();
        pick(areas, R.id.listview, 0);
        SelectTownActivity towns = AppRun.next(areas, SelectTownActivity.class);
        // The town screen's title is the area tapped on row 0.
        assertEquals("朝阳区", ((TextView) towns.findViewById(R.id.title_left_tv_text)).getText().toString());
        pick(towns, R.id.listview, 1);
        // The area screen made anew (e.g. turned) while the towns were shown still takes the town.
        areas = areaScreen.recreate().get();
        AppRun.back(towns, areas);
        AppRun.back(areas, screen);
        // Both picks come back to the register screen: the city, and the area and town joined by a
        // space.
        assertEquals("北京", AppRun.text(screen, R.id.ed_local_city));
        assertEquals("朝阳区 国贸", AppRun.text(screen, R.id.work_area_select));

        screen.findViewById(R.id.service_agreement).performClick();
        AgreementWebViewActivity agreement = AppRun.next(screen, AgreementWebViewActivity.class);
        // The agreement screen loads a URL into its WebView, and reading that URL directly checks
        // that the page is served and holds the agreement title.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webviewview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/agreement.html", url);
        InputStream page = new URL(url).openStream();
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("房源宝服务协议"));
        page.close();

        ((EditText) screen.findViewById(R.id.real_name)).setText("陈杰");
        ((EditText) screen.findViewById(R.id.id_number)).setText("11010119900307109x");
        ((EditText) screen.findViewById(R.id.invite_code)).setText("13800000001");
        photo(screen, R.id.rl_img_id_card);
        photo(screen, R.id.rl_img_bs_card);
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(AccountCheckingActivity.class.getName(), AppRun.started(screen).getComponent().getClassName());

        // The new account gets uid 5 and state 2, and logging in with it leads to
        // AccountCheckingActivity.
        JSONObject user = user("13900000009");
        assertEquals(5, user.getIntValue("uid"));
        assertEquals(2, user.getIntValue("state"));
        assertEquals("abc12345", user.getString("password"));
        assertEquals("陈杰 11010119900307109X 北京 朝阳区 国贸 13800000001", user.getString("realName") + " " + user.getString("code")
                + " " + user.getString("cityName") + " " + user.getString("areaName") + " " + user.getString("townName") + " " + user.getString("spreadName"));
        // Both uploaded photo references are stored, and submitting removes the local photo
        // folder.
        assertFalse(user.getString("codeFile").isEmpty());
        assertFalse(user.getString("cardFile").isEmpty());
        assertFalse(new File(UploadImageUtil.ROOTPATH).exists());
        assertEquals(AccountCheckingActivity.class.getName(), AppRun.login("13900000009", "abc12345").getComponent().getClassName());
    }

    @Test
    public void resubmissionAfterFailedReview() throws Exception {
        // Reaches the second screen through the failed-review screen instead of the SMS step.
        AccountCheckFailedActivity failed = Robolectric.buildActivity(AccountCheckFailedActivity.class,
                AppRun.login("13800000004", "abc12345")).setup().get();
        final Button again = (Button) failed.findViewById(R.id.btn_regist_again);
        AppRun.idleUntil(() -> again.isEnabled());
        again.performClick();
        Register02Activity screen = AppRun.next(failed, Register02Activity.class);
        assertEquals("赵敏", AppRun.text(screen, R.id.real_name));
        // City, area, town and name are prefilled from the failed account, and the submit button
        // is relabelled for resubmission.
        assertEquals("上海", AppRun.text(screen, R.id.ed_local_city));
        assertEquals("徐汇区 徐家汇", AppRun.text(screen, R.id.work_area_select));
        assertEquals("重新提交", AppRun.text(screen, R.id.btn_register));

        ((EditText) screen.findViewById(R.id.real_name)).setText("赵敏敏");
        photo(screen, R.id.rl_img_id_card);
        photo(screen, R.id.rl_img_bs_card);
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(AccountCheckingActivity.class.getName(), AppRun.started(screen).getComponent().getClassName());
        JSONObject user = user("13800000004");
        assertEquals(2, user.getIntValue("state"));
        assertEquals("赵敏敏", user.getString("realName"));
        // Resubmitting sets the state back to 2 and empties the remark.
        assertEquals("", user.getString("remark"));
        assertEquals(AccountCheckingActivity.class.getName(), AppRun.login("13800000004", "abc12345").getComponent().getClassName());
    }

    @Test
    public void photoTakenSavedOrRetaken() throws Exception {
        Register02Activity screen = register02("13900000009");
        screen.findViewById(R.id.rl_img_id_card).performClick();
        TakePhotoActivity camera = AppRun.next(screen, TakePhotoActivity.class);
        camera.findViewById(R.id.take_photo_button).performClick();
        // The preview gets its own controller so it can be destroyed after the retake.
        ActivityController<SavePhotoActivity> previewing = Robolectric.buildActivity(SavePhotoActivity.class, AppRun.started(camera)).setup();
        File first = new File(previewing.get().photoPath);
        assertTrue(first.exists());
        // Retake: the photo is dropped and the camera is back.
        previewing.get().findViewById(R.id.cancel_picture_protrait).performClick();
        AppRun.back(previewing.get(), camera);
        // The first photo file is gone once the preview is destroyed, and the camera screen stays
        // open with its button enabled.
        previewing.destroy();
        assertFalse(first.exists());
        assertFalse(camera.isFinishing());
        assertTrue(camera.findViewById(R.id.take_photo_button).isEnabled());

        camera.findViewById(R.id.take_photo_button).performClick();
        SavePhotoActivity preview = AppRun.next(camera, SavePhotoActivity.class);
        preview.findViewById(R.id.save_picture_protrait).performClick();
        AppRun.back(preview, camera);
        // Saving finishes the camera screen as well, and the photo comes back to the register
        // screen.
        assertTrue(camera.isFinishing());
        AppRun.back(camera, screen);
        // The saved photo is the first entry listed in UploadImageUtil.IDCARDPATH.
        assertEquals(preview.photoPath, new File(UploadImageUtil.IDCARDPATH).listFiles()[0].getPath());
        final ImageView shown = (ImageView) screen.findViewById(R.id.img_id_card);
        // The register screen shows the photo once its drawable is set, so the test waits for it.
        assertTrue(AppRun.idleUntil(() -> shown.getDrawable() != null));
        // The register screen made anew (e.g. turned) keeps the photo.
        Robolectric.buildActivity(Register02Activity.class, screen.getIntent()).setup().recreate();
        assertTrue(new File(preview.photoPath).exists());
    }

    @Test
    public void locationPreselectsCityAndIsReported() throws Exception {
        Register02Activity screen = register02("13900000009");
        // With no pick, the city is already set from the device location.
        assertEquals("上海", AppRun.text(screen, R.id.ed_local_city));
        JSONArray locations = backend.data("locations").getJSONArray("locations");
        // One location record reaches the backend, with its longitude and latitude checked to
        // within 1e-9.
        AppRun.idleUntil(() -> locations.size() == 1);
        assertEquals(121.473701, locations.getJSONObject(0).getDoubleValue("longitude"), 1e-9);
        assertEquals(31.230416, locations.getJSONObject(0).getDoubleValue("latitude"), 1e-9);
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() throws Exception {
        Intent register = AppRun.started(openRegister());
        // A code sent before the phone was restarted (its time since boot lies ahead) holds the button no longer.
        FastSharedPreference.putLong(RuntimeEnvironment.getApplication(), "RTime", SystemClock.elapsedRealtime() + 3600000);
        Register01Activity screen = Robolectric.buildActivity(Register01Activity.class, register).setup().get();
        // The button is enabled even though the stored send time lies an hour ahead of
        // elapsedRealtime.
        assertTrue(sendButton(screen).isEnabled());
        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText("13800000001");
        // A phone that already has an account gets a toast, and no SMS is sent to it.
        assertEquals("该手机号已注册", AppRun.clickForToast(screen.findViewById(R.id.buttonSendVerifyCode)));
        assertEquals(null, backend.lastSms("13800000001"));

        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText("13900000009");
        screen.findViewById(R.id.buttonSendVerifyCode).performClick();
        confirmDialog();
        ((EditText) screen.findViewById(R.id.editTextVerifyCode)).setText(backend.lastSms("13900000009").equals("000000") ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.editTextPwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.editTextConfirmPwd)).setText("abc12345");
        // A code certain to differ from the one sent is refused with a toast, and no screen
        // starts.
        assertEquals("验证码错误", AppRun.clickForToast(screen.findViewById(R.id.buttonNext)));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyNameMissingPhotoAndBadIdNumberAreShown() throws Exception {
        Register02Activity screen = register02("13900000009");
        // With every field empty, the missing-name dialog comes first.
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入真实姓名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) screen.findViewById(R.id.real_name)).setText("陈杰");
        ((EditText) screen.findViewById(R.id.id_number)).setText("110101199003078516");
        screen.findViewById(R.id.work_area_select).performClick();
        SelectAreaActivity areas = AppRun.next(screen, SelectAreaActivity.class);
        pick(areas, R.id.listview, 0);
        SelectTownActivity towns = AppRun.next(areas, SelectTownActivity.class);
        pick(towns, R.id.listview, 0);
        AppRun.back(towns, areas);
        AppRun.back(areas, screen);
        screen.findViewById(R.id.btn_register).performClick();
        // With name, ID and work area filled in, the missing ID-card photo is reported next.
        assertEquals("请拍照上传身份证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        photo(screen, R.id.rl_img_id_card);
        photo(screen, R.id.rl_img_bs_card);
        screen.findViewById(R.id.btn_register).performClick();
        final Button submit = (Button) screen.findViewById(R.id.btn_register);
        // The format error appears once the submit button is enabled again after the click, and no
        // account is created.
        AppRun.idleUntil(() -> submit.isEnabled());
        assertEquals("身份证号码格式不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, user("13900000009"));
    }

    /** The splash (which caches the city list) and the login-or-register screen, whose register choice is clicked. */
    private static Activity openRegister() throws Exception {
        // The phone has been on for a while: the splash's clear of the last send time leaves no countdown running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Three seconds of looper time let the splash move on to the login-or-register screen.
        WelcomActivity splash = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginOrRegisterActivity start = AppRun.next(splash, LoginOrRegisterActivity.class);
        start.findViewById(R.id.login_or_register_register).performClick();
        return start;
    }

    /** The second register screen, reached with a checked SMS code for the phone. */
    private Register02Activity register02(String mobile) throws Exception {
        // Each call to register02 goes through openRegister, so every test that uses it starts
        // from the splash.
        Register01Activity screen = AppRun.next(openRegister(), Register01Activity.class);
        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText(mobile);
        screen.findViewById(R.id.buttonSendVerifyCode).performClick();
        confirmDialog();
        ((EditText) screen.findViewById(R.id.editTextVerifyCode)).setText(backend.lastSms(mobile));
        ((EditText) screen.findViewById(R.id.editTextPwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.editTextConfirmPwd)).setText("abc12345");
        // The code comes from backend.lastSms, so the next button is accepted and the second
        // screen starts.
        screen.findViewById(R.id.buttonNext).performClick();
        return AppRun.next(screen, Register02Activity.class);
    }

    /** Takes a photo for the frame clicked (camera, then save) and hands it back to the register screen. */
    private static void photo(Register02Activity screen, int frame) throws Exception {
        screen.findViewById(frame).performClick();
        TakePhotoActivity camera = AppRun.next(screen, TakePhotoActivity.class);
        camera.findViewById(R.id.take_photo_button).performClick();
        SavePhotoActivity preview = AppRun.next(camera, SavePhotoActivity.class);
        preview.findViewById(R.id.save_picture_protrait).performClick();
        AppRun.back(preview, camera);
        AppRun.back(camera, screen);
    }

    /** Waits for the reply to fill the list, then taps the row. */
    private static void pick(Activity screen, int list, int row) throws Exception {
        final ListView view = (ListView) screen.findViewById(list);
        // The adapter is set only once the reply has arrived, so the tap never lands on an empty
        // list.
        AppRun.idleUntil(() -> view.getAdapter() != null);
        shadowOf(view).performItemClick(row);
    }

    private static String confirmDialog() throws Exception {
        // Waits for a showing dialog that is not the loading one. It clicks the positive button
        // before reading the message, and unlike the find-password helper it does not reset the
        // shadow.
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    private static Button sendButton(Activity screen) {
        return (Button) screen.findViewById(R.id.buttonSendVerifyCode);
    }

    /**
     * Scans the users for a matching userName and returns null if there is none, which the tests
     * use to show that no account was created.
     */
    private JSONObject user(String mobile) {
        JSONArray users = backend.data("accounts").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("userName").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
