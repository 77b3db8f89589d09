/*
 * Carries the filter and paging parameters for a house list query: city code, area, bedroom count,
 * price and area ranges, plus a start position and a page size. The range bounds are stored as
 * BigDecimal, but their getters return String through ConvertUtil.nullString2Null. So a caller
 * sets numbers and reads back strings. The int fields default to 0 when never set.
 */
package com.garvimex.fybao.module.house.dto;

import com.android.baselib.util.ConvertUtil;

import java.math.BigDecimal;

public class HouseListRequest {

    /**
     * 城市编码
     */
    private String serialCode ;
    /**
     * 区域
     */
    private int areaId;

    /**
     * 居室
     */
    private int bedroomSum;

    /**
     * 起始价格
     */
    private BigDecimal startPrice;

    /**
     * 结束价格
     */
    private BigDecimal endPrice;

    /**
     * 开始面积
     */
    private BigDecimal startSpaceArea;

    /**
     * 结束面积
     */
    private BigDecimal endSpaceArea;

    /**
     * 分页（开始）
     */
    private int start;

    /**
     * 分页（数量）
     */
    private int max;


    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getBedroomSum() {
        return bedroomSum;
    }

    public void setBedroomSum(int bedroomSum) {
        this.bedroomSum = bedroomSum;
    }

    /**
     * The getter type (String) differs from the setter type (BigDecimal), so code that pairs
     * getters with setters by type will not treat these as one property.
     */
    public String getStartPrice() {
        return ConvertUtil.nullString2Null(startPrice);
    }

    public void setStartPrice(BigDecimal startPrice) {
        this.startPrice = startPrice;
    }

    /**
     * Same BigDecimal-in, String-out conversion as the start price.
     */
    public String getEndPrice() {
        return ConvertUtil.nullString2Null(endPrice);
    }

    public void setEndPrice(BigDecimal endPrice) {
        this.endPrice = endPrice;
    }

    /**
     * The area bounds follow the same pattern as the price bounds.
     */
    public String getStartSpaceArea() {
        return ConvertUtil.nullString2Null(startSpaceArea);
    }

    public void setStartSpaceArea(BigDecimal startSpaceArea) {
        this.startSpaceArea = startSpaceArea;
    }

    public String getEndSpaceArea() {
        return ConvertUtil.nullString2Null(endSpaceArea);
    }

    public void setEndSpaceArea(BigDecimal endSpaceArea) {
        this.endSpaceArea = endSpaceArea;
    }

    /**
     * Paging start position, paired with max as the number of items, e.g. start 20 with max 10
     * asks for ten items starting at position 20.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Prints the raw fields under the HouseRequest prefix; the BigDecimal bounds appear in their
     * own toString form, and null ones print as "null".
     */
    @Override
    public String toString() {
        return "HouseRequest{" +
                "serialCode='" + serialCode + '\'' +
                ", areaId=" + areaId +
                ", bedroomSum=" + bedroomSum +
                ", startPrice=" + startPrice +
                ", endPrice=" + endPrice +
                ", startSpaceArea=" + startSpaceArea +
                ", endSpaceArea=" + endSpaceArea +
                ", start=" + start +
                ", max=" + max +
                '}';
    }
}
