/*
 * Tests searching from the find-house tab, by district and sub-area and by estate name after a
 * typing pause, each search ending in a house-list intent. Results are read through list adapters.
 * Picks are checked through the app's content provider, whose history table holds a name, estate
 * id, date, user id and area flag per pick. openSearch logs in and builds a fresh main screen each
 * time, so several searches in one test each start from a new search box. The search box's list
 * shows the local history adapter until a search answers, and again once the key is cleared.
 */
package com.garvimex.fybao.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.EstateSubAreaContract;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;
import com.garvimex.fybao.module.house.HouseListActivity;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.search.base.SearchLocalAdapter;
import com.garvimex.fybao.module.search.searchAction.SearchByAreaOrNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Finding houses by area or by estate name from the find-house tab, and the local history. */
@RunWith(RobolectricTestRunner.class)
public class SearchHouseTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Logs in and opens the find-house tab's search box. */
    private static SearchByAreaOrNameActivity openSearch(String mobile, MainActivity[] mainOut) throws Exception {
        // Logging in before the main screen is built means it starts as that user.
        AppRun.login(mobile, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A caller passes an array when it needs the main screen later for its recent searches, or
        // null when it does not.
        if (mainOut != null) {
            mainOut[0] = main;
        }
        main.findViewById(R.id.main_search).performClick();
        return AppRun.next(main, SearchByAreaOrNameActivity.class);
    }

    private static String rowTitle(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.search_item_title)).getText().toString();
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.district_item_name)).getText().toString();
    }

    /**
     * This one list shows either the local history adapter or the search results, depending on the
     * key.
     */
    private static ListView results(SearchByAreaOrNameActivity search) {
        return (ListView) search.findViewById(R.id.search_by_condition_list);
    }

    /** Types the estate name, waits past the pause and taps the first result. */
    private static Intent searchAndTap(final SearchByAreaOrNameActivity search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.search_by_condition_search_key)).setText(text);
        // Advances the main looper clock by 500 ms so that the typing pause ends and the search
        // goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The wait requires the history adapter to be gone; a row count alone would also pass on
        // history rows.
        AppRun.idleUntil(() -> !(results(search).getAdapter() instanceof SearchLocalAdapter) && results(search).getCount() > 0);
        ListView list = results(search);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return AppRun.started(search);
    }

    /**
     * Queries the history table through the content resolver with the given where clause; each
     * caller closes the cursor it gets.
     */
    private static Cursor history(String selection, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(SearchLocalHistoryContract.CONTENT_URI,
                new String[]{"_id", "name", "estate_id", "date", "user_id", "is_area"}, selection, args, null);
    }

    @Test
    public void areaSearchOpensHouseListOfSubAreaAndFlaggedDistrict() throws Exception {
        AppRun.start();
        SearchByAreaOrNameActivity search = openSearch("13800000001", null);
        search.findViewById(R.id.search_by_condition_district_search).performClick();
        final AreaSearchActivity area = AppRun.next(search, AreaSearchActivity.class);
        final ListView districts = (ListView) area.findViewById(R.id.district_listview);
        AppRun.idleUntil(() -> districts.getCount() == 3);
        assertEquals("浦东新区", name(districts, 0));

        // Tapping a district that has sub-areas shows the sub-area list beside it instead of
        // leaving the screen.
        districts.performItemClick(null, 0, 0);
        final ListView subs = (ListView) area.findViewById(R.id.district_sub_listview);
        AppRun.idleUntil(() -> subs.getCount() == 2);
        assertTrue(area.findViewById(R.id.district_sub_listview).isShown());
        assertEquals("陆家嘴", name(subs, 0));
        subs.performItemClick(null, 0, 0);
        Intent list = AppRun.started(area);
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        // The sub-area's id and name go out as areaIdOrEstateId and areaNameOrEstateName.
        assertEquals(20101, list.getIntExtra("areaIdOrEstateId", 0));
        assertEquals("陆家嘴", list.getStringExtra("areaNameOrEstateName"));

        // 崇明区 is flagged: it opens the house list at once
        districts.performItemClick(null, 2, 0);
        // Tapping the third district starts the house list at once, with the district's own id.
        assertEquals(203, AppRun.started(area).getIntExtra("areaIdOrEstateId", 0));

        // Both picks are stored as area history for user 1: the sub-area, named
        // district-dash-sub-area, and the district.
        Cursor c = history("is_area=1 and user_id=?", "1");
        assertEquals(2, c.getCount());
        c.close();
        c = history("estate_id=?", "20101");
        c.moveToFirst();
        assertEquals("浦东新区-陆家嘴", c.getString(c.getColumnIndex("name")));
        c.close();
    }

    @Test
    public void nameSearchOpensEstateListKeepsHistoryAndHistoryRowOpensAgain() throws Exception {
        AppRun.start();
        MainActivity[] main = new MainActivity[1];
        SearchByAreaOrNameActivity search = openSearch("13800000001", main);
        Intent list = searchAndTap(search, "仁恒");
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1001, list.getIntExtra("areaIdOrEstateId", 0));
        assertEquals("仁恒滨江园", list.getStringExtra("areaNameOrEstateName"));
        // The pick also stores the estate's sub-estates in the provider; ordered by sub-estate id,
        // this estate has two, and the first is "一期".
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(EstateSubAreaContract.CONTENT_URI,
                new String[]{"subestate_name"}, "estate_id=?", new String[]{"1001"}, "subestate_id");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("一期", c.getString(0));
        c.close();

        // the find-house tab's recent searches show it; tapping the row opens the estate's list again
        final ListView recent = (ListView) main[0].findViewById(R.id.listViewRecentSearch);
        // The recent list belongs to the main screen kept by openSearch and fills after the pick,
        // hence the wait.
        AppRun.idleUntil(() -> recent.getCount() == 1);
        assertEquals("仁恒滨江园 (仁恒滨江)", rowTitle(recent, 0));
        recent.performItemClick(null, 0, recent.getItemIdAtPosition(0));
        assertEquals(1001, AppRun.started(main[0]).getIntExtra("areaIdOrEstateId", 0));
    }

    /**
     * Typing again before the pause ends restarts the wait, so only the last key is searched;
     * clearing the key brings back the history without waiting.
     */
    @Test
    public void searchWaitsForThePauseAndClearingShowsHistoryAtOnce() throws Exception {
        AppRun.start();
        final SearchByAreaOrNameActivity search = openSearch("13800000001", null);
        EditText key = (EditText) search.findViewById(R.id.search_by_condition_search_key);
        key.setText("汤臣");
        // After 400 ms the first key has not been searched, and setting 仁恒 starts the wait over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        key.setText("仁恒");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Thread.sleep passes only real time; the looper clock stays 400 ms after 仁恒, so the
        // search must still be waiting and the progress bar stays hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.search_by_condition_progressbar).getVisibility());
        assertTrue(results(search).getAdapter() instanceof SearchLocalAdapter);

        // 400 + 100 ms after 仁恒 the pause has passed, and the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppRun.idleUntil(() -> !(results(search).getAdapter() instanceof SearchLocalAdapter));
        assertEquals(1, results(search).getCount());
        assertEquals("仁恒滨江园 (仁恒滨江)", rowTitle(results(search), 0));

        key.setText("");
        // Only pending looper work is run, with no clock advance, so history must return at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results(search).getAdapter() instanceof SearchLocalAdapter);
    }

    /**
     * A second pick of the same estate refreshes its one row, and each user's history is kept
     * apart.
     */
    @Test
    public void historyIsPerUserAndAPickAgainOnlyRefreshesItsRow() throws Exception {
        AppRun.start();
        searchAndTap(openSearch("13800000001", null), "仁恒");
        ContentValues old = new ContentValues();
        old.put("date", "2000-01-01 01:00:00");
        // Backdates every history row so that the refreshed date of the second pick can be told
        // apart.
        RuntimeEnvironment.getApplication().getContentResolver().update(SearchLocalHistoryContract.CONTENT_URI, old, null, null);

        searchAndTap(openSearch("13800000001", null), "仁恒");
        Cursor c = history("estate_id=?", "1001");
        // There is still one row: the repeat pick updates the date rather than adding a row.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertNotEquals("2000-01-01 01:00:00", c.getString(c.getColumnIndex("date")));
        c.close();

        // another user on this phone (moved to Shanghai): his own row; each one's history lists only his picks
        AppRun.backend.data("accounts").getJSONArray("users").getJSONObject(1).put("cityId", 2);
        // Logs out first so that openSearch logs in as the other user.
        UserBiz.logout(RuntimeEnvironment.getApplication());
        searchAndTap(openSearch("13800000002", null), "仁恒");
        searchAndTap(openSearch("13800000002", null), "世茂");
        c = history("estate_id=?", "1001");
        // Two rows for estate 1001, one per user; the table now also holds the other user's 世茂
        // pick.
        assertEquals(2, c.getCount());
        c.close();
        UserBiz.logout(RuntimeEnvironment.getApplication());
        // Back as the first user, the empty key lists his history only: one row, out of the three
        // in the table.
        final ListView own = results(openSearch("13800000001", null));
        AppRun.idleUntil(() -> own.getCount() > 0);
        assertEquals(1, own.getCount());
        assertEquals("仁恒滨江园 (仁恒滨江)", rowTitle(own, 0));
    }
}
