/*
 * Collects the estate, building, unit and room for a listing to be released for rent or sale,
 * checks them, posts them as a first step and then opens ReleaseNextActivity. The estate comes
 * from a search screen. The building is either typed or picked on a picker screen, depending on
 * the lock status that checkSubEstate fetches. The room goes through SelectRoomPresenter, which
 * answers via selectRoomInterface, and picker results return through onActivityResult keyed by
 * three request codes. A checked building or unit box stands for "0" and a checked villa box for
 * "0000". When a saved record is passed in for re-editing, it prefills the form and flags track
 * what the user changed.
 */
package com.garvimex.fybao.module.release;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.util.LogUtil;
import com.android.baselib.util.UiUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.dto.LockResponse;
import com.garvimex.fybao.module.release.dto.ReleaseRecordDetailResponse;
import com.garvimex.fybao.module.release.dto.ReleaseRequestNext;
import com.garvimex.fybao.module.release.dto.ReleaseResponseNext;
import com.garvimex.fybao.module.release.dto.RoomListResponse;
import com.garvimex.fybao.module.release.inteface.SelectRoomInterface;
import com.garvimex.fybao.module.release.main.RuleActivity;
import com.garvimex.fybao.module.release.presenter.SelectRoomPresenter;
import com.garvimex.fybao.module.release.realeseAction.lockedvillage.BlockAndUnitResponse;
import com.garvimex.fybao.module.release.realeseAction.lockedvillage.LockedVillageBlockAndUnitActivity;
import com.garvimex.fybao.module.release.realeseAction.villagenamesearch.ReleaseSearchHouseActivity;
import com.garvimex.fybao.module.search.base.SearchRespose;

