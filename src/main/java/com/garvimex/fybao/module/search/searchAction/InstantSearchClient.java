/*
 * Posts an estate-name search to the findEstateByName endpoint and routes the outcome back to the
 * owning SearchBaseFragment. A parsed success goes to updateUiFromRemoteData. On a failed JSON
 * result or a network error, a network-error toast is shown on the currently showing activity and
 * the fragment falls back to local history through setUpdateFromLocal.
 */
package com.garvimex.fybao.module.search.searchAction;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.search.base.SearchBaseFragment;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;

public class InstantSearchClient {

	/**
	 * Computed once at class load from the request prefix configured at that moment.
	 */
	public static String SEARCH = AppConfigBiz.getRequestPrefix()
			+ "/common/findEstateByName.rest";
	private SearchBaseFragment baseFragment;

	public InstantSearchClient(SearchBaseFragment suggestionFragment) {
		this.baseFragment = suggestionFragment;
	}

	public void httpForSearch(RequestParam params) {
		// Each call creates its own response handler bound to the same fragment.
		IwjwHttpClient.post(SEARCH, params, new SearchResponseHandler(
				SearchRespose.class), baseFragment.getActivity());
	}

	
	private class SearchResponseHandler extends IwjwJsonHttpResponseListener<SearchRespose> {

		public SearchResponseHandler(Class<SearchRespose> claz) {
			super(claz);
		}
		
		@Override
		public void onJsonSuccess(SearchRespose searchRespose) {
			baseFragment.updateUiFromRemoteData(searchRespose);
		}


		@Override
		public void onJsonFail(SearchRespose searchRespose) {
			ToastUtil.showToastNetError(ActivityStack.getShowingActivity());
			baseFragment.setUpdateFromLocal();
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// Runs the superclass's error handling first, then adds the toast and the fallback.
			super.onErrorResponse(volleyError);
			ToastUtil.showToastNetError(ActivityStack.getShowingActivity());
			baseFragment.setUpdateFromLocal();
		}
	}
}
