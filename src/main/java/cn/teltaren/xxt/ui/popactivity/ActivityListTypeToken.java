/*
 * Captures List<ActivityBean> as a Gson type, which ActivityListCallback passes to fromJson for
 * the "items" array.
 */
package cn.teltaren.xxt.ui.popactivity;

import cn.teltaren.xxt.bean.activity.ActivityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ActivityListTypeToken extends TypeToken<List<ActivityBean>> {
    final ActivityListCallback callback;

    ActivityListTypeToken(ActivityListCallback callback) {
        this.callback = callback;
    }
}
