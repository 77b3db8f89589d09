/*
 * Shows a fixed "about" text, checks for a newer app version as soon as the screen opens, and lets
 * the user download and install it. The check result is stored in checkUpdateResponse and compared
 * with the installed version name. That comparison decides the label and whether the update row is
 * clickable. A tap on that row either repeats the check (isCheck is true after a failed check) or
 * opens the update dialog. The dialog's button calls doDownload, which builds the progress dialog
 * in mProgress and hands it with callBack to FileDownloadListener. callBack closes mProgress and
 * starts the package installer on success or shows a toast on failure.
 */
package com.garvimex.fybao.module.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.util.ApplicationUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.filedownload.FileDownloadListener;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.MineHttpClient;
import com.garvimex.fybao.module.CommonWebViewActivity;
import com.garvimex.fybao.module.mine.dto.CheckUpdateResponse;
import com.garvimex.fybao.util.ToastUtil;

import java.io.File;

/**
 * 关于的界面
 */
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Rebuilt on every doDownload call; callBack dismisses whichever instance was created last, so
     * a download must go through doDownload first.
     */
    private ProgressDialog mProgress;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView version;
    private RelativeLayout rlCheckUpdate;
    /**
     * True only after a check failed (bad JSON result or network error); it turns the next tap on
     * the update row into a new check instead of the update dialog.
     */
    private boolean isCheck=false;
    /**
     * 更新的后台数据
     */
    private CheckUpdateResponse checkUpdateResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************************** 布局与View获取 ********************************/
        setContentView(R.layout.activity_about);
        setLeftAll("关于房源宝");
        setContentShown(false);
        initView();
        // Runs after initView because the request callbacks write to rlCheckUpdate and version.
        checkUpdate();
    }

    private void initView() {
        text1 = (TextView) findViewById(R.id.about_text1);
        text2 = (TextView) findViewById(R.id.about_text2);
        text3 = (TextView) findViewById(R.id.about_text3);
        text4 = (TextView) findViewById(R.id.about_text4);
        version = (TextView) findViewById(R.id.about_version);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.about_check_update);


        text1.setText("        房产中介是历史久远的行业,机会之多,从业人员数量之巨大,位居众多行 业前列。但大量的经纪人发展并不顺利,前景不乐观。");
        text2.setText("        好房源被藏起,新人资源少,房源拓展难度大等问题一直困扰着经纪人。房源宝在此背景下应运而生。");
        text3.setText("        房源宝致力于为经纪人提供一个房源信息交流平台,从房源上给予经纪人最 大助力,同时让房源信息被更高效的利用,使经纪人获得更多收入。");
        text4.setText("房源宝投入大量人力财力,确保房源信息的真实性、有效性,为经纪人提供 确确实实的帮助。我们努力通过房源宝优化房产经纪人的工作模式,提高经纪人 的工作效率,帮助经纪人提高收入!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 前往官网
            case R.id.about_logo:
            case R.id.about_link:
                goToOfficialWebsite();
                break;
            // Before any check has finished, isCheck is false and checkUpdateResponse is null, so
            // a tap here reaches doUpdate and does nothing.
            case R.id.about_check_update:
                if (isCheck){
                    checkUpdate();
                }else{
                    doUpdate();
                }
                break;
        }
    }

    private void goToOfficialWebsite() {
        Intent intent = new Intent(AboutActivity.this, CommonWebViewActivity.class);
        intent.putExtra("title", "房源宝");
        intent.putExtra("url", "http://www.listings.example/");
        startActivity(intent);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // 1. 加载检查更新接口(无需参数，产生异步任务时传context)
        MineHttpClient.httpForCheckUpdate(this, new IwjwJsonHttpResponseListener<CheckUpdateResponse>(CheckUpdateResponse.class) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在检测更新");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }

            @Override
            public void onJsonSuccess(CheckUpdateResponse jsonObject) {
                // Stored before the branch so that setClickableAndVersionText and doUpdate read
                // this newest result.
                setCheckUpdateResponse(jsonObject);
                if (isCheck){
                    // A retry after a failed check offers the update only for a newer version.
                    isCheck=false;
                    setClickableAndVersionText();
                    // The clickable flag set just above doubles as the "update available" result:
                    // when the versions match it is false and no dialog opens.
                    if (rlCheckUpdate.isClickable()) {
                        doUpdate();
                    }
                }else{
                    setClickableAndVersionText();
                }
            }

            @Override
            public void onJsonFail(CheckUpdateResponse jsonObject) {
                // The previous checkUpdateResponse is kept (null on the first try), and the row
                // becomes tappable so the user can retry.
                rlCheckUpdate.setClickable(true);
                isCheck=true;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                rlCheckUpdate.setClickable(true);
                isCheck=true;
            }
        });
    }


    /**
     * 判断是否可以点击和设置版本值
     */

    private void setClickableAndVersionText() {
        // Plain string equality, so any difference counts as an update. With an installed "2.1.0",
        // a server "2.1.0" locks the row with "已是最新版本", while "2.1.1" or "2.0.9" makes it
        // clickable with "有新版可更新！".
        if (getCheckUpdateResponse().getVersion().equals(ApplicationUtil.getVersionName(AboutActivity.this))) {
            rlCheckUpdate.setClickable(false);
            version.setText("已是最新版本");
        } else {
            rlCheckUpdate.setClickable(true);
            version.setText("有新版可更新！");
        }
    }

    private void doUpdate() {
        //根据check调用更新
        if (getCheckUpdateResponse() != null) {
            // 强制立即更新
            if (getCheckUpdateResponse().isIfForced()) {
                // The forced dialog is not cancelable and has only the download button, so back or
                // an outside tap cannot close it.
                new AlertDialog.Builder(AboutActivity.this).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDownload(getCheckUpdateResponse().getUrl());
                    }
                }).setMessage(getCheckUpdateResponse().getMessage()).setCancelable(false).show();
            } else {
                // The optional dialog is titled with the server version and can be closed with
                // "以后再说" or by back, which leaves the update row as it was.
                Dialog dialog = new AlertDialog.Builder(AboutActivity.this).setTitle(getCheckUpdateResponse().getVersion()).setMessage(getCheckUpdateResponse().getMessage()).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDownload(getCheckUpdateResponse().getUrl());
                    }
                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            }
        }
    }

    private void doDownload(String url) {
        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the user cannot leave the progress screen until callBack dismisses
        // it.
        mProgress.setCancelable(false);
        mProgress.setMessage("正在下载");

        try {
            // The dialog, URL, icon and two labels go to the listener; callBack is the only route
            // by which its result reaches this activity.
            new FileDownloadListener(this, mProgress, url, callBack, R.mipmap.ic_launcher, "房源宝", "FYB");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building the listener closes the progress dialog and asks the
            // user to check for updates manually.
            mProgress.dismiss();
            showSimpleDialog("版本更新失败，请手动检测更新。");
        }
    }

    /**
     * Created with the activity, so it exists before any doDownload call; both branches close
     * mProgress before anything else.
     */
    FileDownloadListener.DownloadCallBack callBack = new FileDownloadListener.DownloadCallBack() {

        @Override
        public void downloadSuccess(File desFile) {
            // 下载完毕后，弹出安装界面
            mProgress.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The activity is started from this callback, and FLAG_ACTIVITY_NEW_TASK launches
                // the installer in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The file URI with the Android package MIME type routes the downloaded file to
                // the system package installer.
                intent.setDataAndType(Uri.fromFile(desFile), "application/vnd.android.package-archive");
                startActivity(intent);
            } catch (Exception e) {
                // If the installer cannot be started, the error is only printed and the user sees
                // no message.
                e.printStackTrace();
            }
        }

        @Override
        public void downloadFail() {
            mProgress.dismiss();
            ToastUtil.showToastShort(AboutActivity.this, "下载过程中出现错误");
        }
    };

    public CheckUpdateResponse getCheckUpdateResponse() {
        return checkUpdateResponse;
    }

    public void setCheckUpdateResponse(CheckUpdateResponse checkUpdateResponse) {
        this.checkUpdateResponse = checkUpdateResponse;
    }

    /**
     * 显示提示框-检测更新
     */
    public void showSimpleDialog(String message) {
        // A null listener means the button just closes the dialog; the dialog cannot be cancelled
        // otherwise.
        new AlertDialog.Builder(this).setPositiveButton("我知道了", null).setMessage(message).setCancelable(false).show();
    }
}
