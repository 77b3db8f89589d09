/*
 * Binds cursor rows of local search history into the same row layout as live results, filling the
 * text through ReleaseSearchRemoteAdapter.setEstateText. Tapping a row hands its name back to the
 * fragment so the search runs again.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.garvimex.fybao.R;

/**
 * 发布时搜小区的本地历史(ReleaseLocalHistoryContract 的行)。历史里没有分区信息，
 * 点一行把小区名填进搜索框重新搜索，再从实时结果里选小区
 */
public class ReleaseSearchLocalAdapter extends CursorAdapter {

    private ReleaseSearchHouseFragment fragment;

    public ReleaseSearchLocalAdapter(ReleaseSearchHouseFragment fragment, Cursor c, boolean autoRequery) {
        super(fragment.getActivity(), c, autoRequery);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_relase_remote_search, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Final so the click listener below can capture it; each column index is looked up by name
        // on every bind.
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        // Passing null as the key turns highlighting off for history rows.
        ReleaseSearchRemoteAdapter.setEstateText(view, name, cursor.getString(cursor.getColumnIndex("aliasName")),
                cursor.getString(cursor.getColumnIndex("cityname")), cursor.getString(cursor.getColumnIndex("townname")), null);
        // A new listener is set on every bind because the row view is recycled across cursor
        // positions; each listener captures only this row's name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setSearchKeyAndSetFocusEnd(name);
            }
        });
    }
}
