/*
 * Shows room-number strings in a grid, one per cell. The item layout's root must itself be a
 * TextView, because the view is cast to one directly.
 */
package com.garvimex.fybao.module.release.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;

import java.util.List;

/**
 * 选择室号的格子：每格一个室号，getItem 返回室号字符串
 */
public class GridViewAdapter extends LibraryBaseAdapter<String> {

    public GridViewAdapter(Context context, List<String> roomList) {
        super(roomList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell keeps its XML layout
            // params.
            convertView = getInflater().inflate(R.layout.item_room_grid, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
