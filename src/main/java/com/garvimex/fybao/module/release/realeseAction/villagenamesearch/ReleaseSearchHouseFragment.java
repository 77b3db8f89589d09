/*
 * Lets the user pick an estate by name. With an empty search box it lists the user's recent estate
 * history from a content provider; typing lists live server results instead. The text watcher
 * debounces input and calls startUpdateFromServer or startUpdateFromLocal. The client hands
 * replies to updateUiFromRemoteData, which installs a remote adapter, and the item-click listener
 * uses the adapter in place to tell the two kinds of row apart. The cursor loader trims history to
 * three rows each time it delivers. isFromRent, set only by getInstance, selects search type 1
 * when true and 2 otherwise, both for requests and for the remote adapter.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.ReleaseLocalHistoryContract;
import com.garvimex.fybao.module.release.ReleaseFeedBackActivity;
import com.garvimex.fybao.module.search.AreaSearchActivity;
import com.garvimex.fybao.module.search.base.SearchRespose;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 出租出售搜小区公共界面
 */
public class ReleaseSearchHouseFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	private TextView back;

	private TextView mLocalDataTv;

	public EditText mSearchKey;

	public ListView mList;

	public TextView mNoData;

	public RelativeLayout mNoDataLayout;

	public ProgressBar mProgressBar;

	private ReleaseSearchLocalAdapter mLocalHistoryAdapter;

	private ImageButton btnClear;

	public TextView mGotoEstateFeedback;

	public LinearLayout mClear;

	/**
	 * Rebuilt for every non-null server response, not reused.
	 */
	private ReleaseSearchRemoteAdapter mRemoteAdapter;

	private ReleaseSechInstantSearchClient client;

	private ReleaseSearchInstantSearchTextWatcher textWatcher;

	private boolean isFromRent;

	private void initView(View rootView) {

		this.back = (TextView) rootView.findViewById(R.id.search_by_condition_back);
		this.mLocalDataTv = (TextView) rootView.findViewById(R.id.localDataTv);
		this.mSearchKey = (EditText) rootView.findViewById(R.id.search_living_area_name);
		this.mList = (ListView) rootView.findViewById(R.id.search_living_area_list);
		this.mNoData = (TextView) rootView.findViewById(R.id.search_living_area_nodata);
		this.mNoDataLayout = (RelativeLayout) rootView.findViewById(R.id.search_living_area_nodata_layout);
		this.mGotoEstateFeedback = (TextView) rootView.findViewById(R.id.goto_estate_feedback);
		this.mProgressBar = (ProgressBar) rootView.findViewById(R.id.search_living_progressbar);
		this.btnClear = (ImageButton) rootView.findViewById(R.id.clear_btn);
		this.mClear = (LinearLayout) rootView.findViewById(R.id.search_living_area_clear);
		// Starts with no cursor; onLoadFinished swaps in the history rows once the loader delivers
		// them.
		this.mLocalHistoryAdapter = new ReleaseSearchLocalAdapter(this, null, true);
		setContentShown(false);
		setTitleBarHide();
	}
	
	/**
	 * The flag is stored directly on the instance rather than in an arguments bundle, so it lasts
	 * only as long as this object does.
	 */
	public static ReleaseSearchHouseFragment getInstance(boolean isFromRent) {
		ReleaseSearchHouseFragment searchByAreaOrNameFragment = new ReleaseSearchHouseFragment();
		searchByAreaOrNameFragment.isFromRent = isFromRent;
		return searchByAreaOrNameFragment;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = setContentView(inflater.inflate(R.layout.fragment_release_search, null));
		// Views must be bound before installListener uses them, and history is loaded last so the
		// first screen is the local list.
		this.initView(rootView);
		this.installListener();
		this.initRequestClient();
		this.startUpdateFromLocal();
		return rootView;
	}

	/**
	 * The watcher is lazily created, so removal uses the same instance that installListener added;
	 * its pending search is dropped too.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			mSearchKey.removeTextChangedListener(this.getInstantSearchTextWatcher());
			this.getInstantSearchTextWatcher().handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installListener() {
		this.back.setOnClickListener(this);
		this.mList.setOnItemClickListener(new ReleaseSearchResultListItemClickListener(this));
		this.mSearchKey.addTextChangedListener(this.getInstantSearchTextWatcher());
		this.mClear.setOnClickListener(this);
		this.mGotoEstateFeedback.setOnClickListener(this);
	}

	private void initRequestClient() {
		this.client = new ReleaseSechInstantSearchClient(this);
	}

	private ReleaseSearchInstantSearchTextWatcher getInstantSearchTextWatcher() {
		if (this.textWatcher == null) {
			this.textWatcher = new ReleaseSearchInstantSearchTextWatcher(this);
		}
		return this.textWatcher;
	}

	/**
	 * Setting the text fires the watcher: a non-empty key starts a server search after the
	 * debounce delay, and an empty one reloads history at once. The cursor is then moved to the
	 * end of the text.
	 */
	public void setSearchKeyAndSetFocusEnd(String searchKey) {

		this.mSearchKey.setText(searchKey);
		this.mSearchKey.setSelection(searchKey.length());
	}

	public void startUpdateFromLocal() {
		this.startLoadData();
		this.setUiWhenLoadFromlocal();
	}

	/**
	 * Loader id 1 lives in the activity's LoaderManager. If that loader already exists, initLoader
	 * reuses it and delivers its latest cursor again instead of creating a new query.
	 */
	private void startLoadData() {
		this.getActivity().getSupportLoaderManager().initLoader(1, null, this);
	}

	public void setUiWhenLoadFromlocal() {

		// Local data is passed as present, so the list and the history hint show even before the
		// cursor arrives.
		this.updateViews(true, true, true);
		this.mClear.setVisibility(View.GONE);
		this.mList.setAdapter(this.mLocalHistoryAdapter);
	}

	public void startUpdateFromServer(String searchKey) {
			// The spinner shown here is hidden again only in updateUiFromRemoteData.
			this.httpForSearch(searchKey);
			this.mClear.setVisibility(View.VISIBLE);
			this.btnClear.setVisibility(View.VISIBLE);
			this.mProgressBar.setVisibility(View.VISIBLE);
	}

	public void httpForSearch(String searchKey) {
		RequestParam requestParam = this.getRequestParam(searchKey);
		this.client.httpForSearch(requestParam);
	}

	public void updateUiFromRemoteData(SearchRespose searchRespose) {
		// A null response only hides the spinner and leaves the previous adapter and views as they
		// were.
		this.mProgressBar.setVisibility(View.GONE);
		if (searchRespose != null) {
			this.mRemoteAdapter = new ReleaseSearchRemoteAdapter(this.getActivity(),
					R.layout.item_relase_remote_search, searchRespose.getEstateList(), this.getSearchType(),
							this.mSearchKey.getText().toString());
			this.mList.setAdapter(this.mRemoteAdapter);
			// A null or empty estate list still gets an adapter, but updateViews then shows the
			// empty layout in place of the list.
			if (searchRespose.getEstateList() != null && searchRespose.getEstateList().size() > 0) {
				this.updateViews(false, true, true);
			} else {
				this.updateViews(false, false, true);
			}
		}
	}
	
	private int getSearchType() {
		int type;
		if (this.isFromRent) {
			type = 1;
		}else{
			type = 2;
		}
		return type;
	}

	/**
	 * Example: isFromRent true and key "abc" give name "abc" and type "1", with cityId taken from
	 * UserBiz; every value is sent as a string.
	 */
	private RequestParam getRequestParam(String searchKey) {
		RequestParam param = new RequestParam();
		param.put("cityId", "" + UserBiz.getCityId());
		param.put("name", searchKey);
		param.put("type", "" + this.getSearchType());
		return param;
	}

	private void onSearchByAreaClick() {
		Intent intent = new Intent(this.getActivity(), AreaSearchActivity.class);
		// Uses the persisted "selectRent" preference rather than this fragment's isFromRent.
		intent.putExtra("selectRent", this.isLastSelectRent());
		this.getActivity().startActivity(intent);
	}

	/**
	 * If either source has data, the list is shown, and the history hint appears only when the box
	 * is blank or whitespace. Otherwise the empty layout is shown. Every call shown passes
	 * remoteFirst true, so the empty state ends with the feedback link visible and the not-found
	 * message set.
	 */
	private void updateViews(boolean localHasData, boolean remoteHasData, boolean remoteFirst) {
		if (localHasData || remoteHasData) {
			this.mList.setVisibility(View.VISIBLE);
			if (this.mSearchKey.getText() == null || this.mSearchKey.getText().toString().trim().length() == 0) {
				this.mLocalDataTv.setVisibility(View.VISIBLE);
			} else {
				this.mLocalDataTv.setVisibility(View.GONE);
			}

			this.mNoDataLayout.setVisibility(View.GONE);
		} else {
			this.mNoDataLayout.setVisibility(View.VISIBLE);
			this.mList.setVisibility(View.GONE);
			this.mLocalDataTv.setVisibility(View.GONE);
			if (!localHasData) {
				this.mGotoEstateFeedback.setVisibility(View.GONE);
				this.mNoData.setText("暂无历史记录");
			} else if (!remoteHasData) {
				this.mGotoEstateFeedback.setVisibility(View.VISIBLE);
				this.mNoData.setText("没有找到小区，请检查是否输入正确");
			}

			if (remoteFirst) {
				this.mGotoEstateFeedback.setVisibility(View.VISIBLE);
				this.mNoData.setText("没有找到小区，请检查是否输入正确");
			}
		}
	}

	private boolean isLastSelectRent() {
		// Reads the persisted flag under the same key the activities use for their extras.
		return FastSharedPreference.getBoolean(this.getActivity(), "selectRent");
	}

	/**
	 * Stamps the current time on every history row with this estate id. The "yyyy-MM-dd HH:mm:ss"
	 * text sorts as a string in time order, which the loader's "date DESC" ordering depends on.
	 */
	public void updateLocalDate(long esateId) {
		ContentValues history = new ContentValues();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // 设置日期格式
		history.put("date", df.format(new Date()));
		this.getActivity().getContentResolver().update(ReleaseLocalHistoryContract.CONTENT_URI, history,"estate_id=?", new String[] { String.valueOf(esateId) });	
	}

	private void onClearClick() {
		// Clearing the text also makes the watcher post an immediate local reload; the direct call
		// below restores the local UI without waiting for that message.
		this.mSearchKey.setText("");
		this.startUpdateFromLocal();
	}
	
	private void onFeedBackClick() {
		Intent intent = new Intent(getActivity(), ReleaseFeedBackActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		// Back, clear and feedback are the views registered in installListener; any other id falls
		// through to default and does nothing.
		switch (v.getId()) {

		case R.id.goto_estate_feedback:
			onFeedBackClick();
			break;

		case R.id.search_living_area_clear:
			this.onClearClick();
			break;
		case R.id.textViewBack:
			this.getActivity().finish();
			break;
		case R.id.search_by_condition_district_search:
			this.onSearchByAreaClick();
			break;
		case R.id.search_by_condition_back:
			this.getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects only the current user's rows with is_area 0, newest date first.
		return new CursorLoader(this.getActivity(), ReleaseLocalHistoryContract.CONTENT_URI, new String[] { "_id", "name", "estate_id", "date", "user_id", "is_area", "aliasName", "cityname", "townname", "estateNameStr" }, "user_id=? AND is_area=?", new String[] { String.valueOf(UserBiz.getUid()), String.valueOf(0) },
				"date DESC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data != null) {
			// Rows from position 3 onward are deleted, so at most the three newest remain.
			// Example: with 5 rows, positions 3 and 4 are deleted, but the cursor handed to the
			// adapter still holds all 5 rows it read.
			if (data.getCount() > 3) {
				data.moveToPosition(3);
				while (data.isAfterLast() == false) {
					String id = data.getString(data.getColumnIndex("_id"));
					// Stops if the fragment has detached, since the content resolver comes from
					// the activity.
					if (this.getActivity() == null)
						return;
					this.getActivity().getContentResolver().delete(ReleaseLocalHistoryContract.CONTENT_URI, "_id = ? ", new String[] { id });
					data.moveToNext();
				}
			}
			// Rewinds the cursor after the deletion scan before the adapter takes it.
			data.moveToFirst();
			if (this.mLocalHistoryAdapter != null) {
				this.mLocalHistoryAdapter.swapCursor(data);
			}
		}
	}

}
