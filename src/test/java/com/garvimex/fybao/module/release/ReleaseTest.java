package com.garvimex.fybao.module.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckingResponse;
import com.garvimex.fybao.module.release.main.RuleActivity;
import com.garvimex.fybao.module.release.realeseAction.lockedvillage.LockedVillageBlockAndUnitActivity;
import com.garvimex.fybao.module.release.realeseAction.villagenamesearch.ReleaseSearchHouseActivity;
import com.garvimex.fybao.module.release.realeseAction.villagenamesearch.ReleaseSearchSubVillageActivity;
import com.garvimex.fybaolib.dto.BaseResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Publishing a rent or sale listing, from the publish tab through the pickers to the stored listing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** Logs in and taps the publish tab's sell or rent button: the form it opens. */
    static ReleaseActivity open(String mobile, boolean rent) throws Exception {
        MainActivity main = AppRun.mainScreen(mobile);
        main.findViewById(R.id.tab02).performClick();
        main.findViewById(rent ? R.id.realse_home_rent : R.id.realse_home_sell).performClick();
        // Lets any bank-card prompt show before it is checked for.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a user without a bank card gets this prompt; the others go straight to the form.
        if ("绑定银行卡才能拿到钱哦!".equals(dialog())) {
            // No bank card yet: "以后再说" goes on to the form.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        return AppRun.next(main, ReleaseActivity.class);
    }

    /** Types into a field that searches after a pause, and lets the pause pass. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // The 600 ms must stay longer than the field's pause before it searches, or the search
        // never runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void waitList(final ListView list) throws Exception {
        // The list must also be visible, because it can hold an adapter while it is still hidden.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getVisibility() == View.VISIBLE);
    }

    /** Picks the estate by searching its name (and its sub-estate, row subRow, when it has several). */
    static void pickEstate(ReleaseActivity form, String key, int subRow) throws Exception {
        form.findViewById(R.id.sell_area_name).performClick();
        ReleaseSearchHouseActivity search = AppRun.next(form, ReleaseSearchHouseActivity.class);
        type(search, R.id.search_living_area_name, key);
        ListView list = (ListView) search.findViewById(R.id.search_living_area_list);
        // A CursorAdapter is the local history list; the wait goes on until the search results
        // replace it.
        AppRun.idleUntil(() -> list.getAdapter() != null && !(list.getAdapter() instanceof android.widget.CursorAdapter) && list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        // A negative subRow means the estate has one sub-estate and no sub-estate picker opens.
        if (subRow >= 0) {
            ReleaseSearchSubVillageActivity sub = AppRun.next(search, ReleaseSearchSubVillageActivity.class);
            ListView subList = (ListView) sub.findViewById(R.id.dialogSelectListView);
            waitList(subList);
            shadowOf(subList).performItemClick(subRow);
            AppRun.back(sub, search);
        }
        AppRun.back(search, form);
        // The estate's lock status came back: locked (no single-building switch), free (building typed) or single.
        final android.widget.CheckBox single = (android.widget.CheckBox) form.findViewById(R.id.sell_single_building);
        // Each of the three lock states shows one of these, so the wait ends whichever comes back.
        AppRun.idleUntil(() -> !single.isShown() || single.isChecked() || form.findViewById(R.id.sell_seat_number).isFocusable());
    }

    /** Lets a request with no visible end (the re-edited estate's lock status) come back. */
    static void settle() throws Exception {
        // Fifteen rounds of idling with 20 ms sleeps give a reply from another thread time to land
        // and be handled.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the room picker from the room field, types the filter and taps the first room shown. */
    static void pickRoom(ReleaseActivity form, String filter) throws Exception {
        form.findViewById(R.id.sell_room_no).performClick();
        ReleaseSelectRoomActivity rooms = AppRun.next(form, ReleaseSelectRoomActivity.class);
        ((EditText) rooms.findViewById(R.id.etName)).setText(filter);
        // The rooms grid is the first child of linearLayout; its first item is the first room left
        // after the filter.
        shadowOf((GridView) ((ViewGroup) rooms.findViewById(R.id.linearLayout)).getChildAt(0)).performItemClick(0);
        AppRun.back(rooms, form);
    }

    /** The message of the alert on screen; a loading dialog (a ProgressDialog) is no answer yet. */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog too, so the latest dialog may be a spinner rather than
        // a reply.
        return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
    }

    static void dismiss() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void next(Activity a) throws Exception {
        a.findViewById(R.id.title_right_ll).performClick();
        // Waits for whichever comes first, a message or the next screen.
        AppRun.idleUntil(() -> dialog() != null || shadowOf(a).peekNextStartedActivity() != null);
    }

    static JSONArray listings() {
        return AppRun.backend.data("listings").getJSONArray("listings");
    }

    @Test
    public void picksALockedEstatesBuildingAndRoomLockedRoomStops() throws Exception {
        ReleaseActivity form = open("13800000002", true);
        pickEstate(form, "方舟", -1);
        assertEquals("方舟苑", ((TextView) form.findViewById(R.id.sell_area_name)).getText().toString());
        // A locked estate: the building comes from its list, no single-building switch, no unit field (Beijing).
        assertEquals(View.GONE, form.findViewById(R.id.sell_single_building).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.unit_number_layout).getVisibility());
        assertEquals("门牌号", ((TextView) form.findViewById(R.id.released_sell_room_no)).getText().toString());
        // The first pass picks locked room 0401 and is stopped. The second picks building 2, unit
        // 1, room 0101 and goes on.
        String[][] tries = {{"1号楼1", "04"}, {"2号", "01"}};
        for (String[] pick : tries) {
            form.findViewById(R.id.sell_seat_number).performClick();
            LockedVillageBlockAndUnitActivity buildings = AppRun.next(form, LockedVillageBlockAndUnitActivity.class);
            ListView list = (ListView) buildings.findViewById(R.id.search_living_area_list);
            waitList(list);
            // The locked estate lists 3 buildings before filtering; each filter leaves exactly
            // one.
            assertEquals(3, list.getCount());
            type(buildings, R.id.search_living_area_name, pick[0]);
            AppRun.idleUntil(() -> list.getCount() == 1);
            shadowOf(list).performItemClick(0);
            AppRun.back(buildings, form);
            pickRoom(form, pick[1]);
            next(form);
            if (pick[1].equals("04")) {
                // 1号楼1单元 0401 is locked: said, and no details screen.
                assertEquals("对不起，该房源已被锁定", dialog());
                assertNull(shadowOf(form).peekNextStartedActivity());
                dismiss();
            }
        }
        ReleaseNextActivity details = AppRun.next(form, ReleaseNextActivity.class);
        // The building is passed on as "building-unit": 2号楼1单元 becomes "2-1".
        assertEquals("2-1", details.getIntent().getStringExtra("building"));
        assertEquals("0101", details.getIntent().getStringExtra("room"));
        assertEquals("2号楼1单元", ((TextView) form.findViewById(R.id.sell_seat_number)).getText().toString());
        assertEquals("租金", ((TextView) details.findViewById(R.id.price_explain)).getText().toString());
        // The picked estate is kept in the user's local history, shown when the search opens again.
        form.findViewById(R.id.sell_area_name).performClick();
        ReleaseSearchHouseActivity search = AppRun.next(form, ReleaseSearchHouseActivity.class);
        ListView history = (ListView) search.findViewById(R.id.search_living_area_list);
        AppRun.idleUntil(() -> history.getCount() == 1);
        assertEquals("方舟苑", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.search_item_title)).getText().toString());
        // Picking it there searches it again.
        shadowOf(history).performItemClick(0);
        // Tapping a history row fills the search box with that name.
        assertEquals("方舟苑", AppRun.text(search, R.id.search_living_area_name));
    }

    /** Fills the details screen: rooms (spinner positions), area, price, and the first owner. */
    static void details(ReleaseNextActivity d, int bed, int living, int wc, String area, String price, String name, String phone) throws Exception {
        ((Spinner) d.findViewById(R.id.bedroomsum)).setSelection(bed);
        ((Spinner) d.findViewById(R.id.livingroomSum)).setSelection(living);
        ((Spinner) d.findViewById(R.id.wcsum)).setSelection(wc);
        shadowOf(Looper.getMainLooper()).idle();
        // Each spinner's picked label (such as "   2室") has room in the view that shows it.
        for (int id : new int[]{R.id.bedroomsum, R.id.livingroomSum, R.id.wcsum}) {
            TextView label = (TextView) ((Spinner) d.findViewById(id)).getSelectedView();
            String text = label.getText().toString();
            // The usable width, minus padding, must fit the measured text, or the label would be
            // cut off.
            assertTrue(text, label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight() >= label.getPaint().measureText(text));
        }
        AppRun.screenshot(d.getWindow().getDecorView(), d.getIntent().getBooleanExtra("selectRent", false) ? "release-details-rent" : "release-details-sale");
        ((EditText) d.findViewById(R.id.released_sell_area)).setText(area);
        ((EditText) d.findViewById(R.id.released_sell_price)).setText(price);
        ((EditText) d.findViewById(R.id.sell_include_name)).setText(name);
        ((EditText) d.findViewById(R.id.sell_include_phone)).setText(phone);
    }

    @Test
    public void publishesASaleUnderReview() throws Exception {
        ReleaseActivity form = open("13800000001", false);
        pickEstate(form, "仁恒", 0);
        assertEquals("仁恒滨江园 一期", ((TextView) form.findViewById(R.id.sell_area_name)).getText().toString());
        ((EditText) form.findViewById(R.id.sell_seat_number)).setText("1");
        pickRoom(form, "05");
        assertEquals("0501", ((TextView) form.findViewById(R.id.sell_room_no)).getText().toString());
        next(form);
        ReleaseNextActivity d = AppRun.next(form, ReleaseNextActivity.class);
        // Spinner positions 3, 3, 2 are stored below as 3 bedrooms, 2 living rooms and 2 WCs.
        details(d, 3, 3, 2, "120.5", "980", "王芳", "13912340000");
        next(d);
        assertEquals("发布成功，请等待审核", dialog());
        dismiss();
        assertTrue(d.isFinishing() && form.isFinishing());
        JSONObject l = listings().getJSONObject(listings().size() - 1);
        // State 1 is under review, and sub-estate 100101 is 一期, picked at row 0.
        assertEquals("sell 1 1 100101 一期 1 0501 120.5 3 2 2 980 王芳 13912340000",
                l.getString("type") + " " + l.get("state") + " " + l.get("uid") + " " + l.get("subEstateId") + " " + l.get("subEstateName")
                        + " " + l.get("building") + " " + l.get("room") + " " + l.get("spaceArea") + " " + l.get("bedroomSum") + " "
                        + l.get("livingRoomSum") + " " + l.get("wcSum") + " " + l.get("price") + " " + l.get("hostName") + " " + l.get("houstMobile"));
        // It is among the user's sales under review.
        final ReleaseRecordCheckingResponse[] records = new ReleaseRecordCheckingResponse[1];
        // The first 10 sale records under review, asked for directly. The new listing is expected
        // first.
        ReleaseHttpClient.httpForCheckingRecord(form, ReleaseHttpClient.SELLCHECKINGRECORD, 0, 10,
                new IwjwJsonHttpResponseListener<ReleaseRecordCheckingResponse>(ReleaseRecordCheckingResponse.class) {
                    @Override
                    public void onJsonSuccess(ReleaseRecordCheckingResponse r) {
                        records[0] = r;
                    }

                    @Override
                    public void onJsonFail(ReleaseRecordCheckingResponse r) {
                        records[0] = r;
                    }
                });
        AppRun.idleUntil(() -> records[0] != null);
        ReleaseRecordCheckingResponse.ReleaseCheckingRecordData row = records[0].getExamineRecodList().get(0);
        assertEquals("仁恒滨江园 1号楼0501室 审核中", row.getEstateName() + " " + row.getBuildingNameStr() + " " + row.getStatusStr());
        // The details screen reported where the user is.
        JSONArray locations = AppRun.backend.data("locations").getJSONArray("locations");
        // userId 1 is the same uid the stored listing carries.
        assertEquals(1, locations.getJSONObject(locations.size() - 1).getIntValue("userId"));
    }

    @Test
    public void reEditsAFailedRecord() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "abc12345");
        // Listing 3: uid 1's sale in 徐家汇花园 2号楼 0301, failed for an unreachable owner phone.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReleaseRecordDetailActivity.class);
        ReleaseRecordDetailActivity record = Robolectric.buildActivity(ReleaseRecordDetailActivity.class,
                intent.putExtra("historyId", 3).putExtra("selectRent", false)).setup().get();
        AppRun.idleUntil(() -> record.findViewById(R.id.again_release).getVisibility() == View.VISIBLE);
        record.findViewById(R.id.again_release).performClick();
        ReleaseActivity form = AppRun.next(record, ReleaseActivity.class);
        // The re-opened form asks for the estate's lock status with no visible end, so the test
        // only lets time pass.
        settle();
        assertEquals("徐家汇花园 2 0301", ((TextView) form.findViewById(R.id.sell_area_name)).getText() + " "
                + ((TextView) form.findViewById(R.id.sell_seat_number)).getText() + " " + ((TextView) form.findViewById(R.id.sell_room_no)).getText());
        next(form);
        ReleaseNextActivity d = AppRun.next(form, ReleaseNextActivity.class);
        View owner = ((ViewGroup) d.findViewById(R.id.sell_add_layout)).getChildAt(0);
        // The phone is shown in 3-4-4 groups, so 13912345603 reads "139 1234 5603".
        assertEquals("76.3 720.0 孙浩 139 1234 5603", ((TextView) d.findViewById(R.id.released_sell_area)).getText() + " "
                + ((TextView) d.findViewById(R.id.released_sell_price)).getText() + " " + ((TextView) owner.findViewById(R.id.sell_include_name)).getText()
                + " " + ((TextView) owner.findViewById(R.id.sell_include_phone)).getText());
        // Unchanged, it is refused; with the owner's right phone it goes back under review.
        next(d);
        assertEquals("请填写真实信息后再提交！", dialog());
        dismiss();
        ((EditText) owner.findViewById(R.id.sell_include_phone)).setText("13912345699");
        next(d);
        assertEquals("发布成功，请等待审核", dialog());
        JSONObject l = listings().getJSONObject(2);
        // Listing 3 was changed in place: its state is back to 1 and the list still holds 20, so
        // no new listing was added.
        assertEquals("3 1 13912345699 20", l.get("id") + " " + l.get("state") + " " + l.get("houstMobile") + " " + listings().size());
    }

    @Test
    public void reportsAnUnknownEstate() throws Exception {
        ReleaseActivity form = open("13800000001", false);
        form.findViewById(R.id.goto_estate_feedback).performClick();
        ReleaseFeedBackActivity f = AppRun.next(form, ReleaseFeedBackActivity.class);
        ((EditText) f.findViewById(R.id.estate_feedback_estate_name)).setText("新江湾城");
        ((EditText) f.findViewById(R.id.estate_feedback_estate_address)).setText("杨浦区淞沪路");
        ((EditText) f.findViewById(R.id.estate_feedback_problem_decription)).setText("搜不到这个小区");
        f.findViewById(R.id.title_right_ll).performClick();
        AppRun.idleUntil(() -> f.isFinishing());
        assertEquals("感谢您的反馈，我们会尽快处理", AppRun.toast());
        JSONObject fb = AppRun.backend.data("estates").getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("1 新江湾城 杨浦区淞沪路 搜不到这个小区", fb.get("uid") + " " + fb.get("estateName") + " " + fb.get("estateAddr") + " " + fb.get("content"));
    }

    @Test
    public void showsTheRuleAndCountsHousesOpened() throws Exception {
        ReleaseActivity form = open("13800000001", false);
        form.findViewById(R.id.show_sell_rule_content).performClick();
        RuleActivity rule = AppRun.next(form, RuleActivity.class);
        TextView content = (TextView) rule.findViewById(R.id.rule_content_content);
        AppRun.idleUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("1. 只能发布业主本人委托出售的房源"));
        // The approved houses: each new one opened today costs one of the 10 a day, an opened one again nothing.
        int[][] houses = {{2, 1}, {2, 7}, {2, 13}, {2, 15}, {2, 17}, {2, 19}, {1, 4}, {1, 10}, {1, 14}, {1, 16}, {1, 18}, {2, 1}, {2, 2}};
        final List<String> replies = new ArrayList<String>();
        for (int[] h : houses) {
            final int before = replies.size();
            ReleaseHttpClient.httpForHouseCount(form, h[0], h[1], new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
                @Override
                public void onJsonSuccess(BaseResponse r) {
                    replies.add(r.getMessage());
                }

                @Override
                public void onJsonFail(BaseResponse r) {
                    replies.add("x " + r.getMessage());
                }
            });
            // Houses are sent one at a time so the replies keep the order the daily count depends
            // on.
            AppRun.idleUntil(() -> replies.size() > before);
        }
        assertEquals("今日还可查看9套房源", replies.get(0));
        assertEquals("今日还可查看0套房源", replies.get(9));
        assertEquals("x 今日查看次数已用完，请明天再来", replies.get(10));
        assertEquals("今日还可查看0套房源", replies.get(11));
        assertEquals("x 该房源已下架", replies.get(12));
    }

    @Test
    public void formNeedsEstateBuildingAndRoom() throws Exception {
        ReleaseActivity form = open("13800000001", false);
        String[] said = new String[4];
        next(form);
        said[0] = dialog();
        dismiss();
        // Tapping the room field before an estate is picked gives the same prompt as next.
        form.findViewById(R.id.sell_room_no).performClick();
        said[1] = dialog();
        dismiss();
        pickEstate(form, "陆家嘴花园", -1);
        next(form);
        said[2] = dialog();
        dismiss();
        ((EditText) form.findViewById(R.id.sell_seat_number)).setText("8");
        next(form);
        said[3] = dialog();
        assertEquals("[请输入小区名称, 请输入小区名称, 请输入楼栋号！, 请输入室号！]", java.util.Arrays.toString(said));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void beijingFormTakesUnitsAndTheSingleBuildingNoUnitAndVillaSwitches() throws Exception {
        ReleaseActivity form = open("13800000002", false);
        assertEquals("门牌号 小区单栋", ((TextView) form.findViewById(R.id.released_sell_room_no)).getText() + " "
                + ((TextView) form.findViewById(R.id.sell_single_building)).getText());
        pickEstate(form, "望京西园", -1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.unit_number_layout).getVisibility());
        ((EditText) form.findViewById(R.id.sell_seat_number)).setText("411");
        pickRoom(form, "03");
        next(form);
        String[] said = new String[2];
        said[0] = dialog();
        dismiss();
        // 411号楼2单元 0301 is the user's own approved sale.
        form.findViewById(R.id.sell_unit_no).performClick();
        ((EditText) form.findViewById(R.id.sell_unit_no)).setText("2");
        next(form);
        said[1] = dialog();
        dismiss();
        // A single building with no unit and no room number.
        ((android.widget.CheckBox) form.findViewById(R.id.sell_single_building)).setChecked(true);
        // A single building needs no building number, so that field hides.
        assertEquals(View.GONE, form.findViewById(R.id.sell_seat_number).getVisibility());
        ((android.widget.CheckBox) form.findViewById(R.id.sell_not_unit)).setChecked(true);
        android.widget.CheckBox villa = (android.widget.CheckBox) form.findViewById(R.id.sell_villa);
        // The villa box is checked only when the reply says rooms are typed freely, not by the
        // click.
        villa.performClick();
        // The reply (rooms typed freely) checks the box.
        AppRun.idleUntil(() -> villa.isChecked() && form.findViewById(R.id.sell_room_no).getVisibility() == View.GONE);
        next(form);
        assertEquals("[请输入单元号！, 您已发布过该房源]", java.util.Arrays.toString(said));
        ReleaseNextActivity d = AppRun.next(form, ReleaseNextActivity.class);
        // A single building with no unit and no room sends building "0-0" and room "0000".
        assertEquals("0-0 0000", d.getIntent().getStringExtra("building") + " " + d.getIntent().getStringExtra("room"));
    }

    @Test
    public void badOwnerPhoneIsRefused() throws Exception {
        ReleaseActivity form = open("13800000001", true);
        pickEstate(form, "陆家嘴花园", -1);
        ((EditText) form.findViewById(R.id.sell_seat_number)).setText("8");
        pickRoom(form, "01");
        next(form);
        ReleaseNextActivity d = AppRun.next(form, ReleaseNextActivity.class);
        // Too short for the screen: its hint shows and nothing is sent.
        details(d, 2, 2, 1, "88", "8000", "赵六", "139123");
        next(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.error_hint).getVisibility());
        assertNull(dialog());
        // Long enough for the screen, but no phone number: the backend refuses it.
        ((EditText) d.findViewById(R.id.sell_include_phone)).setText("139123456");
        next(d);
        assertEquals("业主电话格式不正确", dialog());
        dismiss();
        // A lone dot is no price.
        ((EditText) d.findViewById(R.id.released_sell_price)).setText(".");
        next(d);
        assertEquals("请填写租金", dialog());
        // Still 20 listings, so none of the refused tries was stored.
        assertEquals(20, listings().size());
    }

    @Test
    public void buildingAndSubEstatePickersKeepTheirEstateWhenRecreated() throws Exception {
        AppRun.start();
        AppRun.login("13800000002", "abc12345");
        // 方舟苑 with 25 building rows: the list's hint row below them picks nothing.
        JSONArray blocks = AppRun.backend.data("estates").getJSONArray("estates").getJSONObject(10).getJSONArray("subEstates").getJSONObject(0).getJSONArray("buildings");
        // The 22 added rows are named 13 to 34. With the 3 stored ones that makes 25, and the hint
        // row is 26th.
        for (int i = 3; i < 25; i++) {
            blocks.add(JSONObject.parseObject("{name:'" + (10 + i) + "',nameStr:'" + (10 + i) + "号楼'}"));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LockedVillageBlockAndUnitActivity.class).putExtra("subEstateId", 200201);
        // recreate checks that the estate id from the intent survives the activity being rebuilt.
        ActivityController<LockedVillageBlockAndUnitActivity> b = Robolectric.buildActivity(LockedVillageBlockAndUnitActivity.class, i).setup().recreate();
        ListView list = (ListView) b.get().findViewById(R.id.search_living_area_list);
        waitList(list);
        assertEquals(26, list.getCount());
        // Position 25 is the hint row, which cannot be tapped.
        assertFalse(list.getAdapter().isEnabled(25));
        i = new Intent(RuntimeEnvironment.getApplication(), ReleaseSearchSubVillageActivity.class).putExtra("estateId", 1001).putExtra("estateName", "仁恒滨江园");
        ActivityController<ReleaseSearchSubVillageActivity> s = Robolectric.buildActivity(ReleaseSearchSubVillageActivity.class, i).setup().recreate();
        ListView subs = (ListView) s.get().findViewById(R.id.dialogSelectListView);
        waitList(subs);
        // Row 1 is 二期, returned with its own id 100102.
        shadowOf(subs).performItemClick(1);
        SearchRespose.Estate e = (SearchRespose.Estate) shadowOf(s.get()).getResultIntent().getSerializableExtra("estate");
        assertEquals("100102 仁恒滨江园 二期", e.getEstateId() + " " + e.getEstateName());
    }

    @Test
    public void feedbackNeedsNameAddressAndAShortDescription() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "abc12345");
        ReleaseFeedBackActivity f = Robolectric.buildActivity(ReleaseFeedBackActivity.class).setup().get();
        // A blank name, an address of a single space, and 101 characters against the 100 limit.
        String[][] inputs = {{"", "杨浦区淞沪路", ""}, {"新江湾城", " ", ""}, {"新江湾城", "杨浦区淞沪路", new String(new char[101]).replace('\0', '字')}};
        List<String> said = new ArrayList<String>();
        for (String[] in : inputs) {
            ((EditText) f.findViewById(R.id.estate_feedback_estate_name)).setText(in[0]);
            ((EditText) f.findViewById(R.id.estate_feedback_estate_address)).setText(in[1]);
            ((EditText) f.findViewById(R.id.estate_feedback_problem_decription)).setText(in[2]);
            f.findViewById(R.id.title_right_ll).performClick();
            said.add(dialog());
            dismiss();
        }
        assertEquals("[请填写小区名称, 请填写小区地址, 问题描述不能超过100字]", said.toString());
        assertFalse(f.isFinishing());
        // No feedback array exists, so none of the refused tries reached the backend.
        assertNull(AppRun.backend.data("estates").getJSONArray("feedbacks"));
    }
}
