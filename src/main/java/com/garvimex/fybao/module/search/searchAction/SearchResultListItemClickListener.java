/*
 * Handles taps on search result lists and opens the house list for the tapped area or estate. Each
 * tap logs an analytics event and closes the keyboard. The adapter type then picks the path. Local
 * history rows are read back from the search history provider by their row id. Remote results are
 * the adapter's Estate items: they are first written into the history table with their
 * sub-estates, then opened. Both paths end in startHouseListActivity, which adds the stored rent
 * flag.
 */
package com.garvimex.fybao.module.search.searchAction;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.util.StringUtils;
import com.android.baselib.util.UiUtil;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.EstateSubAreaContract;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;
import com.garvimex.fybao.module.house.HouseListActivity;
import com.garvimex.fybao.module.search.base.SearchBaseFragment;
import com.garvimex.fybao.module.search.base.SearchLocalAdapter;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.module.search.base.SubEstateResponse;
import com.garvimex.fybao.module.search.dto.AreaResponse;
import com.elvitor.listadapter.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果中item项的点击监听
 */
public class SearchResultListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Host fragment; gives the activity for provider and intent calls, and resolves the type and
     * area data for a history row id.
     */
    private SearchBaseFragment baseFragment;

    public SearchResultListItemClickListener(SearchBaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processItemClick(parent, position, id);
    }

    /**
     * 处理列表项点击事件.
     */
    private void processItemClick(AdapterView<?> parent, int position, long id) {
        AnalysisClient.onEvent(baseFragment.getActivity(), "findhouseLately_click");
        UiUtil.closeKeyBoard(baseFragment.getActivity());
        // The local adapter is checked first; an adapter of neither type gets only the analytics
        // event and the keyboard close.
        if (isClickLocalData(parent)) {
            // The list's row id is used directly as the history table's _id.
            processLocalClick(id);
        } else if (isClickRemoteData(parent)) {
            processRemoteDataClick(parent, position);
        }
    }

    /**
     * 点击的是本地数据
     */
    private boolean isClickLocalData(AdapterView<?> parent) {
        return parent.getAdapter() instanceof SearchLocalAdapter;
    }

    /**
     * 刷新获得的数据被点击
     */
    private boolean isClickRemoteData(AdapterView<?> parent) {
        return parent.getAdapter() instanceof ListAdapter;
    }

    /**
     * 处理点击本地数据事件
     */
    private void processLocalClick(long id) {
        // Only estate_id and name are read from this projection; the other columns are fetched but
        // unused here.
        Cursor cursor = baseFragment.getActivity().getContentResolver().query(SearchLocalHistoryContract.CONTENT_URI, new String[]{
                        "name",
                        "estate_id",
                        "is_area",
                        "aliasName",
                        "cityname",
                        "townname",
                        "estateNameStr"
                },
                "_id" + " = ? ", new String[]{String.valueOf(id)}, null);
        // With no matching row nothing is opened and no date is updated, but the cursor is still
        // closed below.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int estateId = cursor.getInt(cursor.getColumnIndex("estate_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Type comes from the fragment for the same row id, not from the is_area column; a
            // value other than 1 or 0 opens nothing but still updates the date.
            int type = baseFragment.getSearchType(id);
            // 1: 区域, 0: 小区
            if (type == 1) {
                // Area rows take their id and name from the fragment's area data, not from the
                // cursor's estate_id and name.
                AreaResponse.AreaData area = baseFragment.getArea(id);
                startHouseListActivity(area.getAreaId(), area.getName());
            } else if (type == 0) {
                startHouseListActivity(estateId, name);
            }
            // Runs for both types and always passes the cursor's estate_id, even for an area row.
            baseFragment.updateLocalDate(estateId);
        }
        cursor.close();
    }

    /**
     * 处理点击远程数据事件
     */
    private void processRemoteDataClick(AdapterView<?> parent, int position) {
        // Items of the remote adapter are expected to be SearchRespose.Estate; another item type
        // would fail this cast.
        @SuppressWarnings("all")
        SearchRespose.Estate estate = (SearchRespose.Estate) parent.getAdapter().getItem(position);
        // History is written before the house list starts, so the row exists by the time the user
        // returns to search.
        updateLocalDatabase(estate);

        startHouseListActivity(estate.getEstateId(), estate.getEstateName());
    }


    /**
     * 把点击的历史记录放到数据库中
     */
    private void updateLocalDatabase(SearchRespose.Estate estate) {
        ContentValues cv = new ContentValues();
        // Fixed-width, zero-padded, 24-hour fields, so sorting these strings as text matches time
        // order.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);// 设置日期格式

        // 判断是否已经缓存
        Cursor cursor = baseFragment.getActivity().getContentResolver().query(SearchLocalHistoryContract.CONTENT_URI, new String[]{"estate_id"}, "estate_id=? and user_id=?", new String[]{String.valueOf(estate.getEstateId()), "" + UserBiz.getUid()}, null);
        // For an estate that is already cached, only the date is refreshed, and the name, aliases
        // and city keep their stored values. The match is on the estate and the user.
        if (cursor.getCount() > 0) {
            // 已有缓存
            cv.put("date", df.format(new Date()));
            baseFragment.getActivity().getContentResolver().update(SearchLocalHistoryContract.CONTENT_URI, cv, "estate_id=? and user_id=?", new String[]{String.valueOf(estate.getEstateId()), "" + UserBiz.getUid()});
        } else {
            // A new row for this estate and user; is_area is written as 0 because every remote
            // result is an Estate.
            cv.put("estate_id", estate.getEstateId());
            cv.put("name", estate.getEstateName());
            cv.put("estateNameStr", estate.getEstateNameStr());
            // Aliases are joined with commas, e.g. ["A","B"] becomes "A,B".
            cv.put("aliasName", StringUtils.arrayToDelimitedString(estate.getAliasName(), ","));
            cv.put("cityname", estate.getCityName());
            cv.put("townname", estate.getTownName());
            // Stored as text, matching the text argument used in the lookup query above.
            cv.put("user_id", "" + UserBiz.getUid());
            cv.put("date", df.format(new Date()));
            cv.put("is_area", 0);
            baseFragment.getActivity().getContentResolver().insert(SearchLocalHistoryContract.CONTENT_URI, cv);
        }
        cursor.close();

        // A null list leaves existing sub-estate rows untouched; an empty list deletes them and
        // inserts none.
        List<SubEstateResponse> subEstateList = estate.getSubEstatelList();
        if (subEstateList != null) {
            // Old rows are deleted first so repeated clicks do not duplicate sub-estates; the
            // delete matches on estate only, not on user.
            baseFragment.getActivity().getContentResolver().delete(EstateSubAreaContract.CONTENT_URI, "estate_id" + "=?", new String[]{String.valueOf(estate.getEstateId())});
            for (SubEstateResponse est : subEstateList) {
                ContentValues values = new ContentValues();
                values.put("estate_id", estate.getEstateId());
                values.put("subestate_name", est.getSubEstateName());
                values.put("subestate_id", est.getSubEstateId());
                baseFragment.getActivity().getContentResolver().insert(EstateSubAreaContract.CONTENT_URI, values);
            }
        }
    }

    /**
     * 跳转到房源列表
     */
    private void startHouseListActivity(int areaIdOrEstateId, String areaNameOrEstateName) {
        // Areas and estates share the same two extras, so the receiver gets one id and one name
        // whichever kind was tapped.
        Intent intent = new Intent(baseFragment.getActivity(), HouseListActivity.class);
        intent.putExtra("areaIdOrEstateId", areaIdOrEstateId);
        intent.putExtra("areaNameOrEstateName", areaNameOrEstateName);
        // The rent flag is read from preferences at each launch, so the latest stored choice is
        // passed.
        intent.putExtra("selectRent", isLastSelectRent());
        baseFragment.getActivity().startActivity(intent);
    }

    /**
     * 是否已经选择了租房
     */
    private boolean isLastSelectRent() {
        return FastSharedPreference.getBoolean(baseFragment.getActivity(), "selectRent");
    }
}
