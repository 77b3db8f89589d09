/*
 * Shows a just-taken photo full screen and lets the user keep or discard it, recording the choice
 * in the picture table behind PictureContract.CONTENT_URI. onCreate reads the photo path, task id,
 * section and position types, orientation and house details from the launching Intent, locks the
 * screen to the requested orientation and loads the file into the image view. Keeping builds a
 * file name from the house details and section, updates the matching rows, moves the photo to that
 * name (except for other facilities) and returns cancel=false. Discarding resets the exist status
 * and returns cancel=true, and onDestroy deletes the photo file unless it was kept.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselib.imageloader.ImageLoaderClient;
import com.android.baselib.imageloader.core.LoadParam;
import com.garvimex.fybao.BaseActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.db.contract.PictureContract;
import com.garvimex.fybao.module.loginAndRegister.dto.ToDaysTaskDetailsResponse;

import java.io.File;

/**
 * 保存照片，并保存到数据库
 */
public class SavePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Section type codes compared against sectionType; the same value is matched against
     * picture_section_type, so it picks both the file name and which rows are updated.
     */
    public static final int FACILITY_TYPE_DOOR_PLATE = 2;// 房门
    public static final int FACILITY_TYPE_LIVING_ROOM = 3;// 客厅
    public static final int FACILITY_TYPE_BEDROOM = 4;// 卧室
    public static final int FACILITY_TYPE_WCROOM = 5;// 卫生间
    public static final int FACILITY_TYPE_KITCHEN = 6;// 厨房
    public static final int FACILITY_TYPE_OTHERS = 7;// 其他设施

    /**
     * Root folder on external storage; HOUSE_ROOT_PATH adds images/, and each task gets its own
     * subfolder below it, e.g. .../fyb/images/12/ for task 12.
     */
    public static final String IMAGE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fyb" + File.separator;
    public static final String HOUSE_ROOT_PATH = IMAGE_ROOT_PATH + "images" + File.separator;
    /**
     * Subfolder names under a task folder for living room, bedroom and other-facility photos.
     */
    public static final String LIVING_ROOM = "livingRoom";
    public static final String BED_ROOM = "bedRoom";
    public static final String OTHERS = "others";

    public RelativeLayout mLandscapeRelativeLayout;
    public RelativeLayout mProtraitRelativeLayout;
    public RelativeLayout mRelativeLayout;

    /**
     * True shows the portrait button bar and locks portrait; false shows the landscape bar and
     * locks landscape.
     */
    public boolean isProtrait;
    public int mTaskId;
    public int sectionType;// 图片节点类型
    /**
     * For living rooms and bedrooms it picks both the file suffix and the table row; 0 and 1 name
     * the first two rooms, and higher values append the number.
     */
    public int positionType;// 图片所处位置ID
    /**
     * Set once discard or save is chosen; onDestroy reads isSave to decide whether the photo file
     * is deleted.
     */
    private boolean isCancel = false;
    private boolean isSave = false;
    public ToDaysTaskDetailsResponse mHouseInfo;// 房源信息
    public String photoPath;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_photo);
        super.setTitleBarHide();
        super.setContentShown();
        // Intent values must be read before setImageView, which depends on isProtrait and
        // photoPath.
        getIntentValue();
        initView();
        setImageView();
    }

    private void getIntentValue() {
        photoPath = getIntent().getStringExtra("photoPath");
        sectionType = getIntent().getIntExtra("sectionType", 0);
        positionType = getIntent().getIntExtra("positionType", 0);
        mTaskId = getIntent().getIntExtra("mTaskId", 0);
        isProtrait = getIntent().getBooleanExtra("isProtrait", false);
        mHouseInfo = (ToDaysTaskDetailsResponse) getIntent().getSerializableExtra("mHouseInfo");
    }

    private void initView() {
        imageView = (ImageView) this.findViewById(R.id.imageview);
        mLandscapeRelativeLayout = (RelativeLayout) this.findViewById(R.id.landscape_layout);
        mProtraitRelativeLayout = (RelativeLayout) this.findViewById(R.id.protrait_layout);
        mRelativeLayout = (RelativeLayout) this.findViewById(R.id.FrameLayout1);
    }

    public void setImageView() {
        if (isProtrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mProtraitRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mLandscapeRelativeLayout.setVisibility(View.VISIBLE);
        }
        LoadParam params = new LoadParam();
        params.setTargetImageView(imageView);
        params.setLoadUrl("file://" + photoPath);
        ImageLoaderClient.normalLoad(this, params);
        // Both orientation layouts sit inside this container; their four buttons reach onClick
        // through android:onClick in the layout.
        mRelativeLayout.setOnClickListener(this);
    }

    /**
     * 照片信息保存到数据库
     */
    private void savePhotoInDB() {
        // 文件夹
        String mImagePath = HOUSE_ROOT_PATH + mTaskId + File.separator;
        // Living room and bedroom photos go into a room subfolder; door, bathroom and kitchen
        // photos sit directly in the task folder.
        String mCurrentLivingRoomPath = mImagePath + LIVING_ROOM + File.separator;
        String mCurrentBedRoomPath = mImagePath + BED_ROOM + File.separator;
        String mCurrentFacilityPath = mImagePath + OTHERS + File.separator;
        String mCurrentPath = null;
        // 照片信息
        ContentValues values = new ContentValues();
        values.put("picture_time", System.currentTimeMillis());
        // Living rooms and bedrooms have one row per position, so their update also matches
        // picture_position_type; the other sections match on task and section only.
        if (sectionType == FACILITY_TYPE_LIVING_ROOM || sectionType == FACILITY_TYPE_BEDROOM) {
            values.put("picture_exsit_status", 1);
            if (sectionType == FACILITY_TYPE_LIVING_ROOM) {// 客厅
                if (positionType == 0) {
                    // Example: name A, building 3, room 101 and positionType 0 give
                    // livingRoom/A-3号-101室-客厅.jpg; positionType 1 gives 餐厅.jpg, and positionType 2
                    // gives 客厅2.jpg.
                    mCurrentPath = mCurrentLivingRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-客厅.jpg";
                } else if (positionType == 1) {
                    mCurrentPath = mCurrentLivingRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-餐厅.jpg";
                } else {
                    mCurrentPath = mCurrentLivingRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-客厅" + positionType + ".jpg";
                }
            } else if (sectionType == FACILITY_TYPE_BEDROOM) {// 卧室
                if (positionType == 0) {
                    mCurrentPath = mCurrentBedRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-主卧.jpg";
                } else if (positionType == 1) {
                    mCurrentPath = mCurrentBedRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-次卧.jpg";
                } else {
                    // Bedrooms follow the same scheme: 0 is 主卧, 1 is 次卧, and 2 and up give 次卧2,
                    // 次卧3 and so on.
                    mCurrentPath = mCurrentBedRoomPath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-次卧" + positionType + ".jpg";
                }
            }
            values.put("picture_path", mCurrentPath);
            // Marks this one position's row as present, with the new path and time.
            getContentResolver().update(PictureContract.CONTENT_URI, values,
                    "picture_taskid=? AND picture_section_type=? AND picture_position_type=?", new String[] {
                            String.valueOf(mTaskId), String.valueOf(sectionType), String.valueOf(positionType) });
        } else {
            switch (sectionType) {
                case FACILITY_TYPE_DOOR_PLATE:// 房门
                    mCurrentPath = mImagePath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-房门.jpg";
                    values.put("picture_path", mCurrentPath);
                    break;
                case FACILITY_TYPE_WCROOM:// 卫生间
                    mCurrentPath = mImagePath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-卫生间.jpg";
                    values.put("picture_path", mCurrentPath);
                    break;
                case FACILITY_TYPE_KITCHEN:// 厨房
                    mCurrentPath = mImagePath + mHouseInfo.getName() + "-" + mHouseInfo.getBuilding() + "号-"
                            + mHouseInfo.getRoom() + "室-厨房.jpg";
                    values.put("picture_path", mCurrentPath);
                    break;
                case FACILITY_TYPE_OTHERS:// 其他设施
                    // For other facilities the stored path is the folder rather than a file, since
                    // several photos share this section.
                    mCurrentPath = mCurrentFacilityPath;
                    values.put("picture_path", mCurrentPath);
                    break;
            }
            // The other-facility row is marked present only once its folder holds at least five
            // files; below that, only the path and time are written and the status stays as it
            // was.
            if (sectionType == FACILITY_TYPE_OTHERS) {
                File file = new File(mCurrentFacilityPath);
                File[] files = file.listFiles();
                if (files.length >= 5) {
                    values.put("picture_exsit_status", 1);
                }
                getContentResolver().update(
                        PictureContract.CONTENT_URI,
                        values,
                        "picture_taskid=? AND picture_section_type=?",
                        new String[] { String.valueOf(mTaskId), String.valueOf(sectionType) });
            } else {
                values.put("picture_exsit_status", 1);
                getContentResolver().update(
                        PictureContract.CONTENT_URI,
                        values,
                        "picture_taskid=? AND picture_section_type=?",
                        new String[] { String.valueOf(mTaskId), String.valueOf(sectionType) });
            }
        }
        // The other-facility photo stays at photoPath; all other sections move the photo to the
        // computed name.
        if (mHouseInfo != null && sectionType != FACILITY_TYPE_OTHERS) {
            File srcFile = new File(photoPath);
            File destFile = new File(mCurrentPath);
            // Any earlier photo at the target name is removed first, so the new photo replaces it.
            if (destFile.exists()) {
                destFile.delete();
            }
            if (srcFile.exists()) {
                srcFile.renameTo(new File(mCurrentPath));
            }
        }
    }

    /**
     * 删除丢弃的照片信息
     */
    private void cancelPhotoInDB() {
        // Clears the exist status and stamps the time, matching rows the same way savePhotoInDB
        // does.
        ContentValues values = new ContentValues();
        values.put("picture_exsit_status", 0);
        values.put("picture_time", System.currentTimeMillis());
        if (sectionType == FACILITY_TYPE_LIVING_ROOM || sectionType == FACILITY_TYPE_BEDROOM) {
            getContentResolver().update(
                    PictureContract.CONTENT_URI,
                    values,
                    "picture_taskid=? AND picture_section_type=? AND picture_position_type=?",
                    new String[] { String.valueOf(mTaskId), String.valueOf(sectionType), String.valueOf(positionType) });
        } else {
            if (sectionType == FACILITY_TYPE_OTHERS) {
                String mImagePath = HOUSE_ROOT_PATH + mTaskId + File.separator;
                String mCurrentFacilityPath = mImagePath + OTHERS + File.separator;

                File file = new File(mCurrentFacilityPath);
                File[] files = file.listFiles();
                // The other-facility row is reset only when its folder is empty, so photos kept
                // earlier still count after one is discarded.
                if (0 == files.length) {
                    getContentResolver().update(
                            PictureContract.CONTENT_URI,
                            values,
                            "picture_taskid=? AND picture_section_type=?",
                            new String[] { String.valueOf(mTaskId), String.valueOf(sectionType) });
                }
            } else {
                getContentResolver().update(
                        PictureContract.CONTENT_URI,
                        values,
                        "picture_taskid=? AND picture_section_type=?",
                        new String[] { String.valueOf(mTaskId), String.valueOf(sectionType) });
            }
        }
    }

    // 存储图片
    private void savePhoto() {
        savePhotoInDB();// 更新数据库
        // Both choices return RESULT_OK; the caller tells a kept photo from a discarded one by the
        // cancel extra.
        setResult(RESULT_OK, new Intent().putExtra("cancel", false));
        finish();
        // finish() only schedules teardown, so this flag is still set before onDestroy reads it.
        isSave = true;
    }

    // 丢弃图片
    private void cancelPhoto() {
        cancelPhotoInDB();// 更新数据库
        setResult(RESULT_OK, new Intent().putExtra("cancel", true));
        finish();
        isCancel = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 横平说屏方向在待机时会变化，针对不同屏幕获取屏幕方向
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps display rotation to a preview angle: 0 gives 90, 90 gives 0, 180 gives 270 and 270
        // gives 180; any other value leaves 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    // 未保存的照片在退出时删除
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exit without a save, whether by discard or back, removes the captured file.
            if (!isSave) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (isCancel) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Save and cancel each have one button per orientation layout, and both buttons of a pair
        // do the same thing.
        switch (v.getId()) {
            case R.id.save_picture_landscape:
            case R.id.save_picture_protrait:
                savePhoto();// 存储图片
                break;
            case R.id.cancel_picture_landscape:
            case R.id.cancel_picture_protrait:
                cancelPhoto();// 丢弃图片
                break;
        }
    }
}
