/*
 * Runs a per-message countdown on the get-code button of BusinessOpenDetailActivity. Each message
 * with what 1 lowers countdown by one and shows it on the button. The message that finds countdown
 * at 0 re-enables the button and resets the count to 60. Starting at 60, sixty messages count down
 * to "0秒" and the sixty-first restores the button.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class CountdownHandler extends Handler{
    final BusinessOpenDetailActivity activity;
    CountdownHandler(BusinessOpenDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if(msg.what==1){
            if(activity.countdown==0){
                activity.codeSent = false;
                activity.getCodeButton.setBackgroundResource(R.drawable.public_sure_icon);
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText("重新获取");
                activity.countdown = 60;
            }else{
                activity.countdown--;
                activity.getCodeButton.setText(activity.countdown+"秒");
            }
        }
    }
}
