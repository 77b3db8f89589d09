/*
 * Handles taps in the search list, choosing the path by which adapter the list currently holds. A
 * history tap looks up that row, refreshes its date and writes its name back into the search box,
 * which through the text watcher starts a server search. A live-result tap saves the estate into
 * the history table, then either opens the sub-estate screen when the estate has two or more
 * sub-estates, or adjusts the estate's id and finishes the host activity with it as the "estate"
 * result.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.android.baselib.util.StringUtils;
import com.android.baselib.util.UiUtil;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.ReleaseLocalHistoryContract;
import com.garvimex.fybao.module.search.base.SearchRespose;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReleaseSearchResultListItemClickListener implements AdapterView.OnItemClickListener {

	private ReleaseSearchHouseFragment fragment;

	public ReleaseSearchResultListItemClickListener(ReleaseSearchHouseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		this.processItemClick(parent, position, id);
	}

	private void processItemClick(AdapterView<?> parent, int position, long id) {

		// Hides the keyboard before either path, since both go on to change the screen.
		UiUtil.closeKeyBoard(fragment.getActivity());
		if (this.isClickLocalData(parent)) { // 点击历史记录
			this.processLocalClick(id);
		} else if (this.isClickRemoteData(parent)) { // 点击实时拉取记录
			this.processRemoteDataClick(parent, position);
		}
	}

	private boolean isClickLocalData(AdapterView<?> parent) {
		return parent.getAdapter() instanceof ReleaseSearchLocalAdapter;
	}

	private boolean isClickRemoteData(AdapterView<?> parent) {
		return parent.getAdapter() instanceof ReleaseSearchRemoteAdapter;
	}

	private void processLocalClick(long id) {

		
		// Looks up the row by the id the list reports for the tapped item, matched against the
		// provider's _id column.
		Cursor cursor = this.fragment.getActivity().getContentResolver().query(ReleaseLocalHistoryContract.CONTENT_URI, new String[] { "name", "estate_id", "aliasName", "cityname", "townname", "estateNameStr" }, "_id=?", new String[] { String.valueOf(id) }, null);

		// A history click refreshes that row's date and, as a tap on the row does, searches its
		// name again, so that the estate is picked from the live result.
		if (cursor.getCount() == 0) {
			cursor.close();
			return;
		} else {

			cursor.moveToFirst();
			// estate_id is read as an int and widened to long for updateLocalDate.
			int estateId = cursor.getInt(cursor.getColumnIndex("estate_id"));
			this.updateLocalDate(estateId);
			this.fragment.setSearchKeyAndSetFocusEnd(cursor.getString(cursor.getColumnIndex("name")));
			cursor.close();
		}
	}

	/**
	 * 实时拉取
	 * 
	 * @param parent
	 * @param position
	 */
	private void processRemoteDataClick(AdapterView<?> parent, int position) {

		// The remote adapter's items are the server's estate objects, so the item is cast
		// directly.
		SearchRespose.Estate estate = (SearchRespose.Estate) parent.getAdapter().getItem(position);
		//重复数据也要更新本地数据，以便更新时间顺序
		this.updateLocalDatabase(estate);

		this.gotoSubVillageActivity(estate);
	}

	/**
	 * Same timestamp format as the fragment's copy, which keeps the loader's date ordering
	 * consistent.
	 */
	private void updateLocalDate(long esateId) {

		ContentValues history = new ContentValues();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // 设置日期格式
		history.put("date", df.format(new Date()));
		this.fragment.getActivity().getContentResolver().update(ReleaseLocalHistoryContract.CONTENT_URI, history, "estate_id=?", new String[] { String.valueOf(esateId) });
	}

	/**
	 * Upserts the estate into history. The lookup matches on estate_id alone, so an existing row
	 * with that id is overwritten, user_id included; otherwise a new row is inserted. Both paths
	 * write the same columns, with is_area 0, so the fragment's loader filter selects the row.
	 */
	private void updateLocalDatabase(SearchRespose.Estate estate) {

		ContentValues history = new ContentValues();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // 设置日期格式
		Cursor cursor = this.fragment.getActivity().getContentResolver().query(ReleaseLocalHistoryContract.CONTENT_URI, new String[] { "estate_id" }, "estate_id=?", new String[] { String.valueOf(estate.getEstateId()) }, null);

		if (cursor.getCount() > 0) {
			history.put("estate_id", estate.getEstateId());
			history.put("name", estate.getEstateName());

			history.put("estateNameStr", estate.getEstateNameStr());
			// The alias array is stored as one comma-separated string.
			history.put("aliasName", StringUtils.arrayToDelimitedString(estate.getAliasName(), ","));
			history.put("cityname", estate.getCityName());
			history.put("townname", estate.getTownName());

			history.put("user_id", String.valueOf(UserBiz.getUid()));
			history.put("date", df.format(new Date()));
			history.put("is_area", 0);
			this.fragment.getActivity().getContentResolver().update(ReleaseLocalHistoryContract.CONTENT_URI, history, "estate_id=?", new String[] { String.valueOf(estate.getEstateId()) });
		} else {
			history.put("estate_id", estate.getEstateId());
			history.put("name", estate.getEstateName());
			history.put("estateNameStr", estate.getEstateNameStr());
			history.put("aliasName", StringUtils.arrayToDelimitedString(estate.getAliasName(), ","));
			history.put("cityname", estate.getCityName());
			history.put("townname", estate.getTownName());

			history.put("user_id", String.valueOf(UserBiz.getUid()));
			history.put("date", df.format(new Date()));
			history.put("is_area", 0);
			this.fragment.getActivity().getContentResolver().insert(ReleaseLocalHistoryContract.CONTENT_URI, history);
		}
		cursor.close();
	}

	private void gotoSubVillageActivity(SearchRespose.Estate estate) {
		
		// With two or more sub-estates, the screen is started from the host activity with request
		// code 2, so its result reaches that activity's onActivityResult.
		if (estate.getSubEstatelList() != null && estate.getSubEstatelList().size() >= 2) {  // 有分区进入选择房源页面
			Intent intent = new Intent(this.fragment.getActivity(), ReleaseSearchSubVillageActivity.class);
			intent.putExtra("estateId", estate.getEstateId());
			intent.putExtra("estateName", estate.getEstateName());
			this.fragment.getActivity().startActivityForResult(intent, 2);
		} else {
			if (estate.getSubEstatelList() != null) {
				if (estate.getSubEstatelList().size() == 1) {
					// With exactly one sub-estate, that sub-estate's id replaces the estate's id.
					// With an empty list the id becomes 0, and with a null list it stays
					// unchanged.
					estate.setEstateId(estate.getSubEstatelList().get(0).getSubEstateId());

				}else if(estate.getSubEstatelList().size() == 0) {
					estate.setEstateId(0);
				}
		}
			this.finishFramgmentActivityAndSetResult(estate);
		}
	}
	
	/**
	 * Finishes the host activity directly with the same "estate" key that the activity's own
	 * forwarding uses.
	 */
	private void finishFramgmentActivityAndSetResult(SearchRespose.Estate estate) {
		Intent intent = new Intent();
		intent.putExtra("estate", estate);
		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.getActivity().finish();
	}
}
