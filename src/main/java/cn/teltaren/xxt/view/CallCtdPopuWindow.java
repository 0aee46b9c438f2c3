/*
 * A full-screen popup that offers two ways to call a contact, a CTD row and a plain dial row, plus
 * a close button. The constructor reads the app package name from the user session and, for each
 * package, sets labels, colours and the isCTDable flag from the current role's user type and the
 * contact's type, short phone and CTD value. The click handlers branch on the same package name:
 * they open another screen, open a browser page to enable CTD, show a toast, or open the dialer.
 * Requests started here answer through onGetResult, which rewrites the remaining-minutes text or
 * stores the role's CTD-enabled state.
 */
package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.CTDContactLeftTimeBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CallCtdPopuWindow extends PopupWindow implements IApiCallBack {

    /**
     * Inflated root, used for every view lookup and for the touch listener that dismisses on taps
     * above the panel.
     */
    View layout;
    /**
     * Read once from the session; the constructor, both click handlers and onGetResult compare it
     * against fixed package names, and any other name falls through to the default branches.
     */
    String pkName;
    private Context mcontext;
    private ProgressBar progressBar;
    /**
     * Starts true; the constructor sets it false for each case in which CTD is shown as
     * unavailable, and nothing here sets it back. Only the CTD click handling for the zhejiang and
     * teacher packages reads it.
     */
    boolean isCTDable = true;

    public CallCtdPopuWindow(final Context context, final ContactsInformation information) {
        super(context);
        LayoutInflater inflater;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.callphone_popu, null);
        mcontext = context;
        setContentView(layout);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // PopupWindow needs a non-null background to react to outside touches and the back key on
        // older platform versions; 0xb0000000 is a translucent black that dims the screen behind.
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        ctd_time_textView = (TextView) layout
                .findViewById(R.id.ctd_time_textView);
        TextView phone_time_textView = (TextView) layout.findViewById(R.id.phone_time_textView);
        TextView phone_close = (TextView) layout.findViewById(R.id.call_close);
        TextView popu_callphone = (TextView) layout.findViewById(R.id.popu_callphone);
        TextView popu_call = (TextView) layout.findViewById(R.id.call_phone);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        LinearLayout phone_layout = (LinearLayout) layout.findViewById(R.id.phone_layout);
        LinearLayout ctd_layout = (LinearLayout) layout.findViewById(R.id.ctd_layout);
        // Must not be null, because every branch calls equals on it.
        pkName = UserSession.getInstance().getConfig().getPkName();

        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            // Starts the call-records request; its reply arrives in onGetResult as command 10015,
            // and setminute then replaces the fixed text set just below.
            getData();
            String txt = "您本月共有100分钟的免费通话时间";
            String highLightStr = "100分钟";
            int index = txt.indexOf(highLightStr);
            // Bounds of the red span: "100分钟" starts at index 5, so len is 5 + 5 = 10 and the span
            // covers exactly those five characters.
            int len = highLightStr.length() + index;
            SpannableStringBuilder style = new SpannableStringBuilder(txt);
            style.setSpan(new ForegroundColorSpan(Color.RED), index, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ctd_time_textView.setText(style);
            ctd_time_textView.setVisibility(View.VISIBLE);
            phone_time_textView.setVisibility(View.VISIBLE);
            popu_callphone.setText(mcontext.getResources().getString(R.string.gd_app_name) + "电话");
        } else if (pkName.equals("cn.teltaren.xxt")) {
            popu_callphone.setText("点击拨号");
            // For user types 2 and 3 calling a contact of type 1, the CTD label is hidden; the CTD
            // row itself stays clickable.
            if (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3) {
                if (information.getType() == 1) {
                    popu_callphone.setVisibility(View.GONE);
                }
            }
        } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
            // Chooses the row label and the message shown when CTD is unavailable, which differ
            // between the teacher package and the zhejiang package.
            final String ctd_disable_txt;
            String popu_ctd_txt;
            if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
                popu_ctd_txt = mcontext.getResources().getString(R.string.zj_app_name2) + "电话";
                ctd_disable_txt = "免费开通CTD享受免费通话时长(限浙江移动用户)";
            } else {
                popu_ctd_txt = mcontext.getResources().getString(R.string.zj_app_name) + "电话";
                ctd_disable_txt = "非普陀移动用户不支持拨打CTD电话";
            }
            popu_callphone.setText(popu_ctd_txt);
            phone_time_textView.setVisibility(View.VISIBLE);
            // With no current role only the label and the phone-time text are set, and isCTDable
            // stays true.
            if (BaseApplication.getCurrentRole() != null) {
                if (BaseApplication.getCurrentRole().getUserType() == 1) { // 教师
                    if (information.getType() == 1) {// 教师
                        // In the teacher package a type-1 user calling a type-1 contact sees the
                        // short-phone label instead of CTD: theme colour when the contact has a
                        // short phone, gray and a dimmed row when not. isCTDable is cleared in
                        // both cases, since the click handler dials the short number instead.
                        if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
                            // 如果是教师教师间直接拨打手机
                            String call_ctd_disable_txt;
                            String call_ctd_warn_txt;
                            if (information != null && !TextUtils.isEmpty(information.getShortPhone())) {
                                call_ctd_disable_txt = mcontext.getResources().getString(R.string.zj_school_short_phone);
                                call_ctd_warn_txt = "对方已加入校园网";
                                popu_callphone.setTextColor(mcontext.getResources().getColor(R.color.app_theme_color1));
                            } else {
                                call_ctd_disable_txt = mcontext.getResources().getString(R.string.zj_school_short_phone);
                                call_ctd_warn_txt = "对方尚未登记校园网短号";
                                popu_callphone.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                                ctd_layout.setBackgroundColor(mcontext.getResources().getColor(R.color.public_line_eo));
                            }
                            popu_callphone.setText(call_ctd_disable_txt);
                            ctd_time_textView.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                            ctd_time_textView.setText(call_ctd_warn_txt);
                            popu_callphone.setVisibility(View.VISIBLE);
                            ctd_time_textView.setVisibility(View.VISIBLE);
                            isCTDable = false;
                        } else {
                            popu_callphone.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                            ctd_time_textView.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                            ctd_layout.setBackgroundColor(mcontext.getResources().getColor(R.color.public_line_eo));
                            ctd_time_textView.setText("教师间不支持拨打CTD电话");
                            popu_callphone.setVisibility(View.VISIBLE);
                            ctd_time_textView.setVisibility(View.VISIBLE);
                            isCTDable = false;
                        }
                    } else if (information == null || information.getCtd() == null || information.getCtd().equals("")) {
                        popu_callphone.setTextColor(mcontext.getResources().getColor(R.color.ctd_disable_front_color));
                        ctd_time_textView.setTextColor(mcontext.getResources().getColor(R.color.ctd_disable_front_color));
                        ctd_time_textView.setText(ctd_disable_txt);
                        popu_callphone.setVisibility(View.VISIBLE);
                        ctd_time_textView.setVisibility(View.VISIBLE);
                        ctd_layout.setBackgroundColor(mcontext.getResources().getColor(R.color.public_line_eo));
                        isCTDable = false;
                    } else {
                        ctd_time_textView.setText("享受一定时长免费语音通话");
                        ctd_time_textView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other user types get the same CTD check, and the plain phone row is always
                    // grayed, matching the phone click handler, which does not dial for user type
                    // 2.
                    if (information == null || information.getCtd() == null || information.getCtd().equals("")) {
                        popu_callphone.setTextColor(mcontext.getResources().getColor(R.color.ctd_disable_front_color));
                        ctd_time_textView.setTextColor(mcontext.getResources().getColor(R.color.ctd_disable_front_color));
                        ctd_time_textView.setText(ctd_disable_txt);
                        popu_callphone.setVisibility(View.VISIBLE);
                        ctd_time_textView.setVisibility(View.VISIBLE);
                        ctd_layout.setBackgroundColor(mcontext.getResources().getColor(R.color.public_line_eo));
                        isCTDable = false;
                    } else {
                        ctd_time_textView.setText("享受一定时长免费语音通话");
                        ctd_time_textView.setVisibility(View.VISIBLE);
                    }
                    phone_layout.setBackgroundColor(mcontext.getResources().getColor(R.color.public_line_eo));
                    popu_call.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                    phone_time_textView.setTextColor(mcontext.getResources().getColor(R.color.txt_gray_color));
                }
            }
        }

        // ctd电话
        ctd_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first, so the popup is closed whichever path follows; the bundle
                // passes the contact under the key "object".
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", information);
                if (pkName.equals("cn.teltaren.xxt")) {
                    ActivityLauncher.startActivityWithSerializable((Activity) mcontext, ActivityNames.callPhoneActivity, "object", information);
                } else if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                    ActivityLauncher.startActivity((Activity) mcontext, ActivityNames.gdCTDActivity, bundle);
                } else if (pkName.equals("cn.teltaren.xxt.zhejiang")) {
                    Role role = BaseApplication.getCurrentRole();
                    // Goes on to a CTD call when the role has CTD enabled or the contact is not
                    // type 2; otherwise the CTD enable page is opened. A call also needs
                    // DateUtil.isBusyHour to be true and isCTDable to be set, and a toast is shown
                    // when either fails.
                    if (handlerCallEvent(role, information) || information.getType() != 2) {
                        if (DateUtil.isBusyHour()) {
                            if (isCTDable) {
                                ActivityLauncher.startActivity((Activity) mcontext, ActivityNames.confirmCTDCallActivity, bundle);
                            } else {
                                Toast.makeText(mcontext, "不能拨打CTD电话", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "22:00-06:00期间CTD电话不可用，请在其他时间拨打", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Appends with "&", so the role's CTD open URL must already contain a
                        // query string.
                        String url = role.getCtdOpenUrl() + "&terminal=android";
                        gotoWebView(url, "CTD开通");
                    }
                } else if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
                    Role role = BaseApplication.getCurrentRole();
                    // Teacher to teacher dials the contact's short number in the dialer; when
                    // there is none, the click only closes the popup.
                    if (role.getUserType() == 1 && information.getType() == 1) {
                        // 拨打校园网短号
                        if (information != null && !TextUtils.isEmpty(information.getShortPhone())) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + information.getShortPhone()));
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(callIntent);
                        }
                    } else {
                        // When CTD is not enabled this starts the check request, whose reply may
                        // update the role later, and for a type-2 contact opens the enable page
                        // and stops. Other contacts go straight on to the time check with the
                        // current isCTDable, without waiting for that reply.
                        if (!handlerCallEvent(role, information)) {
                            isOpenedCTD();
                            if (information.getType() == 2) {
                                gotoWebView(role.getCtdOpenUrl() + "&terminal=android", "CTD开通");
                                return;
                            }
                        }
                        if (DateUtil.isBusyHour()) {
                            if (isCTDable) {
                                ActivityLauncher.startActivity((Activity) mcontext, ActivityNames.confirmCTDCallActivity, bundle);
                            } else {
                                Toast.makeText(mcontext, "不能拨打CTD电话", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "22:00-06:00期间CTD电话不可用，请在其他时间拨打", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    ActivityLauncher.startActivity((Activity) mcontext, ActivityNames.ctdActivity, bundle);
                }
            }
        });

        // 普通电话
        phone_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                    // For these two packages a user of type 2 gets no dialer; a null role still
                    // dials.
                    if (BaseApplication.getCurrentRole() == null || BaseApplication.getCurrentRole().getUserType() != 2) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so it needs
                        // no call permission; the new-task flag allows starting it from a context
                        // that is not an Activity.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + information.getPhone()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(callIntent);
                    }
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + information.getPhone()));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(callIntent);
                }
            }
        });
        // 关闭
        phone_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 关闭功能
                dismiss();
            }
        });
        // 点击popu外面 dismiss popu
        layout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top edge inside the root: a touch released above it dismisses the
                // popup. Returning true consumes every touch that reaches the root.
                int height = layout.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 判断是否启用CTD电话功能
     */
    final boolean handlerCallEvent(Role role, ContactsInformation information) {
        boolean flag;
        if (role.getCtdEnable() == 1) {// 开通
            flag = true;
        } else {// 未开通
            flag = false;
        }
        return flag;
    }

    /**
     * Opens BrowserActivity with the URL, type 1 and the title passed under the key "id"; the
     * new-task flag lets a non-Activity context start it.
     */
    protected void gotoWebView(String url, String title) {
        Intent intent = new Intent(mcontext, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", title);
        mcontext.startActivity(intent);
    }

    /**
     * Assigned in the constructor and later rewritten by setminute when the minutes reply arrives.
     */
    private TextView ctd_time_textView;
    /**
     * Remaining minutes from the latest 10015 reply.
     */
    private int minute;

    private void getData() {
        ContactsRequestApi.getInstance().getCallRecords(mcontext, this);
    }

    /**
     * Shows the progress bar, which is hidden again only when a 100225 reply reaches onGetResult.
     */
    final void isOpenedCTD() {
        progressBar.setVisibility(View.VISIBLE);
        ContactsRequestApi.getInstance().loadFriendList(mcontext, this);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        try {
            if (errorCode == 1 || json == null || json.getInt("cmd") == -1) {
                return;
            }
            if (errorCode == 0) {
                int command = json.getInt("cmd");
                // Minutes reply: it is parsed into a bean and the count is shown; a null parse
                // result leaves the text unchanged.
                if (command == 10015) {
                    CTDContactLeftTimeBean leftminute = FastJsonUtil.parseObject(json.toString(), CTDContactLeftTimeBean.class);
                    if (leftminute != null) {
                        minute = leftminute.getMinutes();
                        setminute(minute);
                    }
                } else if (command == 10014) {
                    // Result reply: the zhejiang and teacher packages toast resultMsg, the base
                    // package toasts msg unless state is -1, and other packages only read state.
                    if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                        if (errorCode == 1) {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                String msg = json.getString("resultMsg");
                                Toast.makeText(mcontext, msg, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (pkName.equals("cn.teltaren.xxt")) {
                        try {
                            int state = json.getInt("state");
                            if (state != -1) {
                                String msg = json.getString("msg");
                                Toast.makeText(mcontext, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            int state = json.getInt("state");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (command == 100225) {

                        // The progress bar is hidden before the fields are read, so it also goes
                        // away when isOpenedCtd is missing; in that case the outer catch leaves
                        // the role unchanged.
                        progressBar.setVisibility(View.GONE);
                        int isOpenedCtd = json.getInt("isOpenedCtd");
                        // Stores the new CTD state on the current role, so the next CTD click sees
                        // it through handlerCallEvent.
                        setHandleCTD(isOpenedCtd);
                        try {
                            int state = json.getInt("state");
                            if (state != -1) {
                                String msg = json.getString("msg");
                                Toast.makeText(mcontext, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights the number and the two characters after it. For minute 35 the text begins
     * "您本月剩余35", so index is 5 and len is 2 + 5 + 2 = 9, and the red span covers "35分钟". indexOf
     * finds the number because no digit comes before it in the text.
     */
    private void setminute(int minute) {
        String txt = "您本月剩余" + minute + "分钟的免费通话时间";
        String highLightStr = String.valueOf(minute);
        int index = txt.indexOf(highLightStr);
        // 高亮分钟数及其后的"分钟"两个字
        int len = String.valueOf(minute).length() + index + 2;
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        style.setSpan(new ForegroundColorSpan(Color.RED), index, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ctd_time_textView.setText(style);
    }

    /**
     * Writes to the shared current role, which must not be null here.
     */
    private void setHandleCTD(int isOpenedCtd) {
        // 更新CTD开通
        BaseApplication.getCurrentRole().setCtdEnable(isOpenedCtd);
    }
}
