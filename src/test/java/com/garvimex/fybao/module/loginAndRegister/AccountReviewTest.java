/*
 * Tests the two screens an account reaches during or after review. Each screen is built from the
 * intent AppRun.login returns for that account. For the failed account, the failure reason loads,
 * the resubmit button becomes enabled, and its click hands the reply to Register02Activity, which
 * prefills the name and ID number. For the account under review, the stored uid and ticket are
 * cleared, the title bar offers only a log-out button, and the back area does not close the
 * screen.
 */
package com.garvimex.fybao.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.GetFailedDetailResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountReviewTest {

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void aFailedReviewShowsTheReasonAndItsButtonOpensTheResubmissionWithTheReply() throws Exception {
        AccountCheckFailedActivity failed = Robolectric.buildActivity(AccountCheckFailedActivity.class,
                AppRun.login("13800000004", "abc12345")).setup().get();
        final Button again = (Button) failed.findViewById(R.id.btn_regist_again);
        // Waits until the resubmit button is enabled before reading the reason; assertTrue fails
        // the test if it never is.
        assertTrue(AppRun.idleUntil(() -> again.isEnabled()));
        assertEquals("失败原因:身份证照片不清晰，请重新上传",
                ((TextView) failed.findViewById(R.id.review_failed_detail)).getText().toString());

        again.performClick();
        // The click starts the next screen and finishes this one.
        Intent next = AppRun.started(failed);
        assertEquals(Register02Activity.class.getName(), next.getComponent().getClassName());
        // The reply goes along as the serializable extra failedReasonResponse, and its user id 4
        // matches the failed account.
        assertEquals(4, ((GetFailedDetailResponse) next.getSerializableExtra("failedReasonResponse")).getUserId());
        assertTrue(failed.isFinishing());
        // Building the register screen from that same intent shows that the reply alone prefills
        // its fields.
        Register02Activity register = Robolectric.buildActivity(Register02Activity.class, next).setup().get();
        assertEquals("赵敏", ((EditText) register.findViewById(R.id.real_name)).getText().toString());
        assertEquals("310101199204041230", ((EditText) register.findViewById(R.id.id_number)).getText().toString());
    }

    @Test
    public void underReviewTheUserIsLoggedOutAndOnlyExitIsOffered() throws Exception {
        AccountCheckingActivity checking = Robolectric.buildActivity(AccountCheckingActivity.class,
                AppRun.login("13800000003", "abc12345")).setup().get();
        // A uid of 0 and a null ticket mean the account is not left logged in.
        assertEquals(0, UserBiz.getUid());
        assertNull(UserBiz.getuTicket());
        Button exit = (Button) checking.findViewById(R.id.title_right_bt);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("退出登录", exit.getText().toString());
        assertFalse(checking.findViewById(R.id.title_left_iv_back).isShown());
        // A click on the left title area leaves the screen open, so log-out is the only way out.
        checking.findViewById(R.id.title_left_ll).performClick();
        assertFalse(checking.isFinishing());
    }
}
