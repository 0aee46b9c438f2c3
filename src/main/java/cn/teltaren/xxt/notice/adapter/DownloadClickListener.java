/*
 * Handles the download button of a ChildAdapter row. If the doc's state is recorded and its file
 * exists, the adapter opens it directly. Otherwise SchoolNoticeDocPreviewActivity starts with the
 * doc under "bean" and action code 2 under "atcion", where PreviewClickListener sends 1.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.notice.util.NoticeFileUtil;
import cn.teltaren.xxt.ui.notice.SchoolNoticeDocPreviewActivity;

class DownloadClickListener implements View.OnClickListener {
    final ChildAdapter adapter;
    final SchoolNoticeDocListBean bean;

    DownloadClickListener(ChildAdapter adapter, SchoolNoticeDocListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (NoticeFileUtil.isStateRecorded(adapter.context, ""+bean.getForeign_id())&&NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(bean.getName(),bean.getType()))){
            adapter.openDocument(bean);
            return;
        }
        Intent intent = new Intent(adapter.context, SchoolNoticeDocPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("atcion", 2);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
