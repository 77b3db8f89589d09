package com.garvimex.fybao.module.loginAndRegister.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce.SelectCityData;

import java.util.List;

/**
 * 城市列表，每行显示城市名
 */
public class SelectCityAdapter extends BaseAdapter {

    private List<SelectCityData> cityList;

    public SelectCityAdapter(List<SelectCityData> cityList) {
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public SelectCityData getItem(int position) {
        return cityList.get(position);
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
