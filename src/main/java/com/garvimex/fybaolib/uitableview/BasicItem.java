/*
 * Holds one row's data for the table view: only the title is set at construction, the drawable is
 * 0 and count is null until set, and the arrow shows by default.
 */
package com.garvimex.fybaolib.uitableview;

/**
 * IOS7_Like_UITableView 的一行：图标、标题、右侧的文字和箭头
 */
public class BasicItem {

	private String title;
	/**
	 * Drawable resource id; it is 0 until setDrawable is called.
	 */
	private int drawable;
	/**
	 * Text shown on the right side of the row; null until set.
	 */
	private String count;
	private boolean showArrow = true;

	public BasicItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}
}
