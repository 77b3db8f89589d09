/*
 * Collects a user's bank card details and sends them to the server, either as a first binding or
 * as an update of an existing card. The "bankCode" extra picks the mode. If it is absent or empty,
 * this is a first binding. Any other value means editing that card: the form is prefilled and the
 * account password is required. The commit button runs checkInputStyle, builds a RequestParam and
 * hands it to BindBankCardHttpClient, whose response handlers call back into bindSuccess. The bank
 * name is chosen in ChooseBankActivity and arrives through onActivityResult; skipping sets a
 * "jumpOver" flag and opens MainActivity.
 */
package com.garvimex.fybao.module.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindBankActivity extends BaseFragmentActivity implements View.OnClickListener {
    Button mCommitButton;
    TextView mUserNametTextView;
    TextView mAccountCitytTextView;
    BankEditTextView mCardNumberTextView;
    TextView mBankNametTextView;
    EditText mSubBankNameEditText;
    EditText mFYBPasswordEditText;
    TableRow mFYBPasswordTableRow;
    Button mJumpOverButton;
    TextView mTitletTextView;
    TextView mBacktTextView;

    private BindBankCardHttpClient client;

    /**
     * Filled from the launching intent; bankCode stays null when no extra was passed, and the
     * null, empty and non-empty cases decide the behaviour of initData, bindOrUpdateBankCard,
     * checkInputStyle and bindSuccess.
     */
    String bankCode;
    String bankName;
    String subBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        setContentShown(false);
        setTitleBarHide();
        // Extras are read before initData because it branches on bankCode, and listeners are
        // installed last so no click can reach a request before the client exists.
        getDataFromIntent();
        initView();
        initData();
        initClient();
        installListener();
    }

    private void getDataFromIntent() {
        bankCode = getIntent().getStringExtra("bankCode");
        bankName = getIntent().getStringExtra("bankName");
        subBankName = getIntent().getStringExtra("subBankName");
    }

    private void initView() {
        mCommitButton = (Button) findViewById(R.id.band_bank_card_commit);
        mUserNametTextView = (TextView) findViewById(R.id.bank_card_name);
        mAccountCitytTextView = (TextView) findViewById(R.id.bank_card_city);
        mCardNumberTextView = (BankEditTextView) findViewById(R.id.bank_card_number);
        mBankNametTextView = (TextView) findViewById(R.id.bank_card_bank_name);
        mSubBankNameEditText = (EditText) findViewById(R.id.bank_card_location);
        //密码
        mFYBPasswordTableRow = (TableRow) findViewById(R.id.password_tabrow);
        mFYBPasswordEditText = (EditText) findViewById(R.id.bank_card_password);
        mJumpOverButton = (Button) findViewById(R.id.jump_over);
        mTitletTextView = (TextView) findViewById(R.id.bind_card_center_title);
        mBacktTextView = (TextView) findViewById(R.id.bind_card_back);
    }

    public void initData() {
        try {
            String realName = UserBiz.getRealName();
            mUserNametTextView.setText(realName);

            String cityName = UserBiz.getCityName();
            mAccountCitytTextView.setText(cityName);

            // Any non-null bankCode, even an empty one, swaps the skip button and title for a back
            // button; only a non-empty code switches the form into edit mode with the password
            // row.
            if (bankCode != null) {
                mJumpOverButton.setVisibility(View.GONE);
                mTitletTextView.setVisibility(View.GONE);
                mBacktTextView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bankCode)) {
                    mFYBPasswordTableRow.setVisibility(View.VISIBLE);
                    mCommitButton.setText("修改");
                    mCardNumberTextView.setText(bankCode);
                    mBankNametTextView.setText(bankName);
                    mSubBankNameEditText.setText(subBankName);
                    //调整光标到合适位置
                    if (bankCode.length() % 4 == 0) {
                        mCardNumberTextView.setSelection(bankCode.length() + Math.min(bankCode.length() / 4 - 1, 4));
                    } else {
                        mCardNumberTextView.setSelection(bankCode.length() + Math.min(bankCode.length() / 4, 4));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClient() {
        client = new BindBankCardHttpClient(this);
    }

    private void installListener() {
        mCommitButton.setOnClickListener(this);
        mJumpOverButton.setOnClickListener(this);
        mBankNametTextView.setOnClickListener(this);
        mBacktTextView.setOnClickListener(this);
    }

    /**
     * Null and empty bankCode both mean a first binding; only a non-empty code sends the update
     * request, which also carries the password.
     */
    private void bindOrUpdateBankCard() {
        if (bankCode != null) {
            if (TextUtils.isEmpty(bankCode)) {
                httpForBind();
            } else {
                httpForUpdateBind();
            }
        } else {
            httpForBind();
        }
    }

    /**
     * Builds the bind request from the trimmed form values plus the user id and city id from
     * UserBiz; the reply arrives later in the client's handler, not here.
     */
    private void httpForBind() {
        RequestParam param = new RequestParam();
        param.put("userId", "" + UserBiz.getUid());
        param.put("bank", mBankNametTextView.getText().toString().trim());
        param.put("subBank", mSubBankNameEditText.getText().toString().trim());
        param.put("bankCode", mCardNumberTextView.getTextString().trim());
        param.put("cityId", "" + UserBiz.getCityId());
        client.httpForBind(param);
    }

    /**
     * Same fields as httpForBind plus "fybpsd", which checkInputStyle requires to be non-empty
     * whenever this edit-mode path is taken.
     */
    private void httpForUpdateBind() {
        RequestParam param = new RequestParam();
        param.put("userId", "" + UserBiz.getUid());
        param.put("bank", mBankNametTextView.getText().toString().trim());
        param.put("subBank", mSubBankNameEditText.getText().toString().trim());
        param.put("bankCode", mCardNumberTextView.getTextString().trim());
        param.put("cityId", "" + UserBiz.getCityId());
        param.put("fybpsd", mFYBPasswordEditText.getText().toString().trim());
        client.httpForUpdateBind(param);
    }

    /**
     * Called by either response handler after a successful reply. It clears "jumpOver" and caches
     * the card number; in edit mode it returns RESULT_OK to the caller, otherwise it moves on to
     * MainActivity.
     */
    public void bindSuccess() {
        FastSharedPreference.putBoolean(this, "jumpOver", false);
        saveCache();
        if (!TextUtils.isEmpty(bankCode)) {
            ToastUtil.showToastShort(this, "修改完成");
            setResultAndFinish();
        } else {
            ToastUtil.showToastShort(this, "绑定完成");
            gotoMainAndFinishThis();
        }
        FastSharedPreference.putBoolean(this, "jumpOver", false);
    }

    public void gotoMainAndFinishThis() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Caches the number as it stands in the form, not the original bankCode extra, so an edited
     * number replaces the cached one.
     */
    private void saveCache() {
        UserBiz.setBankCode(mCardNumberTextView.getTextString().trim());
    }

    private void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    private void onCommitClick() {
        if (checkInputStyle()) {
            bindOrUpdateBankCard();
        }
    }

    /**
     * Sets the "jumpOver" preference to true before leaving for MainActivity; a later successful
     * bind sets it back to false.
     */
    private void onJumpOverClick() {
        FastSharedPreference.putBoolean(this, "jumpOver", true);
        gotoMainAndFinishThis();
    }

    /**
     * Launched with request code 5; the chosen name comes back in the "bankName" extra read by
     * onActivityResult.
     */
    private void onChooseBankNameClick() {
        Intent intent = new Intent(this, ChooseBankActivity.class);
        startActivityForResult(intent, 5);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so true is returned only
     * when every check passes.
     */
    private boolean checkInputStyle() {
        String cardNumber = mCardNumberTextView.getTextString();
        String bankName = mBankNametTextView.getText().toString();
        String subBankCardName = mSubBankNameEditText.getText().toString();

        // Under matches() the whole string must fit one alternative, so it must consist of digits
        // only: "6222" passes while "", "62 22" or "62a2" fail.
        Pattern numberPa = Pattern.compile("^[0-9]\\d*|0$");
        Matcher numberMatcher = numberPa.matcher(cardNumber);
        if (!numberMatcher.matches()) {
            ToastUtil.showToastShort(this, "银行卡格式错误");
            return false;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.showToastShort(this, "请选择开户银行");
            return false;
        }
        // The sub-branch name must consist only of characters in the CJK range U+4E00 to U+9FA5;
        // an empty string matches this pattern, so the isEmpty test is what rejects it.
        Pattern bankNamePa = Pattern.compile("^[\u4e00-\u9fa5]*$");
        Matcher subBankMatcher = bankNamePa.matcher(subBankCardName);
        if (!subBankMatcher.find() || TextUtils.isEmpty(subBankCardName)) {
            ToastUtil.showToastShort(this, "请输入合法的支行网点名称");
            return false;
        }
        // The password is required only in edit mode, the same condition under which initData
        // shows the password row.
        if (!TextUtils.isEmpty(bankCode)) {
            String fybPassword = mFYBPasswordEditText.getText().toString();
            if (fybPassword == null || TextUtils.isEmpty(fybPassword)) {
                ToastUtil.showToastShort(this, "请输入房源宝密码");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_over:
                onJumpOverClick();
                finish();
                break;
            case R.id.bank_card_bank_name:
                onChooseBankNameClick();
                break;
            case R.id.bind_card_back:
                finish();
                break;
            case R.id.band_bank_card_commit:
                onCommitClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String bankName = data.getStringExtra("bankName");
            mBankNametTextView.setText(bankName);
        }
    }
}
