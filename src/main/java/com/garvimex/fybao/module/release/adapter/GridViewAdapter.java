package com.garvimex.fybao.module.release.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.R;

import java.util.List;

/**
 * 选择室号的格子：每格一个室号，getItem 返回室号字符串
 */
public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> roomList;

    public GridViewAdapter(Context context, List<String> roomList) {
        this.inflater = LayoutInflater.from(context);
        this.roomList = roomList;
    }

    @Override
    public int getCount() {
        return roomList.size();
    }

    @Override
    public String getItem(int position) {
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room_grid, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
