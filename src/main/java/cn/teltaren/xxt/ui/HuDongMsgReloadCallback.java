/*
 * Task callback that rebuilds the tools grid data. The rebuild and adapter notification are posted
 * to the UI thread because adapter-backed views may only change there.
 */
package cn.teltaren.xxt.ui;

import com.task.NotifyTask;

/**
 * 后台生成 teltaren.xxt.gz 版的工具条目，完成后在界面线程刷新工具表格
 */
class HuDongMsgReloadCallback extends NotifyTask {
	final HuDongMsgActivity activity;

	HuDongMsgReloadCallback(HuDongMsgActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void execute(Object data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.initGzToolsData();
				activity.toolsAdapter.notifyDataSetChanged();
			}
		});
	}
}
