/*
 * Names the release-search history table; its Uri is the provider authority followed by this table
 * name.
 */
package com.garvimex.fybao.db.contract;

import android.net.Uri;

import com.garvimex.fybao.db.FangYuanBaoProvider;

/**
 * 发布房源时搜索小区的本地历史
 */
public class ReleaseLocalHistoryContract {

    public static final String TABLE_NAME = "release_local_history";

    public static final Uri CONTENT_URI = Uri.parse("content://" + FangYuanBaoProvider.AUTHORITY + "/" + TABLE_NAME);
}
