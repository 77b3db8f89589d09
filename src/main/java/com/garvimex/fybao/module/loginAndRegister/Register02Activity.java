/*
 * Runs the second registration step: it collects real name, ID number, invite code, a city and an
 * area/town, and two camera photos. It submits them as a new registration or, when the intent
 * carries a failed-review response, as a resubmission prefilled from that response. Credentials
 * from the previous screen arrive as intent extras and survive recreation through the saved state.
 * Picker results come back through onActivityResult and set id fields. Photos are never held in
 * fields but found on each use as the newest file in fixed directories. On success the photo tree
 * is deleted and the account-checking screen opens.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselib.imageloader.ImageLoaderClient;
import com.android.baselib.imageloader.core.LoadParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.module.AgreementWebViewActivity;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.AreaAndTownBean;
import com.garvimex.fybao.module.loginAndRegister.dto.GetFailedDetailResponse;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterSubmitRequest;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterSubmitRequestAgain;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;
import com.garvimex.fybao.util.FileUtils;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybao.util.UploadImageUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.File;

public class Register02Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These request codes tell the area/town picker result apart from the city picker result in
     * onActivityResult; photo results use UploadImageUtil's codes instead.
     */
    private static final int AREAREQUESTCODE = 100;
    private static final int CITYREQUESTCODE = 200;

    private ImageView ivIdCard;
    private ImageView ivNameCard;

    private TextView tvIdCard;
    private TextView tvNameCard;

    private EditText etRealName;
    private EditText etIdCardNumber;
    private EditText etInviteCode;
    private Button btSelectArea;
    private Button btSelectCity;
    private Button btSubmit;

    //传递信息
    private String phoneNumber;
    /**
     * These are carried over from the previous registration step together with the phone number.
     * Only the first-time request sends them; the resubmission request does not.
     */
    private String verifyCode;
    private String password;

    //选择地址信息
    private int cityId = 0;
    /**
     * Zero means not chosen yet, and selectAreaAndTown refuses to open its picker while cityId is
     * 0. These ids are what gets submitted, while isParamsPass checks the button texts instead.
     */
    private int areaId = 0;
    private int townId = 0;
    /**
     * This is non-null only when the screen resubmits a rejected registration. isAgainRegister,
     * the prefill, the choice of request and getUserId all depend on it.
     */
    private GetFailedDetailResponse againResponse;

    /**
     * Building this helper starts a location lookup, which may later overwrite the city choice.
     */
    private RegisterLocationHelp locationHelp;

    /**
     * Only the prefill sets this, from againResponse, and only getParamsAgain sends it; otherwise
     * it stays 0. It is separate from getUserId(), which defaults to 1.
     */
    private int userId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_02);

        setLeftAll("完善您的信息");
        setContentShown(false);

        // The intent values must be read before the prefill, which depends on againResponse. Views
        // must exist before the helper, whose location callback writes to the city button, and
        // before the prefill.
        getIntentValue();
        initView();
        initHelp();
        setAgaingRegisterValue();

        // This runs last so that saved values replace the intent extras. The prefill above has
        // already used the intent's againResponse, so the only view this restores is the invite
        // code text.
        getSaveInstanceState(savedInstanceState);
    }

    /**
     * This restores the fields written by onSaveInstanceState under the same keys. A null bundle
     * means a fresh start and leaves the intent values in place.
     */
    private void getSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            etInviteCode.setText(savedInstanceState.getString("inviteCode"));
            phoneNumber = savedInstanceState.getString("PhoneNumber");
            verifyCode = savedInstanceState.getString("VerifyCode");
            password = savedInstanceState.getString("Password");
            againResponse = (GetFailedDetailResponse) savedInstanceState.getSerializable("failedReasonResponse");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match getSaveInstanceState. The city, area, town and user ids are not put
        // in the bundle, so after recreation they come back only from the prefill or from new
        // picker results.
        outState.putString("inviteCode", etInviteCode.getText().toString());
        outState.putString("PhoneNumber", phoneNumber);
        outState.putString("VerifyCode", verifyCode);
        outState.putString("Password", password);
        outState.putSerializable("failedReasonResponse", againResponse);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("PhoneNumber");
        verifyCode = intent.getStringExtra("VerifyCode");
        password = intent.getStringExtra("Password");
        // A null extra here means a first-time registration.
        againResponse = (GetFailedDetailResponse) intent.getSerializableExtra("failedReasonResponse");
    }

    private void initView() {
        tvIdCard = ((TextView) findViewById(R.id.tv_rephoto_id_card));
        tvNameCard = ((TextView) findViewById(R.id.tv_rephoto_bs_card));

        etRealName = ((EditText) findViewById(R.id.real_name));
        etIdCardNumber = ((EditText) findViewById(R.id.id_number));
        etInviteCode = ((EditText) findViewById(R.id.invite_code));

        ivIdCard = ((ImageView) findViewById(R.id.img_id_card));
        ivNameCard = ((ImageView) findViewById(R.id.img_bs_card));

        btSelectCity = ((Button) findViewById(R.id.ed_local_city));
        btSelectArea = ((Button) findViewById(R.id.work_area_select));
        btSubmit = ((Button) findViewById(R.id.btn_register));
    }

    private void initHelp() {
        locationHelp = new RegisterLocationHelp(this);
    }

    /**
     * On resubmission this fills every input from the rejected application and switches the photo
     * and submit labels to their "again" texts. The area button shows area and town joined by one
     * space, the same format refreshArea uses.
     */
    private void setAgaingRegisterValue() {
        if (isAgainRegister()) {
            etRealName.setText(againResponse.getRealName());
            etIdCardNumber.setText(againResponse.getCode());
            btSelectCity.setText(againResponse.getCityName());
            btSelectArea.setText(againResponse.getAreaName() + " " + againResponse.getTownName());
            etInviteCode.setText(againResponse.getSpreadName());
            tvIdCard.setText(getResources().getString(R.string.re_upload_id_card));
            tvNameCard.setText(getResources().getString(R.string.re_upload_bs_card));
            btSubmit.setText(getResources().getString(R.string.commit_info_again));

            //赋值一些关键的参数，方便再次提交使用
            cityId = againResponse.getCityId();
            areaId = againResponse.getAreaId();
            townId = againResponse.getTownId();
            userId = againResponse.getUserId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either photo request code refreshes both previews, since each preview is read from the
        // newest file on disk. For BYCAMERA the refresh happens whatever the result code; for
        // BYCAMERAMORE it happens only on RESULT_OK.
        if (requestCode == UploadImageUtil.BYCAMERA || (requestCode == UploadImageUtil.BYCAMERAMORE && resultCode == RESULT_OK)) {
            updateIdCardPhotos();
            updateNameCardPhotos();
        }

        // The photo refresh above does not need the data intent, so it runs before this return. A
        // picker result without data changes nothing.
        if (data == null) return;

        if (requestCode == AREAREQUESTCODE) {
            AreaAndTownBean bean = (AreaAndTownBean) data.getSerializableExtra("AreaAndTownBean");
            // A missing bean leaves the previous choice in place.
            if (bean != null) refreshArea(bean);
        }
        if (requestCode == CITYREQUESTCODE) {
            SelectCityResponce.SelectCityData bean = (SelectCityResponce.SelectCityData) data.getSerializableExtra("SelectCityData");
            if (bean != null) refreshCity(bean);
        }
    }

    private void updateIdCardPhotos() {
        if (null != getIdCardPath()) {
            imageLoader(getIdCardPath(), ivIdCard);
        }
    }

    private void updateNameCardPhotos() {
        if (null != getNameCardPath()) {
            imageLoader(getNameCardPath(), ivNameCard);
        }
    }

    private void imageLoader(String path, ImageView img) {
        LoadParam params = new LoadParam();
        params.setTargetImageView(img);
        params.setLoadUrl("file://" + path);
        ImageLoaderClient.normalLoad(this, params);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. The photo areas and the agreement link are matched by id
        // only, because they are not kept in fields.
        switch (v.getId()) {
            case R.id.ed_local_city:
                selectCity();
                break;
            case R.id.work_area_select:
                selectAreaAndTown();
                break;
            case R.id.rl_img_id_card:
                // Each photo kind has its own request code and directory, so the newest file in a
                // directory is the photo of that kind.
                UploadImageUtil.initSnapPhoto(this, UploadImageUtil.BYCAMERA, UploadImageUtil.IDCARDPATH);
                break;
            case R.id.rl_img_bs_card:
                UploadImageUtil.initSnapPhoto(this, UploadImageUtil.BYCAMERAMORE, UploadImageUtil.NAMEPATH);
                break;
            case R.id.service_agreement:
                goToAgreement();
                break;
            case R.id.btn_register:
                filterParamsAndSubmit();
                break;
        }
    }

    public void goToAgreement() {
        Intent intent = new Intent(this, AgreementWebViewActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("url", AppConfigBiz.getRequestNoPath() + "/agreement.html");
        startActivity(intent);
    }

    /**
     * 跳转选择工作区
     */
    public void selectAreaAndTown() {
        // The area list depends on the city, so with no city chosen (cityId 0) a dialog asks for
        // one first. The city id is passed under the key "areaId".
        if (cityId != 0) {
            Intent intent = new Intent(this, SelectAreaActivity.class);
            intent.putExtra("areaId", cityId);
            startActivityForResult(intent, AREAREQUESTCODE);
        } else {
            showSimpleDialog("请先选择城市");
        }
    }

    /**
     * 跳转城市选择
     */
    public void selectCity() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        startActivityForResult(intent, CITYREQUESTCODE);
    }

    /**
     * 刷新城市数据
     *
     * @param city 赋值用的数据
     */
    public void refreshCity(SelectCityResponce.SelectCityData city) {
        btSelectCity.setText(city.getName());
        // A new city makes the old area/town choice invalid, so its text is cleared and
        // isParamsPass fails until an area is picked again. areaId and townId keep their old
        // values until then. The location helper also calls this method.
        btSelectArea.setText("");
        cityId = city.getAreaId();
    }

    /**
     * 刷新区和镇的数据
     *
     * @param area 赋值用的数据
     */
    private void refreshArea(AreaAndTownBean area) {
        // This sets only the area button text and the area and town ids; the city is left
        // unchanged.
        btSelectArea.setText(area.getAreaName() + " " + area.getTownName());
        areaId = area.getAreaId();
        townId = area.getTownId();
    }

    public void filterParamsAndSubmit() {
        // The button is disabled before sending so the form cannot be submitted twice, and each
        // request's onFinish enables it again.
        if (isParamsPass()) {
            if (isAgainRegister()) {
                btSubmit.setEnabled(false);
                requestForRegisterAgain(); //再次发起注册
            } else {
                btSubmit.setEnabled(false);
                requestForRegister(); //发起注册
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first missing item gets a dialog, with false
     * returned. City and area are checked by button text, not by id. The invite code is optional.
     * A photo counts as present when its directory holds any file.
     */
    private boolean isParamsPass() {
        boolean pass = false;

        if (getRealName().length() == 0) {
            showSimpleDialog("请输入真实姓名");
        } else if (getIdCardNumber().length() == 0) {
            showSimpleDialog("请输入身份证号码");
        } else if (getCityName().length() == 0) {
            showSimpleDialog("请选择城市");
        } else if (getAreaName().length() == 0) {
            showSimpleDialog("请选择区域");
        } else if (getIdCardPath() == null) {
            showSimpleDialog("请拍照上传身份证");
        } else if (getNameCardPath() == null) {
            showSimpleDialog("请拍照上传名片");
        } else {
            pass = true;
        }
        return pass;
    }

    private void requestForRegisterAgain() {
        // The resubmission sends userId with the edited fields but no phone, verify code or
        // password. A server failure shows the response message and a network error shows a
        // dialog. onStart shows a non-cancelable loading dialog, and onFinish re-enables the
        // button and hides that dialog.
        UserInfoHttpClient.httpForRegisterSubmitAgain(this,
                getParamsAgain(),
                new IwjwJsonHttpResponseListener<BaseResponse>(
                        BaseResponse.class) {

                    public void onJsonSuccess(BaseResponse jsonObject) {
                        registerSuccess();
                    }

                    public void onJsonFail(BaseResponse jsonObject) {
                        showSimpleDialog(jsonObject.getMessage());
                    }

                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        showSimpleDialog("网络异常");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("正在提交中",false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        btSubmit.setEnabled(true);
                        hideLoadingDialog();
                    }
                }
        );
    }

    private void requestForRegister() {
        // This follows the same flow as the resubmission, except that a network error shows a
        // short toast instead of a dialog.
        UserInfoHttpClient.httpForRegisterSubmit(this,
                getParams_2(),
                new IwjwJsonHttpResponseListener<BaseResponse>(
                        BaseResponse.class) {


                    public void onJsonSuccess(BaseResponse jsonObject) {
                        registerSuccess();
                    }

                    public void onJsonFail(BaseResponse jsonObject) {
                        showSimpleDialog(jsonObject.getMessage());
                    }

                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        ToastUtil.showToastShort(Register02Activity.this, "网络异常");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("正在提交中",false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        btSubmit.setEnabled(true);
                        hideLoadingDialog();
                    }
                }
        );
    }

    /**
     * This opens the account-checking screen and finishes the current one, then deletes the photo
     * root directory so that no captured photo is left behind after a successful submit.
     */
    public void registerSuccess() {
        Intent intent = new Intent(this, AccountCheckingActivity.class);
        startActivity(intent);
        finish();
        FileUtils.deleteFile(new File(UploadImageUtil.ROOTPATH)); //成功后这里就删除了
    }

    /**
     * Builds the first-time request from the carried-over credentials, the picked ids, the trimmed
     * inputs and the paths of the newest photo files.
     */
    private RegisterSubmitRequest getParams_2() {
        RegisterSubmitRequest request = new RegisterSubmitRequest();

        request.setMobile(phoneNumber);
        request.setVilidate(verifyCode);
        request.setPassword(password);

        request.setCityId(cityId);
        request.setAreaId(areaId);
        request.setTownId(townId);

        request.setRealName(getRealName());
        request.setCode(getIdCardNumber());
        request.setSpreadName(getInviteCode());
        request.setCodeFile(getIdCardPath());
        request.setCardFile(getNameCardPath());

        return request;
    }

    private RegisterSubmitRequestAgain getParamsAgain() {
        RegisterSubmitRequestAgain request = new RegisterSubmitRequestAgain();
        request.setUserId(userId);
        request.setCityId(cityId);
        request.setAreaId(areaId);
        request.setTownId(townId);

        request.setRealName(getRealName());
        request.setCode(getIdCardNumber());
        request.setSpreadName(getInviteCode());
        request.setCodeFile(getIdCardPath());
        request.setCardFile(getNameCardPath());

        return request;
    }

    private String getRealName() {
        return etRealName.getText().toString().trim();
    }

    private String getIdCardNumber() {
        // The ID number is trimmed and upper-cased, e.g. " 12345x " becomes "12345X".
        return etIdCardNumber.getText().toString().trim().toUpperCase();
    }

    private String getCityName() {
        return btSelectCity.getText().toString().trim();
    }

    private String getAreaName() {
        return btSelectArea.getText().toString().trim();
    }

    private String getInviteCode() {
        return etInviteCode.getText().toString().trim();
    }

    /**
     * The path is looked up again on every call, so it follows the latest capture. It is null when
     * the directory holds no file.
     */
    private String getIdCardPath() {
        return FileUtils.getLastestFileInDirectory(UploadImageUtil.IDCARDPATH);
    }

    private String getNameCardPath() {
        return FileUtils.getLastestFileInDirectory(UploadImageUtil.NAMEPATH);
    }

    /**
     * Returns the rejected application's user id when resubmitting and that id is non-zero;
     * otherwise it returns 1. For example, a first registration gives 1, and a response with user
     * id 0 also gives 1. RegisterLocationHelp sends this value with the location.
     */
    @Override
    public int getUserId() {
        int userId = 1;
        if (isAgainRegister()) {
            if (againResponse.getUserId() == 0) {
                userId = 1;
            } else {
                userId = againResponse.getUserId();
            }
        }
        return userId;
    }

    public boolean isAgainRegister() {
        return againResponse != null;
    }

    /**
     * The dialog is modal with one dismiss button. It is not cancelable, so back or an outside
     * touch does not close it.
     */
    public void showSimpleDialog(String message) {
        new android.app.AlertDialog.Builder(this)
                .setPositiveButton("我知道了", null)
                .setMessage(message)
                .setCancelable(false).show();
    }

    @Override
    protected void onDestroy() {
        // Read before the base class's onDestroy, which finishes every screen of this class.
        boolean finishing = isFinishing();
        super.onDestroy();
        // Leaving the screen for good discards the captured photos, so a returning user has to
        // take them again; a screen made anew (e.g. turned) keeps them.
        if (finishing) {
            FileUtils.deleteFile(new File(UploadImageUtil.ROOTPATH));
        }
    }
}
