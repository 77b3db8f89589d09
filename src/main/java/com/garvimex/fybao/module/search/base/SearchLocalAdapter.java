/*
 * CursorAdapter for local search history: each row is inflated from fragment_search_local_item and
 * filled from the cursor's name, aliasName, cityname and townname columns through
 * ReleaseSearchRemoteAdapter.setEstateText.
 */
package com.garvimex.fybao.module.search.base;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.realeseAction.villagenamesearch.ReleaseSearchRemoteAdapter;

/**
 * 本地搜索历史（SearchLocalHistoryContract 的行）：标题是名称（有别名时带上别名），
 * 第二行是“城市 - 板块”，没有城市时隐藏。行 id 是 _id，点击时按它查记录。
 */
public class SearchLocalAdapter extends CursorAdapter {

    public SearchLocalAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_search_local_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Hidden on every bind, because recycled rows go straight here without a new inflate.
        view.findViewById(R.id.hotCityTv).setVisibility(View.GONE);
        // getColumnIndex gives -1 for a missing column and getString then throws, so the cursor's
        // query must select all four columns.
        ReleaseSearchRemoteAdapter.setEstateText(view, cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("aliasName")), cursor.getString(cursor.getColumnIndex("cityname")),
                cursor.getString(cursor.getColumnIndex("townname")), null);
    }
}
