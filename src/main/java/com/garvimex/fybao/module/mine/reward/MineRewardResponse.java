/*
 * Response for one page of merged payouts, each with a pay time as display text, a total as a long
 * and a markTime; RewardListAdapter renders the first two.
 */
package com.garvimex.fybao.module.mine.reward;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 我的奖金：按发放时间合并的奖金列表（分页）
 */
public class MineRewardResponse extends BaseResponse {

    private List<MergerAwardResponse> award4MeSumList;

    public List<MergerAwardResponse> getAward4MeSumList() {
        return award4MeSumList;
    }

    public void setAward4MeSumList(List<MergerAwardResponse> award4MeSumList) {
        this.award4MeSumList = award4MeSumList;
    }

    /**
     * 一次发放的合计；markTime 是分页时对齐第一页用的时间戳
     */
    public static class MergerAwardResponse {
        /**
         * A display string that RewardListAdapter sets on the row as is.
         */
        private String payTime;
        private long money;
        private long markTime;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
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
