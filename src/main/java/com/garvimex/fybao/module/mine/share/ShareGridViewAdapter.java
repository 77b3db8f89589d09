/*
 * Fills each grid cell with a share option's icon and name, reusing recycled cells and looking up
 * their views on every call.
 */
package com.garvimex.fybao.module.mine.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;

import java.util.ArrayList;

/**
 * 分享框里的分享方式：图标在上，名称在下
 */
public class ShareGridViewAdapter extends LibraryBaseAdapter<ShareCustomInfo> {

	/**
	 * The base constructor takes the data first and the context second, the reverse of this
	 * constructor's order.
	 */
	public ShareGridViewAdapter(Context context, ArrayList<ShareCustomInfo> dataList) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_share_grid, null);
		}
		ShareCustomInfo info = getItem(position);
		((ImageView) convertView.findViewById(R.id.share_item_image)).setImageResource(info.getPicId());
		((TextView) convertView.findViewById(R.id.share_item_name)).setText(info.getName());
		return convertView;
	}
}
