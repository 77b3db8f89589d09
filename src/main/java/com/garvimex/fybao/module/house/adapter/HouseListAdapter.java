/*
 * Binds house search results to list rows, reusing recycled rows through a ViewHolder built once
 * for each inflated item_house_list view. Each row shows an estate line, made from the estate
 * name, an optional sub-estate name and a building/unit label parsed from the building string. It
 * also shows a price whose unit comes from the isRent flag, and a bedroom/area/location line.
 * getView reads isRent at bind time, so rows already bound keep the old unit until they are bound
 * again.
 */
package com.garvimex.fybao.module.house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselib.ui.LibraryBaseAdapter;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.house.dto.HouseListResponse.HouseData;

import java.math.BigDecimal;
import java.util.List;

/**
 * 类描述：房源列表
 */
public class HouseListAdapter extends LibraryBaseAdapter<HouseData> {
  
  /**
   * Defaults to false, so a new adapter shows prices with the 万 unit until setRent(true) is
   * called.
   */
  private boolean isRent;
  
  public boolean isRent() {
    return isRent;
  }

  public void setRent(boolean isRent) {
    this.isRent = isRent;
  }

  public HouseListAdapter(List<HouseData> data, Context context) {
    super(data, context);
  }
  
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder ;
    if (view == null) {
      view = getInflater().inflate(R.layout.item_house_list, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    HouseData bean = getItem(position);
    // An empty building string skips the label entirely and shows only the estate name.
    if (!bean.getBuilding().equals("")) {
      String Building = bean.getBuilding();
      // Only the first two dash-separated parts are used, e.g. "3-2" gives "3号2单元", "0-1" gives
      // "独栋1单元", and "4-0" gives "4号".
      String buildingParts[] = Building.split("-");
      String buildingNo = buildingParts[0];
      StringBuffer stringBuffer = new StringBuffer();
      // A value without a dash is a building number alone: "5" gives "5号" and "0" gives "独栋".
      if (buildingParts.length == 1) {
        switch (Building){
          case "0":
            stringBuffer.append("独栋");
            break;
          default:
            stringBuffer.append(Building+"号");
            break;
        }
      } else {
        String unitNo = buildingParts[1];
        switch (buildingNo){
          case "0":
            stringBuffer.append("独栋");
            break;
          default:
            stringBuffer.append(buildingNo+"号");
            break;
        }
        // Unit "0" appends nothing, so only non-zero units add the 单元 suffix.
        switch (unitNo){
          case "0":
            break;
          default:
            stringBuffer.append(unitNo+"单元");
            break;
        }
      }
      // A null sub-estate name is left out; otherwise it is joined to the estate name with no
      // space before the " ・" separator.
      if (bean.getSubEstateName()==null){
        holder.estateName.setText(bean.getEstateName() + " ・" + stringBuffer);
      }else{
        holder.estateName.setText(bean.getEstateName() + bean.getSubEstateName() + " ・" + stringBuffer);
      }
    } else {
      holder.estateName.setText(bean.getEstateName());
    }

    holder.price.setText(bean.getPrice() + getUnit());
    // The BigDecimal is turned into a double through its string form, and a null area is shown as
    // "0.0".
    BigDecimal spaceAreaStr = bean.getSpaceArea();
    double spaceArea = 0.0;
    if (spaceAreaStr != null) {
      spaceArea = Double.parseDouble(spaceAreaStr + "");
    }

    holder.spaceArea.setText(bean.getBedroomSum() + "室  " + spaceArea + "平米  " + bean.getAreaName() + "-" + bean.getTownName());
    if (bean.getPicNum() > 0) {
      holder.picNum.setText("");
    } else {
      holder.picNum.setText("");
    }
    return view;
  }

  /**
   * Both units carry trailing spaces, which pad the price text in the row.
   */
  private String getUnit() {
    return isRent() ? "元/月  " : "万  ";
  }

  /**
   * Built once per inflated row; the constructor resolves the four TextViews the bind step writes
   * to.
   */
  class ViewHolder {
    TextView estateName, picNum, spaceArea, price;

    ViewHolder(View view) {
      estateName = (TextView) view.findViewById(R.id.estateName_new);
      picNum = (TextView) view.findViewById(R.id.building_new_image);
      spaceArea = (TextView) view.findViewById(R.id.spaceArea_new);
      price = (TextView) view.findViewById(R.id.price_new);
    }
  }
}
