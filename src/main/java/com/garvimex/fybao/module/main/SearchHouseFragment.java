/*
 * Shows the house-search home screen: a sale/rent switch with a sliding arrow under the selected
 * tab, a search entry, a history button and a list of recent searches. The sale/rent choice is
 * stored in shared preferences under "selectRent" (true means rent). That stored value sets the
 * arrow on the first layout, and it is passed as the "selectRent" extra to the history and search
 * screens, so the choice survives restarts. Recent searches come from the base class's local
 * loader, and each load result is attached to the list in onLoadFinished. The remote and local
 * update hooks are left empty.
 */
package com.garvimex.fybao.module.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.module.house.HouseHistoryActivity;
import com.garvimex.fybao.module.search.base.SearchBaseFragment;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.module.search.searchAction.SearchByAreaOrNameActivity;
import com.garvimex.fybao.module.search.searchAction.SearchResultListItemClickListener;

public class SearchHouseFragment extends SearchBaseFragment implements View.OnClickListener {

    /**
     * Preference key for the last chosen tab; the same string is used as the Intent extra name
     * when opening other screens.
     */
    public static final String IS_SELECT_RENT = "selectRent";

    private TextView mSellTextView;

    private TextView mRentTextView;
    private TextView textViewSeeHistory;

    private ImageView mArrow;

    /**
     * Horizontal offset that centres the arrow under the sale text; it is computed after layout in
     * computeStartAndEndX.
     */
    private int mArrowStartX;

    /**
     * Horizontal offset that centres the arrow under the rent text.
     */
    private int mArrowEndX;

    private RelativeLayout relativeLayoutSearch;

    private ListView recentSearchList;

    /**
     * Remote search results are not used on this screen, so the remote hooks do nothing.
     */
    @Override
    public void setUpdateFromServer(String searchKey) {

    }

