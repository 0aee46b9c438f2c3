package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class PhotoSourceClickListener
  implements View.OnClickListener
{
  final SettingPersonInfoActivity activity;

  PhotoSourceClickListener(SettingPersonInfoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // The popup closes before either picker starts.
    this.activity.popupWindow.dismiss();
    int id = view.getId();
    if (id == R.id.btn_take_photo)
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The camera gets an output file only when the SD card is mounted. REQUEST_CAMERA means
      // camera and REQUEST_PICK_IMAGE means gallery, and the result handler tells them apart by
      // that code.
      if (StorageUtil.isSdCardMounted()) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
      }
      this.activity.startActivityForResult(intent, SettingPersonInfoActivity.REQUEST_CAMERA);
    }
    else if (id == R.id.btn_pick_photo)
    {
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      this.activity.startActivityForResult(intent, SettingPersonInfoActivity.REQUEST_PICK_IMAGE);
    }
  }
}
