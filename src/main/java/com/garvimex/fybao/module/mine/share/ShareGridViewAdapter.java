package com.garvimex.fybao.module.mine.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvimex.fybao.R;

import java.util.ArrayList;

/**
 * 分享框里的分享方式：图标在上，名称在下
 */
public class ShareGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ShareCustomInfo> dataList;

	public ShareGridViewAdapter(Context context, ArrayList<ShareCustomInfo> dataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ShareCustomInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_grid, null);
		}
		ShareCustomInfo info = getItem(position);
		((ImageView) convertView.findViewById(R.id.share_item_image)).setImageResource(info.getPicId());
		((TextView) convertView.findViewById(R.id.share_item_name)).setText(info.getName());
		return convertView;
	}
}
