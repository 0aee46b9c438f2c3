package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

class PicGridItemClickListener implements AdapterView.OnItemClickListener {
  final /* synthetic */ JXHuDongMsgActivity activity;

PicGridItemClickListener(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position>=this.activity.photosList.size()) {
          this.activity.popupWindow = new SelectPicPopupWindow((Activity) this.activity.context, this.activity.popupClickListener);
          this.activity.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        else {
          ActivityLauncher.startActivityByAction(this.activity,ActivityNames.classAlbumActivity);
        }
      }
}
