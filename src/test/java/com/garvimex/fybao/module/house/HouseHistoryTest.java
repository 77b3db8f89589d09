/*
 * Tests the house view history opened from the main screen after logging in. The history has a
 * sell tab and a rent tab in a ViewPager, and each tab is a fragment holding a pull-to-refresh
 * list that is read through HouseListTest.list. The tab helper finds a page by the tag
 * FragmentPagerAdapter gives it, then waits until the adapter holds the expected rows plus two
 * more items. One test checks the rows, the delisted label, switching tabs, the detail screen, and
 * that the view time is sent to the backend. The other test adds seventeen views to check paging
 * by fifteen, a pull back to page one, and a page reply with no list.
 */
package com.garvimex.fybao.module.house;

import static com.garvimex.fybao.AppRun.text;
import static com.garvimex.fybao.module.house.HouseListTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The house view history, its two tabs, paging and a viewed house's detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseHistoryTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Logs in and opens the history from the find-house tab. */
    private static HouseHistoryActivity openHistory() throws Exception {
        // Logs in as the account that LoginActivityTest shows gets uid 1, before the main screen
        // is built.
        AppRun.login("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_recent_contacts_history).performClick();
        return AppRun.next(main, HouseHistoryActivity.class);
    }

    /** The list of the tab (0 sell, 1 rent) once it shows the rows. */
    private static ListView tab(HouseHistoryActivity activity, int position, final int rows) throws Exception {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 finds the sell fragment and position 1 the rent fragment.
        HouseHistoryFragment page = (HouseHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        final ListView list = list(page.getView().findViewById(R.id.sell_pull));
        // The adapter count is the house rows plus 2. assertTrue fails here if that count never
        // arrives within the wait.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getCount() == rows + 2));
        return list;
    }

    @Test
    public void showsSellAndRentViewsAndTheTappedOneSendsItsViewTime() throws Exception {
        AppRun.start();
        HouseHistoryActivity activity = openHistory();
        ListView sell = tab(activity, 0, 3);
        assertEquals("仁恒滨江园 一期", text(sell, 0, R.id.tv_estate));
        assertEquals("1580万", text(sell, 0, R.id.tv_price));
        assertEquals("3室 142.5平米  浦东新区-陆家嘴", text(sell, 0, R.id.tv_room_type));
        // The view at adapter position 3 carries the delisted state label, and it is visible.
        View delisted = sell.getAdapter().getView(3, null, sell).findViewById(R.id.tv_state);
        assertEquals(View.VISIBLE, delisted.getVisibility());
        assertEquals("已下架", ((TextView) delisted).getText().toString());

        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("12500元/月", text(tab(activity, 1, 3), 0, R.id.tv_price));

        // Clicking adapter position 1 opens the house whose price, 1580万, the first row showed;
        // the detail checks below confirm it.
        sell.performItemClick(null, 1, 0);
        final HouseHistoryDetailActivity detail = AppRun.next(activity, HouseHistoryDetailActivity.class);
        assertEquals("仁恒滨江园一期", ((TextView) detail.findViewById(R.id.sell_area_info)).getText().toString());
        assertEquals("1号楼 0502", ((TextView) detail.findViewById(R.id.building_infos)).getText().toString());
        assertEquals("1580万", ((TextView) detail.findViewById(R.id.sell_price)).getText().toString());
        assertEquals("2026-10-09 更新", ((TextView) detail.findViewById(R.id.sell_release_time)).getText().toString());
        // The first stored view is the one just opened. Its viewDate rising past the threshold
        // shows that the detail screen sent a new view time.
        final JSONObject view = AppRun.backend.data("views").getJSONArray("views").getJSONObject(0);
        assertTrue(AppRun.idleUntil(() -> view.getLongValue("viewDate") > 1796900000000L));
    }

    @Test
    public void pagesByFifteenAndPullRestartsAtPageOne() throws Exception {
        AppRun.start();
        JSONArray views = AppRun.backend.data("views").getJSONArray("views");
        // Adds 17 copies of the first view, each with its own viewId, houseId 17 and a distinct
        // viewDate. With the three views already there, this makes 20 sell rows.
        for (int i = 0; i < 17; i++) {
            JSONObject v = (JSONObject) views.getJSONObject(0).clone();
            v.put("viewId", 100 + i);
            v.put("houseId", 17);
            v.put("viewDate", 1790000000000L + i);
            views.add(v);
        }
        HouseHistoryActivity activity = openHistory();
        // The first page shows 15 of the 20 rows.
        ListView sell = tab(activity, 0, 15);
        // Scrolling to the end loads the second page, which adds the remaining 5 rows for a total
        // of 20.
        HouseListTest.scroll(sell, 300);
        sell = tab(activity, 0, 20);
        assertEquals("已下架", text(sell, 2, R.id.tv_state));

        // Pulling down reloads from page one: 15 rows again, with the original first row back on
        // top.
        HouseListTest.pullDown(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.sell_pull));
        sell = tab(activity, 0, 15);
        assertEquals("1580万", text(sell, 0, R.id.tv_price));
        // A second page whose reply has no list leaves the list at 15 rows.
        HouseListTest.scrollToAPageWithNoList(sell, "/view/sell/getSellViewList.rest");
        tab(activity, 0, 15);
    }
}
