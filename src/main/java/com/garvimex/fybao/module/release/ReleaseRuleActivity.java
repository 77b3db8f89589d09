/*
 * Lists rental and sale rule entries and, when the "isAward" extra is true, an award entry plus a
 * different title. Each entry opens RuleActivity with a type constant naming which content to
 * show. The extra must be read before isShowAward, which depends on it.
 */
package com.garvimex.fybao.module.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvimex.fybao.BaseActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.main.RuleActivity;

public class ReleaseRuleActivity extends BaseActivity implements View.OnClickListener {

    private TextView rentRule;
    private TextView sellRule;
    private TextView awardRule;
    /**
     * Defaults to false when the intent lacks the extra, leaving the award entry as the layout
     * sets it.
     */
    public boolean isAward;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_rule);
        setLeftAll("审核规则");
        getIntentValue();
        initView();
        isShowAward();
        setContentShown();
    }
    private void getIntentValue(){
        isAward = getIntent().getBooleanExtra("isAward",false);
    }
    public void initView(){
        rentRule = (TextView) findViewById(R.id.rent_rule);
        sellRule = (TextView) findViewById(R.id.sell_rule);
        awardRule = (TextView) findViewById(R.id.award_rule);
        rentRule.setOnClickListener(this);
        sellRule.setOnClickListener(this);
        awardRule.setOnClickListener(this);
    }

    private void isShowAward(){
        if(isAward){
            setLeftAll("常见问题");
            awardRule.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this,RuleActivity.class);
        switch (v.getId()){
            case R.id.rent_rule:
                intent.putExtra("type",RuleActivity.GOTO_RENT_CONTENT);
                break;
            case R.id.sell_rule:
                intent.putExtra("type", RuleActivity.GOTO_SELL_CONTENT);
                break;

            case R.id.award_rule:
                intent.putExtra("type", RuleActivity.GOTO_AWARD_CONTENT);
                break;
        }
        startActivity(intent);
    }
}
