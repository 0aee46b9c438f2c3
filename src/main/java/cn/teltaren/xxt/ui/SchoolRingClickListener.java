/*
 * Opens the create-dynamic screen after package-specific checks. The Guangdong package is first
 * checked against the current role. After that, one package name blocks roles of level 0 or 1 with
 * a toast. The remaining packages each pass different extras: a circleId string, the Zhejiang tab
 * index, or the Guangdong class chosen in ClassSelectAdapter. Every path that starts the create
 * screen then sets SchoolDynamicFragment.pendingLoadMode to 0.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.dynamic.SchoolDynamicFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;

/**
 * 按包名打开创建动态界面
 * @see HomeSchooleRingActivity
 */
class SchoolRingClickListener implements View.OnClickListener {
    final HomeSchooleRingActivity activity;

    SchoolRingClickListener(HomeSchooleRingActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View v) {

        Role role;
        // Here the package name is read from activity.context. Later checks use getPackageName()
        // or the packageName field.
        String packageName = activity.context.getPackageName();
        // 广东版本权限检查
        if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
            role = BaseApplication.getCurrentRole();
            if (!RoleAccessChecker.checkRoleAccessNarrow((Activity) activity.context, role)) {
                return;
            }
        }

        // role is read again because it was assigned only inside the Guangdong check.
        role = BaseApplication.getCurrentRole();
        // For this package, roles of level 0 or 1 only see a toast; nothing is started and
        // pendingLoadMode is left unchanged.
        if ("com.kuaike.app".equals(activity.getPackageName())
                && (role.getLevel() == 1 || role.getLevel() == 0)) {
            ToastUtil.showToast(activity, "暂不能使用此功能！");
        } else {
            if ("com.kuaike.app".equals(activity.packageName) || "cn.qtong.xxt.shandong".equals(activity.packageName) || "cn.teltaren.xxt.hebei".equals(activity.packageName)) {
                if (activity.rb_message.isChecked()) {
                }
                // circleId is "2" when the dynamic tab is checked and "1" otherwise, passed as a
                // string extra.
                int item = activity.rb_msg_dynamic.isChecked() ? 2 : 1;
                ActivityLauncher.startActivityWithStringExtra(activity, ActivityNames.createDyamicActivity, "circleId", item+"");
            } else if ("cn.teltaren.xxt.zhejiang".equals(activity.packageName) || "cn.teltaren.xxt.android.teacher".equals(activity.packageName)) {
                // 浙江版本权限检查
                if (!RoleAccessChecker.checkStaffAccessStrict(activity, role.getLevel())) {
                    return;
                }

                Bundle bundle = new Bundle();
                // Reached only after checkStaffAccessStrict passes for the role's level. tabIndex
                // carries the Zhejiang fragment's current index.
                bundle.putInt("tabIndex", activity.zjFragment.getCurrentIndex());
                ActivityLauncher.startActivity(activity, ActivityNames.createDyamicActivity, bundle);
            } else if ("cn.teltaren.xxt.guangdong".equals(activity.packageName)) {
                // 广东版本权限检查
                if (!RoleAccessChecker.checkRoleAccessNarrow(activity, role)) {
                    return;
                }

                Bundle bundle = new Bundle();
                // classId and classIdName hold the last class picked in
                // ClassSelectAdapter.selectClass.
                bundle.putInt("gdClassId", activity.classId);
                bundle.putString("gdClassName", activity.classIdName);
                ActivityLauncher.startActivity(activity, ActivityNames.createDyamicActivity, bundle);
            } else {
                ActivityLauncher.startActivityByAction(activity, ActivityNames.createDyamicActivity);
            }
            // Reached only when a create screen was started, never after the toast or a failed
            // access check.
            SchoolDynamicFragment.pendingLoadMode = 0;
        }
    }
}
