/*
 * Binds each pending-review publish record to a list row, reusing inflated rows through a
 * ViewHolder stored as the view's tag. Each row shows the estate and building, the publish date
 * with the house state, and the status text. A hot-estate label is added when the record is
 * flagged.
 */
package com.garvimex.fybao.module.release.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckingResponse;

import java.util.List;

/**
 * 审核中的发布记录的Adapter
 */

public class ReleaseRecordCheckingAdapter extends LibraryBaseAdapter<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData> {

    public ReleaseRecordCheckingAdapter(List<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters of
            // item_release_checking_record are not applied.
            convertView = getInflater().inflate(R.layout.item_release_checking_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReleaseRecordCheckingResponse.ReleaseCheckingRecordData bean = getItem(position);
        String content = "";
        String time = "";
        String status = "";
        String name = "";
        // The text is the estate name, then two spaces and the sub-estate name when one exists.
        // "·" and the building names follow unless those equal the empty string. For example,
        // estate A, sub-estate B and building C give "A  B·C".
        if (bean.getSubEstateName() != null) {
            name = bean.getEstateName() + "  " + bean.getSubEstateName();
        } else {
            name = bean.getEstateName();
        }
        if ("".equals(bean.getBuildingNameStr())) {
            content = name;
        } else {
            content = name + "·" + bean.getBuildingNameStr();
        }
        time = bean.getPublishDate() + "  " + bean.getHouseStateStr();
        status = bean.getStatusStr();
        holder.contentTv.setText(content);
        holder.dateTv.setText(time);
        holder.stateTv.setText(status);
        // The ARGB colour 8a000000 is black at about 54% opacity, and every status uses it.
        holder.stateTv.setTextColor(Color.parseColor("#8a000000"));

        // Only a hot value of exactly 1 shows the label. The GONE branch is needed because a
        // recycled row may still show the label from an earlier item.
        if (bean.getHot() == 1) {
            holder.hotCityTv.setVisibility(View.VISIBLE);
            holder.hotCityTv.setText("[热点小区]");
        } else {
            holder.hotCityTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView contentTv;
        TextView dateTv;
        TextView stateTv;
        TextView hotCityTv;

        ViewHolder(View view) {
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            dateTv = (TextView) view.findViewById(R.id.sendDate);
            stateTv = (TextView) view.findViewById(R.id.stateTv);
            hotCityTv = (TextView) view.findViewById(R.id.hotCity);
        }
    }


}
