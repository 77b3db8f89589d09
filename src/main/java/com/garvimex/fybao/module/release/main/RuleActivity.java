/*
 * Shows the rule text for one business type, chosen by the integer "type" extra (1 to 6, see the
 * constants). In onCreate the layout is set, the type is read, the view is found, the title is
 * chosen and the client is created. The rule is then requested with the city id and type.
 * RuleClient drives the loading and failure states and delivers the text through updateContent.
 * httpForRule is also the retry action that RuleClient attaches to its failure views.
 */
package com.garvimex.fybao.module.release.main;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;

public class RuleActivity extends BaseFragmentActivity {
    public static final int GOTO_RENT_CONTENT = 1; //租房条例
    public static final int GOTO_SELL_CONTENT = 2; //卖房条例
    public static final int GOTO_AWARD_CONTENT = 3; //悬赏条例
    public static final int GOTO_REVIEW_CONTENT = 4; //点评条例
    public static final int GOTO_MONTH_ARARD_CONTENT_RENT = 5; //月奖赏租房条例
    public static final int GOTO_MONTH_ARARD_CONTENT_SELL = 6; //月奖赏卖房条例


    /**
     * Defaults to -1 when the intent has no "type" extra. Then no title is set, yet the request is
     * still sent with type "-1".
     */
    private int type;//业务类型 1：租房条例 2：卖房条例 3：悬赏条例 4.点评条例 5.月度奖励-租房条例 6.月度奖励-卖房条例

    private RuleClient client;

    private TextView ruleContent; //条例内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_rule);
        // Must run before updateTitle and httpForRule, because both read type.
        getDataFromIntent();
        initView();
        updateTitle();
        // The client has to exist before httpForRule uses it.
        initClient();
        httpForRule();
    }

    private void getDataFromIntent() {
        type = getIntent().getIntExtra("type",-1);
    }

    private void initView() {
        ruleContent = (TextView) findViewById(R.id.rule_content_content);
    }

    private void updateTitle() {
        switch (type) {
            case GOTO_RENT_CONTENT: {
                setLeftAll(getString(R.string.common_problem_rent_rule));
            }break;
            case GOTO_SELL_CONTENT: {
                setLeftAll(getString(R.string.common_problem_sell_rule));
            }break;
            case GOTO_AWARD_CONTENT: {
                setLeftAll(getString(R.string.common_problem_award_rule));
            }break;
            case GOTO_REVIEW_CONTENT: {
                setLeftAll(getString(R.string.common_problem_review_rule));
            }break;
            case GOTO_MONTH_ARARD_CONTENT_RENT: {
                setLeftAll(getString(R.string.common_problem_month_award_rule_rent));
            }break;
            case GOTO_MONTH_ARARD_CONTENT_SELL: {
                setLeftAll(getString(R.string.common_problem_month_award_rule_sell));
            }break;
            // Unknown types keep whatever title the base activity shows.
            default:break;
        }
    }

    private void initClient() {
        client = new RuleClient(this);
    }

    /**
     * Public because RuleClient calls it again from its retry click listeners, and each call
     * builds a fresh parameter set.
     */
    public void httpForRule() {
        RequestParam param = new RequestParam();
        // Both values are sent as strings by appending "", for example city 21 becomes "21".
        param.put("cityId", UserBiz.getCityId() + "");
        param.put("type", type + "");
        client.httpForRule(param);
    }

    /**
     * Called from the response listener and assumes initView has already found ruleContent.
     */
    @UiThread
    public void updateContent(RuleContentResponse response) {
        ruleContent.setText(response.getContent());
    }
}
