/*
 * Shows a child's profile loaded with command 100026, lets the user edit the name and IC card
 * number and submit them (100027), and replaces the avatar by uploading a gallery or camera image.
 * Every reply arrives in onGetResult, which dispatches on cmd. Errors and upload steps go to
 * MyDetailsInfoZjHandler as message codes 1, 2 and 3. studentInfo holds the loaded record and
 * beforeSubmit writes the edits back into it. uploadedImage is set by the file-upload reply and
 * read when a 10007 reply arrives, so 10007 must follow a successful upload.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.RolePartialJX;
import cn.teltaren.xxt.bean.UploadFacePicBean;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.util.ImagePathResolver;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 浙江版我的资料：读取孩子资料(100026)，修改姓名、学号、IC卡号、关系后提交审核(100027)，更换头像(上传后10007)
 */
public class MyDetailsInfoActivityZJ extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/**
	 * Camera output file name inside the image directory; onActivityResult reads this file for
	 * request code 1.
	 */
	static String photoFileName = "faceImage.jpg";

	SelectPicPopupWindow picPopup;
	/**
	 * Stays an empty record until a 100026 reply replaces it.
	 */
	RolePartialJX studentInfo = new RolePartialJX();
	/** 提交时的班级id */
	String grade = "";
	EditText studentNameEdit;
	EditText icNumberEdit;
	TextView relationText;
	private TextView editButton;
	private CircleImageView userIcon;
	private Image uploadedImage;
	/**
	 * Receives code 1 for errors, 2 after the avatar thumb is stored, and 3 with the uploaded
	 * Image as obj.
	 */
	private Handler handler = new MyDetailsInfoZjHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_details_info_layout);
		editButton = (TextView) findViewById(R.id.details_edit_bt);
		userIcon = (CircleImageView) findViewById(R.id.detail_user_icon);
		studentNameEdit = (EditText) findViewById(R.id.studentsName);
		icNumberEdit = (EditText) findViewById(R.id.ic_number);
		relationText = (TextView) findViewById(R.id.user_relation);
		((TextView) findViewById(R.id.parentsName)).setText(role.getUsername());
		findViewById(R.id.detais_back).setOnClickListener(this);
		findViewById(R.id.btn_seek_zhuanxiao).setVisibility(View.GONE);
		editButton.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		DialogUtil.showProgressDialog(this, "正在加载...");
		// The 100026 reply comes back in onGetResult, which closes this progress dialog.
		AccountApi.getInstance().sendAndPrintParams(this, this);
	}

	/**
	 * Called only after a 100026 reply parses to a non-null record.
	 */
	private void showDetails() {
		studentNameEdit.setText(studentInfo.getStuName());
		icNumberEdit.setText(studentInfo.getStudentICCardNum());
		relationText.setText(studentInfo.getRelation());
		((TextView) findViewById(R.id.detail_school)).setText(studentInfo.getSchoolName());
		((TextView) findViewById(R.id.detail_grade)).setText(studentInfo.getGradeName());
		((TextView) findViewById(R.id.detail_class)).setText(studentInfo.getClassName());
	}

	/** 提交前把界面上的修改写回studentInfo */
	void beforeSubmit() {
		// The class id is turned into a string, e.g. class id 305 gives "305".
		grade = "" + studentInfo.getClassId();
		studentInfo.setStuName(studentNameEdit.getText().toString());
		studentInfo.setStudentICCardNum(icNumberEdit.getText().toString());
		// A null student number is replaced with an empty string before submission.
		if (studentInfo.getStuNumber() == null) {
			studentInfo.setStuNumber("");
		}
		if (studentInfo.getStudentICCardNum() == null) {
			studentInfo.setStudentICCardNum("");
		}
	}

	static boolean isExternalStorageMounted() {
		return StorageUtil.isSdCardMounted();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.detais_back) {
			finish();
		} else if (id == R.id.detail_user_icon) {
			picPopup = new SelectPicPopupWindow(this, new MyDetailsInfoZjPhotoClickListener(this));
			picPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.details_edit_bt) {
			// Edit mode is tracked only by whether studentNameEdit is enabled. The first tap
			// unlocks the fields and relabels the button to submit; the next tap asks for
			// confirmation.
			if (!studentNameEdit.isEnabled()) {
				studentNameEdit.setEnabled(true);
				icNumberEdit.setEnabled(true);
				editButton.setText("提交");
			} else {
				showConfirmDialog();
			}
		}
	}

	private void showConfirmDialog() {
		// The dialog is shown before its window content is set, because an AlertDialog's window
		// only accepts a custom layout after show.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		((TextView) window.findViewById(R.id.public_exit_tile)).setText("温馨提示");
		((TextView) window.findViewById(R.id.public_exit_content)).setText("修改的资料需要审核，确定提交吗？");
		window.findViewById(R.id.public_exit_submit).setOnClickListener(new MyDetailsInfoZjSubmitClickListener(this, dialog, this));
		window.findViewById(R.id.public_exit_cancle).setOnClickListener(new MyDetailsInfoZjDismissClickListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the avatar unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		File file = null;
		// Request 0 is a gallery pick, and its content Uri is resolved to a file path. Request 1
		// is a camera capture into photoFileName. Any other code leaves file null and the method
		// returns.
		if (requestCode == 0 && data != null) {
			file = new File(ImagePathResolver.getPath(mContext, data.getData()));
		} else if (requestCode == 1) {
			file = new File(StorageUtil.getImageDir(mContext), photoFileName);
		}
		if (file == null || !file.exists()) {
			return;
		}
		// The preview is shown locally before the upload. If decoding fails, the file is still
		// uploaded.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			userIcon.setImageBitmap(bitmap);
		}
		DialogUtil.showProgressDialog(this, "正在更换头像，请稍候...");
		FileSender.getInstance().uploadImageFile(this, "userpic", role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", file, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Closed first for every reply, including failures.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 or a missing body is reported to the handler as code 1.
		if (errorCode == 1 || json == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		if ("100026".equals(cmd)) {
			RolePartialJX details = FastJsonUtil.parseObject(json.toString(), RolePartialJX.class);
			if (details != null) {
				studentInfo = details;
				showDetails();
			}
		} else if ("100027".equals(cmd)) {
			ToastUtil.showToast(mContext, json.optString("msg"));
			// The fields lock and the button returns to edit only when state is 1. Otherwise the
			// server message is toasted and editing stays open.
			if (json.optInt("state") == 1) {
				studentNameEdit.setEnabled(false);
				icNumberEdit.setEnabled(false);
				editButton.setText("编辑");
			}
		} else if ("10007".equals(cmd)) {
			// Requires an earlier successful upload reply, since that reply is what sets
			// uploadedImage.
			role.setAvatarThumb(uploadedImage.getThumb());
			handler.sendEmptyMessage(2);
		} else {
			// 上传头像文件的回复
			UploadFacePicBean bean = null;
			try {
				// Parse exceptions are caught and leave bean null, so they end in the failure
				// message below.
				bean = new Gson().fromJson(json.toString(), new MyDetailsInfoZjUploadFacePicTypeToken(this).getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reply without a thumb counts as a failure. Otherwise the new image goes to the
			// handler as code 3 with the Image as obj.
			if (bean != null && bean.getThumb() != null) {
				uploadedImage = new Image();
				uploadedImage.setOriginal(bean.getOriginal());
				uploadedImage.setThumb(bean.getThumb());
				Message msg = handler.obtainMessage(3, uploadedImage);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
