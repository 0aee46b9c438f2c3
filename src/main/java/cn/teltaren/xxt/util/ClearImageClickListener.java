/*
 * On click, closes an enlarged-image dialog and frees its bitmap. The view's image is cleared
 * before recycle() so the GestureImageView no longer draws a recycled bitmap, then the dialog is
 * dismissed.
 */
package cn.teltaren.xxt.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.polites.android.GestureImageView;

/**
 * 清除监听器,清除已经点击要显示的图片
 * 
 */ 
final class ClearImageClickListener implements View.OnClickListener{
	/**
	 * 放大图片视图
	 */
	final GestureImageView imageView;
	/**
	 * 放大图片视图对应的位图对象
	 */
	final Bitmap bitmap;
	/**
	 * 放大图片的显示对话框
	 */
	final Dialog dialog; 
	
	ClearImageClickListener(GestureImageView imageView,Bitmap bitmap,Dialog dialog){
		this.imageView=imageView;
		this.bitmap=bitmap;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {  
		 imageView.setImageBitmap(null);
		 bitmap.recycle();
		 dialog.dismiss();	
	}
	
}
