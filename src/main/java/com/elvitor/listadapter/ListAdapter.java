/*
 * Generic adapter that inflates one layout per row and, for each field of the BindDictionary,
 * writes the extracted text into the matching TextView. The item list is held by reference and
 * replaced whole by updateData; a null list counts as empty.
 */
package com.elvitor.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 按BindDictionary把数据项绑定到列表项布局的通用Adapter
 */
public class ListAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int layoutResId;
	private final BindDictionary<T> dictionary;
	private List<T> dataItems;

	public ListAdapter(Context context, List<T> dataItems, int layoutResId, BindDictionary<T> dictionary) {
		this.context = context;
		this.dataItems = dataItems;
		this.layoutResId = layoutResId;
		this.dictionary = dictionary;
	}

	public void updateData(List<T> dataItems) {
		this.dataItems = dataItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataItems == null ? 0 : dataItems.size();
	}

	@Override
	public T getItem(int position) {
		return dataItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		}
		T item = getItem(position);
		for (BindDictionary.StringField<T> field : dictionary.getStringFields()) {
			// Each field id must name a TextView inside the row layout; a missing id, or a view of
			// another type, fails here.
			TextView textView = (TextView) view.findViewById(field.viewResId);
			String value = field.extractor.getStringValue(item, position);
			if (value == null) {
				textView.setText("");
				textView.setVisibility(field.visibilityIfNull);
			} else {
				textView.setText(value);
				// Visibility is reset on every bind because a recycled row may still carry the
				// hidden state set for an earlier null value.
				textView.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
