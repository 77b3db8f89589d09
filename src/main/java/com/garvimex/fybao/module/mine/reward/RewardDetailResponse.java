/*
 * Response for one page of individual reward items, each with a name and time as display strings,
 * an amount as a long and a markTime; RewardDetailAdapter renders the first three.
 */
package com.garvimex.fybao.module.mine.reward;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 某次发放的奖金明细（分页）
 */
public class RewardDetailResponse extends BaseResponse {

    private List<AwardResponse> awardList;

    public List<AwardResponse> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<AwardResponse> awardList) {
        this.awardList = awardList;
    }

    /**
     * 一笔奖金；markTime 是分页时对齐第一页用的时间戳
     */
    public static class AwardResponse {
        private String awardName;
        private String awardTime;
        /**
         * This long goes to MineFragment.formatToSepara for display.
         */
        private long money;
        /**
         * Carried in the response, but RewardDetailAdapter does not render it.
         */
        private long markTime;

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public long getMarkTime() {
            return markTime;
        }

        public void setMarkTime(long markTime) {
            this.markTime = markTime;
        }
    }
}
