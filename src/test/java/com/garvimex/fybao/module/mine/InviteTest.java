/*
 * Robolectric tests for the mine tab's invite dialog. One item shares the invitation through a
 * chooser; the other opens a contact picker that texts the chosen numbers and reports them to the
 * backend. Contacts stands in for the contacts provider with an in-memory SQLite table, registered
 * under the contacts authority before each test. The Sms shadow records outgoing texts in a static
 * list that setUp clears. The share and contacts helpers walk from the mine tab to the dialog,
 * then to a measured and laid-out contact list, so that row views exist for the assertions.
 */
package com.garvimex.fybao.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.mine.adapter.ShareMessageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The invite row's share dialog, and inviting contacts by text message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InviteTest.Sms.class)
public class InviteTest {

    /** Stands in for the phone's contacts: its phone rows in an SQLite table, queried as asked. */
    public static class Contacts extends AppRun.Provider {
        /** The last cursor handed out. */
        static Cursor last;
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database that lasts as long as the
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT)");
            // The names mix Chinese, Latin and digit-only entries, and one number has a +86
            // prefix, to exercise grouping and number handling; sort_key is set to the name
            // itself.
            String[][] rows = {{"张伟", "13911110001"}, {"bob", "13911110005"}, {"林峰", "+8613911110003"}, {"123", "13911110007"},
                    {"Alice", "13911110004"}, {"王强", "13911110006"}, {"李娜", "13911110002"}};
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("display_name", row[0]);
                values.put("data1", row[1]);
                values.put("sort_key", row[0]);
                db.insert("phones", null, values);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The screen's projection, selection and order go straight to SQLite, the URI is
            // ignored, and the cursor is kept in last so a test can check it was closed.
            return last = db.query("phones", projection, selection, args, null, null, sortOrder);
        }
    }

    /**
     * Robolectric's SMS manager can't divide a text (no telephony); this one splits it as the phone does and keeps
     * every text sent. Its default instance is made anew, as the sandbox's own was made under the default shadow.
     */
    @Implements(SmsManager.class)
    public static class Sms extends ShadowSmsManager {
        /**
         * Each entry holds a recipient and a text; the list is static, so setUp clears it before
         * every test.
         */
        static final List<String[]> sent = new ArrayList<String[]>();

        @Implementation
        protected static SmsManager getDefault() {
            // SmsManager is built through its hidden constructor with a null Context and -1, so
            // each getDefault call returns a new instance.
            return ReflectionHelpers.callConstructor(SmsManager.class, ClassParameter.from(Context.class, null), ClassParameter.from(int.class, -1));
        }

        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<String>();
            // Parts are 70 characters long when the whole text fits in 70, otherwise 67. For
            // example, 150 characters split into 67, 67 and 16, while 70 characters stay as one
            // part.
            for (int i = 0; i < text.length(); i += text.length() > 70 ? 67 : 70) {
                parts.add(text.substring(i, Math.min(text.length(), i + (text.length() > 70 ? 67 : 70))));
            }
            return parts;
        }

        @Override
        @Implementation
        protected void sendTextMessage(String to, String from, String text, PendingIntent sent, PendingIntent delivered) {
            // Only the recipient and the text are recorded; neither PendingIntent is sent.
            Sms.sent.add(new String[]{to, text});
        }
    }

    @Before
    public void setUp() {
        Sms.sent.clear();
        // Queries the screen makes under the com.android.contacts authority reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Opens the invite row's dialog on the mine tab and clicks its item [index]. */
    private static MainActivity share(int index) throws Exception {
        MainActivity main = AccountSettingsTest.mineTab("13800000001");
        AccountSettingsTest.clickRow(main, R.id.tableView3, 0);
        // The latest dialog is the invite dialog; item 0 is the chat share and item 1 the contact
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // The click passes a freshly made item view, and either item closes the dialog.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        assertFalse(dialog.isShowing());
        return main;
    }

    private static ShareMessageActivity contacts() throws Exception {
        MainActivity main = share(1);
        final ShareMessageActivity screen = AppRun.next(main, ShareMessageActivity.class);
        // Contacts load asynchronously, so a set adapter marks the end of the load.
        AppRun.idleUntil(() -> screen.personList.getAdapter() != null);
        // Measuring and laying out the list creates its row views, which getChildAt and the clicks
        // below need.
        screen.personList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.personList.layout(0, 0, 480, 1600);
        return screen;
    }

    private static String name(ShareMessageActivity screen, int row) {
        // Each adapter item is a ContentValues holding the contact's name under "name".
        return ((ContentValues) screen.personList.getAdapter().getItem(row)).getAsString("name");
    }

    @Test
    public void theWeChatItemSharesTheInvitation() throws Exception {
        MainActivity main = share(0);
        // Item 0 starts a chooser that wraps a send intent; its text names the logged-in mobile as
        // inviter.
        Intent chooser = AppRun.started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在用房源宝发布房源拿奖励，下载地址：http://dwz.cn/1G1r0Z ，注册时填写邀请人手机号：13800000001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void picksContactsSendsThemTheTextAndReportsThem() throws Exception {
        final ShareMessageActivity screen = contacts();
        // In sorted order, positions 2 and 3 hold the numbers ending 0002 and the +86-prefixed
        // one. Position 4 is clicked twice, which unselects it, so the button counts 2.
        shadowOf(screen.personList).performItemClick(2);
        shadowOf(screen.personList).performItemClick(3);
        shadowOf(screen.personList).performItemClick(4);
        shadowOf(screen.personList).performItemClick(4);
        assertEquals("发送短信(2)", ((Button) screen.findViewById(R.id.title_right_bt)).getText().toString());
        screen.findViewById(R.id.title_right_ll).performClick();
        // The confirm dialog's positive button sends the texts and reports the contacts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final JSONArray reported = AppRun.backend.data("mine").getJSONArray("recommends");
        AppRun.idleUntil(() -> screen.isFinishing() && reported.size() == 2);

        String text = "我在用房源宝发布房源拿奖励，下载地址：http://dwz.cn/1G1r0Z ，注册时填写邀请人手机号：13800000001";
        assertEquals(2, Sms.sent.size());
        assertEquals("13911110002", Sms.sent.get(0)[0]);
        // The +86 prefix is stripped before sending.
        assertEquals("13911110003", Sms.sent.get(1)[0]);
        assertEquals(text, Sms.sent.get(1)[1]);
        assertEquals(2, reported.size());
        // Each report carries the logged-in user's uid, 1, and the contacted number.
        assertEquals(1, reported.getJSONObject(0).getIntValue("uid"));
        assertEquals("13911110002", reported.getJSONObject(0).getString("recommendTel"));
        assertEquals("13911110003", reported.getJSONObject(1).getString("recommendTel"));
    }

    @Test
    public void chineseAndLatinNamesAreGroupedByFirstLetter() throws Exception {
        ShareMessageActivity screen = contacts();
        // Latin names sort first regardless of case, then Chinese names by their Latin first
        // letter, and the digit-only name comes last.
        String[] names = {"Alice", "bob", "李娜", "林峰", "王强", "张伟", "123"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], name(screen, i));
        }
        ShareMessageAdapter adapter = (ShareMessageAdapter) screen.personList.getAdapter();
        // sections[i] is the letter shown above row i: null when the row shares the letter above
        // it (the second L row), and "#" for a name that starts with no letter.
        String[] sections = {"A", "B", "L", null, "W", "Z", "#"};
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], adapter.sections[i]);
            TextView letter = (TextView) screen.personList.getChildAt(i).findViewById(R.id.share_contact_alpha);
            assertEquals(sections[i] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
        }
        // Letters with no contact get no entry in alphaIndexer.
        assertNull(adapter.alphaIndexer.get("C"));

        // Touching "W" on the letter bar jumps to 王强.
        View bar = screen.letterListView;
        bar.layout(0, 0, 30, 270);
        long t = SystemClock.uptimeMillis();
        // The touch lands at y = 22*10+5, the middle of the ten-pixel cell with index 22, which
        // the test expects to be W; the list then selects position 4, the only W row.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 22 * 10 + 5, 0));
        assertEquals(4, screen.personList.getSelectedItemPosition());
    }

    @Test
    public void theContactsScreenLeavesNoCursorOrWindowBehind() throws Exception {
        // Building the activity from the intent share(1) started yields a controller, so its
        // lifecycle can be driven to destroy.
        ActivityController<ShareMessageActivity> controller = Robolectric.buildActivity(ShareMessageActivity.class, AppRun.started(share(1))).setup();
        final ShareMessageActivity screen = controller.get();
        AppRun.idleUntil(() -> screen.personList.getAdapter() != null);
        // The contacts cursor is already closed once the list is filled.
        assertTrue(Contacts.last.isClosed());

        controller.pause().stop().destroy();
        // After destroy, no view left in the window manager belongs to the screen, so none of its
        // dialogs or popups stay attached.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            assertNotSame(screen, window.getContext());
        }
    }
}
