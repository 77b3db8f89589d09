/*
 * Plain server reply feeding the publish page. It holds two flags for showing the month-award
 * entries, counts of houses in review, and several reward amounts as whole ints. Every field
 * defaults to 0 when the server omits it, which for the flags means hidden.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 发布页的用户数据：月奖励入口是否显示（1 显示、0 隐藏）、审核中的套数和各项奖励金额
 */
public class UserTaskCountResponse extends BaseResponse {

    /**
     * Only 1 and 0 are given a meaning for these flags; this class does not check for other
     * values.
     */
    private int showMonthAward;
    private int showMonthAwardSell;
    private int releaseCount;
    private int auditSellCount;
    /**
     * Amounts are ints, so only whole units can be carried.
     */
    private int sellPrice;
    private int rentPrice;
    private int updateDisc;
    private int lookHouse;

    public int getShowMonthAward() {
        return showMonthAward;
    }

    public void setShowMonthAward(int showMonthAward) {
        this.showMonthAward = showMonthAward;
    }

    public int getShowMonthAwardSell() {
        return showMonthAwardSell;
    }

    public void setShowMonthAwardSell(int showMonthAwardSell) {
        this.showMonthAwardSell = showMonthAwardSell;
    }

    public int getReleaseCount() {
        return releaseCount;
    }

    public void setReleaseCount(int releaseCount) {
        this.releaseCount = releaseCount;
    }

    public int getAuditSellCount() {
        return auditSellCount;
    }

    public void setAuditSellCount(int auditSellCount) {
        this.auditSellCount = auditSellCount;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(int rentPrice) {
        this.rentPrice = rentPrice;
    }

    public int getUpdateDisc() {
        return updateDisc;
    }

    public void setUpdateDisc(int updateDisc) {
        this.updateDisc = updateDisc;
    }

    public int getLookHouse() {
        return lookHouse;
    }

    public void setLookHouse(int lookHouse) {
        this.lookHouse = lookHouse;
    }
}
