/*
 * Turns a bare screen name into a package-specific intent action and starts the matching activity.
 * Every start method runs the same sequence. buildAction picks a prefix from the running package
 * name, and an implicit Intent is built with that action. Optional extras or flags are attached,
 * the activity is started, and overridePendingTransition applies the push-left slide animations to
 * that launch.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.teltaren.xxt.R;

import java.io.Serializable;

public class ActivityLauncher {
    /**
     * Package names are compared exactly as written, and any package not listed gets the action
     * unchanged. Example: package "cn.teltaren.xxt.zhejiang" with "LoginActivity" gives
     * "zjLoginActivity"; an unlisted package gives "LoginActivity".
     */
    public static StringBuilder buildAction(Activity context, String action) {
        StringBuilder sb = new StringBuilder();
        String params = context.getPackageName();
        if ("cn.teltaren.xxt.guangdong".equals(params)) {
            sb.append("gd" + action);
        }  else if ("cn.teltaren.xxt".equals(params)) {
            sb.append("fj" + action);
        } else if ("cn.teltaren.xxt.zhejiang".equals(params)) {
            sb.append("zj" + action);
        } else if ("teltaren.xxt.gz".equals(params)) {
            sb.append("gz" + action);
        } else if ("com.kuaike.app".equals(params)) {
            sb.append("jx" + action);
        } else if ("cn.teltaren.xxt.hebei".equals(params)) {
            sb.append("heb" + action);
        } else if ("cn.teltaren.xxt.android.teacher".equals(params)) {
            sb.append("zjm" + action);
        } else if ("cn.qtong.xxt.shandong".equals(params)) {
            sb.append("sd" + action);
        }  else {
            sb.append(action);
        }
        return sb;
    }

    /**
     * args may be null, in which case the intent carries no extras. If no installed component
     * declares the built action, startActivity throws ActivityNotFoundException, which propagates
     * to the caller here and in every other start method.
     */
    public static void startActivity(Activity context, String what, Bundle args) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        if (args != null) {
            intent.putExtras(args);
        }

        context.startActivity(intent);
        // Called right after the start because it applies to the transition that was just
        // requested.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Same as startActivity with null args: the intent carries no extras.
     */
    public static void startActivityByAction(Activity context, String what) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The result comes back to the activity's onActivityResult tagged with requestCode, which is
     * how the caller tells such launches apart.
     */
    public static void startActivityForResult(Activity context,
                                              String what,
                                              int requestCode) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void startActivityForResultWithExtras(Activity context,
                                                        String what,
                                                        int requestCode,
                                                        Bundle args) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        intent.putExtras(args);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void startActivityWithSerializable(Activity context,
                                                     String what,
                                                     String key,
                                                     Serializable value) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        // value is stored as a Serializable extra under key, and the receiver reads it back with
        // getSerializableExtra(key).
        intent.putExtra(key, value);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void startNewTaskActivity(Activity context,
                                            String what,
                                            String extraKeyFrom,
                                            int extraValueFrom,
                                            String extraKeySelectedChildren,
                                            String[] extraValueSelectedChildren) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        intent.putExtra(extraKeyFrom, extraValueFrom);
        // The int and String[] extras go under caller-chosen keys, so the receiving screen has to
        // read them with the same key names.
        intent.putExtra(extraKeySelectedChildren, extraValueSelectedChildren);
        // setFlags replaces rather than adds, so the intent carries only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void startActivityWithStringExtra(Activity context,
                                                    String what,
                                                    String extraKey,
                                                    String extraValue) {
        StringBuilder sb = buildAction(context, what);

        Intent intent = new Intent(sb.toString());
        // A null extraValue is still stored under extraKey as a null String extra.
        intent.putExtra(extraKey, extraValue);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
