/*
 * Opens the homework report screen for the row whose report button was tapped, a button shown only
 * for type 4 items. It builds a HomeworkListBean carrying only the row's homework id and passes it
 * as the serializable extra "bean"; user type 1 selects homeworkReportActivity, any other type
 * homeworkReportParentActivity.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ReportClickListener implements View.OnClickListener{
    ReportClickListener(CampusNewsAdapter2 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    final CampusNewsAdapter2 adapter ;
    final CampusNews news;
    @Override
    public void onClick(View v) {

        HomeworkListBean bean = new HomeworkListBean();
        bean.setId(news.getHomeworkId());
        String action;

        if (BaseApplication.getCurrentRole()
                .getUserType() == 1) {
            action = ActivityNames.homeworkReportActivity;
        } else {
            action = ActivityNames.homeworkReportParentActivity;
        }
        // The cast needs adapter.context to be an Activity, or it throws ClassCastException.
        ActivityLauncher.startActivityWithSerializable((Activity)adapter.context,action,"bean",bean);



    }
}
