/*
 * On touch down it hides the keyboard and the suggestion panel and starts input recording once; on
 * up or cancel it stops recording. It returns false so the view still handles the touch.
 */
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
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with ACTION_MASK keeps only the action.
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                KeyboardUtility.closeKeyboard(activity);
                if(activity.suggestionPanel.getVisibility() == View.VISIBLE) {
                    activity.suggestionPanel.setVisibility(View.GONE);
                }
                // trackingTouch prevents a second startRecording while a gesture is already being
                // recorded.
                if(!activity.trackingTouch) {
                    activity.inputTracker.startRecording();
                    activity.trackingTouch = true;
                }
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                // Cancel also stops recording, so a gesture taken over by a parent view does not
                // leave recording running.
                activity.inputTracker.stopRecording();
                activity.trackingTouch = false;
                break;
        }

        return false;
    }
}
