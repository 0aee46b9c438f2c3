package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.teltaren.ssp.util.KeyboardUtility;

class TopicTouchListener implements View.OnTouchListener {
    final GzCreateTopicActivity activity;

    TopicTouchListener(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Masking with 0xFF keeps only the action. 0 is ACTION_DOWN, 1 ACTION_UP and 3
        // ACTION_CANCEL.
        switch(paramMotionEvent.getAction() & 0xFF) {
            case 0 :
                KeyboardUtility.closeKeyboard(activity);
                if(activity.suggestionPanel.getVisibility() == View.VISIBLE) {
                    activity.suggestionPanel.setVisibility(View.GONE);
                }
                // trackingTouch keeps inputTracker from being started twice within one press.
                if(!activity.trackingTouch) {
                    activity.inputTracker.startRecording();
                    activity.trackingTouch = true;
                }
                break;
            case 1 :
            case 3 :
                activity.inputTracker.stopRecording();
                activity.trackingTouch = false;
                break;
        }

        // Returning false leaves the event to the touched view as well.
        return false;
    }
}
