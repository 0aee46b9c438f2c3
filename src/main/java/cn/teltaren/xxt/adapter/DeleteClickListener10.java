/*
 * Asks for confirmation before a post is deleted. In the cn.teltaren.xxt.guangdong package the
 * current role is first checked with RoleAccessChecker, and the tap is dropped if the check fails;
 * in other packages no check runs. The confirm button goes to DeleteConfirmListener5, which sends
 * the request, and the cancel button to CancelDeleteListener4.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.RoleAccessChecker;

class DeleteClickListener10 implements View.OnClickListener {
    final CampusNewsAdapter5 adapter;
    final CampusNews news;

    DeleteClickListener10(CampusNewsAdapter5 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        if("cn.teltaren.xxt.guangdong".equals(adapter.context.getPackageName())){
            Role role = BaseApplication.getCurrentRole();
            if(!RoleAccessChecker.checkRoleAccessNarrow((Activity)adapter.context,role)){
                return;
            }
        }
        //删除事件
        AlertDialog.Builder deletedialog = new AlertDialog.Builder(adapter.context);
        deletedialog.setTitle("操作提示");
        deletedialog.setMessage("是否删除此动态？");
        deletedialog.setPositiveButton("确定", new DeleteConfirmListener5(this));
        deletedialog.setNegativeButton("取消", new CancelDeleteListener4(this));
        deletedialog.show();
    }
}
