package cn.teltaren.xxt.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.R;

class PhotoPickClickListener implements View.OnClickListener {
  final /* synthetic */ JXHuDongMsgActivity activity;

PhotoPickClickListener(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

      public void onClick(View v) {
        this.activity.popupWindow.dismiss();
        int id = v.getId();
        if(this.activity.images.size()>9) {
          ToastUtil.showToast(this.activity.getApplicationContext(),"最多只能选择9张图片,长按可以删除添加的图片");
        }
        else {
          if (id == R.id.btn_take_photo) {
            boolean isCameraCanUse = true;
            PackageManager pkgManager = this.activity.getPackageManager();
            boolean flag = pkgManager.checkPermission("android.permission.CAMERA", this. activity.pkName) == 0;
            if (!flag)
              isCameraCanUse = false;

            if (isCameraCanUse == true) {
              Bundle bundle = new Bundle();
              bundle.putString("formIdentify", JXHuDongMsgActivity.class.getSimpleName());
              bundle.putLong("classId",this. activity.classId);
              ActivityLauncher.startActivity(this. activity, ActivityNames.cameraActivity, bundle);
              this. activity.pendingPhotoResult = true;
            } else {
              Toast.makeText(this. activity.context, "打开相机权限被关闭，请打开！", Toast.LENGTH_LONG).show();
            }
          } else if (id == R.id.btn_pick_photo) {
            Bundle bundle = new Bundle();
            bundle.putString("formIdentify", JXHuDongMsgActivity.class.getSimpleName());
            bundle.putLong("classId", this. activity.classId);
            bundle.putBoolean("flag", false);
            bundle.putInt("pictureMaxCount", 9);
            ActivityLauncher.startActivity(this. activity, ActivityNames.pickPictureActivity, bundle);
            this. activity.pendingPhotoResult = true;
          }
        }
      }
    }
