/*
 * Row click handler for BusinessStudentAdapter. It puts the tapped student in a Bundle as the
 * serializable "family" extra and its user id as "familyId". It then opens
 * BusinessExpandListActivity from the adapter's activity through ActivityNavigator.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class StudentClickListener implements android.view.View.OnClickListener {

    final BusinessStudentAdapter adapter;
    final BusinessAllStudent student;

    StudentClickListener(BusinessStudentAdapter adapter, BusinessAllStudent student) {
        this.adapter = adapter;
        this.student = student;
    }

    public void onClick(View v) {
        Bundle arg = new Bundle();
        arg.putSerializable("family", student);
        arg.putInt("familyId", student.getUserId());
        ActivityNavigator.startActivity(adapter.activity, BusinessExpandListActivity.class, arg);
    }
}
