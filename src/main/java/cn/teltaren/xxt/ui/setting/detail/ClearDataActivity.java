/*
 * Settings screen for clearing data: each row opens a confirm dialog whose listener does the
 * clearing, and deleteDirectory removes a folder tree for the cache case.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.io.File;

import cn.teltaren.xxt.R;

/**
 * 数据清理：清除聊天记录（系统消息保留）或清除缓存目录，两者都先确认
 */
public class ClearDataActivity extends XXTBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clear_data_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.clear_chat_layout).setOnClickListener(this);
		findViewById(R.id.clear_cache_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
			// The slide-down animation has to follow finish to replace the default exit
			// transition.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else if (id == R.id.clear_chat_layout) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清除聊天记录吗？")
					.setPositiveButton("确定", new ClearDataConfirmListener(this, "聊天记录"))
					.setNegativeButton("取消", new ClearDataDismissListener(this)).show();
		} else if (id == R.id.clear_cache_layout) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清除缓存吗？")
					.setPositiveButton("确定", new ClearAllCachesListener(this, "缓存"))
					.setNegativeButton("取消", new ClearDataCloseListener(this)).show();
		}
	}

	/**
	 * 删除目录和其中的文件，目录不在或没删掉时返回false
	 */
	static boolean deleteDirectory(File dir) {
		// listFiles returns null when the path is missing, is not a folder or cannot be read,
		// giving false.
		File[] files = dir.listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Results of deleting children are ignored; a leftover file makes the final
				// dir.delete fail, so false still shows the folder remains.
				deleteDirectory(file);
			} else {
				file.delete();
			}
		}
		return dir.delete();
	}
}
