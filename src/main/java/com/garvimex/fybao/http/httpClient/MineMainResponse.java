/*
 * Carries the account data for the mine page: a money total, spreanCount, bank code and bank
 * names, a mobile-change flag and a message. Each field sits behind a plain getter and setter,
 * next to whatever BaseResponse adds.
 */
package com.garvimex.fybao.http.httpClient;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * “我的”页的账户信息；作为 extra 交给账户信息页
 */
public class MineMainResponse extends BaseResponse {

    /**
     * A whole-number long; this class applies no unit or formatting to it.
     */
    private long totalMoney;
    private int spreanCount;
    private String bankCode;
    private String bank;
    private String subBank;
    /**
     * Kept as an int flag rather than a boolean, so callers compare it with the numeric value they
     * receive.
     */
    private int allowUpdateMobile;
    private String msg;

    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getSpreanCount() {
        return spreanCount;
    }

    public void setSpreanCount(int spreanCount) {
        this.spreanCount = spreanCount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSubBank() {
        return subBank;
    }

    public void setSubBank(String subBank) {
        this.subBank = subBank;
    }

    public int getAllowUpdateMobile() {
        return allowUpdateMobile;
    }

    public void setAllowUpdateMobile(int allowUpdateMobile) {
        this.allowUpdateMobile = allowUpdateMobile;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
