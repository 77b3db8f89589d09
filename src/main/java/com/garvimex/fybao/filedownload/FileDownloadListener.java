/*
 * Downloads one URL into an .apk file in the app's external files folder, on a worker thread that
 * the constructor starts at once. The worker streams the response to disk and posts each
 * whole-percent change to the main thread, which updates the ProgressDialog and an ongoing
 * notification. At the end, the notification is cancelled and the callback receives either the
 * file or a failure. The constructor calls show() on the dialog, so it must run on a thread that
 * may show it.
 */
package com.garvimex.fybao.filedownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件：创建即开始下载，进度显示在给定的 ProgressDialog 和通知栏里，结果在主线程交给 DownloadCallBack
 */
public class FileDownloadListener {

    /**
     * One fixed id, so each progress post replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Bound to the main looper so the progress and result runnables touch views and the callback
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ProgressDialog progressDialog;

    private final DownloadCallBack callBack;

    private final NotificationManager notificationManager;

    private final Notification.Builder notificationBuilder;

    private final URL url;

    private final File file;

    /**
     * @param icon     通知栏图标
     * @param title    通知栏标题
     * @param fileName 保存的文件名(不含扩展名 .apk)
     */
    public FileDownloadListener(Context context, ProgressDialog progressDialog, String url, DownloadCallBack callBack, int icon,
                                String title, String fileName) throws Exception {
        this.url = new URL(url);
        this.progressDialog = progressDialog;
        this.callBack = callBack;
        file = new File(context.getExternalFilesDir(null), fileName + ".apk");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O onward notifications need a channel; creating the "download" channel
        // again with the same id just updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download", title, NotificationManager.IMPORTANCE_LOW));
            notificationBuilder = new Notification.Builder(context, "download");
        } else {
            notificationBuilder = new Notification.Builder(context);
        }
        // Ongoing keeps the user from swiping the notification away while the download runs.
        notificationBuilder.setSmallIcon(icon).setContentTitle(title).setContentText("正在下载").setOngoing(true);
        progressDialog.setMax(100);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        boolean success = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Any status other than 200 skips the copy and leaves success false, so the
                // callback reports failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the server sends no length, and the percent
                    // calculation then keeps progress at 0.
                    long total = connection.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Example: total 2,000,000 and done 500,000 give 50. Multiplying
                            // before dividing keeps the fraction, and long arithmetic stops large
                            // files from overflowing an int.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only a changed percent is posted, so the main thread gets one update
                            // per percent rather than one per 8 KB read.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                showProgress(percent);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    success = true;
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the posted runnable can read it.
        final boolean downloaded = success;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(NOTIFICATION_ID);
                if (downloaded) {
                    callBack.downloadSuccess(file);
                } else {
                    callBack.downloadFail();
                }
            }
        });
    }

    /**
     * Runs on the worker thread and only posts; the dialog and the notification are changed inside
     * the runnable on the main thread.
     */
    private void showProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(percent);
                notificationBuilder.setProgress(100, percent, false);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        });
    }

    public interface DownloadCallBack {

        void downloadSuccess(File file);

        void downloadFail();
    }
}
