/*
 * Search result carrying a list of estates on top of the error code and message inherited from
 * BaseResponse. Estate and its SubEstateResponse entries are Serializable, so a chosen estate can
 * be put whole into an Intent extra.
 */
package com.garvimex.fybao.module.search.base;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 按名字搜索小区的结果
 */
public class SearchRespose extends BaseResponse {

    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<Estate> estateList;

    public List<Estate> getEstateList() {
        return estateList;
    }

    public void setEstateList(List<Estate> estateList) {
        this.estateList = estateList;
    }

    /**
     * 一个小区；作为 extra 回传给发布页
     */
    public static class Estate implements Serializable {
        /**
         * A plain int, so it reads as 0 when the response carried no id.
         */
        private int estateId;
        private String estateName;
        private String estateNameStr;
        private String[] aliasName;
        private String cityName;
        private String townName;
        private int hot;
        /**
         * Every field of Estate, this list's elements included, must stay Serializable, or writing
         * an Estate as an extra fails at runtime.
         */
        private List<SubEstateResponse> subEstatelList;

        public int getEstateId() {
            return estateId;
        }

        public void setEstateId(int estateId) {
            this.estateId = estateId;
        }

        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getEstateNameStr() {
            return estateNameStr;
        }

        public void setEstateNameStr(String estateNameStr) {
            this.estateNameStr = estateNameStr;
        }

        public String[] getAliasName() {
            return aliasName;
        }

        public void setAliasName(String[] aliasName) {
            this.aliasName = aliasName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public List<SubEstateResponse> getSubEstatelList() {
            return subEstatelList;
        }

        public void setSubEstatelList(List<SubEstateResponse> subEstatelList) {
            this.subEstatelList = subEstatelList;
        }
    }
}
