/*
 * Lets the user pick a bank name from a fixed list, narrowed by a search box, and returns the
 * choice to the caller. Each edit of the search text rebuilds the adapter from the names
 * containing the trimmed text. mBankList is kept equal to the list currently shown, so a tapped
 * position maps to the right name. The pick goes back as a "bankName" extra with RESULT_OK, which
 * BindBankActivity reads.
 */
package com.garvimex.fybao.module.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseBankActivity extends BaseFragmentActivity implements View.OnClickListener {

    ListView mListView;
    EditText mSearchEt;
    TextView mBankBackView;
    LinearLayout mClearLayout;

    /**
     * Must be the same list the adapter shows, because onListViewItemClick looks the choice up by
     * position in it.
     */
    private List<String> mBankList;
    private ArrayAdapter<String> mAdapter = null;


    /**
     * Display order and search results follow this array; matching is by substring, so typing "农村"
     * leaves the five names that contain it.
     */
    public static String[] bankArray = new String[]{
            "中国工商银行", "中国建设银行"
            , "中国农业银行", "招商银行", "中国银行"
            , "中国民生银行", "光大银行", "平安银行", "交通银行", "中信银行"
            , "北京银行", "上海浦东发展银行", "上海银行",
            "华夏银行", "广发银行", "兴业银行", "渤海银行", "城市商业银行", "城市信用合作社"
            , "农村商业银行", "农村合作银行", "农村信用合作社", "恒丰银行", "浙商银行",
            "徽商银行", "上海农村商业银行",
            "南京银行", "江苏银行", "宁波银行", "上海银行", "杭州银行", "中国农业发展银行", "东莞农村商业银行",
            "浙江商业银行", "珠海南通银行", "宁波通商银行", "福建亚洲银行", "三峡银行", "东亚银行", "花旗银行"
            , "广东华兴银行", "汇丰银行", "渣打银行", "南洋商业银行", "永亨银行", "国家开发银行", "恒生银行"
            , "中银香港", "集友银行", "廖创兴银行", "亚洲商业银行", "上海商业银行", "永隆银行", "大新银行", "中信嘉华银行"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        setContentShown(false);
        setTitleBarHide();
        initView();
        installListener();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.bank_list);
        mBankBackView = (TextView) findViewById(R.id.bank_select_back);
        mSearchEt = (EditText) findViewById(R.id.search_bank_et);
        mClearLayout = (LinearLayout) findViewById(R.id.search_clear);
    }

    private void installListener() {
        mClearLayout.setOnClickListener(this);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextChange(s);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListViewItemClick(position);
            }
        });
        mBankBackView.setOnClickListener(this);
    }

    void initData() {
        // Starts with every name listed and the clear button hidden until some text is typed.
        mClearLayout.setVisibility(View.INVISIBLE);
        mBankList = Arrays.asList(bankArray);
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog_select, R.id.dialog_select_text, mBankList);
        mListView.setAdapter(mAdapter);
        mSearchEt.requestFocus();
    }

    /**
     * Any non-empty text, even only spaces, shows the clear button; the filter uses trimmed text,
     * so spaces alone still list every bank.
     */
    void onTextChange(Editable text) {
        String searchText = text.toString();
        if (searchText != null && searchText.length() > 0) {
            //清空显示
            mClearLayout.setVisibility(View.VISIBLE);
            mBankList = getSearchBankList(searchText);

        } else {
            //清空显示
            mClearLayout.setVisibility(View.INVISIBLE);
            mBankList = getSearchBankList("");
        }
        // A new adapter is built over the new list on every change, keeping the adapter contents
        // and mBankList in step.
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog_select, R.id.dialog_select_text, mBankList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns a new list of the names containing the trimmed key; an empty key matches every name,
     * so "" yields the whole array in order.
     */
    private List<String> getSearchBankList(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            mBankList = Arrays.asList(bankArray);
        }
        List<String> searchList = new ArrayList<String>();
        for (String eachSearchString : bankArray) {
            if (eachSearchString.contains(searchKey.trim())) {
                searchList.add(eachSearchString);
            }
        }
        return searchList;
    }

    /**
     * Setting empty text fires afterTextChanged, which restores the full list through
     * onTextChange.
     */
    void clearSearchEt() {
        mSearchEt.setText("");
        mClearLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * position indexes the filtered list last given to the adapter, so after typing "农村" position
     * 0 returns "农村商业银行".
     */
    void onListViewItemClick(int position) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("bankName", mBankList.get(position));
        setResult(RESULT_OK, dataIntent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_select_back:
                finish();
                break;
            case R.id.search_clear:
                clearSearchEt();
                break;
        }
    }


}
