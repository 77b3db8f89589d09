/*
 * Renders one merged payout per row: its payTime text and its total formatted by
 * MineFragment.formatToSepara with a trailing "元". Unlike the detail rows, it adds no leading "+".
 */
package com.garvimex.fybao.module.mine.reward;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.main.MineFragment;

import java.util.List;

/**
 * 我的奖金：每月一行，显示发放月份和金额
 */
public class RewardListAdapter extends LibraryBaseAdapter<MineRewardResponse.MergerAwardResponse> {

	public RewardListAdapter(List<MineRewardResponse.MergerAwardResponse> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root layout params from the XML are not applied;
			// views are found anew on each call.
			convertView = getInflater().inflate(R.layout.item_reward_list, null);
		}
		MineRewardResponse.MergerAwardResponse bean = getItem(position);
		((TextView) convertView.findViewById(R.id.reward_pay_time)).setText(bean.getPayTime());
		((TextView) convertView.findViewById(R.id.reward_money)).setText(MineFragment.formatToSepara(bean.getMoney()) + "元");
		return convertView;
	}
}
