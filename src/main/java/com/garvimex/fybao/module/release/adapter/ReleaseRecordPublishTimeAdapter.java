/*
 * Builds each row of the publish-time record list from a ReleasePublishRecordData: a title made
 * from the estate, sub-estate and building names, plus the publish date and status text. The
 * record type set through setmRecordType decides whether the building part is added, and changing
 * it redraws the rows already on screen.
 */
package com.garvimex.fybao.module.release.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.dto.ReleaseRecordPublishResponse;

import java.util.List;

/**
 * 按发布时间排列的发布记录的Adapter。
 * 记录类型 1（小区）每行只显示小区名，2（房源明细）再加上楼栋。
 */
public class ReleaseRecordPublishTimeAdapter extends LibraryBaseAdapter<ReleaseRecordPublishResponse.ReleasePublishRecordData> {

    /**
     * Defaults to 2, so building names are shown until a caller switches the type.
     */
    private int mRecordType = 2;

    public ReleaseRecordPublishTimeAdapter(List<ReleaseRecordPublishResponse.ReleasePublishRecordData> data, Context context) {
        super(data, context);
    }

    public void setmRecordType(int recordType) {
        mRecordType = recordType;
        // Redraws the rows already on screen so they pick up the new type.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and only the three texts are rewritten, so every
            // value a row shows must be set again on each call.
            convertView = getInflater().inflate(R.layout.item_release_checking_record, null);
        }
        ReleaseRecordPublishResponse.ReleasePublishRecordData bean = getItem(position);
        // Example: estate A with sub-estate B gives "A  B", with two spaces between them; a null
        // sub-estate leaves just A.
        String name = bean.getSubEstateName() != null ? bean.getEstateName() + "  " + bean.getSubEstateName() : bean.getEstateName();
        // Example: with type 2, name "A  B" and building "Block 3", the text is "A  B·Block 3".
        String content = mRecordType == 1 || "".equals(bean.getBuildingNameStr()) ? name : name + "·" + bean.getBuildingNameStr();
        ((TextView) convertView.findViewById(R.id.contentTv)).setText(content);
        ((TextView) convertView.findViewById(R.id.sendDate)).setText(bean.getPublishDate());
        ((TextView) convertView.findViewById(R.id.stateTv)).setText(bean.getStatusStr());
        return convertView;
    }
}
