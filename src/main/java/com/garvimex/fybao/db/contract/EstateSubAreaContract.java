/*
 * Holds the sub-estate table name and its content Uri, which FangYuanBaoProvider resolves back to
 * this table name.
 */
package com.garvimex.fybao.db.contract;

import android.net.Uri;

import com.garvimex.fybao.db.FangYuanBaoProvider;

/**
 * 搜索历史中小区的子小区
 */
public class EstateSubAreaContract {

    public static final String TABLE_NAME = "estate_sub_area";

    public static final Uri CONTENT_URI = Uri.parse("content://" + FangYuanBaoProvider.AUTHORITY + "/" + TABLE_NAME);
}
