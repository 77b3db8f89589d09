/*
 * Feeds a sticky-header list with audited release records. Each row shows the estate and building
 * text, the publish date and the status. Rows with the same audit date get the same header id and
 * a header reading "审核时间" followed by that date.
 */
package com.garvimex.fybao.module.release.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.R;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckedResponse;
import com.garvimex.fybao.module.release.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * 已审核的发布记录的Adapter，按审核日期分组，每组上方是日期头。
 * 持有Fragment的list本身，Fragment改动list后调用notifyDataSetChanged即可。
 */
public class ReleaseRecordCheckedAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<ReleaseRecordCheckedResponse.ReleaseCheckedRecordData> data;

    public ReleaseRecordCheckedAdapter(Context context, List<ReleaseRecordCheckedResponse.ReleaseCheckedRecordData> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReleaseRecordCheckedResponse.ReleaseCheckedRecordData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the in-review row layout, so the ids looked up below must exist in it.
            convertView = inflater.inflate(R.layout.item_release_checking_record, null);
        }
        ReleaseRecordCheckedResponse.ReleaseCheckedRecordData bean = getItem(position);
        // E.g. estate "A" with sub-estate "B" gives "A  B" (two spaces), and a null sub-estate
        // gives just "A".
        String name = bean.getSubEstateName() != null ? bean.getEstateName() + "  " + bean.getSubEstateName() : bean.getEstateName();
        // E.g. "A  B" with building "3" becomes "A  B·3"; an empty building string leaves the name
        // unchanged.
        String content = "".equals(bean.getBuildingNameStr()) ? name : name + "·" + bean.getBuildingNameStr();
        ((TextView) convertView.findViewById(R.id.contentTv)).setText(content);
        ((TextView) convertView.findViewById(R.id.sendDate)).setText(bean.getPublishDate());
        ((TextView) convertView.findViewById(R.id.stateTv)).setText(bean.getStatusStr());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_release_checked_header, null);
        }
        ((TextView) convertView).setText("审核时间 " + getItem(position).getAuditDate());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // A null audit date maps to 0 and any other date to its hashCode, so equal dates always
        // share an id, while different dates share one only on a hash collision.
        String auditDate = getItem(position).getAuditDate();
        return auditDate == null ? 0 : auditDate.hashCode();
    }
}
