/*
 * Opens the rules list directly for a logged-in user with the award flag set. It then opens the
 * rent, sell and award rules in turn and checks each text loaded for that user's city.
 */
package com.garvimex.fybao.module.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvimex.fybao.AppRun;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.main.RuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules list (the mine tab's common questions) and each rule's text for the user's city. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseRuleActivityTest {

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Taps one entry, takes the RuleActivity it started and waits for the content, which arrives
     * only after a request; each call opens a fresh rule screen from the same list.
     */
    private static String rule(ReleaseRuleActivity rules, int entry) throws Exception {
        rules.findViewById(entry).performClick();
        RuleActivity rule = AppRun.next(rules, RuleActivity.class);
        final TextView content = (TextView) rule.findViewById(R.id.rule_content_content);
        AppRun.idleUntil(() -> content.getText().length() > 0);
        return content.getText().toString();
    }

    @Test
    public void eachRuleShowsTheTextOfTheUsersCity() throws Exception {
        AppRun.start();
        AppRun.login("13800000002", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseRuleActivity.class);
        // With isAward set, the award entry is expected to be visible, which the next check
        // confirms.
        intent.putExtra("isAward", true);
        ReleaseRuleActivity rules = Robolectric.buildActivity(ReleaseRuleActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, rules.findViewById(R.id.award_rule).getVisibility());

        assertTrue(rule(rules, R.id.rent_rule).startsWith("1. 只能发布业主本人委托出租的房源"));
        // Beijing has its own sell rule.
        assertTrue(rule(rules, R.id.sell_rule).contains("如2-1为2号楼1单元"));
        assertTrue(rule(rules, R.id.award_rule).startsWith("1. 房源审核通过后即得发布奖励"));
    }
}
