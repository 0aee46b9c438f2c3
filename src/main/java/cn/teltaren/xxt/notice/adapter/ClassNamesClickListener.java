/*
 * Handles a tap on a notice's receiver line by handing the clicked view and the notice's
 * class-name string to NoticeAdapter, which shows them in a popup at the bottom of the screen.
 */
package cn.teltaren.xxt.notice.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SchoolNoticeListBean;

class ClassNamesClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        adapter.showClassNamesPopup(v, bean.getClassNames());
    }
    
    ClassNamesClickListener(NoticeAdapter noticeAdapter, SchoolNoticeListBean notice) {
        super();
        
        adapter = noticeAdapter;
        bean = notice;
    }

    final NoticeAdapter adapter;
    final SchoolNoticeListBean bean;

}
