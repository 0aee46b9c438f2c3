/*
 * Handles the server reply to an audio upload for ChatActivity and tells the activity's handler
 * what to do next. A reply whose state is 1 attaches a new Audio to the pending message, carrying
 * the returned URL, the local path and the recorded length, and sends 3 when a contact is set or 4
 * otherwise. Any other outcome sets the pending message's sending state to 4 and sends 2.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AudioUploadCallback
  implements IApiCallBack
{
  final ChatActivity activity;
  final String filePath;

  AudioUploadCallback(ChatActivity activity, String filePath)
  {
    this.activity = activity;
    this.filePath = filePath;
  }

  public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
  {
    LogUtil.showLog("ChatActivity", "语音请求返回数据==" + json);
    // When errorCode is 1 or there is no body, the upload is marked failed and the handler gets 2.
    if ((errorCode != 1) && (json != null))
    {
      Message msg = new Message();
      try
      {
        // errorCode is reused to hold the reply state; a missing "state" key throws and is handled
        // as a failure.
        errorCode = json.getInt("state");
        if (errorCode == 1)
        {
          Audio audio = new Audio();
          audio.setUrl(json.getString("audio"));
          audio.setFilePath(this.filePath);
          audio.setDuration(activity.audioDuration / 1000);
          ArrayList audios = new ArrayList();
          audios.add(audio);
          activity.pendingMessage.setAudios(audios);
          if (activity.contact != null)
            msg.what = 3;
          else
            msg.what = 4;
        }
        else
        {
          activity.pendingMessage.setIsSending(4);
          msg.what = 2;
        }
      }
      catch (JSONException e)
      {
        activity.pendingMessage.setIsSending(4);
        msg.what = 2;
        LogUtil.showLog("ChatActivity", "语音出现异常==" + json);
        e.printStackTrace();
      }
      finally
      {
        // Sent in finally, so the handler hears back on every path through the try, including a
        // parse failure.
        activity.handler.sendMessage(msg);
      }
    }
    else
    {
      activity.pendingMessage.setIsSending(4);
      Message msg = new Message();
      msg.what = 2;
      activity.handler.sendMessage(msg);
    }
  }
}
