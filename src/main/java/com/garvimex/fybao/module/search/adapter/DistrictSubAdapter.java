/*
 * Adapter with one row per AreaData: it inflates item_district only when no view can be recycled
 * and sets the row's name text, and DistrictAdapter builds its highlighted rows on this getView.
 */
package com.garvimex.fybao.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.search.dto.AreaResponse;

import java.util.List;

/**
 * 一个区下的板块列表，每行一个板块名。
 */
public class DistrictSubAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied, so getCount and getItem read it directly and show
     * changes after notifyDataSetChanged.
     */
    private final List<AreaResponse.AreaData> list;

    public DistrictSubAdapter(Context context, List<AreaResponse.AreaData> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaResponse.AreaData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled one is refilled with the new name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_district, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.district_item_name)).setText(getItem(position).getName());
        return convertView;
    }
}
