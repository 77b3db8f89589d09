/*
 * Base ViewPager adapter whose pages are the views built by the subclass's initView. Each created
 * view is both the page object and an entry in a position-keyed table, which destroyItem clears.
 * The data list is kept by reference, not copied.
 */
package com.android.baselib.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Adapter基类：每页的View由子类的initView创建，创建后可用getView(position)取得
 */
public abstract class LibraryBasePagerAdapter<T> extends PagerAdapter {
	private List<T> data;
	private Context context;
	private SparseArray<View> views = new SparseArray<View>();

	public LibraryBasePagerAdapter(List<T> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public abstract View initView(ViewGroup container, int position);

	public Context getContext() {
		return context;
	}

	public T getItem(int position) {
		return data.get(position);
	}

	/**
	 * The page's view while it is instantiated, else null.
	 */
	public View getView(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = initView(container, position);
		// Recording the view here is what lets getView return it until destroyItem removes the
		// entry.
		views.put(position, view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		views.remove(position);
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}
}
