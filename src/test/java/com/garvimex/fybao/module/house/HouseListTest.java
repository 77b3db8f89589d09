/*
 * Tests the house list for an area or estate id, where the selectRent extra chooses sell or rent.
 * It covers the rows, the filter tabs that set bounds on the fragment's HouseListRequest, paging
 * by fifteen, and the title menu. It also holds static helpers that HouseHistoryTest reuses. list
 * gets the ListView out of a PullToRefreshEndlessListView, scroll moves it far up or down,
 * pullDown goes back to the top and pulls, and scrollToAPageWithNoList answers the next page with
 * an empty reply. Rows are counted from the adapter, whose count is the number of houses plus two.
 */
package com.garvimex.fybao.module.house;

import static com.garvimex.fybao.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.house.dto.HouseListRequest;
import com.garvimex.fybao.module.release.ReleaseActivity;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Backend;

/** The house list of an area or estate, its filter tabs and paging, a house's detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** The house list as the search screens open it. */
    private static HouseListActivity open(int areaIdOrEstateId, String name, boolean rent) {
        // selectRent false opens the sell list and true opens the rent list, and the name is
        // passed along with the id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class);
        intent.putExtra("areaIdOrEstateId", areaIdOrEstateId);
        intent.putExtra("areaNameOrEstateName", name);
        intent.putExtra("selectRent", rent);
        return Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
    }

    static ListView list(View pull) {
        // The view passed in must be the PullToRefreshEndlessListView; any other view fails the
        // cast.
        return ((PullToRefreshEndlessListView) pull).getRefreshableView();
    }

    /** Scrolls the list a long way down (dy > 0: to its end, which asks for the next page) or up (to its top). */
    static void scroll(ListView list, int dy) {
        // Thirty steps of dy each, so 30 × 300 = 9000 px for dy 300. Idling the looper afterwards
        // lets any load that the scroll started run.
        for (int i = 0; i < 30; i++) {
            list.scrollListBy(dy);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the top, pulls the list down and lets go. */
    static void pullDown(View pull) {
        // Scrolls to the top first, then hands the view to AppRun.pull.
        scroll(list(pull), -300);
        AppRun.pull(pull);
    }

    /** Scrolls to the list's end with the next page's reply carrying no list (path: its endpoint), until it came. */
    static void scrollToAPageWithNoList(final ListView list, String path) throws Exception {
        // A one-element array lets the lambda count requests, since a lambda can only capture
        // effectively final locals.
        final int[] asked = {0};
        // From here on, every request to path is counted and answered with Backend.ok().
        AppRun.backend.route(path, req -> {
            asked[0]++;
            return Backend.ok();
        });
        scroll(list, 300);
        final View footer = list.findViewById(R.id.pull_loading_footer_content);
        // Waits until exactly one request has arrived and the loading footer is hidden. A second
        // request would make the count 2, and the wait would fail.
        assertTrue(AppRun.idleUntil(() -> asked[0] == 1 && footer.getVisibility() == View.GONE));
    }

    /** Opens the filter tab, picks its item and waits for the list reloaded. */
    private static void filter(HouseListActivity activity, int tab, int item) throws Exception {
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.house_view_expand_tab);
        // Tab headers sit at even child indexes (tab * 2), so tab 1 is child 2 and tab 2 is child
        // 4; the odd children are skipped.
        tabs.getChildAt(tab * 2).findViewById(R.id.screen_tb).performClick();
        // The popup is not exposed, so it is read from the tab bar's popupWindow field by
        // reflection.
        PopupWindow popup = ReflectionHelpers.getField(tabs, "popupWindow");
        ListView items = (ListView) popup.getContentView().findViewById(R.id.screening_list);
        shadowOf(items).performItemClick(item);
        TextView title = (TextView) tabs.getChildAt(tab * 2).findViewById(R.id.screen_tb);
        // After a pick, the tab title goes back to the unchecked colour.
        assertEquals(activity.getResources().getColor(R.color.screen_button_txt_uncheck), title.getCurrentTextColor());
        final ViewSwitcher loading = (ViewSwitcher) activity.findViewById(R.id.main_container).findViewById(R.id.emptyOrNotViewSwitcher);
        // Right after the pick the switcher shows child 0. The helper returns once it shows child
        // 1, but it does not assert this; callers check rows or the empty text afterwards.
        assertEquals(0, loading.getDisplayedChild());
        AppRun.idleUntil(() -> loading.getDisplayedChild() == 1);
    }

    private static String tabTitle(HouseListActivity activity, int tab) {
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.house_view_expand_tab);
        // Reads the title of the same even-indexed tab that filter clicks.
        return ((TextView) tabs.getChildAt(tab * 2).findViewById(R.id.screen_tb)).getText().toString();
    }

    private static boolean loaded(HouseListActivity activity, int rows) throws Exception {
        final ListView list = list(activity.findViewById(R.id.screen_pull));
        // As in HouseHistoryTest.tab, the adapter count is the rows plus 2.
        return AppRun.idleUntil(() -> list.getAdapter().getCount() == rows + 2);
    }

    @Test
    public void listsApprovedHousesOfTheAreaAndOpensTheDetailRecordingTheView() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "abc12345");
        // Area 201, sell list; three houses are expected.
        HouseListActivity activity = open(201, "浦东新区", false);
        assertTrue(loaded(activity, 3));
        ListView list = list(activity.findViewById(R.id.screen_pull));
        assertEquals("世茂滨江花园 ・3号", text(list, 0, R.id.estateName_new));
        assertEquals("1450万  ", text(list, 1, R.id.price_new));
        assertEquals("3室  131.0平米  浦东新区-陆家嘴", text(list, 1, R.id.spaceArea_new));

        // Adapter position 2 opens the house the second row showed at 1450万, which the detail
        // screen shows as 1450.0万.
        list.performItemClick(null, 2, 0);
        final HouseDetailActivity detail = AppRun.next(activity, HouseDetailActivity.class);
        // The detail fills its price from a request, so the test waits until the price text is not
        // empty.
        AppRun.idleUntil(() -> ((TextView) detail.findViewById(R.id.rent_price)).getText().length() > 0);
        assertEquals("1450.0万", ((TextView) detail.findViewById(R.id.rent_price)).getText().toString());
        assertEquals("到手价", ((TextView) detail.findViewById(R.id.rent_or_sell_price)).getText().toString());
        assertEquals("仁恒滨江园  二期", ((TextView) detail.findViewById(R.id.rent_info_area)).getText().toString());
        assertEquals("5号楼 · 0203室", ((TextView) detail.findViewById(R.id.rent_building_infos)).getText().toString());
        // Opening the detail records a view, and it is the last entry: uid 1 for the logged-in
        // account, house 15, type sell.
        JSONArray views = AppRun.backend.data("views").getJSONArray("views");
        JSONObject last = views.getJSONObject(views.size() - 1);
        assertEquals(1, last.getIntValue("uid"));
        assertEquals(15, last.getIntValue("houseId"));
        assertEquals("sell", last.getString("type"));
    }

    @Test
    public void eachFilterTabSetsItsBoundsRetitlesAndReloads() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "abc12345");
        HouseListActivity activity = open(201, "浦东新区", false);
        loaded(activity, 3);
        // params is read from the fragment once. The asserts after each filter read it again, so
        // they see the bounds each pick set on this same object.
        HouseListRequest params = ((HouseListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HouseListFragment.class.getName())).params;

        // Room tab item 6 sets bedroomSum to 100 and retitles the tab. No house matches, so the
        // empty text is shown.
        filter(activity, 0, 6);
        assertEquals(100, params.getBedroomSum());
        assertEquals("五室以上", tabTitle(activity, 0));
        TextView empty = (TextView) activity.findViewById(R.id.main_container).findViewById(R.id.emptyTextView);
        assertTrue(empty.isShown());
        assertEquals("暂无数据", empty.getText().toString());

        // Room item 3 sets bedroomSum to 3, and two houses match.
        filter(activity, 0, 3);
        assertEquals(3, params.getBedroomSum());
        assertTrue(loaded(activity, 2));
        // Area tab item 6 sets 130 to 150, and the title shows that range.
        filter(activity, 1, 6);
        assertEquals("130", params.getStartSpaceArea());
        assertEquals("150", params.getEndSpaceArea());
        assertEquals("130-150平米", tabTitle(activity, 1));
        assertTrue(loaded(activity, 2));
        // Area item 9 sets 300 with no upper bound, which matches nothing.
        filter(activity, 1, 9);
        assertEquals("300", params.getStartSpaceArea());
        assertNull(params.getEndSpaceArea());
        assertTrue(empty.isShown());
        // Area item 0 clears the start bound and restores the plain area title.
        filter(activity, 1, 0);
        assertNull(params.getStartSpaceArea());
        assertEquals("面积", tabTitle(activity, 1));
        // Price tab item 2 sets 50 to 100 on the sell list, which matches nothing.
        filter(activity, 2, 2);
        assertEquals("50", params.getStartPrice());
        assertEquals("100", params.getEndPrice());
        assertTrue(empty.isShown());
        // Price item 9 sets 1000 with no upper bound. Two houses match, and the first is priced
        // 1450万.
        filter(activity, 2, 9);
        assertEquals("1000", params.getStartPrice());
        assertNull(params.getEndPrice());
        assertTrue(loaded(activity, 2));
        assertEquals("1450万  ", text(list(activity.findViewById(R.id.screen_pull)), 0, R.id.price_new));

        // rent prices are monthly: other bounds for the same positions
        HouseListActivity rent = open(201, "浦东新区", true);
        loaded(rent, 2);
        HouseListRequest rentParams = ((HouseListFragment) rent.getSupportFragmentManager()
                .findFragmentByTag(HouseListFragment.class.getName())).params;
        // On the rent list, item 8 gives 4000 to 8000 and item 9 gives 8000 with no upper bound,
        // where the sell list gave 1000 for item 9.
        filter(rent, 2, 8);
        assertEquals("4000", rentParams.getStartPrice());
        assertEquals("8000", rentParams.getEndPrice());
        filter(rent, 2, 9);
        assertEquals("8000", rentParams.getStartPrice());
        assertNull(rentParams.getEndPrice());
        assertTrue(loaded(rent, 2));
        assertEquals("45000元/月  ", text(list(rent.findViewById(R.id.screen_pull)), 0, R.id.price_new));
    }

    @Test
    public void pagesByFifteenAndAFilterChangeRestartsAtPageOne() throws Exception {
        AppRun.start();
        // Adds 20 listings in estate 1003, each copied from the first with its own id and
        // publishDate. Listings 0 to 16 (17 of them) have two bedrooms and the last 3 have three.
        JSONArray listings = AppRun.backend.data("listings").getJSONArray("listings");
        JSONObject model = listings.getJSONObject(0);
        for (int i = 0; i < 20; i++) {
            JSONObject l = (JSONObject) model.clone();
            l.put("id", 100 + i);
            l.put("estateId", 1003);
            l.put("estateName", "陆家嘴花园");
            l.put("bedroomSum", i < 17 ? 2 : 3);
            l.put("publishDate", 1796000000000L + i);
            listings.add(l);
        }
        AppRun.login("13800000001", "abc12345");
        HouseListActivity activity = open(1003, "陆家嘴花园", false);
        // Page one shows 15 of the 20, and scrolling loads the other 5.
        assertTrue(loaded(activity, 15));
        scroll(list(activity.findViewById(R.id.screen_pull)), 300);
        assertTrue(loaded(activity, 20));
        HouseListFragment fragment = (HouseListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HouseListFragment.class.getName());
        // After the second page the fragment's start index reads 15.
        assertEquals(15, fragment.getStartIndex());

        // Room item 2 puts the request's start back at 0. The list then shows 15 rows, and 17
        // after scrolling, which matches the 17 two-bedroom listings.
        filter(activity, 0, 2);
        assertEquals(0, fragment.params.getStart());
        assertTrue(loaded(activity, 15));
        scroll(list(activity.findViewById(R.id.screen_pull)), 300);
        assertTrue(loaded(activity, 17));

        // Pulling down reloads page one, 15 rows.
        pullDown(activity.findViewById(R.id.screen_pull));
        assertTrue(loaded(activity, 15));
        // An empty next-page reply leaves those 15 rows.
        scrollToAPageWithNoList(list(activity.findViewById(R.id.screen_pull)), Backend.PREFIX + "/houseresource/findSellByPage.rest");
        assertTrue(loaded(activity, 15));
    }

    @Test
    public void titleMenuOpensTheBindPromptOnceThenThePublishScreen() throws Exception {
        AppRun.start();
        AppRun.login("13800000002", "abc12345");
        // The account that LoginActivityTest sends to bank binding opens a rent list for area
        // 1243801.
        HouseListActivity activity = open(1243801, "朝阳区", true);
        activity.findViewById(R.id.title_right_ll).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("发布出售", ((TextView) menu.getContentView().findViewById(R.id.pop_first)).getText().toString());
        // The first menu item, for selling, shows a prompt to bind a bank card, and the prompt's
        // positive button starts BindBankActivity.
        menu.getContentView().findViewById(R.id.pop_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定银行卡才能拿到钱哦!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BindBankActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());

        // When the menu is opened again, the second item starts ReleaseActivity directly with no
        // prompt, carrying selectRent true from this rent list.
        activity.findViewById(R.id.title_right_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_second).performClick();
        Intent release = AppRun.started(activity);
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertTrue(release.getBooleanExtra("selectRent", false));
    }
}
