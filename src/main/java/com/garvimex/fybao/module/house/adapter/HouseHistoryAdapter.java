/*
 * Shows house browsing-history records as list rows. getView reuses a recycled row and its cached
 * ViewHolder when it gets one; otherwise it inflates item_house_history and stores the five
 * TextViews in a new holder set as the view's tag. It then writes the estate name, a
 * bedroom/area/location line and the view date. It also writes the price, with a unit picked by
 * whether a sell date is present, and a status label that only status 1 shows.
 */
package com.garvimex.fybao.module.house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.house.dto.HouseHistoryResponse.HouseHistoryData;

import java.util.List;

public class HouseHistoryAdapter extends LibraryBaseAdapter<HouseHistoryData> {

    /**
     * The raw List is handed straight to the base adapter, which getItem later reads by position.
     */
    public HouseHistoryAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        
        final HouseHistoryData houseInfo = getItem(pos);
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and findViewById; the holder kept in the tag lets
        // recycled rows skip both lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_house_history, null);
            viewHolder.tv_estate = (TextView) convertView.findViewById(R.id.tv_estate);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_room_type = (TextView) convertView.findViewById(R.id.tv_room_type);
            viewHolder.tv_contact_time = (TextView) convertView.findViewById(R.id.tv_contact_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Equal names are shown once, so "A" and "A" gives "A", while "A" and "B" gives "A B".
        if(houseInfo.getEstateName().equals(houseInfo.getSubEstateName())){
            viewHolder.tv_estate.setText(houseInfo.getEstateName());
        }else{
            viewHolder.tv_estate.setText(houseInfo.getEstateName()+" "+houseInfo.getSubEstateName());
        }

        viewHolder.tv_room_type.setText(houseInfo.getBedroomSum()+"室 "+houseInfo.getSpaceArea()+"平米  "+houseInfo.getAreaName()+"-"+houseInfo.getTownName());
        viewHolder.tv_contact_time.setText(houseInfo.getViewDate());
        // A non-null sellDateStr selects the 万 suffix and a null one selects 元/月, so price "120"
        // becomes "120万" or "120元/月".
        if(houseInfo.getSellDateStr()!=null){
            viewHolder.tv_price.setText(houseInfo.getPrice()+"万");
        }else{
            viewHolder.tv_price.setText(houseInfo.getPrice()+"元/月");
        }
        // Status 1 shows the 已下架 label; every other value sets GONE, which also hides a label left
        // visible on a recycled row.
        switch (houseInfo.getStatus()){
            case 1:
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已下架");
                break;
            default:
                viewHolder.tv_state.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }
    
    
    /**
     * Caches the row's TextViews so each bind reads fields instead of searching the view tree.
     */
    private class ViewHolder {
        protected TextView tv_estate;
        protected TextView tv_state;
        protected TextView tv_price;
        protected TextView tv_room_type;
        protected TextView tv_contact_time;
    }

}
