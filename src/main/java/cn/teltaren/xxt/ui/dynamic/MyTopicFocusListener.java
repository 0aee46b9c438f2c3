/*
 * Sets the activity's search box background from focus and content: search_et_bg_s only when the
 * box is unfocused and empty, search_et_bg_n when it is focused or still holds text.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.view.View;

import cn.teltaren.xxt.R;

class MyTopicFocusListener implements View.OnFocusChangeListener {

    /**
     * Description:构造函数
     */
    MyTopicFocusListener(MyTopicActivity activity) {
        this.activity = activity;
    }

    private final MyTopicActivity activity;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss the choice depends on whether any text remains; gaining focus always uses
        // search_et_bg_n.
        if (!hasFocus) {
            if (!"".equals(activity.searchEdit.getText().toString())) {
                activity.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
            } else {
                activity.searchEdit.setBackgroundResource(R.drawable.search_et_bg_s);
            }
        } else {
            activity.searchEdit.setBackgroundResource(R.drawable.search_et_bg_n);
        }
    }

}
