/*
 * Shows attendance in a WebView that loads a bundled HTML page chosen by the current role's user
 * type, and talks to it through a JavaScript bridge named "android". The page pulls session values
 * from the info map with getParma. It calls invokeNativeMethodByTag to close the screen or to
 * report that it opened the detail view. pageIndex tracks which of the two views is showing, so
 * the native back button either finishes or asks the page to return to its first view.
 */
package cn.teltaren.xxt.ui.attendance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.AppGlobals;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.teltaren.xxt.R;

/**
 * 考勤查询Activity
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class QTAttendanceActivity extends XXTBaseActivity implements View.OnClickListener {

    // Parameters served to the page by getParma; filled in loadDate and keyed by the names the
    // page asks for.
    Map<String, String> info = new HashMap<String, String>();
    ImageView backBtn;
    /**
     * 顶部标题
     */
    TextView title_text;
    WebViewClient mWebClient;
    /**
     * 页面索引
     */
    int pageIndex;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qt_attendance);
        initView();
        loadDate();
    }

    public void loadDate() {
        // User type 1 loads the attendance page, and types 2 and 3 load the stuAttend page; any
        // other type loads no page, though the parameters are still filled.
        if (BaseApplication.getCurrentRole().getUserType() == 1) {
            webview.loadUrl("file:///android_asset/attendance/index.html");

        } else if (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3) {
            webview.loadUrl("file:///android_asset/stuAttend/index.html");


        }
        webview.requestFocus();//获取焦点
        webview.setWebViewClient(mWebClient); // 监听
        info.put("ctx", "http://" + BaseApplication.getAppConfig().getConfig().getAddress() + "/mobile3/");
        info.put("schoolId", BaseApplication.getCurrentRole()
                .getSchoolId() + "");
        info.put("areaAbb", BaseApplication.getCurrentRole()
                .getAreaAbb());
        info.put("userId", BaseApplication.getCurrentRole()
                .getUserId() + "");
        info.put("accountType", BaseApplication.getCurrentRole()
                .getUserType() + "");
        info.put("userName", BaseApplication.getCurrentRole().getUsername());
        info.put("device", "android");

        // Only for these two package names does the page get extra defaults: the current time and,
        // when the class list is non-empty, either the first class (user type 1) or the user's own
        // id as familyId.
        if (pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")) {
            long curTime = DateUtil.getCurrentTime();
            Date date = DateUtil.getDate(curTime);
            String dataTime = DateUtil.getStandardFormatTime3(date);
            info.put("dateTime", dataTime);
            if (AppGlobals.classList != null && AppGlobals.classList.getItems().size() >0) {
                if (BaseApplication.getCurrentRole().getUserType() == 1) {
                    info.put("classId", AppGlobals.classList.getItems().get(0).getId() + "");
                    info.put("type", "1");
                    info.put("periodType", "1");
                } else {
                    info.put("familyId", BaseApplication.getCurrentRole().getUserId() + "");


                }
            }

        }


    }

    public void initView() {

        title_text = (TextView) findViewById(R.id.attendance_top_bar);
        title_text.setText("考勤查询");
        pageIndex = 1;
        backBtn = (ImageView) findViewById(R.id.attendance_btn_back);
        backBtn.setOnClickListener(this);

        mWebClient = new AttendanceWebViewClient();


        webview = (WebView) findViewById(R.id.attendance_webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // 页面经 android.getParma 取参数，经 android.invokeNativeMethodByTag 回调本页
        webview.addJavascriptInterface(this, "android");

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.attendance_btn_back) {
            // Page 1 is the summary view, so back leaves the screen; on page 2 back returns the
            // WebView to the first view instead.
            if (pageIndex == 1) {

                finish();
            } else {
                returnFistPage();
            }

        }
    }

    @JavascriptInterface
    public String getParma(String key) {
        return info.get(key);
    }

    // The WebView calls bridge methods on its own thread rather than the UI thread, so the title
    // change goes through runOnUiThread. Unknown tags are ignored.
    @JavascriptInterface
    public void invokeNativeMethodByTag(String tag) {
        if (tag.equals("/Main/return")) { //首页返回Native
            finish();
        } else if (tag.equals("/common/gotoSecondView")) { //打开详细页面
            pageIndex = 2;
            runOnUiThread(new DetailTitleRunnable(this));
        }
    }

    /**
     * 返回首页
     */
    public void returnFistPage() {
        pageIndex = 1;

        // Asks the page to switch back through its goBackToFirstView function, then restores the
        // summary title natively.
        webview.loadUrl("javascript:goBackToFirstView()");
        title_text.setText("考勤查询");
    }

    @Override
    protected void onDestroy() {
        // Tears down the WebView before super.onDestroy; the field is nulled so nothing can use
        // the destroyed view afterwards.
        webview.removeAllViews();
        webview.freeMemory();
        webview.destroy();
        webview = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * 内部类，用于截获url实现加载url
     */
    private class AttendanceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links outside the bundled assets and the ctx server open in an external app via
            // ACTION_VIEW, and all others load in this WebView. Returning true in both cases means
            // the WebView never navigates on its own.
            if (!url.startsWith("file:///android_asset/") && !url.startsWith(info.get("ctx"))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            view.loadUrl(url);
            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }
    }
}
