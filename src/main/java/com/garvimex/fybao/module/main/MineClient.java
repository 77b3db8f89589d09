/*
 * Sends the account summary request for the mine tab and passes the reply to the fragment that
 * created it. On success the fragment redraws and stores the total, and the bank code is kept in
 * the user store. When there is no network, no request is sent and the spinner is ended at once.
 */
package com.garvimex.fybao.module.main;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.NetworkUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.MineMainResponse;
import com.garvimex.fybao.module.AppConfigBiz;

import eu.inmite.android.lib.dialogs.DialogManager;

public class MineClient {


	private MineFragment fragment;


	/**
	 * Built once, when the class loads, from the configured request prefix.
	 */
	public static String MINE_MAIN = AppConfigBiz.getRequestPrefix() + "/uc/myAccount.rest";



	
	public MineClient(MineFragment fragment) {
		super();
		this.fragment = fragment;
	}
	

	
	
	public void httpForMineMain(RequestParam param) {
		// Without a network no request is sent, so onFinish never runs; the pull-to-refresh is
		// ended here instead.
		if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {

			DialogManager.showSimpleDialog(fragment.getActivity(), "加载失败，请联网后使用");
			fragment.setRefreshComplete();
			
		} else {
			IwjwHttpClient.post(MINE_MAIN, param, new MainInfoResponseHandler(MineMainResponse.class), fragment.getActivity());
		}
	}
	
	
	private class MainInfoResponseHandler extends IwjwJsonHttpResponseListener<MineMainResponse> {

		public MainInfoResponseHandler(Class<MineMainResponse> resultType) {
			super(resultType);
		}

		/**
		 * Ends the fragment's pull-to-refresh once the base listener reports that the request has
		 * finished.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
			fragment.setRefreshComplete();
		};

		@Override
		public void onJsonSuccess(MineMainResponse mineMainResponse) {
			// The fragment is updated before the bank code is cached; a failed reply changes
			// neither.
			fragment.updateDataServerAndSave(mineMainResponse);
			saveCache(mineMainResponse);

		}

		@Override
		public void onJsonFail(MineMainResponse mineMainResponse) {
			
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
		}

	}

	/**
	 * 保存银行代码
	 * @param mineMainResponse
	 */
	private void saveCache(MineMainResponse mineMainResponse) {
		UserBiz.setBankCode(mineMainResponse.getBankCode());

	}



}
