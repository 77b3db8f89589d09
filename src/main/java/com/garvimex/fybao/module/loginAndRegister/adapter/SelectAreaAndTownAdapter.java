/*
 * Backs a selection dialog with one text row per region record, showing its name; the item id is
 * just the position. The wildcard element type lets subclasses such as SelectCityAdapter pass
 * lists of a subtype.
 */
package com.garvimex.fybao.module.loginAndRegister.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse.SelectAreaAndTownData;

import java.util.List;

/**
 * 区县或地镇（及城市，见 SelectCityAdapter）列表，每行显示名称
 */
public class SelectAreaAndTownAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so changes to it show after notifyDataSetChanged; a
     * null list makes getCount throw.
     */
    private List<? extends SelectAreaAndTownData> areaList;

    public SelectAreaAndTownAdapter(List<? extends SelectAreaAndTownData> areaList) {
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public SelectAreaAndTownData getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dialog_select_text)).setText(getItem(position).getName());
        return convertView;
    }
}
