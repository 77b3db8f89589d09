/*
 * Drives the publish records screens against the stub backend and reads list rows back through
 * their adapters. Each test edits the backend's listing data in place before it pulls or scrolls.
 * Records are opened from the main screen's publish tab. The activity keeps the under-review and
 * reviewed lists under fragment tag "1" and the by-publish-time list under tag "2", which is
 * chosen from the title's pop-up menu. The paging test keeps the under-review fragment in a field
 * so that scrollToEnd can read the offset it asked for next.
 */
package com.garvimex.fybao.module.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckingResponse;
import com.garvimex.fybao.module.release.dto.ReleaseRecordDetailResponse;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.Backend;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The publish records (under review, reviewed, by publish time) and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseRecordActivityTest {

    /**
     * The under-review fragment of the paging test; it must be set before scrollToEnd runs,
     * because scrollToEnd reads its start index.
     */
    private ReleaseRecordCheckedingFragment fragment;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** The sell (rent false) or rent records, opened from the publish tab. */
    private static ReleaseRecordActivity records(MainActivity main, boolean rent) throws Exception {
        main.findViewById(R.id.tab02).performClick();
        main.findViewById(rent ? R.id.rent_released_record : R.id.sell_released_record).performClick();
        // AppRun.next picks up the activity that main started, so both clicks above must come
        // first.
        return AppRun.next(main, ReleaseRecordActivity.class);
    }

    /**
     * Positions are adapter positions with header views included, so on a list with one header,
     * position 1 is the first record; a fresh row view is built each time.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.contentTv)).getText().toString();
    }

    /**
     * Counts only records, leaving out the header and footer rows that the pull list adds; for
     * example, an adapter count of 22 with one header and one footer gives 20.
     */
    private static int count(final ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void recordsSwitchBetweenUnderReviewReviewedAndPublishTime() throws Exception {
        final ReleaseRecordActivity activity = records(AppRun.mainScreen("13800000001"), false);
        final TextView checkingCount = (TextView) activity.findViewById(R.id.checkingCountTv);
        // The count text is filled only after the backend answers, so the test idles until the
        // text is not empty.
        AppRun.idleUntil(() -> checkingCount.getText().length() > 0);
        assertEquals("您有1套房源审核中", checkingCount.getText().toString());
        ListView checking = ((PullToRefreshEndlessListView) activity.findViewById(R.id.pull_checking)).getRefreshableView();
        assertEquals("玉兰香苑·3号楼0401室", row(checking, 1));
        // A house published meanwhile shows after a pull.
        JSONObject published = (JSONObject) AppRun.backend.data("listings").getJSONArray("listings").getJSONObject(1).clone();
        published.put("id", 99);
        published.put("room", "0402");
        // The current time makes this the newest publish, which is why it takes the top record,
        // row 1, in place of 0401.
        published.put("publishDate", System.currentTimeMillis());
        AppRun.backend.data("listings").getJSONArray("listings").add(published);
        AppRun.pull(activity.findViewById(R.id.pull_checking));
        AppRun.idleUntil(() -> checkingCount.getText().toString().equals("您有2套房源审核中"));
        assertEquals("玉兰香苑·3号楼0402室", row(checking, 1));

        activity.findViewById(R.id.record_checked).performClick();
        // Lets the tab switch and its fragment work run before the reviewed list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView checked = (ListView) activity.findViewById(R.id.checked_listview);
        // The reviewed list may still have no adapter, so the wait checks for null before it
        // counts.
        AppRun.idleUntil(() -> checked.getAdapter() != null && count(checked) == 2);
        assertEquals("徐家汇花园·2号楼0301室", row(checked, 0));
        View first = checked.getAdapter().getView(0, null, checked);
        // The first reviewed record's fixed audit time, formatted to a day in the default zone, is
        // expected in the row's first child view.
        assertEquals("审核时间 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1796166000000L)),
                ((TextView) ((ViewGroup) first).getChildAt(0)).getText().toString());
        // Once it is approved, the reviewed list's own pull-down brings it in on top.
        published.put("state", 2);
        // published is the same object that was added to the backend list, so these changes reach
        // the next request; a current audit time puts it above the two older reviewed records.
        published.put("auditDate", System.currentTimeMillis());
        AppRun.pull(activity.findViewById(R.id.checked_refresh));
        // Three is the two reviewed records seen above plus the one just approved.
        AppRun.idleUntil(() -> count(checked) == 3);
        assertEquals("玉兰香苑·3号楼0402室", row(checked, 0));

        activity.findViewById(R.id.title_right_ll).performClick();
        // Robolectric keeps the latest pop-up window shown; the title click opened it, and
        // pop_second selects the publish-time view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment byTime = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(byTime instanceof ReleaseRecordPublishTimeFragment);
        // Fragment "1" is hidden, not removed, so its lists are still there behind the
        // publish-time list.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1").isHidden());
        final ListView all = ((PullToRefreshEndlessListView) byTime.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for four records in the publish-time list; row 2 is the 0401 record, which the tap
        // below opens.
        AppRun.idleUntil(() -> count(all) == 4);
        assertEquals("玉兰香苑·3号楼0401室", row(all, 2));

        // Taps position 2 with no row view; the detail intent should carry that record's history
        // id 2 and the sell flag.
        all.performItemClick(null, 2, 0);
        Intent detail = AppRun.started(activity);
        assertEquals(ReleaseRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("historyId", 0));
        assertFalse(detail.getBooleanExtra("selectRent", true));
    }

    /**
     * A user whose listings are all removed before the rent records open sees the empty text in
     * both the under-review and the reviewed list.
     */
    @Test
    public void emptyListsSaySo() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000002");
        JSONArray listings = AppRun.backend.data("listings").getJSONArray("listings");
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = listings.size() - 1; i >= 0; i--) {
            if (listings.getJSONObject(i).getIntValue("uid") == 2) {
                listings.remove(i);
            }
        }
        // The listings are removed before the records open, so the very first requests already
        // find none.
        final ReleaseRecordActivity activity = records(main, true);
        // The under-review list is a child fragment tagged "checking" inside fragment "1".
        final View checking = activity.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager()
                .findFragmentByTag("checking").getView();
        assertTrue(AppRun.idleUntil(() -> "暂无数据".equals(((TextView) checking.findViewById(R.id.emptyTextView)).getText().toString())));
        activity.findViewById(R.id.record_checked).performClick();
        // The wait also checks no_data for null, because the view is looked up again on each pass
        // until the reviewed list has answered.
        assertTrue(AppRun.idleUntil(() -> activity.findViewById(R.id.no_data) != null
                && "没有审核记录".equals(((TextView) activity.findViewById(R.id.no_data)).getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    /**
     * Opens the detail of history 3 straight from an intent for a logged-in user, then checks the
     * failed state, its reason, the record's fields and the re-publish button.
     */
    @Test
    public void aFailedRecordShowsItsReasonAndCanBeEditedAgain() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseRecordDetailActivity.class);
        intent.putExtra("selectRent", false);
        intent.putExtra("historyId", 3);
        // setup runs create, start and resume, so the detail's request is already under way when
        // the wait below begins.
        final ReleaseRecordDetailActivity detail = Robolectric.buildActivity(ReleaseRecordDetailActivity.class, intent).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.check_state);
        AppRun.idleUntil(() -> state.getText().length() > 0);
        assertEquals("审核失败", state.getText().toString());
        assertEquals("失败原因:业主电话无法接通，请核实后重新发布", ((TextView) detail.findViewById(R.id.failure_reasons)).getText().toString());
        assertEquals("徐家汇花园", ((TextView) detail.findViewById(R.id.record_area_name)).getText().toString());
        assertEquals("徐汇区", ((TextView) detail.findViewById(R.id.record_area)).getText().toString());
        assertEquals("孙浩 | 13912345603", ((TextView) detail.findViewById(R.id.record_owner_info)).getText().toString());
        assertEquals("720.0万", ((TextView) detail.findViewById(R.id.record_price)).getText().toString());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.again_release).getVisibility());
        detail.findViewById(R.id.again_release).performClick();
        // The re-publish intent carries the loaded detail response as a Serializable extra, shown
        // here by its building name, and keeps the sell flag false.
        Intent again = AppRun.started(detail);
        assertEquals(ReleaseActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2号楼", ((ReleaseRecordDetailResponse) again.getSerializableExtra("ReleaseRecordDetailResponse")).getBuildingNameStr());
        assertFalse(again.getBooleanExtra("selectRent", true));
    }

    /**
     * With 45 rent listings added, the under-review list fills 20 rows at a time: reaching the end
     * asks from offset 20, then from 40, and the last page of six stops further loading.
     */
    @Test
    public void underReviewPagesBy20FromOffset40ForPage2AndAShortPageEndsLoading() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        // The 45 added listings plus one already in the data make the 46 in the count text.
        addListings(45);
        final ReleaseRecordActivity activity = records(main, true);
        fragment = (ReleaseRecordCheckedingFragment)
                activity.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager().findFragmentByTag("checking");
        final ListView list = ((PullToRefreshEndlessListView) activity.findViewById(R.id.pull_checking)).getRefreshableView();
        AppRun.idleUntil(() -> count(list) == 20);
        assertEquals("您有46套房源审核中", ((TextView) activity.findViewById(R.id.checkingCountTv)).getText().toString());
        // At 20 rows the end asks from offset 20; at 40 rows it asks from 40, and that third page
        // brings only the remaining 6.
        assertEquals(20, scrollToEnd(list));
        AppRun.idleUntil(() -> count(list) == 40);
        assertEquals(40, scrollToEnd(list));
        AppRun.idleUntil(() -> count(list) == 46);
        // The last six, the oldest published: the short page ends loading, so the end of the list asks for no more.
        assertEquals(1044, ((ReleaseRecordCheckingResponse.ReleaseCheckingRecordData) list.getAdapter().getItem(46)).getHistoryId());
        scrollToEnd(list);
        // The last adapter position is the loading footer; after the short page its content is
        // GONE even though the end was reached again.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.GONE, footer.findViewById(R.id.pull_loading_footer_content).getVisibility());
    }

    /**
     * In the publish-time list, an answer for a later page that carries no list leaves the first
     * 20 rows unchanged.
     */
    @Test
    public void byPublishTimeALaterPageWithNoListAddsNoRows() throws Exception {
        MainActivity main = AppRun.mainScreen("13800000001");
        // Adding 25 listings makes more than one page, so reaching the end sends a further
        // request.
        addListings(25);
        ReleaseRecordActivity activity = records(main, true);
        activity.findViewById(R.id.title_right_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View byTime = activity.getSupportFragmentManager().findFragmentByTag("2").getView();
        ListView all = ((PullToRefreshEndlessListView) byTime.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppRun.idleUntil(() -> count(all) == 20);
        // A one-element array lets the lambda record the call.
        final boolean[] asked = new boolean[1];
        // Replaces the rent publish-record route with one that only notes it was asked and answers
        // a bare ok with no list.
        AppRun.backend.route(Backend.PREFIX + "/rent/rentPublishRecord.rest", req -> {
            asked[0] = true;
            return Backend.ok();
        });
        int total = all.getAdapter().getCount();
        ((EndlessListview) all).onScroll(all, 0, total, total);
        // Waits until the route has been hit, then lets the answer settle before the rows are
        // counted.
        AppRun.idleUntil(() -> asked[0]);
        ReleaseTest.settle();
        assertEquals(20, count(all));
    }

    /** Adds n copies of the fifth listing, ids from 1000, each published a minute before the last. */
    private static void addListings(int n) {
        JSONArray listings = AppRun.backend.data("listings").getJSONArray("listings");
        for (int i = 0; i < n; i++) {
            // Index 4 is the fifth listing; the clone leaves the original entry as it is.
            JSONObject l = (JSONObject) listings.getJSONObject(4).clone();
            l.put("id", 1000 + i);
            // Copy i is published i minutes before a fixed base time, so copy 0 is the newest and
            // copy 44 the oldest.
            l.put("publishDate", 1700000000000L - i * 60000L);
            listings.add(l);
        }
    }

    /** Scrolls the list's last row into view as the list reports it; returns the offset the fragment then asked from. */
    private int scrollToEnd(ListView list) {
        // Reporting first visible 0 with a visible count equal to the total tells EndlessListview
        // that its last row is showing, which is what makes the fragment ask for its next page.
        int total = list.getAdapter().getCount();
        ((EndlessListview) list).onScroll(list, 0, total, total);
        return fragment.getStartIndex();
    }
}
