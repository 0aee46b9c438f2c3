package cn.teltaren.xxt.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

/** Grid item click listener: the last item opens the picture source popup */
class SendPicItemClickListener implements AdapterView.OnItemClickListener {
    final SendPicActivity activity;

    SendPicItemClickListener(SendPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last grid cell reacts; other positions are ignored. At 9 images a toast shows
        // instead of the popup.
        if (position + 1 == parent.getCount()) {
            KeyboardUtility.closeKeyboard(activity);
            if (activity.imageList.size() >= 9) {
                ToastUtil.showToast(activity.getApplicationContext(), "最多只能选择9张图片,长按可以删除添加的图片");
            } else {
                activity.popupWindow = new SelectPicPopupWindow(activity, activity.clickListener);
                activity.popupWindow.showAtLocation(activity.imageGrid, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
