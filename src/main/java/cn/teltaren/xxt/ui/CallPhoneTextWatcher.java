/*
 * Keeps the dial button's image in step with the number field: after every edit it shows one
 * drawable when the text is non-empty and another when it is empty.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.R;

class CallPhoneTextWatcher implements TextWatcher {
    final CallPhoneActivity activity;

    CallPhoneTextWatcher(CallPhoneActivity callPhoneActivity) {
        this.activity = callPhoneActivity;
    }

    /**
     * Only afterTextChanged acts; this callback and beforeTextChanged stay empty.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            this.activity.phoneButton.setImageResource(R.drawable.fj_call_phone_item);
        } else {
            this.activity.phoneButton.setImageResource(R.drawable.fj_call_called_click);
        }
    }
}
