/*
 * Names the home search history table and the content Uri that the provider maps back to it.
 */
package com.garvimex.fybao.db.contract;

import android.net.Uri;

import com.garvimex.fybao.db.FangYuanBaoProvider;

/**
 * 首页搜索的本地历史(小区与区域)
 */
public class SearchLocalHistoryContract {

    public static final String TABLE_NAME = "search_local_history";

    public static final Uri CONTENT_URI = Uri.parse("content://" + FangYuanBaoProvider.AUTHORITY + "/" + TABLE_NAME);
}
