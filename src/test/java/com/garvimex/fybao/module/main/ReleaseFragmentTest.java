/*
 * Robolectric tests of the publish tab (tag "2") on MainActivity, backed by the stub backend
 * through AppRun. releaseTab opens a main screen on that tab, and text reads one TextView child of
 * a bar. The tests cover the ad pager and its auto-scroll, the count and new-record marks, the
 * month-reward tiers, the incentive agreement page and the bank-card prompt. Tests that need to
 * pause and resume the screen build MainActivity through an ActivityController instead.
 */
package com.garvimex.fybao.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.CommonWebViewActivity;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.release.ReleaseActivity;
import com.garvimex.fybao.module.release.ReleaseRecordActivity;
import com.garvimex.fybao.module.release.main.AdvertisementViewPagerAdapter;
import com.garvimex.fybao.module.release.main.ReleaseMainAdvertisementActivity;
import com.garvimex.fybao.module.release.main.ReleaseMonthRewardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Backend;

/** The publish tab: ads, task counts and new-record marks, publish and record entries, month reward, agreement. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseFragmentTest {

    /**
     * AppRun.stop runs after each test, even a failing one.
     */
    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * The tab's fragment transaction may still be pending on return; callers idle the looper or
     * wait on a view before checking it.
     */
    private static MainActivity releaseTab(String mobile) throws Exception {
        MainActivity main = AppRun.mainScreen(mobile);
        main.findViewById(R.id.tab02).performClick();
        return main;
    }

    /**
     * The child at that index must be a TextView, or the cast throws.
     */
    private static String text(View bar, int index) {
        return ((TextView) ((android.view.ViewGroup) bar).getChildAt(index)).getText().toString();
    }

    @Test
    public void publishTabShowsAdsCountsAndOpensItsScreens() throws Exception {
        AppRun.start();
        // Built through a controller so that the test can pause and resume the screen later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppRun.login("13800000001", "abc12345")).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab02).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.advertViewPager);
        // The ads and the record count both load asynchronously, and both must be in before the
        // checks.
        AppRun.idleUntil(() -> pager.getAdapter() != null && main.findViewById(R.id.check_rent_record_number).getVisibility() == View.VISIBLE);

        // Shanghai's three ads, none opened yet; the counts and rewards of the account and its city.
        assertEquals(View.VISIBLE, main.findViewById(R.id.advertLayout).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        View first = ((AdvertisementViewPagerAdapter) pager.getAdapter()).getView(0);
        assertEquals("12月出售房源加奖，每套多得10元", ((TextView) first.findViewById(R.id.viewpage_item_text)).getText().toString());
        // The first ad has not been opened yet, so its new tag shows. Opening it below hides the
        // tag.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageViewTagNew).getVisibility());
        // Child 1 of each entry bar holds the reward text.
        assertEquals("发布出售奖励30元", text(main.findViewById(R.id.realse_home_sell), 1));
        assertEquals("领任务看房奖励20元", text(main.findViewById(R.id.layout_gettask), 1));
        assertEquals("2", ((TextView) main.findViewById(R.id.check_rent_record_number)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rent_month_reward).getVisibility());

        first.performClick();
        ReleaseMainAdvertisementActivity ad = AppRun.next(main, ReleaseMainAdvertisementActivity.class);
        final TextView adContent = (TextView) ad.findViewById(R.id.advertContent);
        AppRun.idleUntil(() -> adContent.getText().length() > 0);
        assertTrue(adContent.getText().toString().startsWith("12月1日至31日在上海发布出售房源"));
        assertEquals(View.GONE, first.findViewById(R.id.imageViewTagNew).getVisibility());

        // Opening the rent records marks their reviews seen: back on the tab the mark is gone.
        main.findViewById(R.id.rent_released_record).performClick();
        Intent records = AppRun.started(main);
        assertEquals(ReleaseRecordActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getBooleanExtra("selectRent", false));
        // The backend's recordsSeen list reaching one entry shows the rent records were marked
        // seen. The pause and resume then reload the marks: rent's is gone and sell's stays.
        AppRun.idleUntil(() -> AppRun.backend.data("main").getJSONArray("recordsSeen").size() == 1);
        controller.pause().resume();
        AppRun.idleUntil(() -> main.findViewById(R.id.check_rent_record_number).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.check_rent_record_number).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.check_sell_record_number).getVisibility());

        // This month's approved sell listings against Shanghai's tiers (3 for 60 yuan): listing 1 approved now.
        ((JSONObject) AppRun.backend.data("listings").getJSONArray("listings").get(0)).put("auditDate", System.currentTimeMillis());
        main.findViewById(R.id.sell_month_reward).performClick();
        ReleaseMonthRewardActivity month = AppRun.next(main, ReleaseMonthRewardActivity.class);
        final TextView desc = (TextView) month.findViewById(R.id.month_reward_desc);
        AppRun.idleUntil(() -> desc.getText().length() > 0);
        assertEquals("本月审核通过 1 套", ((TextView) month.findViewById(R.id.month_reward_count)).getText().toString());
        assertEquals("已得月度奖励 0 元", ((TextView) month.findViewById(R.id.month_reward_money)).getText().toString());
        assertEquals("再审核通过 2 套可得 60 元", desc.getText().toString());

        // The title's right button opens the incentive agreement for cityId 2 in the web screen.
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.title_right_ll).performClick();
        CommonWebViewActivity web = AppRun.next(main, CommonWebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webviewview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/fybao/common/getIncentiveAgreement.rest?cityId=2", url);
        // The URL is fetched over HTTP from the local stub server. The "\\A" delimiter makes
        // Scanner return the whole page as one token.
        InputStream page = new URL(url).openStream();
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        page.close();
        assertTrue(html.contains("上海奖惩说明") && html.contains("审核通过每套奖励 30 元"));
    }

    @Test
    public void adsScrollByThemselvesAndWrapAfterTheLast() throws Exception {
        final ViewPager pager = (ViewPager) releaseTab("13800000001").findViewById(R.id.advertViewPager);
        AppRun.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Each wait must return true in turn, so the pager has to pass 1 and 2 and then wrap back
        // to 0.
        for (final int next : new int[]{1, 2, 0}) {
            assertTrue(AppRun.idleUntil(() -> pager.getCurrentItem() == next));
        }
    }

    @Test
    public void withoutABankCardTheFirstPublishAsksToBindOnce() throws Exception {
        // This account has no bank card, so the first publish asks to bind one before going on.
        MainActivity main = releaseTab("13800000002");
        main.findViewById(R.id.realse_home_rent).performClick();
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定银行卡才能拿到钱哦!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent bind = AppRun.started(main);
        assertEquals(BindBankActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("", bind.getStringExtra("bankCode"));

        // After the reset, only a dialog from the second click could show. Its absence proves the
        // prompt appears once.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.realse_home_sell).performClick();
        Intent release = AppRun.started(main);
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertFalse(release.getBooleanExtra("selectRent", true));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adsArrivingWhileTheTabIsPausedScrollOnlyOnceItResumes() throws Exception {
        AppRun.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppRun.login("13800000001", "abc12345")).setup();
        // Two ads arrive half a second late, after the screen has been paused.
        AppRun.backend.route(Backend.PREFIX + "/advertising/getAdTitleList.rest", req -> {
            Thread.sleep(500);
            return Backend.ok().fluentPut("list", JSON.parseArray("[{id:1,title:'a'},{id:2,title:'b'}]"));
        });
        controller.get().findViewById(R.id.tab02).performClick();
        // Idling runs the tab switch before the pause.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause();
        final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.advertViewPager);
        AppRun.idleUntil(() -> pager.getAdapter() != null);
        // Real time passes while the screen is paused, yet the pager stays on item 0. Only after
        // resume does it move to item 1.
        Thread.sleep(3500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        controller.resume();
        assertTrue(AppRun.idleUntil(() -> pager.getCurrentItem() == 1));
    }
}
