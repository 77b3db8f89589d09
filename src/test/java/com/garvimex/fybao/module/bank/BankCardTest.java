/*
 * Exercises bank card binding through the UI against the backend run by AppRun. It covers binding
 * after login for user 2, who has no card, editing user 1's bound card, and the order of the local
 * checks. Results are checked both in UserBiz and in the backend's accounts data.
 */
package com.garvimex.fybao.module.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.mine.AccountInfoActivity;
import com.garvimex.fybao.module.mine.AccountSettingsTest;
import com.garvimex.fybao.module.release.ReleaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a bank card and editing the bound one. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * setText fires the field's text watchers, such as the one that groups card digits.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The users array is zero-based while uids start at 1: uid 2 reads index 1.
     */
    private static JSONObject account(int uid) {
        return AppRun.backend.data("accounts").getJSONArray("users").getJSONObject(uid - 1);
    }

    /** Logs in user 2 (no card), whom the login routes to the bind screen. */
    private static BindBankActivity bindAfterLogin() throws Exception {
        AppRun.start();
        // The bind screen is built from the intent that the login returned.
        return Robolectric.buildActivity(BindBankActivity.class, AppRun.login("13800000002", "abc12345")).setup().get();
    }

    /** User 1's card screen in edit mode, from the mine tab's account info. */
    private static BindBankActivity editFromAccountInfo() throws Exception {
        // Row 0 of tableView1 opens AccountInfoActivity, and its tv_bank_modify link opens the
        // bind screen.
        MainActivity main = AccountSettingsTest.mineTab("13800000001");
        AccountSettingsTest.clickRow(main, R.id.tableView1, 0);
        AccountInfoActivity info = AppRun.next(main, AccountInfoActivity.class);
        info.findViewById(R.id.tv_bank_modify).performClick();
        return AppRun.next(info, BindBankActivity.class);
    }

    /** Clicks the commit button and returns the one toast it led to (waiting for the server's when sent). */
    private static String commit(BindBankActivity bind) throws Exception {
        String said = AppRun.clickForToast(bind.findViewById(R.id.band_bank_card_commit));
        // A commit must show one toast, from either a local check or the server reply, never both.
        assertEquals(1, ShadowToast.shownToastCount());
        return said;
    }

    @Test
    public void bindingAfterLoginStoresTheCardAndOpensTheGates() throws Exception {
        BindBankActivity bind = bindAfterLogin();
        assertEquals("李娜", AppRun.text(bind, R.id.bank_card_name));
        assertEquals("北京", AppRun.text(bind, R.id.bank_card_city));
        // The skip link shows in the after-login flow; edit mode hides it.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.jump_over).getVisibility());
        type(bind, R.id.bank_card_number, "6225880012345678");
        // Sixteen digits are shown as four groups of four.
        assertEquals("6225 8800 1234 5678", AppRun.text(bind, R.id.bank_card_number));

        bind.findViewById(R.id.bank_card_bank_name).performClick();
        ChooseBankActivity choose = AppRun.next(bind, ChooseBankActivity.class);
        type(choose, R.id.search_bank_et, "招商");
        ListView banks = (ListView) choose.findViewById(R.id.bank_list);
        // The search text narrows the bank list to a single entry.
        assertEquals(1, banks.getAdapter().getCount());
        shadowOf(banks).performItemClick(0);
        // Going back carries the chosen bank name into the bind screen.
        AppRun.back(choose, bind);
        assertEquals("招商银行", AppRun.text(bind, R.id.bank_card_bank_name));

        type(bind, R.id.bank_card_location, "望京支行");
        assertEquals("绑定完成", commit(bind));
        // After success this flow moves on to MainActivity. The card is stored locally, and the
        // bank and branch are stored in the backend.
        MainActivity main = AppRun.next(bind, MainActivity.class);
        assertEquals("6225880012345678", UserBiz.getBankCode());
        assertEquals("6225880012345678", account(2).getString("bankCode"));
        assertEquals("招商银行", account(2).getString("bank"));
        assertEquals("望京支行", account(2).getString("subBank"));

        // The publish tab's gate no longer asks for a card.
        main.findViewById(R.id.tab02).performClick();
        // The publish tab's sell entry now starts ReleaseActivity directly.
        main.findViewById(R.id.realse_home_sell).performClick();
        assertEquals(ReleaseActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
    }

    @Test
    public void editingTheBoundCardFromAccountInfo() throws Exception {
        BindBankActivity bind = editFromAccountInfo();
        // A 19-digit number is grouped 4, 4, 4, 4, 3.
        assertEquals("6222 0210 0111 2223 334", AppRun.text(bind, R.id.bank_card_number));
        assertEquals("工商银行", AppRun.text(bind, R.id.bank_card_bank_name));
        assertEquals("上海陆家嘴支行", AppRun.text(bind, R.id.bank_card_location));
        // Edit mode shows the password row, which the after-login flow does not.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.password_tabrow).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.jump_over).getVisibility());

        type(bind, R.id.bank_card_number, "6217000011112222333");
        type(bind, R.id.bank_card_password, "abc12345");
        assertEquals("修改完成", commit(bind));
        // Edit mode ends with RESULT_OK instead of opening MainActivity.
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("6217000011112222333", account(1).getString("bankCode"));
        assertEquals("6217000011112222333", UserBiz.getBankCode());
    }

    @Test
    public void theChecksRunInOrderAndTheServerRefusesWhatTheyLetThrough() throws Exception {
        BindBankActivity bind = bindAfterLogin();
        // The checks run in this order: card format, bank chosen, branch name, then card length.
        // Here the bank name is set directly on the TextView rather than chosen from the list. A
        // Latin branch name is rejected, and a six-digit number fails only on length once the
        // other fields pass.
        assertEquals("银行卡格式错误", commit(bind));
        type(bind, R.id.bank_card_number, "6225880012345678");
        assertEquals("请选择开户银行", commit(bind));
        ((TextView) bind.findViewById(R.id.bank_card_bank_name)).setText("招商银行");
        assertEquals("请输入合法的支行网点名称", commit(bind));
        type(bind, R.id.bank_card_location, "Wangjing");
        assertEquals("请输入合法的支行网点名称", commit(bind));
        type(bind, R.id.bank_card_location, "望京支行");
        type(bind, R.id.bank_card_number, "123456");
        assertEquals("银行卡号应为12-19位数字", commit(bind));
        // None of these commits reached the backend, so its bankCode is still empty.
        assertEquals("", account(2).getString("bankCode"));

        // Edit mode also asks for the login password, which the server checks.
        BindBankActivity edit = editFromAccountInfo();
        // The prefilled fields pass, so edit mode stops first at the missing password. A wrong
        // password is then refused by the server.
        assertEquals("请输入房源宝密码", commit(edit));
        type(edit, R.id.bank_card_password, "wrong123");
        assertEquals("房源宝密码错误", commit(edit));
        // After the refused edit, the stored card number is unchanged.
        assertEquals("6222021001112223334", account(1).getString("bankCode"));
    }
}
