/*
 * Runs a camera preview and saves a shot as a jpg inside the directory passed as the "photoPath"
 * extra, then hands that file to SavePhotoActivity for the user to keep or retake. The camera is
 * opened in onResume and released in onPause, so it is held only while the screen is in front. The
 * preview starts from onResume or surfaceCreated, whichever finds both the camera and a valid
 * surface ready. The take button stays disabled from the shot until the review screen returns
 * without a confirmed save.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：相机预览，点拍照后把照片存入 "photoPath" 目录（以拍照时间命名的 jpg），在 SavePhotoActivity 里
 * 保存后返回 RESULT_OK，重拍则回到预览。调用方取该目录下最新的文件作为照片。
 */
public class TakePhotoActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, View.OnClickListener,
        Camera.PictureCallback {

    /**
     * Request code for SavePhotoActivity; only a result under this code whose "cancel" extra is
     * false finishes this screen.
     */
    private static final int SAVE_PHOTO = 1;

    private String photoPath;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private View takeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        setTitleBarHide();
        setContentShown(false);
        // This is a directory, not a file: each shot gets a new file created inside it.
        photoPath = getIntent().getStringExtra("photoPath");
        surfaceHolder = ((SurfaceView) findViewById(R.id.take_photo_surface)).getHolder();
        surfaceHolder.addCallback(this);
        takeButton = findViewById(R.id.take_photo_button);
        takeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open throws a RuntimeException when the camera is busy or unavailable, and it
        // returns null when there is no back camera; both cases end the screen with a toast.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.showToastShort(this, "无法打开相机");
            finish();
            return;
        }
        camera.setDisplayOrientation(SavePhotoActivity.getPreviewDegree(this));
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the screen is paused; setting the field to null
        // turns startPreview and onClick into no-ops until onResume reopens the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Both onResume and surfaceCreated call this. Whichever runs while the other half (camera
        // or valid surface) is missing returns early here, and the later call starts the preview.
        if (camera == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            // The button is disabled before takePicture so another tap can't start a second
            // capture while one is pending; only the else branch of onActivityResult enables it
            // again.
            takeButton.setEnabled(false);
            // Only the jpeg callback is given, so the image bytes arrive in onPictureTaken.
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The name is the capture time in milliseconds, e.g. 1500000000000.jpg, so the newest shot
        // carries the largest number.
        File file = new File(photoPath, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            ToastUtil.showToastShort(this, "照片保存失败");
            // After a write failure the screen is finishing, so the isFinishing check below skips
            // the review screen.
            finish();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isFinishing()) {
            // 照片先给用户看：保存则留在目录里，重拍则删掉
            Intent intent = new Intent(this, SavePhotoActivity.class);
            intent.putExtra("photoPath", file.getAbsolutePath());
            // The key is spelled "isProtrait", and a reader must use this exact spelling.
            intent.putExtra("isProtrait", getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            startActivityForResult(intent, SAVE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an explicit "cancel" of false counts as saved. A null intent or a missing extra
        // defaults to cancel, so pressing back on the review screen returns here with the button
        // enabled for a retake.
        if (requestCode == SAVE_PHOTO && data != null && !data.getBooleanExtra("cancel", true)) {
            setResult(RESULT_OK);
            finish();
        } else {
            takeButton.setEnabled(true);
        }
    }
}
