/*
 * Keeps a per-user search history in a content provider and feeds it to a shared cursor adapter,
 * while subclasses supply the screen-specific search flow. startLoadData starts loader 0, whose
 * query returns only the current user's rows, newest date first. onLoadFinished deletes rows past
 * the first MAX_LOCAL_HISTORY and hands the cursor to searchLocalAdapter. The lookups by row _id
 * read one history row back as a type flag, an area or an estate. The area and estate lookups also
 * refresh that estate's date through updateLocalDate, so it rises to the top on the next load.
 * Only startLoadData checks getActivity(), so the other provider calls need the fragment attached.
 */
package com.garvimex.fybao.module.search.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;
import com.garvimex.fybao.module.search.dto.AreaResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SearchBaseFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Created in onCreate with no cursor, so it shows nothing until onLoadFinished swaps in the
	 * loaded history.
	 */
	protected SearchLocalAdapter searchLocalAdapter;

	/**
	 * Cap on kept history rows: with 53 rows loaded, positions 50 through 52 are deleted in
	 * onLoadFinished.
	 */
	public static final int MAX_LOCAL_HISTORY = 50;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchLocalAdapter = new SearchLocalAdapter(getActivity(), null, true);
	}

	/**
	 * Does nothing while detached. initLoader with id 0 reuses an existing loader, so a repeat
	 * call redelivers its current cursor to onLoadFinished instead of creating a new loader.
	 */
	public void startLoadData() {
		if (getActivity() != null) {
			getActivity().getSupportLoaderManager()
					.initLoader(0, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The user id is bound as a string so each user sees only their own rows. date DESC puts
		// the newest rows first, which the trimming in onLoadFinished depends on. updateLocalDate
		// writes dates as yyyy-MM-dd HH:mm:ss, whose string order matches time order.
		return new CursorLoader(getActivity(), SearchLocalHistoryContract.CONTENT_URI,
				new String[] { "_id", "name",
						"estate_id",
						"date",
						"user_id",
						"is_area",
						"aliasName",
						"cityname",
						"townname",
						"estateNameStr" }, "user_id = ? ",
				new String[] {  UserBiz.getUid()+"" },"date DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(getActivity()!=null){
			// Trim history rows beyond the newest MAX_LOCAL_HISTORY entries
			if(cursor.getCount() > MAX_LOCAL_HISTORY){
				// Position MAX_LOCAL_HISTORY is the 51st row; the newest 50 sit at 0 to 49, and
				// each row from here to the end is deleted by its _id.
				cursor.moveToPosition(MAX_LOCAL_HISTORY);
				while(!cursor.isAfterLast()){
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					getActivity().getContentResolver().delete(SearchLocalHistoryContract.CONTENT_URI, "_id=?", new String[]{id});
					cursor.moveToNext();
				}
			}
			// Skipped when detached, so the adapter then keeps whatever cursor it had.
			searchLocalAdapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}

	/**
	 * Called when the list should return to local history, for example on empty input or after a
	 * failed server request.
	 */
	public abstract void setUpdateFromLocal();
	
	/**
	 * Receives non-empty search text once the text watcher's delay has passed.
	 */
	public abstract void setUpdateFromServer(String key);

	/**
	 * Receives the parsed server response when the search request succeeds.
	 */
	public abstract void updateUiFromRemoteData(SearchRespose searchRespose);

	/**
	 * Refreshes the timestamp of every history row for this estate so it sorts to the top.
	 */
	public void updateLocalDate(long mId) {
		ContentValues mHistory = new ContentValues();
		// Locale.ENGLISH keeps the digits ASCII, so the stored strings still sort in time order
		// under the loader's date DESC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		mHistory.put("date", df.format(new Date()));
		// Matches on estate_id, not _id, so every history row for the same estate is refreshed.
		getActivity().getContentResolver().update(
				SearchLocalHistoryContract.CONTENT_URI, mHistory,
				"estate_id=?",
				new String[] { String.valueOf(mId) });
	}

	public int getSearchType(long mId) {
		Cursor c = getActivity().getContentResolver().query(
				SearchLocalHistoryContract.CONTENT_URI, new String[] {
						"name",
						"estate_id",
						"is_area",
						"aliasName",
						"cityname",
						"townname",
						"estateNameStr" },
				"_id = ? ",
				new String[] { String.valueOf(mId) }, null);
		// Stays 0 when no row has this _id.
		int mType = 0;
		if (c.getCount() == 0) {
			c.close();
		} else {
			c.moveToFirst();
			mType = c.getInt(c.getColumnIndex("is_area"));
			c.close();
		}
		return mType;
	}

	public AreaResponse.AreaData getArea(long mId) {
		Cursor c = getActivity().getContentResolver().query(
				SearchLocalHistoryContract.CONTENT_URI, new String[] {
						"name",
						"estate_id",
						"aliasName",
						"cityname",
						"townname",
						"estateNameStr" },
				"_id = ? ",
				new String[] { String.valueOf(mId) }, null);
		AreaResponse.AreaData area = null;
		if (c.getCount() == 0) {
			c.close();
		} else {
			c.moveToFirst();
			int estate_id = c.getInt(c.getColumnIndex("estate_id"));
			String name = c.getString(c.getColumnIndex("name"));
			// Keeps the part after the first dash: "A-B" gives "B", and "A-B-C" also gives "B". A
			// name with no dash is used whole.
			String[] nameArr = name.split("-");
			area = new AreaResponse.AreaData();
			area.setAreaId(estate_id);
			if(nameArr.length > 1){
				area.setName(nameArr[1]);
			}else{
				area.setName(name);
			}
			// Refreshes the estate's date while the cursor is still open; the cursor is closed
			// after this.
			updateLocalDate(estate_id);
			c.close();
		}
		return area;
	}

	public SearchRespose.Estate getEstate(long mId) {
		Cursor c = null;
		SearchRespose.Estate mEstate = null;
		try {
			// Any exception while querying or reading is printed and mEstate is returned as it
			// stands. The finally block closes the cursor on every path.
			c = getActivity().getContentResolver().query(
					SearchLocalHistoryContract.CONTENT_URI, new String[] {
							"name",
							"estate_id",
							"aliasName",
							"cityname",
							"townname",
							"estateNameStr"},
					"_id = ? ",
					new String[] { String.valueOf(mId) }, null);
			
				if (c.getCount() == 0) {
				
				} else {
					c.moveToFirst();
					int estate_id = c.getInt(c.getColumnIndex("estate_id"));
					String name = c.getString(c.getColumnIndex("name"));
					String pinyin = c.getString(c.getColumnIndex("estateNameStr"));
					String aliasName = c.getString(c.getColumnIndex("aliasName"));
					String cityName = c.getString(c.getColumnIndex("cityname"));
					String townname = c.getString(c.getColumnIndex("townname"));
					mEstate = new SearchRespose.Estate();
					mEstate.setEstateId(estate_id);
					mEstate.setEstateName(name);
					// Aliases are stored as one comma-joined string and split back into an array
					// here.
					mEstate.setAliasName(aliasName.split(","));
					mEstate.setCityName(cityName);
					mEstate.setTownName(townname);
					mEstate.setEstateNameStr(pinyin);
					updateLocalDate(estate_id);
				}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		
		
		
		return mEstate;
	}

}
