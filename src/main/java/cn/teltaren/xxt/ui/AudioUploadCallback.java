package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Audio;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the audio upload reply. It attaches the uploaded audio to pendingMessage, then tells the
 * handler 3 when a contact is set, 4 when not, or 2 on failure.
 */
class AudioUploadCallback
  implements IApiCallBack
{
  final ChatActivity activity;
  final String filePath;

  AudioUploadCallback(ChatActivity paramChatActivity, String paramString)
  {
    this.activity = paramChatActivity;
    this.filePath = paramString;
  }

  public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
  {
    LogUtil.showLog("ChatActivity", "语音请求返回数据==" + json);
    // When errorCode is 1 or there is no body, the upload is marked failed and the handler gets 2.
    if ((errorCode != 1) && (json != null))
    {
      Message localMessage = new Message();
      try
      {
        errorCode = json.getInt("state");
        if (errorCode == 1)
        {
          Audio localAudio = new Audio();
          localAudio.setUrl(json.getString("audio"));
          localAudio.setFilePath(this.filePath);
          // Integer division gives whole seconds, so 2999 ms gives 2.
          localAudio.setDuration(activity.audioDuration / 1000);
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(localAudio);
          activity.pendingMessage.setAudios(localArrayList);
          if (activity.contact != null)
            localMessage.what = 3;
          else
            localMessage.what = 4;
        }
        else
        {
          // Sending status 4 marks a failed audio upload. A missing "audio" key ends in the same
          // state through the catch.
          activity.pendingMessage.setIsSending(4);
          localMessage.what = 2;
        }
      }
      catch (JSONException localJSONException)
      {
        activity.pendingMessage.setIsSending(4);
        localMessage.what = 2;
        LogUtil.showLog("ChatActivity", "语音出现异常==" + json);
        localJSONException.printStackTrace();
      }
      finally
      {
        // Whenever a reply is processed, exactly one message is sent.
        activity.handler.sendMessage(localMessage);
      }
    }
    else
    {
      activity.pendingMessage.setIsSending(4);
      Message localMessage = new Message();
      localMessage.what = 2;
      activity.handler.sendMessage(localMessage);
    }
  }
}
