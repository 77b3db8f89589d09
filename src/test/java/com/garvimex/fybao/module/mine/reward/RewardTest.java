/*
 * Robolectric tests for the rewards list, opened from the mine tab, and for one month's entries,
 * with pages of 20 rows, load-more and pull-to-refresh. The helpers reach the ListView inside the
 * pull-to-refresh widget and count data rows only. scrollTo lays the list out at a fixed size, so
 * that a new selection takes effect as a real scroll. The second test then changes the backend's
 * awards to show that a refresh replaces the rows.
 */
package com.garvimex.fybao.module.mine.reward;

import static com.garvimex.fybao.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.mine.AccountSettingsTest;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rewards list and a month's entries, paged by 20. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static RewardListActivity rewards() throws Exception {
        MainActivity main = AccountSettingsTest.mineTab("13800000001");
        main.findViewById(R.id.linearLayoutSeeList).performClick();
        final RewardListActivity list = AppRun.next(main, RewardListActivity.class);
        // The list loads asynchronously, so its first rows mark the reply.
        AppRun.idleUntil(() -> rows(list) > 0);
        return list;
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshEndlessListView) activity.findViewById(R.id.listViewReward)).getRefreshableView();
    }

    private static int rows(Activity activity) {
        ListView list = list(activity);
        // Header and footer views are not data, so they are subtracted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // A selection only takes effect at layout, so the list is measured and laid out at 480 by
        // 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void rewardsListTheMonthsAndOpenOnesEntries() throws Exception {
        RewardListActivity activity = rewards();
        ListView list = list(activity);
        assertEquals(20, rows(activity));
        // Newest first: November's approved rent listing, then October's monthly award and approved sale listing.
        assertEquals("2026-11", text(list, 0, R.id.reward_pay_time));
        assertEquals("15元", text(list, 0, R.id.reward_money));
        assertEquals("150元", text(list, 1, R.id.reward_money));

        // Position 2 is the October month; its details list two entries, newest first.
        shadowOf(list).performItemClick(2);
        final RewardDetailActivity detail = AppRun.next(activity, RewardDetailActivity.class);
        AppRun.idleUntil(() -> rows(detail) > 0);
        assertEquals(2, rows(detail));
        ListView entries = list(detail);
        assertEquals("出售房源审核通过：仁恒滨江园", text(entries, 0, R.id.reward_detail_name));
        assertEquals("+30元", text(entries, 0, R.id.reward_detail_money));
        assertEquals("月度发布奖励", text(entries, 1, R.id.reward_detail_name));
        assertEquals("2026-10-05 10:00", text(entries, 1, R.id.reward_detail_time));
    }

    @Test
    public void loadMoreAppendsAndPullToRefreshReplaces() throws Exception {
        final RewardListActivity activity = rewards();
        ListView list = list(activity);
        // Scrolling to the end asks for the rows after the first 20 and appends them.
        scrollTo(list, list.getCount() - 2);
        AppRun.idleUntil(() -> rows(activity) > 20);
        assertEquals(23, rows(activity));
        assertEquals("2025-01", text(list, 22, R.id.reward_pay_time));

        // A new reward paid meanwhile; pulling down loads the first page again in place of all rows.
        JSONObject award = new JSONObject();
        award.put("uid", 1);
        award.put("awardName", "邀请好友奖励");
        award.put("money", 50);
        // A time one second before now makes this the newest award.
        award.put("awardTime", System.currentTimeMillis() - 1000);
        AppRun.backend.data("mine").getJSONArray("awards").add(award);
        scrollTo(list, 0);
        // The list is scrolled back to the top first, then pulled down.
        AppRun.pull(activity.findViewById(R.id.listViewReward));
        AppRun.idleUntil(() -> rows(activity) == 20);
        // Idling the main looper lets the refresh's remaining UI work run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Twenty rows, not 24, show that the refresh replaced the rows rather than appending.
        assertEquals(20, rows(activity));
        assertEquals("2026-12", text(list, 0, R.id.reward_pay_time));
        assertEquals("50元", text(list, 0, R.id.reward_money));
    }
}
