/*
 * Shows a list of string options in an expanding tab panel and remembers which one is chosen. The
 * adapter colours each row by comparing its position with selectedPosition. A click stores the new
 * position, refreshes the rows, then reports the tab's titlePosition, the row index and its text
 * to the listener. show() scrolls back to the stored choice.
 */
package com.garvimex.fybao.module.house.expandTab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.fybao.R;

/**
 * ExpandTabView 里的一个筛选面板：一列选项，点中一项回调 OnSelectListener（标题序号、选项序号、选项文字），
 * 选中的一项高亮。
 */
public class ScreeningView extends LinearLayout implements ViewBaseAction {

    public interface OnSelectListener {
        void getValue(int titlePosition, int itemPosition, String showText);
    }

    private final int titlePosition;
    private final ListView listView;
    /**
     * Starts at 0, so the first option is highlighted before any click.
     */
    private int selectedPosition = 0;
    private OnSelectListener onSelectListener;

    public ScreeningView(Context context, int titlePosition, final String[] items) {
        super(context);
        this.titlePosition = titlePosition;
        inflate(context, R.layout.view_screening, this);
        listView = (ListView) findViewById(R.id.screening_list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_screening, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Rows are recycled, so the colour is set on every getView call for both states;
                // otherwise a reused row could keep an old highlight.
                tv.setTextColor(getResources().getColor(position == selectedPosition
                        ? R.color.screen_button_txt_check : R.color.screen_button_txt_uncheck));
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the refresh below, because getView reads it to colour the rows.
                selectedPosition = position;
                ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                // With no listener set, a click still moves the highlight but reports nothing.
                if (onSelectListener != null) {
                    onSelectListener.getValue(ScreeningView.this.titlePosition, position, items[position]);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void show() {
        listView.setSelection(selectedPosition);
    }

    @Override
    public void hide() {
    }
}
