/*
 * Shows the user's reward summaries in a pull-to-refresh list that pages 20 items per request. The
 * first load and each pull-down send start 0 through RewardListClient. Scrolling to the end sends
 * start pageCount*20, plus the markTime of the first item in the last refreshed response. The
 * client calls refresh or loaderMore depending on its own flags, and calls
 * requestCompleteHideHeaderFooter when any request ends.
 */
package com.garvimex.fybao.module.mine.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.release.main.RuleActivity;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class RewardListActivity extends BaseFragmentActivity{
    private PullToRefreshEndlessListView listViewReward;
    private EndlessListview endlessListViewReward;
    private RewardListAdapter adapter;
    private List<MineRewardResponse.MergerAwardResponse> data = new ArrayList<MineRewardResponse.MergerAwardResponse>();
    private RewardListClient client;
    private MineRewardResponse rewardResponse;

    /**
     * Number of 20-item pages already requested or shown: a first-page request sets it to 1 and
     * each appended page adds one, so with 2 pages the next start is 40.
     */
    int pageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_reward_detail);
        setLeftBackAndRightButton("我的奖金", "奖金发放规则");

        // The views are bound first because the listeners and the adapter attach to them. The
        // adapter exists before the first request, so refresh has a list to fill.
        initView();
        initClient();
        installListener();
        initData();

        //请求列表
        httpForRewardList();
    }


    private void initView() {
        listViewReward = (PullToRefreshEndlessListView) findViewById(R.id.listViewReward);
        endlessListViewReward = listViewReward.getRefreshableView();
    }

    private void initClient() {
        client = new RewardListClient(this);
    }

    private void installListener() {

        // 下拉监听
        listViewReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

            @Override
            public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
                String label = DateUtils.formatDateTime(RewardListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                listViewReward.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 重置全部加载
                endlessListViewReward.resetAllLoadingComplete();
                // The client's isFirst is already false after the first load, so this flag is what
                // makes the next response replace the list instead of being appended.
                client.setIsRefreshNotFirst(true);
                httpForRewardList();
            }
        });

        // 上拉监听
        endlessListViewReward.setPageSize(20);
        endlessListViewReward.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

            @Override
            public void onLoading() {
                int startIndex = (pageCount) * 20;
                httpForLoadMore(startIndex);
            }
        });

        // 点击事件
        endlessListViewReward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null && adapter.getData().size() >= position) {
                    goToDetail(position);
                }
            }
        });
    }

    private void goToDetail(int position) {
        Intent intent = new Intent(this, RewardDetailActivity.class);
        // The clicked row position minus one indexes the adapter, so row 1 opens item 0.
        intent.putExtra("payTime", (adapter.getItem(position - 1).getPayTime()));
        startActivity(intent);
    }

    private void initData() {
        adapter = new RewardListAdapter(data, this);
        listViewReward.setAdapter(adapter);
    }

    /**
     * Also reached from the client's retry button. pageCount becomes 1 as soon as the request is
     * sent, not when it succeeds.
     */
    public void httpForRewardList() {
        RequestParam param = new RequestParam();
        param.put("uid", "" + UserBiz.getUid());
        param.put("start", "0");
        param.put("maxResult", "20");
        client.httpForRewardList(param);
        pageCount = 1;
    }

    private void httpForLoadMore(int startIndex) {
        RequestParam param = new RequestParam();
        param.put("uid", "" + UserBiz.getUid());
        param.put("start", "" + startIndex);
        param.put("maxResult", "20");
        // Reads the first item of the response last passed to refresh, so a refresh with a
        // non-empty list must have happened before paging.
        param.put("markTime", "" + rewardResponse.getAward4MeSumList().get(0).getMarkTime());
        client.httpForRewardList(param);
    }

    /**
     * First-page result: replaces the list and keeps the response for later markTime lookups.
     */
    public void refresh(MineRewardResponse rewardResponse) {
        pageCount = 1;
        this.rewardResponse = rewardResponse;
        adapter.refresh(rewardResponse.getAward4MeSumList());
        setContentShown(true);
    }

    /**
     * A page shorter than 20 items (e.g. 7) marks the list fully loaded. Load-more then stays off
     * until a pull-down resets it.
     */
    public void loaderMore(MineRewardResponse rewardResponse) {
        pageCount++;
        adapter.load(rewardResponse.getAward4MeSumList());
        if (rewardResponse.getAward4MeSumList()
                .size() < 20) {
            endlessListViewReward.allLoadingComplete();
        }
    }

    /**
     * Runs after every request, whether it succeeded or failed, and stops both the header and
     * footer spinners.
     */
    public void requestCompleteHideHeaderFooter() {
        listViewReward.onRefreshComplete();
        endlessListViewReward.loadingCompleted();
    }


    /**
     * 顶部右侧按钮：打开奖金发放规则
     */
    @Override
    public void handleRight() {
        super.handleRight();
        goToRule();
    }


    public void goToRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        intent.putExtra("type", RuleActivity.GOTO_AWARD_CONTENT);
        startActivity(intent);
    }


}
