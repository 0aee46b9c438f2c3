/*
 * Handles the response to the activity-list request. It closes the progress dialog, and when
 * errorCode is 0 and the JSON "state" is 1 it replaces the activity's list with the parsed
 * "items", rebuilds the pager and may start the auto-hide timer. Every other outcome finishes the
 * activity, including an empty list or a parse error.
 */
package cn.teltaren.xxt.ui.popactivity;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.activity.ActivityBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityListCallback implements IApiCallBack {
    final PopActivityActivity activity;

    ActivityListCallback(PopActivityActivity activity) {
        this.activity = activity;
    }

    @Override public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        // Only an errorCode of 0 is handled as a response; any other value closes the screen.
        if (errorCode == 0) {
            // The TypeToken subclass keeps the List<ActivityBean> element type that Gson needs; a
            // plain List.class would lose it.
            Type type = new ActivityListTypeToken(this).getType();
            Gson gson = new Gson();
            try {
                if (json.getInt("state") == 1) {
                    // Cleared first so the items added from the launch intent are replaced, not
                    // kept beside the new ones.
                    activity.activities.clear();
                    List<ActivityBean> list = gson.fromJson(json.get("items").toString(), type);
                    if (list != null) {
                        activity.activities.addAll(list);
                    }
                    if (activity.activities != null && activity.activities.size() > 0) {
                        activity.setupPager(activity.container);
                        if (list.get(0).getAutoHide() != 0) {
                            // autoHide is turned into milliseconds, e.g. 5 becomes 5000; message
                            // 100 makes the handler schedule the finish.
                            activity.autoHideDelay = list.get(0).getAutoHide() * 1000;
                            activity.handler.sendEmptyMessage(100);
                        }
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            } catch (JSONException e) {
                // A malformed response is logged and the screen closes.
                e.printStackTrace();
                activity.finish();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
