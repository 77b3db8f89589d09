/*
 * Shows contact rows from ContentValues (name, number, sort_key), each with a checkbox, plus a
 * letter header on the first row of each run of equal letters. buildIndex rebuilds the
 * letter-to-first-position map and the header array from scratch, and adds unchecked entries for
 * new positions in selectList, which the activity reads. Each row's letter comes from
 * ShareMessageActivity.getAlpha applied to its sort_key, so rows must already be sorted by letter
 * for each letter to form one group.
 */
package com.garvimex.fybao.module.mine.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.mine.ShareMessageActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 分享短信的联系人列表：每组首行显示字母，每行可勾选
 */
public class ShareMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ContentValues> list;
	private ShareMessageActivity activity;
	/**
	 * 字母 -> 该字母第一行的位置
	 */
	public HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * 各组首行位置上的字母，其余位置为 null
	 */
	public String[] sections;
	/**
	 * Keyed by position; buildIndex only adds missing keys, so an existing entry keeps its value
	 * across reindexing.
	 */
	private HashMap<Integer, Boolean> selectList = new HashMap<Integer, Boolean>();

	public ShareMessageAdapter(ShareMessageActivity activity, List<ContentValues> list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
		buildIndex();
	}

	/**
	 * 行有增加时重建字母索引，新行默认不勾选
	 */
	@Override
	public void notifyDataSetChanged() {
		buildIndex();
		super.notifyDataSetChanged();
	}

	private void buildIndex() {
		alphaIndexer.clear();
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String current = getAlpha(i);
			// A header starts wherever the letter differs from the previous row, e.g. letters A,
			// A, B give headers at 0 and 2 and alphaIndexer {A=0, B=2}.
			if (i == 0 || !getAlpha(i - 1).equals(current)) {
				alphaIndexer.put(current, i);
				sections[i] = current;
			}
			if (!selectList.containsKey(i)) {
				selectList.put(i, false);
			}
		}
	}

	private String getAlpha(int position) {
		return activity.getAlpha(list.get(position).getAsString("sort_key"));
	}

	public HashMap<Integer, Boolean> getSelectList() {
		return selectList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_message, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.share_contact_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.share_contact_name);
			holder.number = (TextView) convertView.findViewById(R.id.share_contact_number);
			holder.cb = (CheckBox) convertView.findViewById(R.id.share_contact_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContentValues cv = list.get(position);
		holder.name.setText(cv.getAsString("name"));
		holder.number.setText(cv.getAsString("number"));
		holder.alpha.setVisibility(sections[position] == null ? View.GONE : View.VISIBLE);
		holder.alpha.setText(sections[position]);
		// buildIndex puts a key for every position below list.size(), so get returns a Boolean
		// here for any row of the indexed list.
		holder.cb.setChecked(selectList.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView alpha;
		public TextView name;
		public TextView number;
		public CheckBox cb;
	}
}
