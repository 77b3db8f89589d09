/*
 * List of districts that reuses DistrictSubAdapter's name rows and highlights the one chosen row
 * with a white background and a distinct text color, while every other row gets the page
 * background and the main text color.
 */
package com.garvimex.fybao.module.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.search.dto.AreaResponse;

import java.util.List;

/**
 * 区列表：每行一个区名（同板块列表），setChecked 的一行高亮（其板块显示在右侧）。
 */
public class DistrictAdapter extends DistrictSubAdapter {

    /**
     * -1 matches no position, so no row is highlighted until setChecked is called.
     */
    private int checkedPosition = -1;

    public DistrictAdapter(Context context, List<AreaResponse.AreaData> list) {
        super(context, list);
    }

    public void setChecked(int position) {
        checkedPosition = position;
        // Redraws all rows so that the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        boolean checked = position == checkedPosition;
        // Both colors are set on every call, because a recycled row may still carry the highlight
        // from another position.
        convertView.setBackgroundColor(convertView.getResources().getColor(checked ? R.color.white : R.color.page_bg));
        ((TextView) convertView.findViewById(R.id.district_item_name)).setTextColor(
                convertView.getResources().getColor(checked ? R.color.screen_button_txt_check : R.color.text_main));
        return convertView;
    }
}
