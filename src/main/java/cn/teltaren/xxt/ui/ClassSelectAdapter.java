/*
 * Extends ClassSelectAdapter2 so that choosing a class rebuilds the activity's content. The
 * fragment list is replaced by a single GDSchoolDynamicFragment for that class, and the class
 * popup is dismissed. The all-classes checkbox is unchecked and relabelled, and classId and
 * classIdName are saved on the activity, where SchoolRingClickListener reads them when opening the
 * create screen.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ClassSelectAdapter2;
import cn.teltaren.xxt.adapter.FragmentSwitcher;
import cn.teltaren.xxt.ui.dynamic.GDSchoolDynamicFragment;

import java.util.List;

/**
 * 班级列表适配器
 * 广东版本使用
 */
class ClassSelectAdapter extends ClassSelectAdapter2 {

    final HomeSchooleRingActivity activity;

    ClassSelectAdapter(HomeSchooleRingActivity activity, Context context, List t) {
        super(context, t);
        this.activity = activity;
    }

    @Override
    public void selectClass(int position) {
        super.selectClass(position);
        activity.fragments.clear();
        activity.fragments.add(new GDSchoolDynamicFragment(activity.classList
                .getItems().get(position).getId()));
        // The switcher is built over the one-item fragment list, the content container and
        // rg_msg_dyn, and is not kept in a field.
        new FragmentSwitcher(
                activity, activity.fragments, R.id.home_school_circle_cotent,
                activity.rg_msg_dyn);
        activity.popupWindow_classWeight.dismiss();
        activity.cb_all.setChecked(false);
        activity.classId = activity.classList.getItems().get(position).getId();
        activity.classIdName = activity.classList.getItems().get(position).getName() ;
        activity.cb_all.setTextSize(17);
        // The label is the class name plus 班级动态; for example, a class named 一班 shows 一班班级动态.
        activity.cb_all.setText(activity.classList
        		.getItems().get(position).getName()+"班级动态");
    }

}
