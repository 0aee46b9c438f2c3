/*
 * Handles the server reply to an image upload for ChatActivity. On state 1 it attaches an Image to
 * the pending message, holding the returned thumb and original URLs and the local path. It then
 * deletes the activity's temporary image files and sends the handler 3 when a contact is set or 4
 * otherwise. Any other outcome sets the pending message's sending state to 3 and sends 2.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback
  implements IApiCallBack
{
  final ChatActivity activity;
  final String filePath;

  ImageUploadCallback(ChatActivity activity, String filePath)
  {
    this.activity = activity;
    this.filePath = filePath;
  }

  public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
  {
    LogUtil.showLog("ChatActivity", "图片请求数据==" + json);
    // When errorCode is 1 or there is no body, the upload is marked failed and the handler gets 2.
    if ((errorCode != 1) && (json != null))
    {
      Message msg = new Message();
      try
      {
        // errorCode is reused to hold the reply state.
        errorCode = json.getInt("state");
        Image image = new Image();
        if (errorCode == 1)
        {
          String str = json.getString("thumb");
          image.setOriginal(json.getString("original"));
          image.setFilePath(this.filePath);
          image.setThumb(str);
          ArrayList images = new ArrayList();
          images.add(image);
          activity.pendingMessage.setImages(images);
          if (activity.contact != null)
            msg.what = 3;
          else
            msg.what = 4;
          // Runs only after the reply has been parsed, so a reply missing "thumb" or "original"
          // throws first and the temporary files are kept.
          activity.deleteTempImageFiles();
        }
        else
        {
          activity.pendingMessage.setIsSending(3);
          msg.what = 2;
        }
      }
      catch (JSONException e)
      {
        activity.pendingMessage.setIsSending(3);
        msg.what = 2;
        LogUtil.showLog("ChatActivity", "发送图片出现异常==" + json);
        e.printStackTrace();
      }
      finally
      {
        // Sent in finally, so the handler gets exactly one message for each reply that has a body.
        activity.handler.sendMessage(msg);
      }
    }
    else
    {
      activity.pendingMessage.setIsSending(3);
      Message msg = new Message();
      msg.what = 2;
      activity.handler.sendMessage(msg);
    }
  }
}
