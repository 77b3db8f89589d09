/*
 * Renders one reward item per row: its name and time as given, and its amount formatted by
 * MineFragment.formatToSepara with a leading "+" and a trailing "元".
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
 * 某月奖金的明细：每笔奖励的名目、时间和金额
 */
public class RewardDetailAdapter extends LibraryBaseAdapter<RewardDetailResponse.AwardResponse> {

	public RewardDetailAdapter(List<RewardDetailResponse.AwardResponse> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up on every call rather than through a holder, so a recycled row is
		// simply overwritten.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_reward_detail, null);
		}
		RewardDetailResponse.AwardResponse bean = getItem(position);
		((TextView) convertView.findViewById(R.id.reward_detail_name)).setText(bean.getAwardName());
		((TextView) convertView.findViewById(R.id.reward_detail_time)).setText(bean.getAwardTime());
		((TextView) convertView.findViewById(R.id.reward_detail_money)).setText("+" + MineFragment.formatToSepara(bean.getMoney()) + "元");
		return convertView;
	}
}
