/*
 * Handles the preview button of a ChildAdapter row. It always starts
 * SchoolNoticeDocPreviewActivity, passing the doc as a serializable "bean" extra and action code 1
 * under the "atcion" key.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.ui.notice.SchoolNoticeDocPreviewActivity;

class PreviewClickListener implements View.OnClickListener {
    final ChildAdapter adapter;
    final SchoolNoticeDocListBean bean;

    PreviewClickListener(ChildAdapter adapter, SchoolNoticeDocListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SchoolNoticeDocPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("atcion", 1);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
