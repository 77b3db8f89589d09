/*
 * Collects the second step of a sale or rental listing, covering owner contacts, room counts, area
 * and price, and posts it to the sell or rent endpoint chosen by the intent's rent flag. When a
 * previous record arrives as againResponse, the form is prefilled from it. A new (non-update)
 * submission that matches that record in counts, price, area and phones is refused with a dialog.
 * submit validates the owner rows and builds the comma-joined name and phone buffers, which
 * getParams_2 later reads, so submit must run before any request is built. The screen also starts
 * a one-off location lookup and reports the coordinates to the server.
 */
package com.garvimex.fybao.module.release;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.customview.PhoneEditTextView;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.dto.ReleaseRecordDetailResponse;
import com.garvimex.fybao.module.release.dto.ReleaseRequestSubmit;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybao.util.location.GarvimexLoacationMannger;
import com.garvimex.fybao.util.location.GarvimexLocation;
import com.garvimex.fybaolib.ActivityStack;
import com.garvimex.fybaolib.dto.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReleaseNextActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String room;
    private String building;

    private LinearLayout mLayInclude;
    private View viewInclude;
    /**
     * Owner contact row views, in display order; submit reads names and phones from each, and at
     * most three are added through the add button.
     */
    private List<View> mListIncludeList = new ArrayList<View>();

    /**
     * These three row fields are scratch references that are repointed at whichever row was last
     * inflated or read, not at one fixed row.
     */
    private EditText mSellOwnerName;
    private PhoneEditTextView mSellOwnerPhoneNumber;

    private int subEstateId;
    private int houseId;
    private String token;
    private boolean isUpdate;
    private boolean isRent;

    private Spinner mBedroomSum;
    private Spinner mLivingroomSum;
    private Spinner mWcSum;

    private EditText mSellArea;
    private EditText mSellPrice;

    private ArrayAdapter<String> mBedAdapter;
    private ArrayAdapter<String> mLivingAdapter;
    private ArrayAdapter<String> mwcAdapter;

    private static final String[] BED_ROOM_SUM_TYPE = {"    室", "   1室", "   2室",
            "   3室", "   4室", "   5室", "   6室"};
    private static final String[] LIVING_ROOM_SUM_TYPE = {"    厅", "   0厅", "   1厅", "   2厅",
            "   3厅", "   4厅", "   5厅", "   6厅"};
    private static final String[] WC_SUM_TYPE = {"    卫", "   1卫", "   2卫", "   3卫", "   4卫", "   5卫",
            "   6卫"};

    /**
     * Counts derived from spinner positions; livingRoom becomes -1 while the living-room
     * placeholder item is selected, while bedroom and wc stay 0 for theirs.
     */
    private int bedroom = 0;
    private int livingRoom = 0;
    private int wc = 0;
    /**
     * Non-null only when an earlier record was passed in; it drives prefilling in initInclude and
     * initSpinnerData and the duplicate check in filter.
     */
    private ReleaseRecordDetailResponse againResponse;

    /**
     * Built fresh by each submit call as comma-joined lists, for example "A,B" and
     * "13800000000,13900000000", and copied into the request by getParams_2.
     */
    private StringBuffer mOwnerName;
    private StringBuffer mOwnerNumber;
    private TextView mErrorHint;

    private TextView mSellOwnerAdd;

    private TextView mPriceExplain;
    private TextView mPriceUnit;

    /**
     * Keeps the area to one decimal point with at most two decimals; each correction drops the
     * last character, so it relies on typing at the end, for example "12.345" becomes "12.34" and
     * "12.3." becomes "12.3".
     */
    TextWatcher SellAreaTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The setText calls below fire this watcher again with the shortened text; an empty
            // string stops here, which ends the re-entry.
            if (!s.equals("") && s.length() > 0) {

                String head = String.valueOf(mSellArea.getText().toString().charAt(0));
                // 首位不能是小数点
                if (head.equals(".")) {
                    mSellArea.setText("");
                    return;
                }

                // A position greater than 0 is enough here, because a leading point was already
                // cleared above.
                if (s.toString().indexOf(".") > 0) {
                    if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                        mSellArea.setText(s.toString().substring(0, s.length() - 1));
                        mSellArea.setSelection(mSellArea.length());
                        return;
                    }
                    // Everything after the first point; more than two characters there means one
                    // too many was typed.
                    String str = s.toString().substring(s.toString().indexOf(".") + 1, s.toString().length());
                    if (str.length() > 2) {
                        mSellArea.setText(s.toString().substring(0, s.length() - 1));
                        mSellArea.setSelection(mSellArea.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_sell_next);
        // Must come first, because getTitleText and the later rent checks read isRent and
        // initSpinnerData reads againResponse.
        getIntentValue();
        setLeftBackAndRightYellowButton(getTitleText(), "提交");
        setContentShown(false);
        initView();
        initSpinnerData();
        // initInclude needs the views from initView, and showOrHideAddOwner runs after it so that
        // the rent mode can hide the add button even after prefilling.
        initInclude();
        location();
        showOrHideAddOwner();
        setPriceUnitForRent();
    }

    @Override
    public void handleRight() {
        submit();
    }

    private void getIntentValue() {
        againResponse = (ReleaseRecordDetailResponse) getIntent().getSerializableExtra("againResponse");
        subEstateId = getIntent().getIntExtra("subEstateId", 0);
        houseId = getIntent().getIntExtra("houseId", 0);
        room = getIntent().getStringExtra("room");
        building = getIntent().getStringExtra("building");
        token = getIntent().getStringExtra("token");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        isRent = getIntent().getBooleanExtra("selectRent", false);
    }

    private void initView() {
        mSellOwnerAdd = (TextView) findViewById(R.id.sell_add);
        mLayInclude = (LinearLayout) findViewById(R.id.sell_add_layout);
        mSellPrice = (EditText) findViewById(R.id.released_sell_price);
        mSellArea = (EditText) findViewById(R.id.released_sell_area);
        mBedroomSum = (Spinner) findViewById(R.id.bedroomsum);
        mLivingroomSum = (Spinner) findViewById(R.id.livingroomSum);
        mWcSum = (Spinner) findViewById(R.id.wcsum);

        viewInclude = findViewById(R.id.view_info);
        mSellOwnerName = (EditText) findViewById(R.id.sell_include_name);
        mSellOwnerPhoneNumber = (PhoneEditTextView) findViewById(R.id.sell_include_phone);
        mErrorHint = (TextView) findViewById(R.id.error_hint);

        mSellArea.addTextChangedListener(SellAreaTextChangedListener);
        mSellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 首位不能是小数点, as for the area: a lone "." is no price
                if (s.toString().startsWith(".")) {
                    // Clearing the text re-enters this watcher with an empty string, which does
                    // not start with a point, so the loop ends.
                    mSellPrice.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSellOwnerAdd.setOnClickListener(this);

        mPriceExplain = (TextView) findViewById(R.id.price_explain);
        mPriceUnit = (TextView) findViewById(R.id.price_unit);

        // Attaches validation to the row inside the layout; rows inflated later get their own
        // call.
        handlePhoneNumberChanger(mSellOwnerPhoneNumber, mErrorHint);

    }

    private void initSpinnerData() {
        //创建数组适配器

        //绑定数据和视图
        mBedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BED_ROOM_SUM_TYPE);
        //设置下拉菜单
        mBedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBedroomSum.setAdapter(mBedAdapter);

        if (againResponse != null) {
            // Bedroom and WC positions equal their counts because index 0 is the placeholder and
            // "1" sits at index 1.
            mBedroomSum.setSelection(againResponse.getBedroomSum());
        }

        //装配监听
        mBedroomSum.setOnItemSelectedListener(new BedroomSumListener());

        mLivingAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, LIVING_ROOM_SUM_TYPE);
        mLivingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLivingroomSum.setAdapter(mLivingAdapter);
        if (againResponse != null) {
            // The living-room list has an extra "0" item after the placeholder, so a count of 2
            // maps to position 3; LivingroomSumListener subtracts the 1 again.
            mLivingroomSum.setSelection(againResponse.getLivingRoomSum() + 1);
        }

        mLivingroomSum.setOnItemSelectedListener(new LivingroomSumListener());

        mwcAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, WC_SUM_TYPE);
        mwcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mWcSum.setAdapter(mwcAdapter);
        if (againResponse != null) {
            mWcSum.setSelection(againResponse.getWcSum());
        }

        mWcSum.setOnItemSelectedListener(new WcSumListener());
    }

    public void initInclude() {
        // In edit mode each stored contact gets its own inflated row, and the in-layout
        // viewInclude is not added to mListIncludeList, so submit reads only the prefilled rows.
        if (againResponse != null) {

            if (againResponse.getHoustConcatList() != null) {
                for (int i = 0; i < againResponse.getHoustConcatList().size(); i++) {
                    // Inflated without a parent so the row can be added to mLayInclude and also
                    // tracked in mListIncludeList.
                    View view = LayoutInflater.from(this).inflate(R.layout.view_release_info, null);
                    mSellOwnerName = (EditText) view.findViewById(R.id.sell_include_name);
                    mSellOwnerPhoneNumber = (PhoneEditTextView) view.findViewById(R.id.sell_include_phone);
                    mErrorHint = (TextView) view.findViewById(R.id.error_hint);
                    String name = againResponse.getHoustConcatList().get(i).getHostName();
                    String mobile = againResponse.getHoustConcatList().get(i).getHostMobile();
                    mSellOwnerName.setText(name);
                    mSellOwnerPhoneNumber.setText(mobile);
                    mListIncludeList.add(view);
                    mLayInclude.addView(view);
                    handlePhoneNumberChanger(mSellOwnerPhoneNumber, mErrorHint);

                }

                // Matches the three-row cap that addSellOwner enforces by hiding the add button.
                if (againResponse.getHoustConcatList().size() == 3) {
                    mSellOwnerAdd.setVisibility(View.GONE);
                }

            }
            BigDecimal priceBd = againResponse.getPrice();
            double priceDouble = 0;
            if (priceBd != null) {
                // Going through double turns a BigDecimal such as 150 into the text "150.0"; a
                // null value shows as "0.0".
                priceDouble = Double.parseDouble(priceBd + "");
            }
            mSellPrice.setText(priceDouble + "");

            BigDecimal areaBd = againResponse.getSpaceArea();
            double areaDouble = 0;
            if (areaBd != null) {
                areaDouble = Double.parseDouble(areaBd + "");
            }
            mSellArea.setText(areaDouble + "");

        } else {
            // For a new listing the list is replaced so that it holds only the single row from the
            // layout.
            viewInclude.setVisibility(View.VISIBLE);
            mListIncludeList = new ArrayList<View>();
            mListIncludeList.add(viewInclude);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sell_add:
                addSellOwner();
                break;
            default:
                break;

        }
    }

    private void addSellOwner() {
        // There is no count check here; the cap relies on the add button being hidden once the
        // third row exists.
        View mViewAdd = LayoutInflater.from(this).inflate(R.layout.view_release_info, null);
        mSellOwnerName = (EditText) mViewAdd.findViewById(R.id.sell_include_name);
        mSellOwnerPhoneNumber = (PhoneEditTextView) mViewAdd.findViewById(R.id.sell_include_phone);
        mErrorHint = (TextView) mViewAdd.findViewById(R.id.error_hint);
        mListIncludeList.add(mViewAdd);

        mLayInclude.addView(mViewAdd);
        // The size includes the first row, so this hides the button after the second added row.
        if (mListIncludeList.size() == 3) {
            mSellOwnerAdd.setVisibility(View.GONE);
        }

        handlePhoneNumberChanger(mSellOwnerPhoneNumber, mErrorHint);

    }

    /**
     * Joins every owner row into comma-separated names and phones. The first row may be left
     * empty, but any later row with an empty name or phone aborts with a toast. The trailing comma
     * is then removed. Every row's phone must be longer than 7 characters, else the first short
     * one shows its error hint. The same threshold of more than 7 characters is used by the phone
     * listeners.
     */
    private void submit() {
        mOwnerName = new StringBuffer();
        mOwnerNumber = new StringBuffer();
        int i = 0;
        View shortPhone = null;
        for (View view : mListIncludeList) {
            mSellOwnerName = (EditText) view.findViewById(R.id.sell_include_name);
            mSellOwnerPhoneNumber = (PhoneEditTextView) view.findViewById(R.id.sell_include_phone);
            String name = mSellOwnerName.getText().toString();
            String phone = mSellOwnerPhoneNumber.getTextString();
            // This check reads the raw text length and covers every row, so an empty phone in the
            // first row also stops submission and shows that row's hint.
            if (shortPhone == null && mSellOwnerPhoneNumber.getText().toString().length() <= 7) {
                shortPhone = view;
            }
            // The first row is appended even when blank; only later rows must have both a name and
            // a phone.
            if (i == 0) {
                mOwnerName.append(name);
                mOwnerName.append(",");
                mOwnerNumber.append(phone);
                mOwnerNumber.append(",");
            } else {
                if ("".equals(name) || "".equals(phone)) {
                    ToastUtil.showToastShort(this, "请确认业主信息是否完善!");
                    return;
                } else {
                    mOwnerName.append(name);
                    mOwnerName.append(",");
                    mOwnerNumber.append(phone);
                    mOwnerNumber.append(",");
                }
            }
            i++;
        }
        // Removes the trailing comma that every appended entry leaves, so "A,B," becomes "A,B".
        if (mOwnerName.length() > 1) {
            mOwnerName.deleteCharAt(mOwnerName.length() - 1);
        }

        if (mOwnerNumber.length() > 1) {
            mOwnerNumber.deleteCharAt(mOwnerNumber.length() - 1);
        }
        // The buffers are filled even when a short phone blocks sending; only the first short
        // row's hint is shown.
        if (shortPhone == null) {
            submitRelease();
        } else {
            shortPhone.findViewById(R.id.error_hint).setVisibility(View.VISIBLE);
        }
    }

    private void submitRelease() {
        // An update sends straight away; a new listing first goes through the duplicate check in
        // filter.
        if (isUpdate) {
            requestForReleaseSellSubmit();
        } else {
            filter();
        }
    }

    /**
     * Compares the form, as built by getParams_2, with the earlier record, and refuses to send
     * when counts, price, area and joined phones all match.
     */
    private void filter() {

        ReleaseRequestSubmit request = getParams_2();
        int bedRoomSum = 0;
        int livingRoomSum = 0;
        int wcSum = 0;
        String price = "";
        String area = "";
        StringBuffer mobile = new StringBuffer();
        if (againResponse != null) {
            List<ReleaseRecordDetailResponse.HoustConcat> houstConcat = againResponse.getHoustConcatList();
            // The stored phones are joined the same way submit joins the form phones, so the two
            // strings can be compared directly.
            if (houstConcat.size() > 0) {
                for (int i = 0; i < houstConcat.size(); i++) {
                    ReleaseRecordDetailResponse.HoustConcat houstBean = houstConcat.get(i);
                    if (houstBean != null) {
                        mobile.append(houstBean.getHostMobile());
                        mobile.append(",");
                    }
                }

                if (mobile.length() > 1) {
                    mobile.deleteCharAt(mobile.length() - 1);
                }
            }

            bedRoomSum = againResponse.getBedroomSum();
            livingRoomSum = againResponse.getLivingRoomSum();
            wcSum = againResponse.getWcSum();
            BigDecimal priceBd = againResponse.getPrice();
            double priceDouble = 0;
            if (priceBd != null) {
                priceDouble = Double.parseDouble(priceBd + "");
            }

            // Both sides go through double-to-string so that, for example, a stored 150 and a
            // typed "150" both become "150.0" and compare equal.
            price = priceDouble + "";

            BigDecimal areaBd = againResponse.getSpaceArea();
            double areaDouble = 0;
            if (areaBd != null) {
                areaDouble = Double.parseDouble(areaBd + "");
            }

            area = areaDouble + "";
        }

        BigDecimal requestPriceBd = request.getPrice();
        double requestPriceDouble = 0;
        if (requestPriceBd != null) {
            requestPriceDouble = Double.parseDouble(requestPriceBd + "");
        }

        String requestPriceStr = requestPriceDouble + "";

        BigDecimal requestAreaBd = request.getSpaceArea();
        double requestAreaDouble = 0;
        if (requestAreaBd != null) {
            requestAreaDouble = Double.parseDouble(requestAreaBd + "");
        }

        String requestAreaStr = requestAreaDouble + "";

        // Without an earlier record the price stays "", which never equals a double string such as
        // "0.0", so a new listing always passes to the request.
        if (bedroom == bedRoomSum && livingRoom == livingRoomSum && wc == wcSum && price.equals(requestPriceStr)
                && area.equals(requestAreaStr)
                && mobile.toString().equals(request.getHoustMobile())) {
            showDialog("请填写真实信息后再提交！");
        } else {
            requestForReleaseSellSubmit();
        }
    }

    private void requestForReleaseSellSubmit() {
        if (isRent) {
            AnalysisClient.onEvent(this, "RentalPubilish_click");
        } else {
            AnalysisClient.onEvent(this, "SellPubilish_click");
        }
        // The request is built again here from the current fields, so the buffers must come from
        // the latest submit call.
        ReleaseHttpClient.httpForReleaseSubmit(this, getUrl(), getParams_2(),
                new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

                    @Override
                    public void onJsonSuccess(BaseResponse jsonObject) {
                        releaseSuccess(jsonObject.getMessage());
                    }

                    @Override
                    public void onJsonFail(BaseResponse jsonObject) {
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
                        showLoadingDialog("正在提交中");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Reads mOwnerName and mOwnerNumber, which only submit creates, together with the
     * spinner-derived counts and the two text fields.
     */
    private ReleaseRequestSubmit getParams_2() {
        ReleaseRequestSubmit request = new ReleaseRequestSubmit();
        request.setUserId(UserBiz.getUid());
        request.setSubEstateId(subEstateId);
        request.setHouseId(houseId);
        request.setBuilding(building);
        request.setRoom(room);
        request.setHostName(mOwnerName.toString());
        request.setHoustMobile(mOwnerNumber.toString());
        request.setToken(token);
        request.setBedroomSum(bedroom);
        request.setLivingRoomSum(livingRoom);
        request.setWcSum(wc);
        request.setSource(1);
        // A blank field is sent as 0, not left null.
        BigDecimal areaBD = new BigDecimal("".equals(mSellArea.getText().toString().trim()) ? "0" : mSellArea.getText()
                .toString().trim());
        areaBD.setScale(2, BigDecimal.ROUND_HALF_UP);
        request.setSpaceArea(areaBD);
        BigDecimal priceBD = new BigDecimal("".equals(mSellPrice.getText().toString().trim()) ? "0" : mSellPrice
                .getText().toString().trim());
        request.setPrice(priceBD);
        return request;
    }

    private void releaseSuccess(String message) {
        showDialog(message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭上级activity
                ReleaseActivity releaseActivity = ActivityStack.getActivityByClass(ReleaseActivity.class);
                if (releaseActivity != null) {
                    releaseActivity.finish();
                }

                finish();

            }
        });

    }

    /**
     * 开启定位
     */
    private void location() {
        // The lookup result is only reported to the server; a failed lookup is ignored and nothing
        // on this screen waits for it.
        GarvimexLoacationMannger manager = new GarvimexLoacationMannger(this, 0);
        manager.setOnLocationReceivedListener(new GarvimexLoacationMannger.OnLocationReceivedListener() {

            @Override
            public void onReceiveLocation(GarvimexLocation location) {
                // A null location is dropped without sending.
                if (location != null) {
                    requestSendLocation(location);
                }
            }

            @Override
            public void onFailedLocation(String errMsg) {

            }
        });
        manager.start();
    }

    private void requestSendLocation(GarvimexLocation location) {
        ReleaseHttpClient.httpForAddUserLocation(this, location.getLongitude(), location.getLatitude(),
                new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

                    @Override
                    public void onJsonSuccess(BaseResponse jsonObject) {
                        // empty
                    }

                    @Override
                    public void onJsonFail(BaseResponse jsonObject) {
                        // Only a failed report or a network error reaches the user, as a short
                        // toast; success is silent.
                        ToastUtil.showToastShort(ReleaseNextActivity.this, jsonObject.getMessage());
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        ToastUtil.showToastShort(ReleaseNextActivity.this, "网络异常");
                    }
                });
    }

    private String getUrl() {
        return isRent ? ReleaseHttpClient.RENTRELEASESUBMIT : ReleaseHttpClient.SELLRELEASESUBMIT;
    }

    private String getTitleText() {
        return isRent ? "发布出租" : "发布出售";
    }

    private void showOrHideAddOwner() {
        if (isRent) {
            // Rent listings cannot add rows, but rows prefilled by initInclude still show.
            mSellOwnerAdd.setVisibility(View.GONE);
        }
    }

    // 租房只显示每月
    private void setPriceUnitForRent() {
        if (isRent) {
            mPriceExplain.setText("租金");
            mPriceUnit.setText("元/月");
        }
    }

    public void showDialog(String msgString) {
        showDialog(msgString, null);
    }

    public void showDialog(String message, DialogInterface.OnClickListener listener) {
        // The dialog cannot be cancelled, so it closes only through its button; a null listener
        // just dismisses it, while releaseSuccess passes one that also closes the screens.
        new AlertDialog.Builder(this).setPositiveButton("我知道了", listener).setMessage(message).setCancelable(false).show();
    }

    /**
     * 电话号码的监听处理
     *
     * @param view
     */
    private void handlePhoneNumberChanger(final PhoneEditTextView view, final TextView tvError) {
        // Losing focus with fewer than 8 characters shows this row's hint, and gaining focus hides
        // it again.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (view.getText().toString().length() < 8) {
                        tvError.setVisibility(View.VISIBLE);
                    } else {
                        tvError.setVisibility(View.GONE);
                    }
                } else {
                    tvError.setVisibility(View.GONE);
                }
            }

        });

        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only ever hides the hint once the text passes 7 characters; showing it
                // again is left to focus loss and submit.
                if (s.length() > 7) {
                    tvError.setVisibility(View.GONE);
                }
            }
        });
    }

    class BedroomSumListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Position equals the count; the placeholder at 0 leaves bedroom at 0.
            bedroom = position;

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }

    class LivingroomSumListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Shifts by one for the extra "0" item: position 1 gives 0 living rooms and the
            // placeholder gives -1.
            livingRoom = position - 1;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }

    class WcSumListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Same mapping as bedrooms: the placeholder at 0 yields 0 and position 3 yields 3.
            wc = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }
}
