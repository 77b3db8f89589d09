/*
 * Asks the server for the latest app version and leads the user through the update. httpForUpdate
 * posts to UPDATE. A successful reply that has a download url and a version string other than the
 * installed version name leads to handleUpdate. A forced update shows a dialog that cannot be
 * dismissed. An optional one offers a later choice, except on WelcomActivity. doDownload starts
 * the download with a progress dialog. Its callback checks the package name and signature before
 * launching the installer, then clears notifications and finishes the activity if the update is
 * forced. The progressDialog field is shared between doDownload and that callback.
 */
package com.garvimex.fybao.module.updateAndDownload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.ApplicationUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.R;
import com.garvimex.fybao.filedownload.FileDownloadListener;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.welcome.WelcomActivity;
import com.garvimex.fybao.util.ToastUtil;

import eu.inmite.android.lib.dialogs.DialogManager;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionClient {
    /**
     * Created in doDownload and dismissed by FileDownLoaderCallBack; null until the first
     * download.
     */
    private ProgressDialog progressDialog = null;
    private FragmentActivity activity;
    /**
     * Built once when the class loads, from the configured request prefix.
     */
    public static final String UPDATE = AppConfigBiz.getRequestPrefix() + "/common/automaticUpdates.rest";

    public UpdateVersionClient(FragmentActivity activity) {
        this.activity = activity;
    }

    public void httpForUpdate(RequestParam param) {
        IwjwHttpClient.postNoCheck(UPDATE, param, new UpdateResponseHandler(
                AutoUpdateResponse.class), activity);
    }

    private class UpdateResponseHandler extends IwjwJsonHttpResponseListener<AutoUpdateResponse> {

        public UpdateResponseHandler(Class<AutoUpdateResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(AutoUpdateResponse httpResponse) {
            if (httpResponse != null) {
                // An empty or missing url means no update is offered.
                if (!TextUtils.isEmpty(httpResponse.getUrl())) {
                    // 如果更新的版本号不等于当前版本号
                    if (!ApplicationUtil.getVersionName(activity).equals(
                            httpResponse.getVersion())) {
                        String title = "发现新版本:" + httpResponse.getVersion();
                        String msg = httpResponse.getMessage()
                                .replace("\\n", "\n");
                        handleUpdate(title, msg, httpResponse);
                    }
                }
            }
        }

        /**
         * A failure reply shows no prompt.
         */
        @Override
        public void onJsonFail(AutoUpdateResponse httpResponse) {

        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    /**
     * 根据是否强制更新弹出更新提示
     */
    private void handleUpdate(String title, String content,
                              final AutoUpdateResponse response) {
        boolean isForced = response.isIfForced();
        // 强制更新时弹出不可取消的更新弹窗;非强制更新时,在欢迎页不弹出更新弹窗
        if (isForced) {
            setWelcomeStop();
            // The forced dialog has no title and no dismiss button, and setCancelable(false)
            // blocks Back, so downloading is the only way out.
            new AlertDialog.Builder(activity)
            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doDownload(response);
                }
            }).setMessage(content).setCancelable(false).show();
        } else {
            if (activity instanceof WelcomActivity) {
                return;
            }
            Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(content)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doDownload(response);
                        }
                    }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            alertDialog.show();

        }

    }

    private void setWelcomeStop() {
        if (activity instanceof WelcomActivity) {
            ((WelcomActivity) activity).setWelcomeActivityStop();
        }
    }

    /**
     * 实现http文件下载
     */
    public void doDownload(final AutoUpdateResponse response) {

        //创建一个ProgressDialog
        progressDialog = new ProgressDialog(activity);
        // The dialog is handed to the downloader below; Back cannot close it while the download
        // runs.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog.setMessage("正在下载");
        try {
            // The listener is only constructed, not stored; any exception thrown while
            // constructing it closes the dialog and asks for a manual update.
            new FileDownloadListener(activity, progressDialog, response.getUrl(), new FileDownLoaderCallBack(response.isIfForced()), R.mipmap.ic_launcher, "房源宝", "FYB");
        } catch (Exception e) {
            progressDialog.dismiss();
            DialogManager.showSimpleDialog(activity, "版本更新失败，请手动检测更新。");
        }
    }

    class FileDownLoaderCallBack implements FileDownloadListener.DownloadCallBack {
        /**
         * Fixed at download start; decides whether the activity finishes once the installer opens.
         */
        boolean isForce = false;

        public FileDownLoaderCallBack(boolean isForce) {
            this.isForce = isForce;
        }

        @Override
        public void downloadSuccess(File file) {
            progressDialog.dismiss();
            // The file is verified before the installer sees it; a failed check only shows a
            // toast.
            if (!isSignedAsThisApp(file)) {
                ToastUtil.showToastShort(activity, "下载过程中出现错误");
                return;
            }
            try {
                //安装下载文件
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed to start the installer as its own task from this context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
                // cancelAll removes every notification this app has posted, not only the download
                // one.
                cancelNotice();
                if (isForce) {
                    // On a forced update the current screen closes, so the old version cannot be
                    // used while the installer runs.
                    activity.finish();
                }
            } catch (Exception e) {
                // Any failure to launch the installer is only printed; the progress dialog is
                // already gone.
                e.printStackTrace();
            }

        }

        @Override
        public void downloadFail() {
            progressDialog.dismiss();
            ToastUtil.showToastShort(activity, "下载过程中出现错误");
        }
    }


    /**
     * 下载的安装包与当前应用包名相同且签名一致
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an unreadable archive, one without signatures, or one for another package
            // name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element, so a different count
            // or order gives false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package info cannot be found, the download is treated as not
            // matching.
            return false;
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotice() {
        NotificationManager notificationMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Errors while clearing notifications are printed and ignored, so the install flow
            // goes on.
            notificationMgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
