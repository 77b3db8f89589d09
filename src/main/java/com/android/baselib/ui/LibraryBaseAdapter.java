/*
 * Base list adapter over a private copy of the items: refresh replaces them, load appends to them,
 * and both tell the list to redraw. Subclasses supply getView and can use the shared inflater.
 */
package com.android.baselib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类：持有自己的数据副本，refresh替换数据，load追加数据；子类只需实现getView
 */
public abstract class LibraryBaseAdapter<T> extends BaseAdapter {
	protected List<T> data;
	protected Context context;
	protected LayoutInflater mInflater;

	/**
	 * The items are copied, so the caller may later reuse or reassign its own list.
	 */
	public LibraryBaseAdapter(List<T> data, Context context) {
		this.data = new ArrayList<T>(data);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<T> getData() {
		return data;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public void refresh(List<T> list) {
		// Passing the list returned by getData would empty it here, before addAll reads it,
		// leaving the adapter with no items.
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void load(List<T> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}
}
