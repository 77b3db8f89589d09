/*
 * Shows the user's bank card and mobile number with their middle digits masked, and links to the
 * screens that bind a card, change the mobile number or change the password. The MineMainResponse
 * passed in the intent decides whether the card row reads "绑定" or "更换", and it also gates the card
 * and mobile actions. The displayed numbers are read from the UserBiz cache. When a screen started
 * for a result returns RESULT_OK, both numbers are read from the cache again.
 */
package com.garvimex.fybao.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvimex.fybao.BaseActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.httpClient.MineMainResponse;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.util.ToastUtil;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent 传值
     */
    private MineMainResponse mineMainResponse;

    /**
     * 请求码
     */
    private static final int REQUESTCODE = 200;

    /**
     * view 控件
     */
    private TextView tvBankInfo;
    private TextView tvBankNumber;
    private TextView tvBankModify;
    private TextView tvMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        setLeftAll("账户信息");

        // The intent must be read and the views bound before the setters below, which use both.
        getIntentValue();
        initView();
        setBankView();
        setMobileValue();
        setContentShown();
    }

    private void getIntentValue() {
        mineMainResponse = (MineMainResponse) getIntent().getSerializableExtra("MineMainResponse");
    }

    private void initView() {
        tvBankInfo = (TextView) findViewById(R.id.tv_bank_info);
        tvBankNumber = (TextView) findViewById(R.id.tv_bank_number);
        tvBankModify = (TextView) findViewById(R.id.tv_bank_modify);
        tvMobileNumber = (TextView) findViewById(R.id.tv_mobile_number);
    }


    /**
     * 设置银行卡信息
     */
    private void setBankView() {
        // Without the intent extra, the bank row keeps its layout defaults.
        if (mineMainResponse != null) {
            // Null or "" counts as no card, which shows the bind state.
            if (mineMainResponse.getBankCode() == null || mineMainResponse.getBankCode().equals("")) {
                bindView();
            } else {
                modifyView();
            }
        }
    }


    /**
     * 未绑定银行卡的状态
     */
    private void bindView() {
        tvBankModify.setText("绑定");
        tvBankNumber.setText("未绑定");
    }

    /**
     * 已经绑定银行卡的状态
     */
    private void modifyView() {
        tvBankModify.setText("更换");
        setBankValue();
    }

    /**
     * 设置手机号码
     */
    private void setMobileValue() {
        tvMobileNumber.setText(subStringMobileNumber(UserBiz.getUserName()));
    }


    /**
     * 设置银行账户信息
     */
    private void setBankValue() {
        // Reads the cache, not the intent response, so after a return from the bind screen it
        // shows the updated card even though mineMainResponse is unchanged.
        if (UserBiz.getBankCode() == null || UserBiz.getBankCode().equals("")) {
            tvBankNumber.setText("未绑定");
        } else {
            tvBankNumber.setText(subStringBankNumber(UserBiz.getBankCode()));
        }
    }

    /**
     * 银行卡账号中间字符变成星号
     */
    private String subStringBankNumber(String bankNumber) {
        String tempBankNumber = "";
        // Keeps the first and last four characters; e.g. "6222021234567890" gives
        // "6222********7890". Strings shorter than 11 characters, or null, give "" and the view is
        // left blank.
        if (bankNumber != null && bankNumber.length() >= 11) {
            tempBankNumber = bankNumber.substring(0, 4) + "********" + bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
        }
        return tempBankNumber;
    }

    /**
     * 手机号码中间字符变成星号
     */
    private String subStringMobileNumber(String mobileNumber) {
        String tempMobileNumber = "";
        // Keeps three leading and four trailing characters; e.g. "13812345678" gives
        // "138****5678". Strings shorter than 11 characters give "".
        if (mobileNumber != null && mobileNumber.length() >= 11) {
            tempMobileNumber = mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(mobileNumber.length() - 4, mobileNumber.length());
        }
        return tempMobileNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_modify:
                goToBankCard();
                break;
            case R.id.tv_mobile_modify:
                goToModifyMobile();
                break;
            case R.id.rl_modify_password:
                goToModifyPassword();
                break;
        }
    }

    /**
     * 跳到修改密码界面
     */
    private void goToModifyPassword() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 修改手机
     */
    private void goToModifyMobile() {

        if (mineMainResponse == null) {
            ToastUtil.showToastShort(this, "请返回“我的”页面刷新");
        } else {
            // Only 0 allows the change; any other value shows the server's message instead.
            if (mineMainResponse.getAllowUpdateMobile() == 0) {
                Intent intent = new Intent(AccountInfoActivity.this, ModifyMobileActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            } else {
                ToastUtil.showToastShort(this, mineMainResponse.getMsg());
            }
        }
    }


    /**
     * 跳到银行卡列表
     */
    private void goToBankCard() {
        if (mineMainResponse == null) {
            ToastUtil.showToastShort(this, "请返回“我的”页面刷新");
        } else {
            Intent intent = new Intent(AccountInfoActivity.this, BindBankActivity.class);
            intent.putExtra("bankCode", mineMainResponse.getBankCode());
            intent.putExtra("bankName", mineMainResponse.getBank());
            intent.putExtra("subBankName", mineMainResponse.getSubBank());
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the views alone, and the bind or change label is not recomputed
        // here.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            setBankValue();
            setMobileValue();
        }
    }
}
