/*
 * Posts award detail requests and routes each reply back to RewardDetailActivity using two flags
 * shared by every request. isFirst stays true until the first success. While it is true, the
 * progress view shows at start and failures replace the content with a retry prompt; after that,
 * failures only show a toast. isRefreshNotFirst, set on pull-to-refresh, sends the next success to
 * refresh instead of loaderMore. It is cleared on that success or when the request finishes.
 */
package com.garvimex.fybao.module.mine.reward;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.util.ToastUtil;

/**
 * 奖金详情 Client
 *
 */
public class RewardDetailClient {
	private RewardDetailActivity activity;
	/**
	 * Built from the request prefix once, when the class is initialised.
	 */
	public static String AWARD_DETAIL = AppConfigBiz.getRequestPrefix() + "/uc/awardDetail.rest";

	private boolean isFirst = true;
	private boolean isRefreshNotFirst = false;
	
	public RewardDetailClient(RewardDetailActivity activity) {
		this.activity = activity;
	}
	
	public boolean isFirst() {
		return isFirst;
	}
	
	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	public boolean isRefreshNotFirst() {
		return isRefreshNotFirst;
	}
	
	public void setIsRefreshNotFirst(boolean isRefreshNotFirst) {
		this.isRefreshNotFirst = isRefreshNotFirst;
	}
	
	/**
	 * 奖金明细
	 */
	public void httpForRewardDetail(RequestParam param) {
		// Each call creates a new handler, but every handler reads and writes this client's flags.
		IwjwHttpClient.post(AWARD_DETAIL, param, new AwardResponseHandler(RewardDetailResponse.class), activity);
	}
	
	/**
	 * 奖金明细回调
	 *
	 */
	private class AwardResponseHandler extends IwjwJsonHttpResponseListener<RewardDetailResponse> {

		public AwardResponseHandler(Class<RewardDetailResponse> resultType) {
			super(resultType);
		}

		@Override
		public void onStart() {
			super.onStart();
			if (isFirst) {
				activity.setProgressShown("",true);
			}
		}
		
		@Override
		public void onJsonSuccess(RewardDetailResponse response) {
			// With isFirst true the reply fills the list; a pull-to-refresh reply also refills it,
			// and any other success is appended as the next page.
			if (isFirst) {
				activity.refresh(response);
				isFirst = false;
			} else if (isRefreshNotFirst) {
				activity.refresh(response);
				isRefreshNotFirst = false;
			} else {
				activity.loaderMore(response);
			}
		}
		
		
		@Override
		public void onJsonFail(RewardDetailResponse response) {
			if (isFirst) {
				activity.setContentLoadFail(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry reruns the first-page request, and since isFirst is still true the
						// progress view shows again.
						activity.httpForRewardDetail();
					}
				}, "请求失败，点击重试");
			} else {
				ToastUtil.showToastShort(activity, "加载失败");		
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
			if (isFirst) {
				activity.setContentLoadFail(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.httpForRewardDetail();
					}
				}, "请求失败，点击重试");
			} else {
				ToastUtil.showToastShort(activity, "加载失败");
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			activity.requestCompleteHideHeaderFooter();
			// Clearing the flag here means a later success is treated as a page load unless
			// another refresh sets it again.
			if (isRefreshNotFirst) {
				isRefreshNotFirst = false;
			}
		}
	}
}
