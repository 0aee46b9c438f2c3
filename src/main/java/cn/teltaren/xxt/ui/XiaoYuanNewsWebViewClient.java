package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.ByteCodec;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;

import org.json.JSONObject;

class XiaoYuanNewsWebViewClient extends android.webkit.WebViewClient {

    XiaoYuanNewsWebViewClient(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is counted unless the title equals one of the two fixed strings.
        if (!"\u529f\u80fd\u4ecb\u7ecd".equals(activity.title) && !"\u5728\u7ebf\u5ba2\u670d".equals(activity.title)) {
            // 统计页面间有效跳转
            activity.navigationCount++;
        }

        // The URL is parsed before the branches, so a URL with no scheme makes getScheme return
        // null, and the scheme checks throw into the catch below.
        Uri uri = Uri.parse(url);

        try {
            if (url != null && url.contains("qtapp://api/getClasses")) {
                // The progress dialog stays up until XiaoYuanNewsClassesCallback closes it.
                DialogUtil.showProgressDialog(activity.getApplicationContext(), "\u6b63\u5728\u83b7\u53d6\u73ed\u7ea7\u6570\u636e");
                // 获取用户班级信息
                SchoolApi.getInstance().querySchoolInfo(activity, new XiaoYuanNewsClassesCallback(XiaoYuanNewsWebViewClient.this));

            } else if (url != null && url.contains("qtapp://api/uploadImageCamera/")) {// 相机和相册拍摄
                // 隐藏掉键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the focused view's window token when an input
                // method is active, then focus moves to the web view.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    activity.webView.requestFocus();
                }
                // 选择拍照或相册
                activity.picPopup = new SelectPicPopupWindow(activity, activity.handler);
                // 显示窗口
                activity.picPopup.showAtLocation(activity.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (url != null && url.contains("qtapp://api/uploadImage/")) {// 相册
                activity.pickingImage = true;

                Bundle bundle = new Bundle();
                bundle.putString("formIdentify", "BrowserActivity");
                // The picker is limited to three pictures and tagged as coming from
                // BrowserActivity.
                bundle.putInt("pictureMaxCount", 3);
                ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
            } else if (url != null && url.contains("qtapp://api/camera")) {// 相机
                activity.pickingImage = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to CAMERA_IMAGE_NAME in the app image directory, and the
                // result returns with request code 2.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtil.getImageDir(activity.mContext), XiaoYuanNewsDetailsActivity.CAMERA_IMAGE_NAME)));
                activity.startActivityForResult(intent, 2);
            } else if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https") || uri.getScheme().equalsIgnoreCase("ftp")) {
                // Web pages load in this same view, not in an outside browser.
                view.loadUrl(url);
            } else if (uri.getScheme().equalsIgnoreCase("gdxxt")) {
                //广东校讯通地址回调
                if ("gdxxt://api/choose_album".equals(url)) {
                    // 选择相册
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.pickPictureActivity);
                } else if (url.contains("gdxxt://api/send_wish")) {
                    // 解码地址末段携带的数据
                    byte[] data = ByteCodec.decode(url.substring(url.lastIndexOf("/") + 1).getBytes());
                    // The part after the last slash is decoded by ByteCodec and read as JSON with
                    // cardUrl, wish and classId, and a missing key throws into the catch.
                    String dataDecode = new String(data);
                    JSONObject json = new JSONObject(dataDecode);
                    activity.cardUrl = json.getString("cardUrl");
                    activity.wish = json.getString("wish");
                    activity.classId = json.getString("classId");

                    // The download runs off the UI thread, and the bitmap comes back through
                    // imageHandler.
                    new Thread(new XiaoYuanNewsImageLoader(this)).start();

                } else if ("gdxxt://api/class_circle".equals(url)) {
                    // 班级圈
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.homeSchooleRingActivity);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This always returns true, so the WebView never navigates by itself and every load goes
        // through view.loadUrl above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This undoes onPageStarted by hiding the progress bar and showing the page again.
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        if (url.contains("2015card")) {
            // classesJson is inserted into the script as it stands, after the page has loaded.
            activity.webView.loadUrl("javascript:getClasses(" + activity.classesJson + ");");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The page stays hidden while it loads, until onPageFinished shows it.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.INVISIBLE);
    }

    /**
     * The owning details screen, whose fields every branch reads or writes.
     */
    final XiaoYuanNewsDetailsActivity activity;
}
