/*
 * Starts TakePhotoActivity for an ID card or business card photo, but only after checking that
 * external storage is mounted and the target directory exists. The caller tells the results apart
 * by BYCAMERA or BYCAMERAMORE.
 */
package com.garvimex.fybao.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.garvimex.fybao.module.loginAndRegister.TakePhotoActivity;

import java.io.File;

/**
 * 注册时拍摄身份证和名片：照片存进各自的目录，每个目录里最新的一张即当前照片
 */
public class UploadImageUtil {

    // 拍身份证的请求码
    public static final int BYCAMERA = 301;

    // 拍名片的请求码
    public static final int BYCAMERAMORE = 302;

    // 注册图片根路径
    public static final String ROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fyb"
            + File.separator + "register" + File.separator;

    // 身份证正面路径
    public static final String IDCARDPATH = ROOTPATH + "IdCard" + File.separator;

    // 名片路径
    public static final String NAMEPATH = ROOTPATH + "NameCard" + File.separator;

    /**
     * 打开拍照界面，照片存到 path 目录，结果以 requestCode 返回
     */
    public static void initSnapPhoto(Activity activity, int requestCode, String path) {
        File dir = new File(path);
        // mkdirs runs only when the directory is missing; if either check fails the user gets a
        // toast and no activity starts.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !(dir.exists() || dir.mkdirs())) {
            ToastUtil.showToastShort(activity, "手机外部存储不可用");
            return;
        }
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        // The target directory goes to the photo screen as the photoPath extra, and the result
        // comes back under requestCode.
        intent.putExtra("photoPath", path);
        activity.startActivityForResult(intent, requestCode);
    }
}
