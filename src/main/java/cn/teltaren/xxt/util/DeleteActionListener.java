/*
 * Receives the popup's delete click for one thumbnail. It then drops the file from the list held
 * in the thumbnail's tag, deletes it from disk and detaches the thumbnail. Last, it frees the
 * enlarged bitmap and closes its dialog.
 */
package cn.teltaren.xxt.util;

import android.view.View;
import android.view.ViewGroup;

import cn.teltaren.xxt.ui.popup.DeletePopup;

import cn.teltaren.xxt.R;

import java.io.File;
import java.util.List;

/**
 * 删除图片的动作监听器
 * 
 */
class DeleteActionListener implements DeletePopup.OnDeleteClickListener{
	final DeleteClickListener clickListener;
	DeleteActionListener(DeleteClickListener clickListener){
		this.clickListener=clickListener;
	}
	 
	@Override
	public void onDeleteClick(View view) {
		 if (view.getId() == R.id.alert_dialog_btn_delete) {
			 List<File> list = (List<File>)clickListener.view.getTag();
			 // The content description holds the file's index in the tag list, e.g. "2" removes
			 // the third file.
			 File file = list.remove(Integer.valueOf(clickListener.view.getContentDescription()+"").intValue());  
			 file.delete(); 
			 ((ViewGroup)clickListener.view.getParent()).removeView(clickListener.view); 
			 clickListener.imageView.setImageBitmap(null);
			 clickListener.bitmap.recycle();
			 clickListener.dialog.dismiss();				
		 }
					
	}

}
