/*
 * Shows a paged list of reward entries for the pay period passed in the payTime extra. The first
 * load and each pull-to-refresh ask for 20 entries from start 0. Scrolling to the end asks for the
 * next 20 from pageCount*20, pinned by the markTime of the first entry in the last refreshed
 * response. RewardDetailClient posts the requests and calls back refresh or loaderMore, then
 * requestCompleteHideHeaderFooter. onCreate must build the adapter and the client before the first
 * request.
 */
package com.garvimex.fybao.module.mine.reward;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class RewardDetailActivity extends BaseFragmentActivity {
	private PullToRefreshEndlessListView listViewReward;
	private EndlessListview endlessListViewReward;
	private List<RewardDetailResponse.AwardResponse> data = new ArrayList<RewardDetailResponse.AwardResponse>();
	private RewardDetailAdapter adapter;

	private RewardDetailClient client;	// 网络请求

	private RewardDetailResponse response;
	
	/**
	 * Pages loaded so far: refresh sets it to 1 and loaderMore raises it. After two pages, the
	 * next load-more starts at 40.
	 */
	int pageCount = 0;
	
	private String payTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_detail);
		// payTime must be read before the title and the requests use it.
		getDataFromIntent();
		setLeftAll(payTime+" 奖金");
		initView();
		initData();
		initClient();
		installListener();
		httpForRewardDetail();
	}

	/**
	 * 获取传递过来的值
	 */
	private void getDataFromIntent() {
		payTime = getIntent().getStringExtra("payTime");
	}

	/**
	 * 初始化 View
	 */
	private void initView() {
		listViewReward = (PullToRefreshEndlessListView) findViewById(R.id.listViewReward);
		endlessListViewReward = listViewReward.getRefreshableView();
	}

	
	/**
	 *  初始化 客户端
	 */
	private void initClient() {
		client = new RewardDetailClient(this);
	}

	/**
	 *  初始化 数据
	 */
	private void initData() {
		adapter = new RewardDetailAdapter(data, this);
		listViewReward.setAdapter(adapter);
	}
	
	/**
	 * 安装监听器
	 */
	private void installListener() {
		listViewReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(RewardDetailActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				listViewReward.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Re-enables load-more after an earlier last page ended it.
				endlessListViewReward.resetAllLoadingComplete();
				// Tells the client to hand the next success to refresh instead of loaderMore.
				client.setIsRefreshNotFirst(true);
				httpForRewardDetail();
			}
		});
		endlessListViewReward.setPageSize(20);
		endlessListViewReward.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
			
			@Override
			public void onLoading() {
				int start = pageCount * 20;
				httpForLoadMore(start);
			}
		});
	}
	
	/**
	 * 首次加载
	 */
	public void httpForRewardDetail() {
		pageCount = 1;
		
		RequestParam param = new RequestParam();
		param.put("uid", UserBiz.getUid() + "");
		param.put("start", "0");
		param.put("maxResult", "20");
		param.put("payTime", payTime);
		
		client.httpForRewardDetail(param);
	}
	
	/**
	 * 加载更多
	 * @param start
	 */
	private void httpForLoadMore(int start) {
		RequestParam param = new RequestParam();
		param.put("uid", UserBiz.getUid() + "");
		param.put("start", start + "");
		param.put("maxResult", "20");
		param.put("payTime", payTime);
		// response is set only by refresh, so this uses the first entry of the latest refreshed
		// page as the paging anchor.
		param.put("markTime", response.getAwardList().get(0).getMarkTime() + "");
		
		client.httpForRewardDetail(param);
	}
	
	
	/**
	 * 刷新
	 */
	public void refresh(RewardDetailResponse rewardResponse) {
		response = rewardResponse;
		
		adapter.refresh(rewardResponse.getAwardList());
		setContentShown(true);
		// Resetting the count makes the next load-more ask from start 20.
		pageCount = 1;
	}
	
	
	
	public void loaderMore(RewardDetailResponse rewardResponse) {
		pageCount++;
		adapter.load(rewardResponse.getAwardList());	//装载
		
		// A short page means no more data, so load-more stops until the next refresh resets it.
		if (rewardResponse.getAwardList().size() < 20) {
			endlessListViewReward.allLoadingComplete();
		}
		
	}
	
	/**
	 * 请求结束后收起刷新头和加载尾
	 */
	public void requestCompleteHideHeaderFooter() {
		listViewReward.onRefreshComplete();
		endlessListViewReward.loadingCompleted();
	}
	
}
