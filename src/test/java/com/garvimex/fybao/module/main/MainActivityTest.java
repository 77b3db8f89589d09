/*
 * Robolectric tests that drive MainActivity through the AppRun helpers against the stub backend
 * reached as AppRun.backend. Each test opens a main screen for a mobile number, clicks real views
 * and waits with AppRun.idleUntil for the asynchronous loads. It then checks the screen text, the
 * saved preferences and the intents read back through AppRun.started or AppRun.next. The tab
 * fragments are looked up by the tags "1" to "3" once the main looper is idle, and tearDown calls
 * AppRun.stop after every test. Recorder keeps analytics event ids in one static list.
 */
package com.garvimex.fybao.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.analysis.UmengAnalyser;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.house.HouseHistoryActivity;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.module.mine.AboutActivity;
import com.garvimex.fybao.module.mine.AccountInfoActivity;
import com.garvimex.fybao.module.mine.FeedBackActivity;
import com.garvimex.fybao.module.release.ReleaseRuleActivity;
import com.garvimex.fybao.module.search.searchAction.SearchByAreaOrNameActivity;
import com.garvimex.fybaolib.ActivityStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Backend;

/** The main screen's tabs and back press, the find-house tab and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit runs this after each test, even a failing one.
     */
    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** An analyser that keeps the events it is given. */
    public static class Recorder extends UmengAnalyser {
        /**
         * The list is static, so events stay in it across Recorder instances and across tests in
         * the same JVM. The exact-list check in the find-house test relies on only that one click
         * reaching it.
         */
        static final List<String> events = new ArrayList<String>();

        /**
         * Super is not called, so the event id is only stored.
         */
        @Override
        public void onEvent(Context context, String eventId) {
            events.add(eventId);
        }
    }

    /**
     * Idling the main looper first lets the fragment transaction queued by a tab click run before
     * the lookup. findFragmentByTag returns null when no fragment has the tag.
     */
    private static Fragment tab(MainActivity main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchAndFirstBackPressOnlyWarns() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        assertTrue(tab(main, "1") instanceof SearchHouseFragment);
        assertFalse(tab(main, "1").isHidden());

        main.findViewById(R.id.tab02).performClick();
        assertTrue(tab(main, "2") instanceof ReleaseFragment);
        assertTrue(tab(main, "1").isHidden());
        assertFalse(tab(main, "2").isHidden());

        main.findViewById(R.id.tab03).performClick();
        assertTrue(tab(main, "3") instanceof MineFragment);
        assertTrue(tab(main, "2").isHidden());
        assertFalse(tab(main, "3").isHidden());

        main.findViewById(R.id.tab01).performClick();
        assertFalse(tab(main, "1").isHidden());
        assertTrue(tab(main, "3").isHidden());
        // Switching only hides and shows the three fragments. Coming back to tab 1 reuses the
        // first fragment, so the count stays 3.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());

        // The first back press only shows the exit hint as a toast and leaves the activity
        // running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", AppRun.toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabIndexIsClampedToTheThreeTabs() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_menu);
        // Index 5 is past the end and lands on the last tab; -1 lands on the first. Index 1 shows
        // tag "2", so indices start at 0 while tags start at 1.
        main.setCurrentItem(5);
        assertEquals(R.id.tab03, tabs.getCheckedRadioButtonId());
        assertFalse(tab(main, "3").isHidden());
        main.setCurrentItem(-1);
        assertEquals(R.id.tab01, tabs.getCheckedRadioButtonId());
        assertFalse(tab(main, "1").isHidden());
        main.setCurrentItem(1);
        assertFalse(tab(main, "2").isHidden());
    }

    @Test
    public void findHouseTabKeepsTheSellOrRentChoiceForItsEntries() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        // The recorder is installed only around this one click and restored right after it, so
        // only the rent click's event is captured.
        AnalysisClient.setAnalyser(Recorder.class);
        main.findViewById(R.id.search_house_rent).performClick();
        AnalysisClient.setAnalyser(UmengAnalyser.class);
        assertEquals(Arrays.asList("findhouseRent_click"), Recorder.events);
        // The rent choice is saved under IS_SELECT_RENT, and the search intent carries the same
        // choice as selectRent.
        assertTrue(FastSharedPreference.getBoolean(main, SearchHouseFragment.IS_SELECT_RENT));
        main.findViewById(R.id.main_search).performClick();
        Intent search = AppRun.started(main);
        assertEquals(SearchByAreaOrNameActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("selectRent", false));

        main.findViewById(R.id.search_house_sell).performClick();
        main.findViewById(R.id.btn_recent_contacts_history).performClick();
        Intent history = AppRun.started(main);
        assertEquals(HouseHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The default here is true, so false can only come from an extra the sell choice set
        // explicitly. The saved flag is cleared as well.
        assertFalse(history.getBooleanExtra("selectRent", true));
        assertFalse(FastSharedPreference.getBoolean(main, SearchHouseFragment.IS_SELECT_RENT));
    }

    @Test
    public void mineTabShowsTheAccountRefreshesHidesMoneyOpensRowsAndLogsOut() throws Exception {
        final MainActivity main = AppRun.mainScreen("13800000001");
        main.findViewById(R.id.tab03).performClick();
        final MineFragment mine = (MineFragment) tab(main, "3");
        // The account response loads asynchronously after the tab opens, so the test waits for it
        // before reading the money text.
        AppRun.idleUntil(() -> mine.getMineMainResponse() != null);
        final TextView money = (TextView) main.findViewById(R.id.textViewMoney);
        final long total = mine.getMineMainResponse().getTotalMoney();
        assertEquals(MineFragment.formatToSepara(total), money.getText().toString());
        assertEquals("查看详情", ((TextView) main.findViewById(R.id.textViewSeeDetail)).getText().toString());

        // A new award on the backend shows after a pull to refresh.
        JSONObject award = new JSONObject();
        award.put("uid", 1);
        award.put("awardName", "月度发布奖励");
        award.put("money", 1000);
        award.put("awardTime", System.currentTimeMillis());
        // The award is added to the backend's "mine" data, and the pull reloads it. If the first
        // total was 5000, the wait below ends at 6000.
        AppRun.backend.data("mine").getJSONArray("awards").add(award);
        AppRun.pull(main.findViewById(R.id.pullToRefreshScrollView));
        AppRun.idleUntil(() -> mine.getMineMainResponse().getTotalMoney() == total + 1000);
        assertEquals(MineFragment.formatToSepara(total + 1000), money.getText().toString());

        // The money switch hides the amount and remembers it.
        main.findViewById(R.id.imageViewMoneyShowOrNot).performClick();
        // Hiding replaces the amount with six asterisks and stores true under IS_SHOW_MONEY_COUNT.
        // The second click brings the formatted amount back.
        assertEquals("******", money.getText().toString());
        assertTrue(FastSharedPreference.getBoolean(main, MineFragment.IS_SHOW_MONEY_COUNT));
        main.findViewById(R.id.imageViewMoneyShowOrNot).performClick();
        assertEquals(MineFragment.formatToSepara(total + 1000), money.getText().toString());

        ((ViewGroup) main.findViewById(R.id.tableView1)).getChildAt(0).performClick();
        Intent account = AppRun.started(main);
        assertEquals(AccountInfoActivity.class.getName(), account.getComponent().getClassName());
        assertTrue(account.hasExtra("MineMainResponse"));
        ((ViewGroup) main.findViewById(R.id.tableView2)).getChildAt(1).performClick();
        Intent question = AppRun.started(main);
        assertEquals(ReleaseRuleActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("isAward", false));

        ViewGroup rows = (ViewGroup) main.findViewById(R.id.tableView2);
        rows.getChildAt(2).performClick();
        assertEquals(FeedBackActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
        rows.getChildAt(3).performClick();
        assertEquals(AboutActivity.class.getName(), AppRun.started(main).getComponent().getClassName());

        main.findViewById(R.id.buttonLogout).performClick();
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming logout starts the login screen, clears the stored ticket and finishes the
        // main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
        assertNull(UserBiz.getuTicket());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aHiddenAmountGivesWayToNoIncomeAndAPullWithoutNetworkEnds() throws Exception {
        final MainActivity main = AppRun.mainScreen("13800000001");
        main.findViewById(R.id.tab03).performClick();
        final MineFragment mine = (MineFragment) tab(main, "3");
        AppRun.idleUntil(() -> mine.getMineMainResponse() != null);
        // The amount is hidden before the backend starts reporting zero.
        main.findViewById(R.id.imageViewMoneyShowOrNot).performClick();
        // The route replaces the account response so that totalMoney is 0. The hidden state still
        // gives way to the no-income text.
        AppRun.backend.route(Backend.PREFIX + "/uc/myAccount.rest", req -> Backend.ok().fluentPut("totalMoney", 0));
        AppRun.pull(main.findViewById(R.id.pullToRefreshScrollView));
        AppRun.idleUntil(() -> mine.getMineMainResponse().getTotalMoney() == 0);
        assertEquals("暂无收入", ((TextView) main.findViewById(R.id.textViewMoney)).getText().toString());

        // A null active network stands for no connection. The pull must still end with the refresh
        // progress view gone.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.pull(main.findViewById(R.id.pullToRefreshScrollView));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.pull_to_refresh_progress).getVisibility());
    }

    @Test
    public void leavingAboutWhileItChecksForAnUpdateHidesItsDialog() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        main.findViewById(R.id.tab03).performClick();
        tab(main, "3");
        // The update check answers only after a second, so its progress dialog is still up when
        // the about screen is left.
        AppRun.backend.route(Backend.PREFIX + "/common/automaticUpdates.rest", req -> {
            Thread.sleep(1000);
            return Backend.ok();
        });
        ((ViewGroup) main.findViewById(R.id.tableView2)).getChildAt(3).performClick();
        // The about screen is built from the intent that the main screen started. setup runs it
        // through create, start and resume.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, AppRun.started(main)).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pause, save state and stop follow the order of a real leave, and the dialog must be
        // hidden by the end.
        about.pause().saveInstanceState(new Bundle()).stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLookUpOfTheScreenBelowLeavesTheOneOnTopAsTheShowingOne() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        main.findViewById(R.id.tab03).performClick();
        tab(main, "3");
        ((ViewGroup) main.findViewById(R.id.tableView2)).getChildAt(3).performClick();
        AboutActivity about = AppRun.next(main, AboutActivity.class);
        assertTrue(ActivityStack.getActivityByClass(MainActivity.class) == main);
        // The screen below is still found by its class, while the screen on top is the one
        // reported as showing.
        assertTrue(ActivityStack.getShowingActivity() == about);
    }

    @Test
    public void closingTheTopOfTwoScreensOfOneClassKeepsTheOneBelow() throws Exception {
        AppRun.start();
        // The same login intent starts both screens, so they are two instances of one class.
        Intent toMain = AppRun.login("13800000001", "abc12345");
        ActivityController<MainActivity> below = Robolectric.buildActivity(MainActivity.class, toMain).setup().pause();
        ActivityController<MainActivity> top = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // The calls follow a real back step: the top finishes and pauses, the one below restarts
        // and resumes, and only then is the top destroyed. The one below must not be finished by
        // it.
        below.stop();
        top.get().finish();
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        assertFalse(below.get().isFinishing());
    }
}
