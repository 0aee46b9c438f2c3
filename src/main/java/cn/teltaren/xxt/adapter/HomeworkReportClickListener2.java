/*
 * When the teacher report area of a row is clicked, opens HomeworkReportActivity with the row's
 * homework bean. bindItemState shows that area only for listType 1 items with status 1.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class HomeworkReportClickListener2 implements android.view.View.OnClickListener {

    HomeworkReportClickListener2(HomeworkListAdapter2 homeworkListAdapter2, HomeworkListBean bean)
    {
        adapter = homeworkListAdapter2;
        this.bean = bean;
    }

    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        // Stored under the key "bean", the same key the parent report listener uses.
        bundle.putSerializable("bean", bean);
        ActivityNavigator.startActivity(adapter.activity, HomeworkReportActivity.class, bundle);
    }

    final HomeworkListAdapter2 adapter;
    final HomeworkListBean bean;
}
