/*
 * Adapts a list of buildings to a list view. Each row is a single TextView inflated from the given
 * resource, and its text is the building's display name, with the search key marked through
 * ReleaseSearchRemoteAdapter.highlight.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvimex.fybao.module.release.realeseAction.villagenamesearch.ReleaseSearchRemoteAdapter;

import java.util.List;

/**
 * 锁定小区的楼栋列表：每行显示楼栋名，搜索词标黄；列表可以为 null(按空列表算)
 */
public class LockedBlockAndUnitAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int resource;
    private List<BlockAndUnitResponse> buildingList;
    private String searchKey;

    public LockedBlockAndUnitAdapter(Context context, int resource, List<BlockAndUnitResponse> buildingList, String searchKey) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.buildingList = buildingList;
        this.searchKey = searchKey;
    }

    @Override
    public int getCount() {
        return buildingList == null ? 0 : buildingList.size();
    }

    @Override
    public BlockAndUnitResponse getItem(int position) {
        // No null guard here; list views only ask for positions below getCount, which is 0 when
        // the list is null.
        return buildingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource's root must be a TextView, since the row view is cast straight to one when
        // its text is set.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's params without adding
            // the view to the parent.
            convertView = inflater.inflate(resource, parent, false);
        }
        ((TextView) convertView).setText(ReleaseSearchRemoteAdapter.highlight(getItem(position).getBuildingNameStr(), searchKey));
        return convertView;
    }
}
