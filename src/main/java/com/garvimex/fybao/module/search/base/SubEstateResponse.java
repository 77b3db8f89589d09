/*
 * One part of an estate, given by id and name; it is Serializable so it can travel inside a
 * serialized Estate.
 */
package com.garvimex.fybao.module.search.base;

import java.io.Serializable;

/**
 * 小区的一个分区
 */
public class SubEstateResponse implements Serializable {

    private int subEstateId;
    private String subEstateName;

    public int getSubEstateId() {
        return subEstateId;
    }

    public void setSubEstateId(int subEstateId) {
        this.subEstateId = subEstateId;
    }

    public String getSubEstateName() {
        return subEstateName;
    }

    public void setSubEstateName(String subEstateName) {
        this.subEstateName = subEstateName;
    }
}
