/*
 * Plain holder of a share option's label and its icon as a drawable resource id, which
 * ShareGridViewAdapter draws with setImageResource.
 */
package com.garvimex.fybao.module.mine.share;

/**
 * 分享弹框中的一项：名称和图标
 */
public class ShareCustomInfo {

    private String name;
    private int picId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
