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
 * 区列表：每行一个区名，setChecked 的一行高亮（其板块显示在右侧）。
 */
public class DistrictAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<AreaResponse.AreaData> list;
    private int checkedPosition = -1;

    public DistrictAdapter(Context context, List<AreaResponse.AreaData> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setChecked(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_district, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.district_item_name);
        name.setText(getItem(position).getName());
        boolean checked = position == checkedPosition;
        convertView.setBackgroundColor(convertView.getResources().getColor(checked ? R.color.white : R.color.page_bg));
        name.setTextColor(convertView.getResources().getColor(checked ? R.color.screen_button_txt_check : R.color.text_main));
        return convertView;
    }
}