public class ReleaseActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult for the
     * estate, building and room pickers.
     */
    private static final int VILLAGEQUESTCODE = 100;
    private static final int BUILDINGREQUESTCODE = 200;
    private static final int ROOMREQUESTCODE = 300;


    /**
     * City ids compared with UserBiz.getCityId(); any other id takes the default layout.
     */
    private static final int ID_CITY_SHANGHAI = 2;
    private static final int ID_CITY_BEIJING = 12438;
    private Button mSellFeedBack, mSellRule;
    private TextView mSellAreaName, mReleasedSellRoomNo;
    private EditText mSellRoomNO, mSellSeatNumber, mUtilNot;
    private CheckBox mSellBuildingCheckBox, mSellUnitCheckBox, mSellVillaCheckBox;
    private LinearLayout mSellBuildingLayout, mSellBuildingPrompt, mUnitNumberLayout, mUnitPrompt;
    private SelectRoomPresenter selectRoomPresenter;

    /**
     * Set once in setValueForDifferentCity; it then decides the unit row, dash stripping in the
     * building field and the wording of validation messages.
     */
    private int cityId = 0;
    /**
     * isRent picks URLs, texts and the type code. isVillageChange makes getSubEstateId use
     * mEstate. isVillageLock (set on a LOCKED reply) sends building taps to the picker.
     * isBuildingChange is only set while re-editing and stops getParams_2 and getSubBuildingText
     * from reusing the saved building. isUpdate is computed after a successful submit.
     */
    private boolean isRent, isCheckedAreaName = false, isVillageChange = false, isUpdate = false, isVillageLock = false, isBuildingChange = false;

    /**
     * Snapshots taken by isFilter and read by getParams_2, so isFilter must run before a request
     * is built.
     */
    private String mSellBuilding, mSellUnitNumber, mSellRoomNumber;

    /**
     * Null until the search screen returns an estate; getSubEstateId reads its id for new
     * listings.
     */
    private SearchRespose.Estate mEstate;
    /**
     * Null until checkSubEstate succeeds; getLockStatu then reports 0.
     */
    private LockResponse lockResponse;
    /**
     * Building chosen in the locked-estate picker; when set, its building name, not the display
     * string, is what gets sent.
     */
    private BlockAndUnitResponse buildingBean;
    private ReleaseRecordDetailResponse againResponse; //重新编辑时的房源信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_sell);
        // getIntentValue must come before the city setup because the setValueFor methods read
        // againResponse to prefill the form.
        setContentShown(false);
        getIntentValue();
        initView();
        initPresenter();
        setValueForDifferentCity();
        setValueForRentOrSell();
        // The seat watcher is attached last, so the prefill above does not trigger it and clear
        // the restored room.
        buildingChangeRoom();
    }

    private void initPresenter() {
        // selectRoomInterface is a field initializer, so it already exists when the presenter is
        // built here.
        selectRoomPresenter = new SelectRoomPresenter(this, selectRoomInterface);
    }

    //position: 1 来自室号输入框点击，2 来自室号勾选框
    public SelectRoomInterface selectRoomInterface = new SelectRoomInterface() {
        @Override
        public void lock(RoomListResponse jsonObject) {
            // A room list came back, so the room picker is opened with it.
            roomAndCheckBoxLock(jsonObject);
        }

        @Override
        public void unLock(RoomListResponse jsonObject, int position) {
            if (position == 1) {
                roomUnLock();
            } else if (position == 2) {
                roomCheckBoxUnLock();
            }
        }

        @Override
        public void onFail(int position) {
            if (position == 1) {
                roomUnLock();
            } else if (position == 2) {
                roomCheckBoxUnLock();
            }
        }
    };


    @Override
    public void handleRight() {
        // The title bar's right button, labelled in setValueForRentOrSell, triggers the
        // submission.
        releaseNext();
    }

    /**
     * intent传来的值
     */
    private void getIntentValue() {
        // A missing extra defaults to rent. A non-null againResponse switches many branches into
        // re-edit mode.
        isRent = getIntent().getBooleanExtra("selectRent", true);
        againResponse = (ReleaseRecordDetailResponse) getIntent().getSerializableExtra("ReleaseRecordDetailResponse");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSellSeatNumber = (EditText) findViewById(R.id.sell_seat_number);
        mSellRoomNO = (EditText) findViewById(R.id.sell_room_no);
        mSellAreaName = (TextView) findViewById(R.id.sell_area_name);
        mSellBuildingCheckBox = (CheckBox) findViewById(R.id.sell_single_building);
        mSellUnitCheckBox = (CheckBox) findViewById(R.id.sell_not_unit);
        mSellVillaCheckBox = (CheckBox) findViewById(R.id.sell_villa);
        mUtilNot = (EditText) findViewById(R.id.sell_unit_no);
        mUnitNumberLayout = (LinearLayout) findViewById(R.id.unit_number_layout);
        mUnitPrompt = (LinearLayout) findViewById(R.id.unit_prompt);
        mReleasedSellRoomNo = (TextView) findViewById(R.id.released_sell_room_no);
        mSellBuildingLayout = (LinearLayout) findViewById(R.id.sell_building_layout);
        mSellBuildingPrompt = (LinearLayout) findViewById(R.id.sell_building_prompt);
        mSellFeedBack = (Button) findViewById(R.id.goto_estate_feedback);
        mSellRule = (Button) findViewById(R.id.show_sell_rule_content);
        //设置监听
        mSellAreaName.setOnClickListener(this);
        mSellFeedBack.setOnClickListener(this);
        mSellRule.setOnClickListener(this);
        mSellRoomNO.setOnClickListener(this);
        mSellSeatNumber.setOnClickListener(this);
        mUtilNot.setOnClickListener(this);
        //设置选择监听
        mSellBuildingCheckBox.setOnCheckedChangeListener(this);
        mSellUnitCheckBox.setOnCheckedChangeListener(this);
        mSellVillaCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * 当更换楼栋时把门牌号(房间号)置空
     */
    public void buildingChangeRoom() {
        mSellSeatNumber.addTextChangedListener(new TextWatcher() {
            // Holds the text this watcher last wrote itself, so the setText it triggers returns
            // early instead of looping.
            String seatNumberText = "";
            // At first the saved building name when re-editing, otherwise the field text at that
            // moment; then the text of the last change.
            String beforeChange = (againResponse != null) ? againResponse.getBuildingNameStr() : mSellSeatNumber.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text different from the last building, or an empty field, clears the
                // room and puts the room field back into picker mode, because a room only belongs
                // to one building.
                if (!s.toString().equals(beforeChange) || s.toString().length() == 0) {
                    mSellRoomNO.setText("");
                    // Making the room field non-focusable sends taps back to onClick, which runs
                    // isFormatRight and a fresh room check.
                    mSellRoomNO.setFocusable(false);

                    mSellRoomNO.setOnClickListener(ReleaseActivity.this);

                    mSellVillaCheckBox.setVisibility(View.VISIBLE);
                    mSellVillaCheckBox.setOnCheckedChangeListener(ReleaseActivity.this);
                    if (againResponse != null) {
                        isBuildingChange = true;
                    }
                }
                beforeChange = s.toString();
                // For the Beijing id, dashes are stripped, since getParams_2 adds its own dash
                // between building and unit. Typing "3-2" writes "32"; the nested call sees "32"
                // equal to seatNumberText and returns.
                if (cityId == ID_CITY_BEIJING) {
                    if (seatNumberText.equals(s.toString())) {
                        return;
                    }
                    String newText = s.toString().replace("-", "");
                    if (!newText.equals(s.toString())) {
                        seatNumberText = newText;
                        mSellSeatNumber.setText(newText);
                        mSellSeatNumber.setSelection(newText.length());
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据选择的城市，设置不同的UI界面
     */
    public void setValueForDifferentCity() {
        // Read here once; the watcher and validation use this stored value later.
        cityId = UserBiz.getCityId();
        switch (cityId) {
            case ID_CITY_SHANGHAI://上海
                setValueForShangHai();
                break;
            case ID_CITY_BEIJING://北京
                setValueForBeijing();
                break;
            default://广州及其它
                setValueForGuangzhouOrOther();
                break;
        }
    }

    /**
     * 设置北京的UI
     */
    public void setValueForBeijing() {
        // This layout shows the unit row and labels the room field 门牌号.
        mUnitNumberLayout.setVisibility(View.VISIBLE);
        mUnitPrompt.setVisibility(View.VISIBLE);
        mReleasedSellRoomNo.setText("门牌号");
        mSellBuildingCheckBox.setText("小区单栋");
        if (againResponse != null) {
            if (!TextUtils.isEmpty(againResponse.getEstateName()) && !TextUtils.isEmpty(againResponse.getSubEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName() + "  " + againResponse.getSubEstateName());
            } else if (!TextUtils.isEmpty(againResponse.getEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName());
            }

            // The saved building can take three forms. "0" checks both the building and unit
            // boxes. "A-B" is split, and a "0" in either part checks that box instead of filling
            // the field: for example "5-0" gives seat "5" with the unit box checked. Any other
            // value fills the seat field with the unit box checked. Only the first two dash parts
            // are read.
            String oldBuilding = againResponse.getBuilding();
            if (oldBuilding != null && "0".equals(oldBuilding)) {
                // Both listeners are already attached, so these calls run buildingCheckChange and
                // unitCheckChange. buildingCheckChange clears the room, which is why the room is
                // restored after the building.
                mSellBuildingCheckBox.setChecked(true);
                mSellUnitCheckBox.setChecked(true);
            } else if (oldBuilding != null && oldBuilding.contains("-")) {
                String newBuilding[] = oldBuilding.split("-");
                String buildingNo = newBuilding[0];
                String unitNo = newBuilding[1];
                if ("0".equals(buildingNo)) {
                    mSellBuildingCheckBox.setChecked(true);
                } else {
                    // The seat watcher is not attached yet, so this does not clear the room field.
                    mSellSeatNumber.setText(buildingNo);
                }
                if ("0".equals(unitNo)) {
                    mSellUnitCheckBox.setChecked(true);
                } else {
                    mUtilNot.setText(unitNo);
                }


            } else {
                mSellSeatNumber.setText(oldBuilding);
                mSellUnitCheckBox.setChecked(true);
            }

            String sellRoomNumber = againResponse.getRoom();
            // "0000" marks the villa case. The box is checked with nullCheckedChangeListener in
            // place, so villaCheckChange (which unchecks the box and starts a room check) does not
            // run; the room field is only hidden. Then the normal listener is restored.
            if ("0000".equals(sellRoomNumber)) {
                mSellVillaCheckBox.setOnCheckedChangeListener(new nullCheckedChangeListener());
                mSellVillaCheckBox.setChecked(true);
                mSellVillaCheckBox.setOnCheckedChangeListener(this);
            } else {
                mSellRoomNO.setText(sellRoomNumber);
            }
            // Fetches the lock status of the saved sub-estate; the reply reshapes the building
            // controls in setBuildingUI.
            checkSubEstate(againResponse.getSubEstateId());
        }
    }

    /**
     * 设置上海UI
     */
    public void setValueForShangHai() {
        mUnitNumberLayout.setVisibility(View.GONE);
        mUnitPrompt.setVisibility(View.GONE);
        mReleasedSellRoomNo.setText("室号");
        mSellBuildingCheckBox.setText("独栋");
        if (againResponse != null) {
            if (!TextUtils.isEmpty(againResponse.getEstateName()) && !TextUtils.isEmpty(againResponse.getSubEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName() + "  " + againResponse.getSubEstateName());
            } else if (!TextUtils.isEmpty(againResponse.getEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName());
            }

            // No unit to split off here: the whole saved building goes into the seat field unless
            // it is "0".
            String oldBuilding = "" + againResponse.getBuilding();
            if ("0".equals(oldBuilding)) {
                mSellBuildingCheckBox.setChecked(true);
            } else {
                mSellSeatNumber.setText(oldBuilding);
            }
            String sellRoomNumber = againResponse.getRoom();
            if (sellRoomNumber.equals("0000")) {
                mSellVillaCheckBox.setOnCheckedChangeListener(new nullCheckedChangeListener());
                mSellVillaCheckBox.setChecked(true);
                mSellVillaCheckBox.setOnCheckedChangeListener(this);
            } else {
                mSellRoomNO.setText(sellRoomNumber);
            }
            checkSubEstate(againResponse.getSubEstateId());
        }
        // The building prompt row is hidden for these cities; the Beijing layout leaves it as
        // inflated.
        mSellBuildingPrompt.setVisibility(View.GONE);
    }

    /**
     * 设置广州UI
     */
    public void setValueForGuangzhouOrOther() {
        // Same handling as the Shanghai layout; only the city id that leads here differs.
        mUnitNumberLayout.setVisibility(View.GONE);
        mUnitPrompt.setVisibility(View.GONE);
        mReleasedSellRoomNo.setText("室号");
        mSellBuildingCheckBox.setText("独栋");
        if (againResponse != null) {
            if (!TextUtils.isEmpty(againResponse.getEstateName()) && !TextUtils.isEmpty(againResponse.getSubEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName() + "  " + againResponse.getSubEstateName());
            } else if (!TextUtils.isEmpty(againResponse.getEstateName())) {
                mSellAreaName.setText(againResponse.getEstateName());
            }
            String oldBuilding = "" + againResponse.getBuilding();
            if ("0".equals(oldBuilding)) {
                mSellBuildingCheckBox.setChecked(true);
            } else {
                mSellSeatNumber.setText(oldBuilding);
            }
            String sellRoomNumber = againResponse.getRoom();
            if (sellRoomNumber.equals("0000")) {
                mSellVillaCheckBox.setOnCheckedChangeListener(new nullCheckedChangeListener());
                mSellVillaCheckBox.setChecked(true);
                mSellVillaCheckBox.setOnCheckedChangeListener(this);
            } else {
                mSellRoomNO.setText(sellRoomNumber);
            }
            checkSubEstate(againResponse.getSubEstateId());
        }
        mSellBuildingPrompt.setVisibility(View.GONE);
    }

    /**
     * 发布下一步的请求
     */
    public void releaseNext() {
        // isFilter also refreshes the snapshot fields that getParams_2 reads, so it has to run
        // first.
        if (isFilter()) {
            ReleaseHttpClient.httpForReleaseNext(this, getUrl(), getParams_2(), new IwjwJsonHttpResponseListener<ReleaseResponseNext>(ReleaseResponseNext.class) {
                @Override
                public void onJsonSuccess(ReleaseResponseNext jsonObject) {
                    // isUpdate must be computed before afterReleasedNext copies it into the
                    // intent.
                    isValueChange();
                    afterReleasedNext(jsonObject);
                }

                @Override
                public void onJsonFail(ReleaseResponseNext jsonObject) {
                    showDialog(jsonObject.getMessage());
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    showDialog("网络异常");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // A loading dialog covers the request from onStart until onFinish, which runs
                    // after either a success or a failure.
                    showLoadingDialog("正在提交中");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            });


        }
    }

    /**
     * 判断数据是否完整
     */
    private boolean isFilter() {
        boolean isValid = false;
        mSellBuilding = getBuildingText();
        mSellUnitNumber = getUnitText();
        mSellRoomNumber = getRoomText();
        // Checks run in order and only the first failure is shown. The unit is only demanded for
        // the Beijing id when the estate reports NOTLOCKED, because locked estates take unit and
        // building from the picker.
        if (mSellAreaName.getText().toString().trim().length() == 0) {
            showDialog("请输入小区名称");
        } else if (mSellBuilding.length() == 0) {
            showDialog("请输入楼栋号！");
        } else if (cityId == ID_CITY_BEIJING && (getLockStatu() == LockResponse.NOTLOCKED && mSellUnitNumber.length() == 0)) {
            showDialog("请输入单元号！");
        } else if (mSellRoomNumber.length() == 0) {
            if (cityId == ID_CITY_BEIJING) {
                showDialog("请输入门牌号！");
            } else {
                showDialog("请输入室号！");
            }
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 请求Dto
     */
    private ReleaseRequestNext getParams_2() {
        ReleaseRequestNext nextRequest = new ReleaseRequestNext();
        // When re-editing without a new estate pick this is the saved sub-estate id; otherwise it
        // is the picked estate's id.
        nextRequest.setSubEstateId(getSubEstateId());
        //楼栋号
        if (getLockStatu() == LockResponse.NOTLOCKED) { //未锁
            if (mSellBuilding.length() > 0 && mSellUnitNumber.length() > 0) {
                nextRequest.setBuilding(mSellBuilding + "-" + mSellUnitNumber);
            } else if (mSellBuilding.length() > 0) {
                nextRequest.setBuilding(mSellBuilding);
            }
        } else if (getLockStatu() == LockResponse.LOCKEDANDONLY) {//独栋
            nextRequest.setBuilding("0");
        } else if (buildingBean != null) {//选过楼栋
            nextRequest.setBuilding(buildingBean.getBuildingName());
        } else {//锁
            if (mSellBuilding.length() > 0 && mSellUnitNumber.length() > 0) {
                // When re-editing a locked estate without changing the building, the saved
                // building is sent back unchanged.
                if (againResponse != null && !isBuildingChange) {
                    nextRequest.setBuilding(againResponse.getBuilding());
                } else {
                    nextRequest.setBuilding(mSellBuilding + "-" + mSellUnitNumber);
                }
            } else if (mSellBuilding.length() > 0) {
                if (againResponse != null && !isBuildingChange) {
                    nextRequest.setBuilding(againResponse.getBuilding());
                } else {
                    nextRequest.setBuilding(mSellBuilding);
                }
            }
        }
        // Either the typed or picked room, or "0000" when the villa box is checked.
        nextRequest.setRoom(mSellRoomNumber);
        nextRequest.setHouseType(getRentOrSell());
        return nextRequest;
    }


    /**
     * 当楼栋号或房间号改变时则打上一个标志
     */
    private void isValueChange() {
        // Rebuilds the request and compares its building and room with the saved record; with no
        // saved record both are compared with empty strings.
        ReleaseRequestNext nextRequest = getParams_2();
        String requestBuild = nextRequest.getBuilding();
        String requestRoom = nextRequest.getRoom();

        String buildStr = "";
        String roomStr = "";

        if (againResponse != null) {
            buildStr = againResponse.getBuilding();
            // For sales under the Beijing id, a saved building without a dash gets "-0" appended
            // to match how the form now sends it. A saved "5" and a form sending "5-0" then count
            // as unchanged.
            if (!isRent) {
                if (buildStr.contains("-")) {
                    buildStr = againResponse.getBuilding();
                } else {
                    if (cityId == ID_CITY_BEIJING) {
                        buildStr = buildStr + "-0";
                    }
                }
            }
            roomStr = againResponse.getRoom();
        }
        if (requestBuild.equals(buildStr) && requestRoom.equals(roomStr)) {
            isUpdate = false;
        } else {
            isUpdate = true;
        }
    }

    public void afterReleasedNext(ReleaseResponseNext response) {
        if (isRent) {
            // Records separate analytics events for rent and sale.
            AnalysisClient.onEvent(this, "RentalPubilishNext_click");
        } else {
            AnalysisClient.onEvent(this, "SellPubilishNext_click");
        }
        // Sub-estate id, building and room are recomputed from the current snapshot and passed on
        // together with houseId and token from the server reply.
        ReleaseRequestNext nextRequest = getParams_2();
        Intent intent = new Intent(this, ReleaseNextActivity.class);
        intent.putExtra("subEstateId", nextRequest.getSubEstateId());
        intent.putExtra("room", nextRequest.getRoom());
        intent.putExtra("building", nextRequest.getBuilding());
        intent.putExtra("houseId", response.getHouseId());
        intent.putExtra("token", response.getToken());
        intent.putExtra("selectRent", isRent);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("againResponse", againResponse);
        startActivity(intent);
        LogUtil.e("first info：", nextRequest.toString());
    }


    /**
     * 判断小区是否被锁定
     */
    public void checkSubEstate(int subEstateId) {
        // A success stores the reply and reshapes the building controls. A server failure or
        // network error shows a message and falls back to the editable layout in
        // requestLockException.
        ReleaseHttpClient.httpForLockStatus(this, subEstateId, new IwjwJsonHttpResponseListener<LockResponse>(LockResponse.class) {
            @Override
            public void onJsonSuccess(LockResponse jsonObject) {
                lockResponse = jsonObject;
                setBuildingUI(lockResponse);
            }

            @Override
            public void onJsonFail(LockResponse jsonObject) {
                showDialog(jsonObject.getMessage());
                requestLockException();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                showDialog("网络异常");
                requestLockException();
            }

        });
    }


    /**
     * 根据被锁定的状态来设置楼栋单元室号的UI
     */
    private void setBuildingUI(LockResponse response) {
        switch (response.getLockStatus()) {
            // Only reshapes for a new listing or after an estate was picked, so a re-edit prefill
            // stays as loaded. Unchecking the building box runs buildingCheckChange if it was
            // checked, which clears the room.
            case LockResponse.NOTLOCKED://小区未锁
                if (againResponse == null || isCheckedAreaName == true) {
                    mSellBuildingCheckBox.setVisibility(View.VISIBLE);
                    mSellBuildingCheckBox.setChecked(false);
                    mSellBuildingCheckBox.setClickable(true);

                    // Swapping in nullClickListener stops seat taps from opening the picker; the
                    // building is typed instead.
                    mSellSeatNumber.setOnClickListener(new nullClickListener());
                    mSellSeatNumber.setVisibility(View.VISIBLE);
                    mSellSeatNumber.setFocusable(true);
                    mSellSeatNumber.setFocusableInTouchMode(true);
                    mSellSeatNumber.setClickable(false);
                    mSellSeatNumber.requestFocus();
                    UiUtil.showOrHideSoftInput(this);
                    if (cityId == ID_CITY_BEIJING) {
                        mUnitNumberLayout.setVisibility(View.VISIBLE);
                        mUnitPrompt.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Marking the estate locked makes selectBuilding open the picker. The seat field
            // becomes non-focusable, so taps reach onClick.
            case LockResponse.LOCKED://小区锁定
                isVillageLock = true;
                mSellBuildingCheckBox.setVisibility(View.GONE);
                mSellSeatNumber.setVisibility(View.VISIBLE);
                mSellSeatNumber.setFocusable(false);
                mSellSeatNumber.setFocusableInTouchMode(false);
                mSellSeatNumber.setOnClickListener(this);
                if (cityId == ID_CITY_BEIJING) {
                    mUnitNumberLayout.setVisibility(View.GONE);
                    mUnitPrompt.setVisibility(View.GONE);
                }
                // The seat watcher was seeded with this same display string, so on the first load
                // this setText does not clear the restored room.
                if (isVillageChange == false && againResponse != null) {
                    mSellSeatNumber.setText(againResponse.getBuildingNameStr());
                }
                break;
            // The box is forced checked and made unclickable, so getBuildingText returns "0";
            // getParams_2 sends "0" in this state regardless.
            case LockResponse.LOCKEDANDONLY://楼栋号and室号独栋
                mSellBuildingCheckBox.setVisibility(View.VISIBLE);
                mSellSeatNumber.setVisibility(View.GONE);

                mSellBuildingCheckBox.setChecked(true);
                mSellBuildingCheckBox.setClickable(false);
                if (cityId == ID_CITY_BEIJING) {
                    mSellBuildingCheckBox.setText("小区单栋");
                    mUnitNumberLayout.setVisibility(View.GONE);
                    mUnitPrompt.setVisibility(View.GONE);
                } else {
                    mSellBuildingCheckBox.setText("独栋");
                }
                break;
        }
    }


    /**
     * 异常时的处理
     */
    private void requestLockException() {
        // Same layout as an unlocked estate, but focusability and listeners are left as they were.
        mSellBuildingCheckBox.setVisibility(View.VISIBLE);
        mSellBuildingCheckBox.setChecked(false);
        mSellBuildingCheckBox.setClickable(true);
        mSellSeatNumber.setVisibility(View.VISIBLE);
        mSellSeatNumber.requestFocus();
        if (cityId == ID_CITY_BEIJING) {
            mUnitNumberLayout.setVisibility(View.VISIBLE);
            mUnitPrompt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == VILLAGEQUESTCODE) {
                mEstate = (SearchRespose.Estate) data.getSerializableExtra("estate");
                if (mEstate != null) {
                    isCheckedAreaName = true;
                    // A different estate name clears the room, villa box and building, because
                    // they belonged to the previous estate. Unchecking the building box runs
                    // buildingCheckChange if it was checked.
                    if (!mEstate.getEstateName().equals(mSellAreaName.getText().toString())) {
                        isVillageChange = true;
                        //当小区更改时将室号门牌号设为空
                        mSellRoomNO.setText("");
                        mSellRoomNO.setVisibility(View.VISIBLE);
                        mSellRoomNO.setOnClickListener(this);
                        mSellVillaCheckBox.setVisibility(View.VISIBLE);
                        mSellVillaCheckBox.setChecked(false);
                        mSellVillaCheckBox.setOnCheckedChangeListener(this);
                        //楼栋号门牌号设为空
                        mSellSeatNumber.setText("");
                        mSellBuildingCheckBox.setChecked(false);
                    }
                    mSellAreaName.setText(mEstate.getEstateName());
                    // The picked estate's id is used as the sub-estate id for the lock query.
                    checkSubEstate(mEstate.getEstateId());
                } else {
                    // A null estate in an OK result leaves an empty Estate, so later checks of
                    // mEstate against null pass.
                    mEstate = new SearchRespose.Estate();
                }
            }
            if (requestCode == BUILDINGREQUESTCODE) {
                buildingBean = (BlockAndUnitResponse) data.getSerializableExtra("blockAndUnit");
                if (buildingBean != null) {
                    // A different building clears the room and resets the villa box. The setText
                    // below also fires the seat watcher, which clears the room when the text
                    // changes.
                    if (!buildingBean.getBuildingNameStr().equals(getBuildingText())) {
                        mSellRoomNO.setText("");
                        mSellRoomNO.setVisibility(View.VISIBLE);
                        mSellRoomNO.setOnClickListener(this);
                        mSellVillaCheckBox.setVisibility(View.VISIBLE);
                        mSellVillaCheckBox.setChecked(false);
                        mSellVillaCheckBox.setOnCheckedChangeListener(this);
                        if (againResponse != null) {
                            isBuildingChange = true;
                        }
                    }
                    mSellSeatNumber.setText(buildingBean.getBuildingNameStr());


                }
            }
            if (requestCode == ROOMREQUESTCODE) {
                String roomNo = data.getStringExtra("room");
                mSellRoomNO.setText(roomNo);
                // A concrete room was chosen, so the villa option is hidden.
                mSellVillaCheckBox.setVisibility(View.GONE);
                UiUtil.showOrHideSoftInput(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps to pickers or checks; the room field goes through isFormatRight before the
        // presenter asks the server with position 1.
        switch (v.getId()) {
            case R.id.sell_area_name:
                selectVillage();
                break;
            case R.id.sell_seat_number:
                selectBuilding();
                break;
            case R.id.sell_unit_no:
                selectUnit();
                break;
            case R.id.sell_room_no:
                isFormatRight();
                break;
            case R.id.show_sell_rule_content:
                goToRule();
                break;
            case R.id.goto_estate_feedback:
                goToFeedBack();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checkbox changes are dispatched here only while the activity is the attached listener;
        // nullCheckedChangeListener replaces it during programmatic changes.
        switch (buttonView.getId()) {
            case R.id.sell_single_building:
                buildingCheckChange(isChecked);
                break;
            case R.id.sell_not_unit:
                unitCheckChange(isChecked);
                break;
            case R.id.sell_villa:
                villaCheckChange();
                break;
        }
    }

    /**
     * Handles position 2. villaCheckChange unchecked the box first, so checking it here fires
     * nullCheckedChangeListener and the room field is hidden; getRoomText then returns "0000".
     */
    private void roomCheckBoxUnLock() {
        mSellVillaCheckBox.setOnCheckedChangeListener(new nullCheckedChangeListener());
        mSellVillaCheckBox.setChecked(true);
        mSellRoomNO.setVisibility(View.GONE);
        mSellRoomNO.setOnClickListener(new nullClickListener());
    }

    /**
     * Handles position 1 and failures. The room becomes typeable and taps stop re-running the
     * check. With nullCheckedChangeListener on the villa box, unchecking it later shows the field
     * and calls this again.
     */
    private void roomUnLock() {
        mSellRoomNO.setFocusable(true);
        mSellRoomNO.setFocusableInTouchMode(true);
        mSellRoomNO.requestFocus();
        mSellRoomNO.setOnClickListener(new nullClickListener());
        mSellVillaCheckBox.setOnCheckedChangeListener(new nullCheckedChangeListener());
        UiUtil.showOrHideSoftInput(this);
    }

    /**
     * A room check needs a known estate (picked or re-edited) and a non-empty building, where a
     * checked building box counts as "0".
     */
    private void isFormatRight() {
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
        } else if ("".equals(getBuildingText())) {
            showDialog("请输入楼栋号！");
        } else {
            selectRoomPresenter.requestForCheckRoomIsLockOrGetData(1);
        }
    }

    /**
     * With no estate, shows a dialog. When re-editing an estate not marked locked, lets the
     * building be typed. Otherwise opens the picker for the current sub-estate id, whose result
     * returns under BUILDINGREQUESTCODE.
     */
    private void selectBuilding() {
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
        } else if (againResponse != null && !isVillageLock) {
            mSellSeatNumber.setOnClickListener(new nullClickListener());
            mSellSeatNumber.setFocusable(true);
            mSellSeatNumber.setFocusableInTouchMode(true);
            mSellSeatNumber.requestFocus();
            UiUtil.showOrHideSoftInput(this);
        } else {
            Intent intent = new Intent(this, LockedVillageBlockAndUnitActivity.class);
            intent.putExtra("subEstateId", getSubEstateId());
            startActivityForResult(intent, BUILDINGREQUESTCODE);
        }

    }

    private void selectUnit() {
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
        } else {
            // The first tap after an estate is known turns the unit field into a plain input and
            // stops further tap handling.
            mUtilNot.setOnClickListener(new nullClickListener());
            mUtilNot.setFocusable(true);
            mUtilNot.setFocusable(true);
            mUtilNot.setFocusableInTouchMode(true);
            mUtilNot.setClickable(false);
            mUtilNot.requestFocus();
        }
    }

    /**
     * 选小区
     */
    private void selectVillage() {
        Intent intent = new Intent(this, ReleaseSearchHouseActivity.class);
        // The search screen is told whether the listing is for rent or sale.
        intent.putExtra("selectRent", isRent);
        startActivityForResult(intent, VILLAGEQUESTCODE);
    }

    /**
     * 去报错反馈
     */
    public void goToFeedBack() {
        Intent intent = new Intent(this, ReleaseFeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * 去规则
     */
    public void goToRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        // Passes 1 for rent or 2 for sale, as getRentOrSell returns.
        intent.putExtra("type", getRentOrSell());
        startActivity(intent);
    }


    /**
     * 室号未锁调到室号条目
     */
    private void roomAndCheckBoxLock(RoomListResponse jsonObject) {
        // The room map from the server is wrapped in RoomListResponse.SerializableMap so it can
        // travel as an intent extra.
        RoomListResponse.SerializableMap serializableMap = new RoomListResponse.SerializableMap();
        serializableMap.setMap(jsonObject.getRooms());
        Intent intent = new Intent(this, ReleaseSelectRoomActivity.class);
        intent.putExtra("Map", serializableMap);
        startActivityForResult(intent, ROOMREQUESTCODE);
    }


    /**
     * 独栋按钮改变时
     */
    public void buildingCheckChange(boolean isChecked) {
        // Without an estate the box is reverted. Otherwise any change clears the room and resets
        // the villa box, because the room belongs to the old building choice.
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
            mSellBuildingCheckBox.setChecked(false);
        } else {
            mSellRoomNO.setText("");
            mSellRoomNO.setFocusable(false);
            mSellRoomNO.setVisibility(View.VISIBLE);
            mSellRoomNO.setOnClickListener(this);
            mSellVillaCheckBox.setChecked(false);

            mSellVillaCheckBox.setVisibility(View.VISIBLE);
            mSellVillaCheckBox.setOnCheckedChangeListener(this);
            if (againResponse != null) {
                isBuildingChange = true;
            }

            // A checked box hides the seat field, and getBuildingText then yields "0".
            if (isChecked) {
                mSellSeatNumber.setVisibility(View.GONE);
            } else {
                mSellSeatNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 单元号按钮改变时
     */
    public void unitCheckChange(boolean isChecked) {
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
            mSellUnitCheckBox.setChecked(false);
        } else {
            // A checked box hides the unit input, and getUnitText then yields "0".
            if (isChecked) {
                mUtilNot.setVisibility(View.GONE);
            } else {
                mUtilNot.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 室号按钮改变时
     */
    public void villaCheckChange() {
        // The box is unchecked at once and the room field shown; the box only becomes checked when
        // the presenter answers position 2 and roomCheckBoxUnLock sets it.
        mSellVillaCheckBox.setChecked(false);
        mSellRoomNO.setVisibility(View.VISIBLE);
        if (againResponse == null && mEstate == null) {
            showDialog("请输入小区名称");
        } else if ("".equals(getBuildingText())) {
            showDialog("请输入楼栋号！");
        } else {
            selectRoomPresenter.requestForCheckRoomIsLockOrGetData(2);
        }
    }

    /**
     * Ignores taps; swapped onto a field once it should be typed into rather than open a picker or
     * check.
     */
    private class nullClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stands in for the activity on the villa box during programmatic changes. Checked hides the
     * room field; unchecked shows it and makes it typeable through roomUnLock.
     */
    private class nullCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                mSellRoomNO.setVisibility(View.GONE);
            } else {
                mSellRoomNO.setVisibility(View.VISIBLE);
                roomUnLock();
            }
        }
    }

    /**
     * 设置属性文本
     */
    private void setValueForRentOrSell() {
        // Sets the rule button text and the title bar's left title and right button for rent or
        // sale.
        if (isRent) {
            mSellRule.setText("发布出租规则");
            setLeftBackAndRightYellowButton("发布出租", "下一步");
        } else {
            mSellRule.setText("发布出售规则");
            setLeftBackAndRightYellowButton("发布出售", "下一步");
        }
    }

    /**
     * 1代表租房 2代表出售
     */
    private int getRentOrSell() {
        // This code goes into the request's house type and into the rule screen's "type" extra.
        return isRent ? 1 : 2;
    }

    /**
     * 拿到出租or出售下一步url
     */
    private String getUrl() {
        // Picks the rent or sale endpoint constant for the first-step request.
        return isRent ? ReleaseHttpClient.RENTRELEASENAXT : ReleaseHttpClient.SELLRELEASENAXT;
    }

    /**
     * 拿到映射ID
     */
    public int getSubEstateId() {
        // A re-edit with no new estate pick uses the saved sub-estate id; every other case reads
        // mEstate's id.
        return (againResponse != null) ? isVillageChange ? mEstate.getEstateId() : againResponse.getSubEstateId() : mEstate.getEstateId();
    }

    /**
     * 拿到小区锁定状态，未获取到时返回0
     */
    private int getLockStatu() {
        // Returns 0 until a lock reply has arrived; isFilter and getParams_2 compare this against
        // the LockResponse constants.
        return lockResponse != null ? lockResponse.getLockStatus() : 0;
    }

    /**
     * 根据独栋的选择状态获得楼栋号拿到真实数据
     */
    private String getBuildingText() {
        // Returns "0" when the building box is checked, otherwise the trimmed seat text.
        return (mSellBuildingCheckBox.isChecked()) ? "0" : mSellSeatNumber.getText().toString().trim();
    }

    /**
     * 获得重新编辑时的楼栋号(如果楼栋号没有改变则返回原先的楼栋号，反之则返回新的楼栋号)
     */
    public String getSubBuildingText() {
        // A re-edit with no building change returns the saved building. Otherwise it returns the
        // picked building's name, or the form text when nothing was picked.
        String buildingText;
        if (againResponse != null) {
            if (isBuildingChange) {
                if (buildingBean != null) {//选过楼栋
                    buildingText = buildingBean.getBuildingName();
                } else {
                    buildingText = getBuildingText();
                }
            } else {
                buildingText = againResponse.getBuilding();
            }
        } else {
            if (buildingBean != null) {//选过楼栋
                buildingText = buildingBean.getBuildingName();
            } else {
                buildingText = getBuildingText();
            }
        }
        return buildingText;
    }

    /**
     * 拿单元号
     */
    private String getUnitText() {
        // Returns "0" when the unit box is checked, otherwise the trimmed unit text.
        return (mSellUnitCheckBox.isChecked()) ? "0" : mUtilNot.getText().toString().trim();
    }

    /**
     * 拿到套内号
     */
    private String getRoomText() {
        // Returns "0000" when the villa box is checked, otherwise the trimmed room text.
        return (mSellVillaCheckBox.isChecked()) ? "0000" : mSellRoomNO.getText().toString().trim();
    }

    /**
     * 简单的对话框
     */
    public void showDialog(String string) {
        showDialog(string, null);
    }

    /**
     * 自定义点击事件
     */
    public void showDialog(String string, DialogInterface.OnClickListener listener) {
        // Shows a non-cancelable dialog with one 我知道了 button; the listener may be null, in which
        // case the button only dismisses it.
        new AlertDialog.Builder(this)
                .setPositiveButton("我知道了", listener).setMessage(string)
                .setCancelable(false).show();
    }

}
