/*
 * Reacts to the class-album sync box. With no selected images, both sync boxes are unchecked and a
 * toast asks for a picture first. Otherwise ticking sets the target class: the guangdong package
 * shows gdClassName, user type 1 queries school info behind a progress dialog, and types 2 and 3
 * take their own classId. Unticking clears the class view.
 */
package cn.teltaren.xxt.ui;

import android.widget.CompoundButton;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.school.SchoolApi;

/**
 * 同步到班级相册的选中监听器
 */
class SyncCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateDyamicActivity activity;

    SyncCheckedListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked(false) on a box that is already unchecked fires no change event, so this
        // reset does not call the listener again.
        if (CreateDyamicActivity.selectedImages.size() <= 0) {
            activity.xcCheckBox.setChecked(false);
            activity.czsCheckBox.setChecked(false);
            ToastUtil.showToast(activity.context, "先选择图片再同步吧！");
        } else {
            activity.xcCheckBox.setEnabled(true);
            activity.czsCheckBox.setEnabled(true);
            if (isChecked) {
                //获取学校信息
                String pkg = activity.context.getPackageName();
                if ("cn.teltaren.xxt.guangdong".equals(pkg)) {
                    activity.classView.setText(activity.gdClassName);
                } else {
                    if (activity.userRole.getUserType() == 1) {
                        // The activity serves as both context and callback for the school query.
                        SchoolApi.getInstance().querySchoolInfo(activity, activity);
                        DialogUtil.showProgressDialog(activity, "正在加载班级列表...");
                    } else if (activity.userRole.getUserType() == 2 || activity.userRole.getUserType() == 3) {
                        activity.circleClassId = activity.userRole.getClassId();
                    }
                }
            } else {
                // Only the shown text is cleared; circleClassId keeps its last value.
                activity.classView.setText(null);
            }
        }
    }
}