    @Override
    public void updateUiFromRemoteData(SearchRespose searchRespose) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        // Each time loading finishes, the list is pointed at the base class's searchLocalAdapter
        // after the base class has handled the cursor.
        recentSearchList.setAdapter(searchLocalAdapter);
    }

    @Override
    public void setUpdateFromLocal() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_house, null);
        initView(rootView);
        installListener();
        setTitleSwitchAnimation();
        startLoadData();
        return rootView;
    }

    private void initView(View rootView) {
        mSellTextView = (TextView) rootView.findViewById(R.id.search_house_sell);
        mRentTextView = (TextView) rootView.findViewById(R.id.search_house_rent);
        mArrow = (ImageView) rootView.findViewById(R.id.search_house_arrow);
        textViewSeeHistory = (TextView) rootView.findViewById(R.id.btn_recent_contacts_history);
        relativeLayoutSearch = (RelativeLayout) rootView.findViewById(R.id.main_search);
        recentSearchList = (ListView) rootView.findViewById(R.id.listViewRecentSearch);
    }

    private void installListener() {
        mSellTextView.setOnClickListener(this);
        mRentTextView.setOnClickListener(this);
        relativeLayoutSearch.setOnClickListener(this);
        textViewSeeHistory.setOnClickListener(this);
        recentSearchList.setOnItemClickListener(new SearchResultListItemClickListener(this));
    }

    private void setTitleSellTextViewStatue() {
        mSellTextView.setTextColor(Color.parseColor("#ffffff"));
        // #8affffff is white with alpha 0x8a (138 of 255, about 54%), so the tab that is not
        // selected appears dimmed.
        mRentTextView.setTextColor(Color.parseColor("#8affffff"));
    }

    private void setTitleRentTextViewStatue() {
        mSellTextView.setTextColor(Color.parseColor("#8affffff"));
        mRentTextView.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setTitleSwitchAnimation() {
        // View positions are only known after layout. The listener removes itself, so this work
        // runs on the first global layout only.
        mSellTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mSellTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting to the arrow's queue runs the positioning after the current layout pass,
                // when the widths and edges used in computeStartAndEndX are set.
                mArrow.post(new Runnable() {

                    @Override
                    public void run() {
                        TranslateAnimation translateAnimation = initTitleSwitch();
                        if (isLastSelectRent()) {
                            setTitleSwitchToRent(translateAnimation);
                        } else {
                            setTitleSwitchToSell(translateAnimation);
                        }
                    }
                });
            }
        });

    }

    private TranslateAnimation initTitleSwitch() {
        computeStartAndEndX();
        // A 1 ms animation from 0 to the sale position places the arrow before the stored tab is
        // applied.
        TranslateAnimation translateAnimation = getTitleTranslationAnimation(1, 0, mArrowStartX);
        mArrow.startAnimation(translateAnimation);
        return translateAnimation;
    }

    private void computeStartAndEndX() {
        // Centres the arrow under a tab: with left 100, right 300 and arrow width 40,
        // (100+300-40)/2 = 180, so the arrow spans 180–220, centred at 200.
        mArrowStartX = (mSellTextView.getLeft() + mSellTextView.getRight() - mArrow.getWidth()) / 2;
        mArrowEndX = (mRentTextView.getLeft() + mRentTextView.getRight() - mArrow.getWidth()) / 2;
    }

    private boolean isLastSelectRent() {
        return FastSharedPreference.getBoolean(getActivity(), IS_SELECT_RENT);
    }

    private void setTitleSwitchToSell(TranslateAnimation translateAnimation) {
        setTitleSellTextViewStatue();
        // A 1 ms duration makes this a jump, so the initial tab is set without a visible slide.
        translateAnimation = getTitleTranslationAnimation(1, mArrowEndX, mArrowStartX);
        mArrow.startAnimation(translateAnimation);
    }

    private void setTitleSwitchToRent(TranslateAnimation translateAnimation) {
        setTitleRentTextViewStatue();
        translateAnimation = getTitleTranslationAnimation(1, mArrowStartX, mArrowEndX);
        mArrow.startAnimation(translateAnimation);
    }

    private TranslateAnimation getTitleTranslationAnimation(long durationMillis, float fromXDelta, float toXDelta) {
        // The vertical delta stays at 1 pixel from start to end, so only X moves.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 1, 1);
        translateAnimation.setDuration(durationMillis);
        // fillAfter keeps the arrow at the end position; without it the arrow would snap back to
        // its layout position when the animation ends.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private void startClickSellArrowAnimation() {
        // A 200 ms slide that always starts from the rent position, whichever tab is currently
        // selected.
        TranslateAnimation translateAnimation = getTitleTranslationAnimation(200, mArrowEndX, mArrowStartX);
        mArrow.startAnimation(translateAnimation);
    }

    private void startClickRentArrowAnimation() {
        TranslateAnimation translateAnimation = getTitleTranslationAnimation(200, mArrowStartX, mArrowEndX);
        mArrow.startAnimation(translateAnimation);
    }

    private void onSellClick() {
        AnalysisClient.onEvent(getActivity(), "findhouseSale_click");
        startClickSellArrowAnimation();
        setTitleSellTextViewStatue();
        // The choice is saved so that the history and search screens, and the next layout of this
        // fragment, use it.
        setLastSelectRent(false);
    }

    private void onRentClick() {
        AnalysisClient.onEvent(getActivity(), "findhouseRent_click");
        startClickRentArrowAnimation();
        setTitleRentTextViewStatue();
        setLastSelectRent(true);
    }

    private void setLastSelectRent(boolean selected) {
        FastSharedPreference.putBoolean(getActivity(), IS_SELECT_RENT, selected);
    }

    public void onHistoryClick() {
        AnalysisClient.onEvent(getActivity(), "findhouseHistory_click");
        Intent toHistory = new Intent(getActivity(), HouseHistoryActivity.class);
        // The tab is read from preferences, so the history screen opens on the last selected tab.
        toHistory.putExtra("selectRent", isLastSelectRent());
        startActivity(toHistory);
    }

    public void onSearchClick() {
        // The analytics event name depends on the stored sale/rent choice, as does the extra
        // passed to the search screen.
        if (isLastSelectRent()) {
            AnalysisClient.onEvent(getActivity(), "findhouseRent_search");
        } else {
            AnalysisClient.onEvent(getActivity(), "findhouseSale_search");
        }
        Intent toSearch = new Intent(getActivity(), SearchByAreaOrNameActivity.class);
        toSearch.putExtra("selectRent", isLastSelectRent());
        startActivity(toSearch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_house_sell:
                onSellClick();
                break;
            case R.id.search_house_rent:
                onRentClick();
                break;
            case R.id.btn_recent_contacts_history:
                onHistoryClick();
                break;
            case R.id.main_search:
                onSearchClick();
                break;
        }
    }

}
