/*
 * Manages at most one progress dialog through static state. Each show first dismisses the previous
 * dialog, and closing resets the cancelable flag to true for the next dialog.
 */
package cn.teltaren.ssp.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class DialogUtil {
	private static ProgressDialog progressDialog;
	private static boolean cancelable = true;

	public static void showProgressDialog(Context context, String message) {
		closeProgressDialog();
		try {
			// If show() throws, the catch clears the field, so isProgressDialogShowing then
			// reports false.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			// 界面已销毁时无法显示
			progressDialog = null;
		}
	}

	public static void showProgressDialog(Context context, int resId) {
		showProgressDialog(context, context.getString(resId));
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
			// Because of this reset, a non-cancelable setting lasts for only one dialog.
			cancelable = true;
		}
	}

	/**
	 * 设置下一个(或当前)进度对话框能否取消
	 */
	public static void setDialogCancelable(boolean flag) {
		cancelable = flag;
		if (progressDialog != null) {
			progressDialog.setCancelable(flag);
		}
	}

	public static boolean isProgressDialogShowing() {
		// Returns false both when no dialog exists and when the user has cancelled the dialog but
		// closeProgressDialog has not yet run.
		return progressDialog != null && progressDialog.isShowing();
	}
}
