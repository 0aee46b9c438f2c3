/*
 * When its view gains focus, switches the shared suggestion list to the topic adapter; losing
 * focus leaves the adapter as it is.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class TopicSuggestionFocusListener implements View.OnFocusChangeListener {
    final GzCreateTopicActivity activity;

    TopicSuggestionFocusListener(GzCreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.suggestionView.setAdapter(activity.topicSuggestionAdapter);
        }
    }
}
