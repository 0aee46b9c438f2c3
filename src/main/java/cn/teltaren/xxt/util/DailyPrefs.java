/*
 * Keeps per-account daily markers in SharedPreferences and app-wide counters in static fields.
 * Each check compares a stored date string with DateUtil.getMillisecondFormatTime of the current
 * time. Any mismatch counts as a new day, including a missing key, which reads as an empty string.
 * checkShareDay and both chat checks store today's string when the day is new, so later calls on
 * the same day return false. checkNewSignDay resets the sign count to 0 on a mismatch. The sign
 * and share checks use the file opened at class load, while the chat checks open their own files
 * on each call.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.cents.CentsTaskConditionBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;

/**
 * 记录每日签到
 */
public class DailyPrefs {
    private static ArrayList<CentsTaskConditionBean> centsTasks = new ArrayList<CentsTaskConditionBean>();
    public static int signCount = 0, signTotal = 0;
    /**
     * Opened during class initialization, so the first use of DailyPrefs needs BaseApplication's
     * context and a current role; the file is named after that role's account.
     */
    public static SharedPreferences sharedPrefs = BaseApplication.getAppContext().getSharedPreferences(BaseApplication.getCurrentRole().getAccount(), Context.MODE_PRIVATE);
    public static SharedPreferences.Editor sharedEditor = sharedPrefs.edit();
    public static int chatCount = 0;
    public static SharedPreferences chatPrefs = null;
    public static SharedPreferences.Editor chatEditor = null;
    public static int parentChatCount = 0;
    public static SharedPreferences parentChatPrefs = null;
    public static SharedPreferences.Editor parentChatEditor = null;

    /**
     * An empty list is swapped for a new empty one, so an empty list given to setCentsTasks is not
     * the one returned.
     */
    public static ArrayList<CentsTaskConditionBean> getCentsTasks() {
        if (centsTasks.isEmpty()) {
            centsTasks = new ArrayList<CentsTaskConditionBean>();
        }
        return centsTasks;
    }

    public static void setCentsTasks(ArrayList<CentsTaskConditionBean> centsTasks) {
        DailyPrefs.centsTasks = centsTasks;
    }

    public static boolean checkNewSignDay(Context context, String roleId) {
        boolean isNewDay = false;
        initPrefs(context, roleId);
        if (sharedPrefs.getString("same_day", "").equals(DateUtil.getMillisecondFormatTime(System.currentTimeMillis()))) {
            LogUtil.showLog("[app]", "旧的一天");
        } else {
            LogUtil.showLog("[app]", "新的一天,签到清零");
            sharedEditor.putInt("sign", 0).apply();
            isNewDay = true;
        }
        return isNewDay;
    }

    /**
     * Opens a file only when sharedPrefs has been set to null and a context is given; otherwise
     * the file opened at class load stays in use.
     */
    public static void initPrefs(Context context, String userAccount) {
        if (sharedPrefs == null) {
            if (context != null) {
                sharedPrefs = context.getApplicationContext().getSharedPreferences(userAccount, Context.MODE_PRIVATE);
                sharedEditor = sharedPrefs.edit();
            }
        }
    }

    /**
     * Returns true only on the first call of each day, and stores the date at that call.
     */
    public static boolean checkShareDay(Context context, String userAccount) {
        initPrefs(context, userAccount);
        boolean isNewDay = true;
        if (sharedPrefs.getString("share_same_day", "").equals(DateUtil.getMillisecondFormatTime(System.currentTimeMillis()))) {
            isNewDay = false;
        } else {
            sharedEditor.putString("share_same_day", DateUtil.getMillisecondFormatTime(System.currentTimeMillis())).apply();
        }
        return isNewDay;
    }

    public static boolean checkChatDay(Context context, String userAccount) {
        boolean isNewDay = false;
        // Uses its own file per account, named by the account plus chat_same_day; apply updates
        // the in-memory values at once, so a repeat call on the same day sees the new date.
        chatPrefs = context.getSharedPreferences(userAccount + "chat_same_day", Context.MODE_PRIVATE);
        chatEditor = chatPrefs.edit();
        if (chatPrefs.getString("chat_same_day", "").equals(DateUtil.getMillisecondFormatTime(System.currentTimeMillis()))) {
        } else {
            chatEditor.putString("chat_same_day", DateUtil.getMillisecondFormatTime(System.currentTimeMillis())).apply();
            isNewDay = true;
        }

        return isNewDay;
    }

    public static boolean checkParentChatDay(Context context, String userAccount) {
        boolean isNewDay = false;
        // Uses its own per-account file, but the date is stored under the key
        // parent_chat_same_day.
        parentChatPrefs = context.getSharedPreferences(userAccount + "parent_chat_day", Context.MODE_PRIVATE);
        parentChatEditor = parentChatPrefs.edit();
        if (parentChatPrefs.getString("parent_chat_same_day", "").equals(DateUtil.getMillisecondFormatTime(System.currentTimeMillis()))) {
        } else {
            parentChatEditor.putString("parent_chat_same_day", DateUtil.getMillisecondFormatTime(System.currentTimeMillis())).apply();
            isNewDay = true;
        }
        return isNewDay;
    }
}
