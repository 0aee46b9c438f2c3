/*
 * Reacts to taps in the image grid on the ZJM screen. Only the last cell, where position+1 equals
 * the item count, acts: it closes the keyboard and opens the photo source popup.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

class ZjmImagePickerItemClickListener implements
AdapterView.OnItemClickListener {

final TeacherCreateMsgNotifyActivityZJM activity;
ZjmImagePickerItemClickListener(TeacherCreateMsgNotifyActivityZJM ac){
	this.activity = ac;
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
    if (position+1 == parent.getCount()) {
        KeyboardUtility.closeKeyboard(activity);
       // At 4 images, the same limit given to the picker, a toast is shown and no popup is
       // created.
       if (this.activity.imageList.size() >= 4) {
        	ToastUtil.showToast(activity.getApplicationContext(), "最多只能选择4张图片,长按可以删除添加的图片");
        	return;
        }
        this.activity.photoSourcePopup = new SelectPicPopupWindow(activity,
        		this.activity.photoSourceListener);
        this.activity.photoSourcePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }
}
};
