/*
 * Starts deletion of one image. On click it registers a DeleteActionListener that wraps this
 * listener's view, image, bitmap and dialog, then opens the DeletePopup activity, whose delete
 * button triggers the removal.
 */
package cn.teltaren.xxt.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.teltaren.xxt.ui.popup.DeletePopup;

import com.polites.android.GestureImageView;

/**
 * 删除图片的监听器
 * 
 */
final class DeleteClickListener implements View.OnClickListener{
	/**
	 * 删除某张图图标的视图
	 */
	final View view; 
	/**
	 * 放大图片视图
	 */
	final GestureImageView imageView;
	/**
	 * 放大图片视图对应的位图对象
	 */
	final Bitmap bitmap; 
	/**
	 * 放大图片浏览的显示对话框
	 */
	final Dialog dialog; 	
	/**
	 * 上下文
	 */
	final Context context;
	
	DeleteClickListener(View view,GestureImageView imageView,Bitmap bitmap,Dialog dialog,Context context){
		this.view=view;
		this.imageView=imageView;
		this.bitmap=bitmap;
		this.dialog=dialog;
		this.context=context;
	}
 
	@Override
	public void onClick(View v) {
		// Registered through a static setter before the activity starts, so the popup already
		// holds this image's listener when shown.
		DeletePopup.setOnDeleteListener(new DeleteActionListener(this));
		context.startActivity(new Intent(context, DeletePopup.class));
	}
}
