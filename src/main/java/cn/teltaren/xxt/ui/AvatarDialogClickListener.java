/*
 * Closes the avatar popup, then starts the camera or an image picker for a result.
 * ContactsDetailsActivity receives that result under the request code that matches the button.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

/**
 * Handles the avatar popup buttons. Take photo uses REQUEST_CAPTURE_IMAGE and pick photo uses
 * REQUEST_PICK_IMAGE.
 */
class AvatarDialogClickListener implements View.OnClickListener
{
  final ContactsDetailsActivity activity;

  AvatarDialogClickListener(ContactsDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // The popup is dismissed before the id is checked, so a click on any view using this listener
    // closes it, even one matching neither button.
    this.activity.picPopup.dismiss();
    int i = v.getId();
    if (i == R.id.btn_take_photo)
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT is set only when the SD card is mounted. Without it, the camera app returns
      // its result in the intent data rather than writing FACE_IMAGE_NAME in the image directory.
      if (ContactsDetailsActivity.isSdCardMounted())
      {
        Uri uri = Uri.fromFile(new File(StorageUtil.getImageDir(this.activity.mContext), ContactsDetailsActivity.FACE_IMAGE_NAME));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      }
      this.activity.startActivityForResult(intent, ContactsDetailsActivity.REQUEST_CAPTURE_IMAGE);
    }
    else if (i == R.id.btn_pick_photo)
    {
      Intent intent = new Intent();
      // Any image MIME type is accepted, and ACTION_GET_CONTENT lets the user choose from any app
      // that offers one.
      intent.setType("image/*");
      intent.setAction(Intent.ACTION_GET_CONTENT);
      this.activity.startActivityForResult(intent, ContactsDetailsActivity.REQUEST_PICK_IMAGE);
    }
  }
}
