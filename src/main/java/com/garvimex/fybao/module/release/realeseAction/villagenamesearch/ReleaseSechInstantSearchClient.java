/*
 * Posts an estate-name search to the findEstateByName endpoint and routes the outcome back to the
 * owning ReleaseSearchHouseFragment. Parsed results go to updateUiFromRemoteData. A
 * server-reported failure toasts its message, and a network error toasts a network notice; both
 * then switch the fragment to its local-data UI.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;

/**
 * 即时搜索
 */
public class ReleaseSechInstantSearchClient {

    /**
     * Static and built when the class loads, so it uses the request prefix in effect at that
     * moment.
     */
    public static String SEARCH = AppConfigBiz.getRequestPrefix() + "/common/findEstateByName.rest";
    private ReleaseSearchHouseFragment fragment;

    /**
     * @param baseFragment 即时搜索的frgment
     */
    public ReleaseSechInstantSearchClient(ReleaseSearchHouseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    /**
     * 搜索与所提供的字符串相似的网络小区
     */
    public void httpForSearch(RequestParam requestParam) {
        // Uses the fragment's activity as the request context, so the fragment must be attached
        // when this is called.
        IwjwHttpClient.post(SEARCH, requestParam, new SearchResponseHandler(SearchRespose.class), fragment.getActivity());
    }

    /**
     * 搜索成功或失败后的逻辑处理
     */
    private class SearchResponseHandler extends IwjwJsonHttpResponseListener<SearchRespose> {

        public SearchResponseHandler(Class<SearchRespose> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(SearchRespose jsonObject) {

            //修改UI为加载成功的UI
            fragment.updateUiFromRemoteData(jsonObject);
        }

        @Override
        public void onJsonFail(SearchRespose jsonObject) {

            // The toast goes to whichever activity ActivityStack reports as showing, not to the
            // fragment's own activity.
            ToastUtil.showToastShort(ActivityStack.getShowingActivity(), jsonObject.getMessage());
            // 修改UI为加载失败的UI
            fragment.setUiWhenLoadFromlocal();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Calls the base listener first so its own error handling still runs before the UI is
            // switched.
            super.onErrorResponse(volleyError);

            ToastUtil.showToastNetError(ActivityStack.getShowingActivity());

            // 修改UI为加载失败的UI
            fragment.setUiWhenLoadFromlocal();
        }
    }
}
