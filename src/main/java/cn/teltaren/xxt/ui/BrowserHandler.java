/*
 * Turns message codes sent to this handler into UI work on a BrowserActivity: favorite results,
 * saving and uploading a shared bitmap, publishing the uploaded images to a class, hiding the soft
 * keyboard, and ending an image save. It reads and writes the activity's package-visible fields
 * directly. Those fields must therefore be set before the matching message is sent.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import java.io.File;

class BrowserHandler extends Handler{
    BrowserActivity a;
    BrowserHandler(BrowserActivity a){
        this.a=a;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1 and -1 report the favorite request. Only success dismisses favoritePopup, which
        // is dereferenced without a check, so it must be non-null when code 1 arrives.
        if (msg.what == 1) {
            // 收藏成功
            a.favoritePopup.dismiss();
            Toast toast = Toast.makeText(a, "收藏成功", Toast.LENGTH_LONG);
            toast.show();

        } else if (msg.what == -1) {
            // 收藏失败
            Toast toast = Toast.makeText(a, "收藏失败", Toast.LENGTH_LONG);
            toast.show();

        } else if(msg.what==3){
            // 保存图片
            String fileName = a.saveBitmapAsJpg((Bitmap)msg.obj);

            a.shareImageFile = new File(fileName);
            // 上传到文件服务器
            a.uploadAlbumPic(a.shareImageFile);
        }else if(msg.what==4){
            // Code 4 parses classId as an int, so a non-numeric classId throws
            // NumberFormatException here, before anything is logged.
            cn.teltaren.xxt.api2.CircleApi.getInstance().publishWish(a,a.photoDesc, 2, 1, Integer.parseInt(a.classId), 0, 0L, a.uploadedImages, null, a);
            LogUtil.showLog("BrowserActivity","上传班级Id:"+Integer.parseInt(a.classId));
        }else if(msg.what==6){
            // 不处理
        }else if(msg.what==7){
            //隐藏输入框
            a.hideSoftInput();
        }else if(msg.what==8){
            DialogUtil.closeProgressDialog();
            // Code 8 expects the saved file path as a String in msg.obj.
            String fileName = (String) msg.obj;
            Toast toast = Toast.makeText(a.mContext, "保存图片成功，路径为："+fileName, Toast.LENGTH_LONG);
            toast.show();
            //update the image gallery
            Uri uri = Uri.fromFile(new File(fileName));
            Intent savePhotoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            a.sendBroadcast(savePhotoIntent);
        }else if(msg.what==9){
            // Codes 9 and 10 are the download and save failures. Both close the shared progress
            // dialog before showing their error toast.
            DialogUtil.closeProgressDialog();
            ToastUtil.showToast(a.mContext,"图片下载失败！");
        }else if(msg.what==10){
            DialogUtil.closeProgressDialog();
            ToastUtil.showToast(a.mContext,"图片保存失败！");
        }
    }
}
