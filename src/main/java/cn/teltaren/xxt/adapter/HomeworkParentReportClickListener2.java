/*
 * When the parent report area of a row is clicked, opens HomeworkReportParentActivity with the
 * row's homework bean. bindItemState shows that area only for lists whose listType is not 1.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportParentActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class HomeworkParentReportClickListener2 implements android.view.View.OnClickListener {

    HomeworkParentReportClickListener2(HomeworkListAdapter2 homeworkListAdapter2, HomeworkListBean bean)
    {
        adapter = homeworkListAdapter2;
        this.bean = bean;
    }

    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        // Carries the bean as it is at click time, including a status 4 that getView may have set
        // on it.
        bundle.putSerializable("bean", bean);
        ActivityNavigator.startActivity(adapter.activity, HomeworkReportParentActivity.class, bundle);
    }

    final HomeworkListAdapter2 adapter;
    final HomeworkListBean bean;
}
