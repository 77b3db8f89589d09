/*
 * Shows the monthly reward for renting or selling. onCreate reads the mode from the intent, finds
 * the three text views, creates a MonthRewardClient and requests the data at once. setView fills
 * the views from the reply, and the right button opens RuleActivity with the rules for the
 * matching mode.
 */
package com.garvimex.fybao.module.release.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;

/**
 * 月度奖励：显示本月出租或出售（"selectRent"）的发布套数和已得奖励，右上角进入月度奖励规则
 */
public class ReleaseMonthRewardActivity extends BaseFragmentActivity {

    private boolean isRent;
    private TextView countTv;
    private TextView moneyTv;
    private TextView descTv;
    private MonthRewardClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_month_reward);
        // A missing extra falls back to rent.
        isRent = getIntent().getBooleanExtra("selectRent", true);
        setLeftBackAndRightButton(isRent ? "出租月度奖励" : "出售月度奖励", "奖励规则");
        countTv = (TextView) findViewById(R.id.month_reward_count);
        moneyTv = (TextView) findViewById(R.id.month_reward_money);
        descTv = (TextView) findViewById(R.id.month_reward_desc);
        // Created before the request below, which needs it.
        client = new MonthRewardClient(this);
        httpForMonthAward();
    }

    /**
     * 类型 "1" 为出租，"2" 为出售
     */
    public void httpForMonthAward() {
        RequestParam param = new RequestParam();
        // The uid is sent as text by prefixing it with an empty string.
        param.put("uid", "" + UserBiz.getUid());
        param.put("type", isRent ? "1" : "2");
        client.httpForMonthReward(param);
    }

    /**
     * Fills the views from a reply; it relies on onCreate having found all three views before the
     * request starts.
     */
    public void setView(MonthAwardResponse response) {
        countTv.setText("本月审核通过 " + response.getReleaseCount() + " 套");
        moneyTv.setText("已得月度奖励 " + response.getAwardMoney() + " 元");
        descTv.setText(response.getAwardDesc());
    }

    @Override
    public void handleRight() {
        super.handleRight();
        Intent intent = new Intent(this, RuleActivity.class);
        // Passes the rent or sell rule type that matches this screen's mode.
        intent.putExtra("type", isRent ? RuleActivity.GOTO_MONTH_ARARD_CONTENT_RENT : RuleActivity.GOTO_MONTH_ARARD_CONTENT_SELL);
        startActivity(intent);
    }
}
