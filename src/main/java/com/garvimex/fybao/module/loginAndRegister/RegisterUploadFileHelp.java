/*
 * Manages registration photos under a fixed external-storage tree with one subdirectory for ID
 * card photos and one for name card photos. An upload call first checks that storage is mounted
 * and that the directory exists or can be made. It then starts TakePhotoActivity with that
 * directory, expecting a result. loadImageView shows the newest file of each directory, and that
 * lookup deletes every older file, so each directory ends up holding one photo. deleteFile removes
 * the whole register tree.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.widget.ImageView;

import com.android.baselib.imageloader.ImageLoaderClient;
import com.android.baselib.imageloader.core.LoadParam;
import com.garvimex.fybao.util.FileUtils;
import com.garvimex.fybao.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class RegisterUploadFileHelp {
    /**
     * This request code is passed when starting the photo screen, so the result can be matched in
     * the activity's onActivityResult.
     */
    public final int PHOTOREQUESTCODE = 300;

    //总目录根路径
    public final String FYB_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fyb" + File.separator;
    //注册图片根路径
    public final String REGISTER_IMAGE_ROOT_PATH = FYB_ROOT_PATH + "register" + File.separator;

    //身份证正面路径
    public final String ID_CARD_FILE_PATH = REGISTER_IMAGE_ROOT_PATH + "IdCard" + File.separator;
    //名片路径
    public final String NAME_CARD_FILE_PATH = REGISTER_IMAGE_ROOT_PATH + "NameCard" + File.separator;

    private Register02Activity activity;

    public RegisterUploadFileHelp(Register02Activity activity) {
        this.activity = activity;
    }

    /**
     * Deletes the register tree, which holds both photo directories; the fyb root directory stays.
     */
    public void deleteFile() {

        File registerFile = new File(REGISTER_IMAGE_ROOT_PATH);

        if (registerFile.exists()) {
            FileUtils.deleteFile(registerFile);
        }

    }

    public void uploadIDCard() {
        if (checkSDCardEnable(ID_CARD_FILE_PATH))
            takePhoto(ID_CARD_FILE_PATH);
    }

    public void uploadNameCard() {
        if (checkSDCardEnable(NAME_CARD_FILE_PATH))
            takePhoto(NAME_CARD_FILE_PATH);
    }

    public void takePhoto(String path) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("photoPath", path);
        activity.startActivityForResult(intent, PHOTOREQUESTCODE);
    }


    /**
     * Besides loading both previews, this forces the activity into portrait orientation each time
     * it runs.
     */
    public void loadImageView(ImageView idImage, ImageView nameImage) {
        updateCodePhotos(idImage);
        updateCardPhotos(nameImage);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏

    }

    private void updateCodePhotos(ImageView idImage) {
        String lastCodeFilePath = getLastestFileInDirectory(ID_CARD_FILE_PATH);
        if (null != lastCodeFilePath) {
            imageLoader(lastCodeFilePath, idImage);
        }
    }

    private void updateCardPhotos(ImageView nameImage) {
        String lastCardFilePath = getLastestFileInDirectory(NAME_CARD_FILE_PATH);
        if (null != lastCardFilePath) {
            imageLoader(lastCardFilePath, nameImage);
        }
    }

    private void imageLoader(String path, ImageView img) {
        LoadParam params = new LoadParam();
        params.setTargetImageView(img);
        params.setLoadUrl("file://" + path);
        ImageLoaderClient.normalLoad(activity, params);
    }

    /**
     * Sorts the directory's files newest first by modification time, keeps the first, deletes the
     * rest and returns the kept file's absolute path. It returns null for a null or empty path, a
     * missing or empty directory, or any exception. E.g. files modified at times 5, 9 and 7 sort
     * to 9, 7, 5: the 7 and 5 files are deleted and the path of the 9 file is returned.
     */
    public String getLastestFileInDirectory(String filePath) {

        String latestPath = null;
        File file = null;
        try {
            if (filePath == null || filePath.length() == 0)
                return null;

            file = new File(filePath);
            File[] items = file.listFiles();

            if (items == null || items.length == 0)
                return null;

            // 按修改时间从新到旧排序
            Comparator<File> cmp = new Comparator<File>() {

                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.lastModified() < rhs.lastModified() ? 1 : -1;
                }
            };

            Arrays.sort(items, cmp);

            // Deletion starts at index 1, so only the newest file survives. A failed delete is not
            // checked and leaves that file in place.
            for (int i = 0; i < items.length; i++) {
                if (i >= 1) {
                    items[i].delete();
                }
            }
            if (items.length > 0)
                latestPath = items[0].getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestPath;

    }

    /**
     * Returns true when storage is mounted and the directory exists or mkdirs created it.
     * Otherwise it shows the same toast for either failure and returns false.
     */
    private boolean checkSDCardEnable(String path) {
        boolean enable = false;

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToastShort(activity, "手机外部存储不可用");
        } else {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
                if (!file.exists()) {
                    ToastUtil.showToastShort(activity, "手机外部存储不可用");
                    return enable;
                }
            }
            enable = true;
        }
        return enable;

    }

}
