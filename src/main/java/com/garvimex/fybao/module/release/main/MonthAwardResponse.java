/*
 * Server reply for the monthly reward screen; ReleaseMonthRewardActivity.setView prints
 * releaseCount and awardMoney inside fixed sentences and shows awardDesc as is.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 月奖励信息：本月审核通过的套数、已得奖励（元）和奖励说明
 */
public class MonthAwardResponse extends BaseResponse {

    private int releaseCount;
    /**
     * Whole yuan held as an int, so fractions of a yuan can't be carried.
     */
    private int awardMoney;
    private String awardDesc;

    public int getReleaseCount() {
        return releaseCount;
    }

    public void setReleaseCount(int releaseCount) {
        this.releaseCount = releaseCount;
    }

    public int getAwardMoney() {
        return awardMoney;
    }

    public void setAwardMoney(int awardMoney) {
        this.awardMoney = awardMoney;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }
}
