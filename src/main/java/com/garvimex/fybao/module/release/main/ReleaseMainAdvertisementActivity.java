/*
 * Shows the title and content of one advertisement, identified by the id passed in the intent.
 * onCreate finds the views and reads the id. It then creates an AdvertisementDetailClient bound to
 * this activity and sends the request. The client later calls setDetailInfo or setRequestError
 * with the result.
 */
package com.garvimex.fybao.module.release.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

/**
 * @Description 发布主界面滚动视图点击详情
 */

public class ReleaseMainAdvertisementActivity extends BaseFragmentActivity {
    /**
     * Intent extra key under which callers such as AdvertisementViewPagerAdapter put the
     * advertisement id.
     */
    public static String ADVERTISEMENT_ID = "advertisementId";

    private TextView advertTitle;
    private TextView advertContent;
    private int advertId;

    private AdvertisementDetailClient advertisementDetailClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_detail);
        // Views and the client are set up before the request is sent, because the response
        // callbacks write into advertTitle and advertContent.
        initView();
        setLeftAll("活动详情");
        getDataFromIntent();
        initClient();
        httpForAdvertisementDetail();
    }

    private void initView() {
        advertTitle = (TextView) findViewById(R.id.advertTitle);
        advertContent = (TextView) findViewById(R.id.advertContent);
    }

    private void getDataFromIntent() {
        // A missing extra leaves -1, which is still sent as id "-1".
        advertId = getIntent().getIntExtra(ADVERTISEMENT_ID, -1);
    }

    private void initClient() {
        advertisementDetailClient = new AdvertisementDetailClient(this);
    }

    private void httpForAdvertisementDetail() {
        RequestParam requestParam = new RequestParam();
        requestParam.put("id", advertId + "");
        advertisementDetailClient.httpForAdvertisementDetail(requestParam);
    }

    /**
     * Called by the client on success. It switches from the loading state to the content and fills
     * in both text views.
     */
    public void setDetailInfo(AdvertisementDetailResponse advertisementResponse) {
        setContentShown(true);
        advertContent.setText(advertisementResponse.getContent());
        advertTitle.setText(advertisementResponse.getTitle());
    }

    public void setRequestError(String errorTxt) {
        // Shows the failure state with the text supplied by the client: the server message, or a
        // network-error text.
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, errorTxt);
    }
}
