/*
 * Shows a vertical list of rows built from BasicItem data. addBasicItem and removeAllItem only
 * change the items list, and the screen changes when commit rebuilds every row from it. Clicking a
 * row reports that row's position at commit time to the ClickListener.
 */
package com.garvimex.fybaolib.uitableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.fybaolib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表格：addBasicItem 加入的行在 commit 时才生成界面，点击一行回调它的序号
 */
public class IOS7_Like_UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private List<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener clickListener;

	public IOS7_Like_UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void removeAllItem() {
		items.clear();
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 按当前的行重建界面
	 */
	public void commit() {
		// Clears all child views first, so repeated commits never duplicate rows.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < items.size(); i++) {
			BasicItem item = items.get(i);
			// The parent is given but attach is false, so the row keeps layout params from its XML
			// root; addView attaches it below.
			View row = inflater.inflate(R.layout.uitableview_basic_item, this, false);
			((ImageView) row.findViewById(R.id.uitableview_image)).setImageResource(item.getDrawable());
			((TextView) row.findViewById(R.id.uitableview_title)).setText(item.getTitle());
			((TextView) row.findViewById(R.id.uitableview_count)).setText(item.getCount());
			row.findViewById(R.id.uitableview_arrow).setVisibility(item.isShowArrow() ? View.VISIBLE : View.GONE);
			// 行之间的分隔线
			row.findViewById(R.id.uitableview_line).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			// The index is fixed at commit. Items changed without a new commit still click with
			// the old positions.
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setClickListener after commit still
					// takes effect.
					if (clickListener != null) {
						clickListener.onClick(index);
					}
				}
			});
			addView(row);
		}
	}
}
