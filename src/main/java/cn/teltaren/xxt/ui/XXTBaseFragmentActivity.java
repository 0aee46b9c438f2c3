/*
 * Base FragmentActivity that logs the class name of the top running activity when created. It
 * reports resume and pause to ProbeAgent only when the app's package name equals one fixed string.
 * On back it closes any progress dialog open through DialogUtil, then finishes. mContext is set in
 * onCreate and read in onResume and onPause, which the lifecycle always runs after onCreate.
 */
package cn.teltaren.xxt.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cmcc.ueprob.agent.ProbeAgent;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;

/**
 * 基础FragmentActivity封装
 *
 */
public class XXTBaseFragmentActivity extends FragmentActivity {

    private Context mContext;

    /**
     * 获取当前正在运行的Activity的类名
     *
     * @return 正在运行的Activity的类名
     */
    private String getRunningActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and reads the class name of that task's top activity.
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LogUtil.showLog("currentActivity:", "当前所在的FragmentActivity为:" + getRunningActivityName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("teltaren.xxt.gz".equals(mContext.getPackageName())) {
            ProbeAgent.onResume(mContext);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if ("teltaren.xxt.gz".equals(mContext.getPackageName())) {
            ProbeAgent.onPause(mContext);
        }
    }

    @Override
    public void onBackPressed() {
        if(DialogUtil.isProgressDialogShowing()){
            DialogUtil.closeProgressDialog();
        }
        // finish() is called directly, so back always closes this activity once the dialog is
        // handled.
        finish();
    }
}
