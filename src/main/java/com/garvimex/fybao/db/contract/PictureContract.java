/*
 * Names the picture table and builds its content Uri from the provider authority plus that name.
 */
package com.garvimex.fybao.db.contract;

import android.net.Uri;

import com.garvimex.fybao.db.FangYuanBaoProvider;

/**
 * 房源任务拍摄的照片
 */
public class PictureContract {

    public static final String TABLE_NAME = "picture";

    public static final Uri CONTENT_URI = Uri.parse("content://" + FangYuanBaoProvider.AUTHORITY + "/" + TABLE_NAME);
}
