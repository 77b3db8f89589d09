/*
 * Runs the estate search screen: the list shows the user's local history by default and switches
 * to server results while text is entered. Edits go through InstantSearchTextWatcher, which calls
 * setUpdateFromServer for non-empty input and setUpdateFromLocal for empty input. A server request
 * goes through InstantSearchClient, and its response comes back in updateUiFromRemoteData, which
 * puts mRemoteAdapter on the list. History arrives through the inherited loader, and
 * onLoadFinished puts searchLocalAdapter back, so whichever source finishes last owns the list.
 * The search icon and progress bar follow the active state.
 */
package com.garvimex.fybao.module.search.searchAction;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.StringUtils;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.search.AreaSearchActivity;
import com.garvimex.fybao.module.search.base.SearchBaseFragment;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.elvitor.listadapter.BindDictionary;
import com.elvitor.listadapter.ListAdapter;
import com.elvitor.listadapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.List;

public class SearchByAreaOrNameFragment extends SearchBaseFragment implements
		View.OnClickListener {

	/**
	 * Chooses the request type and the rent-or-sale value sent to the server; it is set only
	 * through getInstance, not through fragment arguments.
	 */
	private boolean isFromRent;

	public static SearchByAreaOrNameFragment getInstance(boolean isFromRent) {
		SearchByAreaOrNameFragment mFragment = new SearchByAreaOrNameFragment();
		mFragment.isFromRent = isFromRent;
		return mFragment;
	}

	private ListView mList;
	private EditText mSearchKey;
	private TextView textViewBack;
	private ImageView mSearchIcon;
	private LinearLayout mSearchClear;
	private RelativeLayout mSearchByConditionLayout;
	private ProgressBar mSearchProgressBar;

	private InstantSearchClient searchClient;
	private InstantSearchTextWatcher textWatcher;

	/**
	 * Maps each estate's fields to views in its list row for mRemoteAdapter; the fields are added
	 * in initBinding.
	 */
	private BindDictionary<SearchRespose.Estate> mBindDictionary = new BindDictionary<SearchRespose.Estate>();
	private ListAdapter<SearchRespose.Estate> mRemoteAdapter;
	/**
	 * Backing list passed to mRemoteAdapter when the adapter is constructed.
	 */
	private List<SearchRespose.Estate> mRemoteData = new ArrayList<SearchRespose.Estate>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: views are found first, then listeners and the request client are set up
		// before any text can trigger a search, and startLoadData runs last so history shows
		// first.
		View mView = setContentView(inflater.inflate(R.layout.fragement_search_by_area_or_name, null));
		initView(mView);
		installListener();
		initRequestClient();
		startLoadData();
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Removes the watcher and drops its pending search so a destroyed view does not keep
		// sending searches; a failure here is only logged.
		super.onDestroyView();
		try{
		mSearchKey.removeTextChangedListener(getInstantSearchTextWatcher());
		getInstantSearchTextWatcher().handler.removeCallbacksAndMessages(null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initView(View view) {
		mSearchByConditionLayout = (RelativeLayout) view.findViewById(R.id.search_by_condition_district_search);
		textViewBack = (TextView) view.findViewById(R.id.textViewBack);
		mSearchClear = (LinearLayout) view.findViewById(R.id.search_by_condition_search_clear);
		mSearchIcon = (ImageView) view.findViewById(R.id.search_by_condition_search_icon);
		mSearchProgressBar = (ProgressBar) view
				.findViewById(R.id.search_by_condition_progressbar);
		mList = (ListView) view.findViewById(R.id.search_by_condition_list);
		mSearchKey = (EditText) view
				.findViewById(R.id.search_by_condition_search_key);
		// The adapter built here needs getActivity(), which is available because onCreateView runs
		// while the fragment is attached.
		initBinding();
		setContentShown(false);
		setTitleBarHide();
	}

	private void installListener() {
		textViewBack.setOnClickListener(this);
		mSearchKey.addTextChangedListener(getInstantSearchTextWatcher());
		mSearchClear.setOnClickListener(this);
		mSearchByConditionLayout.setOnClickListener(this);
		mList.setOnItemClickListener(new SearchResultListItemClickListener(
				SearchByAreaOrNameFragment.this));
	}

	private void initRequestClient() {
		searchClient = new InstantSearchClient(this);
	}

	/**
	 * Lazily created and cached, so installListener and onDestroyView work with the same watcher;
	 * removing a different instance would leave the registered one attached.
	 */
	private InstantSearchTextWatcher getInstantSearchTextWatcher() {
		if (textWatcher == null)
			textWatcher = new InstantSearchTextWatcher(this);
		return textWatcher;
	}

	private void initBinding() {
		mBindDictionary.addStringField(R.id.search_item_title,
                new StringExtractor<SearchRespose.Estate>() {
                    @Override
                    public String getStringValue(SearchRespose.Estate item,
                                                 int position) {
                        // The title reads "Name (alias1,alias2)" when aliases exist. An empty
                        // join, a null result or the text "null" leaves only the name.
                        String alias=StringUtils.arrayToCommaDelimitedString(item.getAliasName());
                        if(alias==null || alias.equals("null") || alias.equals("")){
                            return item.getEstateName();
                        }else{
                            return item.getEstateName()+" ("+StringUtils.arrayToCommaDelimitedString(item.getAliasName())+")";
                        }
                    }
                });
		mBindDictionary.addStringField(R.id.search_item_area,
                new StringExtractor<SearchRespose.Estate>() {
                    @Override
                    public String getStringValue(SearchRespose.Estate item,
                                                 int position) {
                        // The area line reads "City - Town", or is empty when the city name is
                        // null, empty or the text "null".
                        if(item.getCityName()==null || item.getCityName().equals("null") || item.getCityName().equals("")){
                            return "";
                        }else{
                            return item.getCityName() +" - " + item.getTownName();
                        }


                    }
                }).visibilityIfNull(View.GONE);
		mBindDictionary.addStringField(R.id.hotCityTv,
                new StringExtractor<SearchRespose.Estate>() {
                    @Override
                    public String getStringValue(SearchRespose.Estate item,
                                                 int position) {
                        // Non-hot items return null, which is the case visibilityIfNull(View.GONE)
                        // is set up for.
                        return item.getHot() == 1? "[热点]":null;
                    }
                }).visibilityIfNull(View.GONE);
		// Built once over mRemoteData, and set on the list only when a server result arrives.
		mRemoteAdapter = new ListAdapter<SearchRespose.Estate>(getActivity(),
				mRemoteData, R.layout.fragment_search_local_item,
				mBindDictionary);
	}

	@Override
	public void setUpdateFromLocal() {
		updateDataFromLocal();
		// Restores the search icon, hides the progress bar and shows the area-search entry again;
		// the list itself switches back when the loader delivers its cursor.
		setSearchVisibility(View.GONE);
		mSearchByConditionLayout.setVisibility(View.VISIBLE);
	}

	public void updateDataFromLocal() {
		// Loader 0 already exists after onCreateView, so this redelivers its history cursor
		// through onLoadFinished, which puts the history adapter back on the list.
		startLoadData();
	}

	@Override
	public void setUpdateFromServer(String inputTxt) {
		// Starts the request, then shows the progress bar and hides the area-search entry while
		// the results are pending.
		httpForSearch(inputTxt);
		setSearchVisibility(View.VISIBLE);
		mSearchByConditionLayout.setVisibility(View.GONE);
	}

	public void httpForSearch(String inputTxt) {
		searchClient.httpForSearch(getRequestParam(inputTxt));
	}

	@Override
	public void updateUiFromRemoteData(SearchRespose searchRespose) {
		// A null response leaves the list, icon and progress bar as they were.
		if (null != searchRespose) {
			setSearchVisibility(View.GONE);
			mRemoteAdapter.updateData(searchRespose.getEstateList());
			// Setting the adapter on each response is what moves the list off the history adapter.
			mList.setAdapter(mRemoteAdapter);
		}
	}

	private RequestParam getRequestParam(String inputTxt) {
		RequestParam requestParam = new RequestParam();
		// cityId and name are sent as strings. type is "1" when the screen was opened from rent
		// and "2" otherwise.
		requestParam.put("cityId", UserBiz.getCityId()+"");
		requestParam.put("name", inputTxt);
		if (isFromRent) {
			requestParam.put("type", "1");
		} else {
			requestParam.put("type", "2");
		}
		return requestParam;
	}

	public void setSearchVisibility(int visibility) {
		// GONE shows the search icon and hides the progress bar, while VISIBLE shows the clear
		// icon and the progress bar. Any other value changes only what the check below sets.
		if (visibility == View.GONE) {
			mSearchIcon.setImageResource(R.drawable.searchfield_ic_search);
			mSearchProgressBar.setVisibility(View.GONE);
		} else if (visibility == View.VISIBLE) {
			mSearchIcon.setImageResource(R.drawable.searchfield_ic_clear);
			mSearchProgressBar.setVisibility(View.VISIBLE);
		}
		// Non-blank text always ends with the clear icon. For example, after a finished search for
		// "ab", the field shows clear, not search.
		if (mSearchKey.getText().toString().trim().length() > 0) {
			mSearchIcon.setImageResource(R.drawable.searchfield_ic_clear);
		}
	}

	private void onSearchByAreaClick() {
		Intent intent = new Intent(getActivity(), AreaSearchActivity.class);
		// Passes the stored selectRent preference, not this fragment's isFromRent.
		intent.putExtra("selectRent", isLastSelectRent());
		getActivity().startActivity(intent);
	}

	private boolean isLastSelectRent() {
		return FastSharedPreference.getBoolean(getActivity(),"selectRent");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_by_condition_search_clear:
			// Clearing the text fires the watcher, which switches back to history at once, without
			// the delay.
			mSearchKey.setText("");
			break;
		case R.id.textViewBack:
			getActivity().finish();
			break;
		case R.id.search_by_condition_district_search:
			onSearchByAreaClick();
			break;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The base class trims the history and swaps the cursor first; then the history adapter
		// replaces any server results on the list.
		super.onLoadFinished(loader, cursor);
		mList.setAdapter(searchLocalAdapter);
	}
}
