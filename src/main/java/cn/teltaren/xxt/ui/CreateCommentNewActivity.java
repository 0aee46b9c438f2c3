/*
 * Reuses CreateCommentActivity's screen and only swaps in a CreateCommentNewHandler as its
 * handler.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.util.List;

/**
 * 作业评论（新版）。与 CreateCommentActivity 是同一个界面，发表成功后由 CreateCommentNewHandler
 * 广播刷新评论（ActionConstants.hwRefreshCommentAction）。
 */
public class CreateCommentNewActivity extends CreateCommentActivity {

	/** 已选的图片，与 imageList 是同一个列表 */
	static List<Image> selectedImages = imageList;
	SelectPicPopupWindow popupWindow;
	String cameraImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces any handler the parent assigned during its own
		// setup.
		handler = new CreateCommentNewHandler(this);
	}
}
