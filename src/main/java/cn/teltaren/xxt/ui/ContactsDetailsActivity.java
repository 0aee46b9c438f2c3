/*
 * Shows a profile screen for either another contact or the signed-in user, and lets the user
 * change their own avatar. onCreate reads the "type" and "userdetais" extras and decides whether
 * this is the user's own profile. It then fills the rows from the contact or the inherited role,
 * and shows or hides the call, SMS and chat buttons using the package name and both user types.
 * Follow-up data (teaching details, school info, account settings, upload replies) is requested
 * with this activity as callback, and onGetResult dispatches each reply by its cmd string to
 * update the same views. Changing the avatar runs from the picker popup, through onActivityResult
 * (pick or capture, then crop), to a saved file, a FileSender upload, and handler messages sent
 * from onGetResult.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.Classes;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.ContactsInformationDetailBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.KechengItem;
import cn.teltaren.xxt.bean.KechengList;
import cn.teltaren.xxt.bean.Subjects;
import cn.teltaren.xxt.bean.UploadFacePicBean;
import cn.teltaren.xxt.view.CallCtdPopuWindow;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.listener.ContactCallListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.ImagePathResolver;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.R;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and API callback, so every view click arrives in onClick keyed by
 * view id, and every network reply arrives in onGetResult keyed by cmd.
 */
public class ContactsDetailsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

    private RelativeLayout studentNumberLayout;
    private View childPhoneLayout;
    private View detailInfoLayout;
    /**
     * Copy of the contact's phone, used to build the tel: URIs in onClick; it is assigned only
     * when the intent carried extras.
     */
    private String phone;
    private ImageView backButton;
    private TextView perfectInfoButton;
    private TextView detailNumberLabel;
    private TextView detailNameLabel;
    private TextView studentsName;
    private TextView shortNumber;
    private TextView stuNumber;
    private TextView userPhone;
    private RelativeLayout serverNumberLayout;
    private TextView serverNumber;
    private RelativeLayout feePhoneLayout;
    private TextView feePhone;
    private TextView tipsText;
    private RelativeLayout orderBusinessPhoneLayout;
    private RelativeLayout orderWayPhoneLayout;
    private RelativeLayout endTimePhoneLayout;
    private TextView orderBusiness;
    private TextView orderWay;
    private TextView endTime;
    /**
     * The profile being shown; on the user's own profile it is filled from role fields, so later
     * code can read contact without caring which case applied.
     */
    private ContactsInformation contact;
    // 拍照
    static final int REQUEST_PICK_IMAGE = 0;
    static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int REQUEST_RESERVED = 3;

    private CircleImageView userIcon;
    /**
     * Holds the "type" extra; "1" makes the student name, short number and student number come
     * from role, "2" makes them come from contact, and the default "2" is replaced whenever extras
     * exist.
     */
    private String userType = "2";
    /**
     * Preferences file read both by the name fallback in onCreate and by loadAccountCredentials.
     */
    private SharedPreferences loginPrefs = null;
    /**
     * account and password stay empty until loadAccountCredentials runs, which happens just before
     * the registration screen is opened.
     */
    private String account = "";
    private String password = "";

    /**
     * Set from RoleOpenControlDb in onCreate; if that lookup throws, it stays false.
     */
    private boolean hasJoined = false;
    private String contactName;

    /**
     * Row for the short number; only the teacher package shows it.
     */
    private RelativeLayout shortNumberLayout;

    /**
     * Setup runs in a fixed order: layout, preferences and join state, view lookups, then a branch
     * on the intent extras that picks own profile or other contact, then row filling, then
     * per-package button rules, and finally loadContactDetails. Doing it in this order means the
     * contact type is final before any request is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_details_activity);

        // Loaded here so that the click handlers can read the saved login values later.
        loginPrefs = getSharedPreferences("login.xml", MODE_PRIVATE);

        // Asks whether the current role's join id is finished; both SQLException and any other
        // exception are only printed.
        try {
            hasJoined = RoleOpenControlDb.getInstance(mContext).isFinished(BaseApplication.getCurrentRole().getJoinId());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        perfectInfoButton = (TextView) findViewById(R.id.detais_perfect_information);
        perfectInfoButton.setOnClickListener(this);
        // The guangdong package never shows the button that completes account information.
        if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
            perfectInfoButton.setVisibility(View.GONE);
        }

        backButton = (ImageView) findViewById(R.id.detais_back);
        studentNumberLayout = (RelativeLayout) findViewById(R.id.studentNumber_layout);

        childPhoneLayout = findViewById(R.id.child_phone_layout);
        // Hidden by default; only the own-profile branch below can make it visible again, and only
        // for one package.
        childPhoneLayout.setVisibility(View.GONE);

        detailInfoLayout = findViewById(R.id.detail_info_linear_layout);
        detailInfoLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);

        serverNumberLayout = (RelativeLayout) findViewById(R.id.server_number_layout);
        serverNumber = (TextView) findViewById(R.id.server_number);
        feePhoneLayout = (RelativeLayout) findViewById(R.id.fee_phone_layout);
        feePhone = (TextView) findViewById(R.id.fee_phone);
        tipsText = (TextView) findViewById(R.id.tips_txt);
        orderBusinessPhoneLayout = (RelativeLayout) findViewById(R.id.orderbusiness_phone_layout);
        orderWayPhoneLayout = (RelativeLayout) findViewById(R.id.orderway_phone_layout);
        endTimePhoneLayout = (RelativeLayout) findViewById(R.id.endtime_phone_layout);
        orderBusiness = (TextView) findViewById(R.id.order_business);
        orderWay = (TextView) findViewById(R.id.order_way);
        endTime = (TextView) findViewById(R.id.end_time);
        // Without extras, onCreate calls loadContactDetails and returns at once, so contact stays
        // null, none of the rows below are filled, and that call does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userType = bundle.getString("type");
            userIcon = (CircleImageView) findViewById(R.id.detail_user_icon);
            contact = (ContactsInformation) bundle.getSerializable("userdetais");
            // Because && binds tighter than ||, this means "no contact passed, or the contact has
            // the same user id and user type as the role". Both cases are treated as the user's
            // own profile: the bottom action area is hidden and the title reads as "my profile".
            if (contact == null || role.getUserId() == contact.getId() && role.getUserType() == contact.getType()) {
                ((LinearLayout) findViewById(R.id.detailDown_layout)).setVisibility(View.GONE);
                // A missing contact is replaced by an empty one and then filled entirely from
                // role, so the rest of onCreate can read contact the same way in both cases.
                if (contact == null)
                    contact = new ContactsInformation();
                contact.setId(role.getUserId());
                contact.setType(role.getUserType());
                contact.setPhone(role.getPhone());
                contact.setName(role.getUsername());
                contact.setAvatarThumb(role.getAvatarThumb());
                contact.setRelation(role.getRelation());
                contact.setStudentId((int) role.getStudentId());
                contact.setStuName(role.getStuName());
                contact.setStuNumber(role.getStuNumber());
                contact.setSignature(role.getSignature());
                contact.setShortPhone(role.getShortPhone());
                ((TextView) findViewById(R.id.title)).setText("我的资料");
                // 广东版：已加入但未分配班级时不允许点击头像
                if ("cn.teltaren.xxt.guangdong".equals(pkName) && role.getLevel() == 1 && role.getJoinId() > 0) {
                    // Example: role level 1, joinId 5, classId 0 removes the avatar listener, so
                    // tapping the avatar does nothing; with classId 12 the tap opens the picture
                    // popup.
                    if (role.getClassId() <= 0) {
                        userIcon.setOnClickListener(null);
                    } else {
                        userIcon.setOnClickListener(this);
                    }
                } else {
                    userIcon.setOnClickListener(this);
                }
                //设置孩子手机号码
                //只有快课看的到孩子的手机号码
                if ("com.kuaike.app".equals(pkName) && role.getUserType() == 2) {
                    childPhoneLayout.setVisibility(View.VISIBLE);
                    TextView childPhoneTv = (TextView) findViewById(R.id.child_phone_tv);
                    String stuLocationNum = role.getStuLocationNum();
                    // Only a non-null, non-empty number replaces the text; otherwise the layout's
                    // default text stays.
                    if (stuLocationNum != null && !stuLocationNum.equals("")) {
                        childPhoneTv.setText(stuLocationNum);
                    }
                } else {
                    childPhoneLayout.setVisibility(View.GONE);
                }

                ImageLoader imageLoader = RequestManager.getImageLoader();
                // The avatar is fetched through Volley's ImageLoader only when the thumbnail is
                // non-empty and passes isValidUrl; otherwise the image from the layout stays.
                if (!StringUtil.isEmpty(contact.getAvatarThumb()) && UIUtil.isValidUrl(contact.getAvatarThumb())) {
                    userIcon.setImageUrl(contact.getAvatarThumb(), imageLoader);
                }

                // For a parent (user type 2) viewing their own profile in these packages, account
                // settings are requested and the fee row is hidden until a reply that contains
                // "state" makes it visible in onGetResult.
                if ("teltaren.xxt.gz".equals(pkName)) {
                    if (role != null && role.getUserType() == 2) {
                        AccountApi.getInstance().fetchSettings(this, this);
                        feePhoneLayout.setVisibility(View.GONE);
                    }
                }
                if ("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang".equals(pkName)) {
                    if (role != null && role.getUserType() == 2) {
                        AccountApi.getInstance().fetchSettings(this, this);
                        feePhoneLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Reads the same extra again; outside guangdong, type 4 is rewritten to 1. The
                // labels, hidden rows and loadContactDetails then treat that contact as a teacher,
                // while guangdong keeps 4 for its own button rules.
                contact = (ContactsInformation) bundle.getSerializable("userdetais");
                if (!pkName.equals("cn.teltaren.xxt.guangdong")) {
                    if (contact.getType() == 4) {
                        contact.setType(1);
                    }
                }
                ImageLoader imageLoader = RequestManager.getImageLoader();
                if (!StringUtil.isEmpty(contact.getAvatarThumb()) && UIUtil.isValidUrl(contact.getAvatarThumb())) {
                    userIcon.setImageUrl(contact.getAvatarThumb(), imageLoader);
                }
            }
        } else {
            loadContactDetails();
            return;
        }
        LinearLayout detailsdown_layout = (LinearLayout) findViewById(R.id.detailsdown_layout);
        studentsName = (TextView) findViewById(R.id.studentsName);
        shortNumber = (TextView) findViewById(R.id.tv_shortnumber);
        // 短号显示与否
        shortNumberLayout = (RelativeLayout) findViewById(R.id.relative_short_number);
        if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
            shortNumberLayout.setVisibility(View.VISIBLE);
        } else {
            shortNumberLayout.setVisibility(View.GONE);
        }

        // userType "1" takes the student name and short number from role, "2" takes them from
        // contact, and any other value leaves the layout text.
        if (userType.equals("2")) {
            studentsName.setText(contact.getStuName());
            shortNumber.setText(contact.getShortPhone());
        } else if (userType.equals("1")) {
            studentsName.setText(role.getStuName());
            shortNumber.setText(role.getShortPhone());
        }

        ((TextView) findViewById(R.id.user_signature)).setText(contact.getSignature());
        stuNumber = (TextView) findViewById(R.id.stuNumber);
        String numberStr = "";
        // The same source rule applies to the student number; a null or empty value clears the
        // row.
        if (userType.equals("1")) {
            numberStr = role.getStuNumber();
        } else if (userType.equals("2")) {
            numberStr = contact.getStuNumber();
        }
        if (numberStr != null && numberStr.length() > 0) {
            stuNumber.setText(numberStr);
        } else {
            stuNumber.setText("");
        }
        ((TextView) findViewById(R.id.user_relation)).setText(contact.getRelation());
        userPhone = (TextView) findViewById(R.id.user_phone);
        String phStr = contact.getPhone();
        // A teacher looking at another teacher in the cn.teltaren.xxt package sees the number
        // masked, for example "12345678901" becomes "123****8901".
        if (phStr != null && phStr.length() > 0) {
            // 教师查看教师时长号中间四位打码
            if (pkName.equals("cn.teltaren.xxt") && role.getUserType() == 1 && contact.getType() == 1)
                userPhone.setText(maskPhone(phStr));
            else
            userPhone.setText(phStr);
        } else {
            userPhone.setText("");
        }

        // In guangdong the long number turns blue and becomes clickable; onClick's user_phone
        // branch then opens the call dialog.
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            userPhone.setTextColor(Color.rgb(49, 132, 202));
            userPhone.setOnClickListener(this);
        }

        phone = contact.getPhone();

        // 绑定家长或者老师姓名
        TextView studentParents = (TextView) findViewById(R.id.studentParents);
        contactName = contact.getName();
        // 身份标签
        TextView parentsName = (TextView) findViewById(R.id.parentsName);
        // An empty contact name falls back to the stored login name.
        if (!StringUtil.isEmpty(contactName)) {
            studentParents.setText(contactName);
        } else {
            // The stored "uname" is 3DES-decrypted only when it is non-empty; if decryption
            // throws, the trace is printed and the name view keeps its layout text.
            SharedPreferences loginpref = getSharedPreferences("login.xml", MODE_PRIVATE);
            String tempPwd;
            try {
                tempPwd = loginpref.getString("uname", "");
                if (!tempPwd.equals("")) {
                    tempPwd = TripleDesCipher.decrypt3Des(tempPwd);
                }
                studentParents.setText(tempPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Maps contact type 1, 2 and 3 to the labels teacher, parent and student; any other type,
        // such as 4 kept in guangdong, leaves the label unchanged.
        if (contact.getType() == 1) {
            parentsName.setText("教师");
        } else if (contact.getType() == 2) {
            parentsName.setText("家长");
        } else if (contact.getType() == 3) {
            parentsName.setText("学生");
        }

        // For teacher contacts, the two rows backed by studentsName and stuNumber are relabeled as
        // classes taught and courses taught, and the relation row is hidden. Replies 50001, 50002
        // and 100626 later write into those same two views.
        if (contact.getType() == 1) {
            detailNameLabel = (TextView) findViewById(R.id.detail_name);
            detailNameLabel.setText("所带班级");
            detailNumberLabel = (TextView) findViewById(R.id.detail_number);
            detailNumberLabel.setText("所授课程");
            findViewById(R.id.relation_layout).setVisibility(View.GONE);
        }

        // Only teacher viewers (role type 1) keep the SMS button and the phone row; the package
        // blocks below may still change the SMS button again.
        if (role.getUserType() != 1) {
            findViewById(R.id.detailsSendSMS).setVisibility(View.GONE);
            findViewById(R.id.phone_layout).setVisibility(View.GONE);
        }

        TextView detailsCallPhone = (TextView) findViewById(R.id.detailsCallPhone);
        // The call button gets its own ContactCallListener here rather than this activity.
        detailsCallPhone.setOnClickListener(new ContactCallListener(this, contact));
        TextView detailsSendSMS = (TextView) findViewById(R.id.detailsSendSMS);
        detailsSendSMS.setOnClickListener(this);

        TextView detailsChat = (TextView) findViewById(R.id.detailsChat);
        detailsChat.setOnClickListener(this);

        TextView oneDetailsChat = (TextView) findViewById(R.id.oneDetailsChat);
        oneDetailsChat.setOnClickListener(this);
        oneDetailsChat.setTextColor(getResources().getColor(R.color.app_theme_color1));

        TextView oneDetailsSms = (TextView) findViewById(R.id.oneDetailsSms);
        oneDetailsSms.setOnClickListener(this);
        oneDetailsSms.setTextColor(getResources().getColor(R.color.app_theme_color1));
        // Guangdong tints the icons blue; the same tinted chat drawable is shared by the two chat
        // buttons.
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {// 广东

            Drawable callPhoneIcon = ImageUtil.changeDrawableColor(mContext, R.drawable.contact_tel_ico, UiConstants.blueColor);
            detailsCallPhone.setCompoundDrawablesWithIntrinsicBounds(callPhoneIcon, null, null, null);
            Drawable sendSMSIcon = ImageUtil.changeDrawableColor(mContext, R.drawable.contact_smsg_ico, UiConstants.blueColor);
            detailsSendSMS.setCompoundDrawablesWithIntrinsicBounds(sendSMSIcon, null, null, null);
            detailsSendSMS.setText(R.string.contacts_send_msg_notify_string);
            Drawable chatDrawable = ImageUtil.changeDrawableColor(mContext, R.drawable.contact_msg_ico, UiConstants.blueColor);
            detailsChat.setCompoundDrawablesWithIntrinsicBounds(chatDrawable, null, null, null);
            oneDetailsChat.setCompoundDrawablesWithIntrinsicBounds(chatDrawable, null, null, null);
            Drawable chatDrawable1 = ImageUtil.changeDrawableColor(mContext, R.drawable.contact_smsg_ico, UiConstants.blueColor);
            oneDetailsSms.setCompoundDrawablesWithIntrinsicBounds(chatDrawable1, null, null, null);
            oneDetailsSms.setText(R.string.contacts_send_msg_notify_string);

            // The SMS button's visibility is set twice below, and the second rule wins. Example: a
            // teacher viewing a student (type 3) with getCanUseOA() 0 ends with call visible, SMS
            // gone and chat left as in the layout.
            int contactType = contact.getType();
            int myType = role.getUserType();

            if (myType == 1) {
                if (contactType != 1 && contactType != 4) {
                    detailsCallPhone.setVisibility(View.VISIBLE);
                } else {
                    detailsCallPhone.setVisibility(View.GONE);
                }
            } else {
                detailsCallPhone.setVisibility(View.GONE);
            }

            if (myType == 1) {
                detailsSendSMS.setVisibility(View.VISIBLE);
            } else {
                detailsSendSMS.setVisibility(View.GONE);
            }

            if (myType == 1) {
                // 聊天按钮显示与否
                if (contactType == 4) {
                    detailsChat.setVisibility(View.GONE);
                }
            } else {
                detailsChat.setVisibility(View.VISIBLE);
            }

            if (myType == 1) {
                // 消息按钮显示与否
                if (contactType == 2) {
                    detailsSendSMS.setVisibility(View.VISIBLE);
                } else {
                    if (BaseApplication.getCurrentRole().getCanUseOA() == 1) {
                        detailsSendSMS.setVisibility(View.VISIBLE);
                    } else {
                        detailsSendSMS.setVisibility(View.GONE);
                    }
                }
            } else {
                detailsSendSMS.setVisibility(View.GONE);
            }

            // When both SMS and call are gone, the two-row bottom layout is hidden and the single
            // chat button takes its place. Example: a parent viewer has call and SMS gone, and
            // chat forced visible.
            if (detailsSendSMS.getVisibility() == View.GONE && detailsCallPhone.getVisibility() == View.GONE) {
                detailsdown_layout.setVisibility(View.GONE);
                //单个按钮显示
                oneDetailsChat.setVisibility(View.VISIBLE);
            }
            //单个发消息按钮显示
            if (detailsChat.getVisibility() == View.GONE && detailsCallPhone.getVisibility() == View.GONE) {
                detailsdown_layout.setVisibility(View.GONE);
                oneDetailsSms.setVisibility(View.VISIBLE);
            }
        } else if (pkName.equals("cn.teltaren.xxt")) {
            // In cn.teltaren.xxt, a teacher gets both SMS and call, while others get neither; the
            // identity label is always hidden and the bottom layout is forced visible.
            if (role.getUserType() == 1) {
                detailsSendSMS.setVisibility(View.VISIBLE);
                detailsCallPhone.setVisibility(View.VISIBLE);
            } else {
                detailsSendSMS.setVisibility(View.GONE);
                detailsCallPhone.setVisibility(View.GONE);
            }
            parentsName.setVisibility(View.GONE);
            detailsdown_layout.setVisibility(View.VISIBLE);
            oneDetailsChat.setVisibility(View.GONE);
        } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {//浙江 教师端
            // In zhejiang and the teacher package the call button is always visible and SMS is
            // visible only for teacher viewers; both inner branches give the same result.
            if (role.getUserType() == 1) {
                detailsSendSMS.setVisibility(View.VISIBLE);
                detailsCallPhone.setVisibility(View.VISIBLE);
            } else {
                if (contact.getType() == 1) {
                    detailsSendSMS.setVisibility(View.GONE);
                    detailsCallPhone.setVisibility(View.VISIBLE);
                } else {
                    detailsSendSMS.setVisibility(View.GONE);
                    detailsCallPhone.setVisibility(View.VISIBLE);
                }
            }
        } else if (pkName.equals("teltaren.xxt.gz")) {
            // The gz package leaves all three button visibilities to ContactsHelper.
            ContactsHelper.updateContactViewVisibility(contact, detailsCallPhone, detailsSendSMS, detailsChat);
        } else if (pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong") || pkName.equals("cn.teltaren.xxt.hebei")) {
            // In these three packages a teacher sees the SMS button relabeled as "notify" next to
            // the call button; everyone else sees neither.
            if (role.getUserType() == 1) {
                detailsSendSMS.setVisibility(View.VISIBLE);
                detailsSendSMS.setText("通知");
                detailsCallPhone.setVisibility(View.VISIBLE);
            } else {
                detailsSendSMS.setVisibility(View.GONE);
                detailsCallPhone.setVisibility(View.GONE);
            }

        }

        //禁用短信按钮
        if (contact.getXxtEnable() == 0) {
            Drawable chatDrawable1 = ImageUtil.changeDrawableColor(mContext, R.drawable.contact_smsg_ico, UiConstants.grayColor);
            detailsSendSMS.setCompoundDrawablesWithIntrinsicBounds(chatDrawable1, null, null, null);
            detailsSendSMS.setTextColor(UiConstants.grayColor);
            detailsSendSMS.setEnabled(false);
        }
        // Called last so that the contact type, possibly rewritten from 4 to 1, is final.
        loadContactDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only teacher-type contacts trigger requests, and a null contact triggers nothing. The listed
     * packages ask for the user by id and type, and every other package queries school info and
     * school settings; all replies come back through onGetResult.
     */
    private void loadContactDetails() {
        // 教师联系人：查询所带班级和所授课程
        if (contact != null && contact.getType() == 1) {
            if (pkName.equals("cn.teltaren.xxt.guangdong") || pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.zhejiang")|| pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt")) {
                ContactsRequestApi.getInstance().loadUserByType(mContext, String.valueOf(contact.getId()), String.valueOf(contact.getType()), this);
            } else {
                SchoolApi.getInstance().querySchoolInfo(this, this);
                SchoolApi.getInstance().querySchoolSettings(this, this);
            }
        }
    }

    // 拨号弹出框
    CallCtdPopuWindow callPopup;
    SelectPicPopupWindow picPopup;

    /**
     * The popup is anchored to the bottom centre of the window that holds the tapped view.
     */
    private void showCallPopup(View view) {
        callPopup = new CallCtdPopuWindow(ContactsDetailsActivity.this, contact);
        //显示窗口
        callPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Sets the window alpha back to 1 before dismissing, so the activity window is left fully
     * opaque.
     */
    private void dismissCallPopup() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        callPopup.dismiss();
    }

    /**
     * Dispatches by view id; ids that match no branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.detais_back) {

            finish();

        } else if (vid == R.id.detailsCallPhone) {
            // 按版本决定弹出拨号弹窗或直接拨号
            if (pkName.equals("cn.teltaren.xxt.guangdong")) {//广东
                // Guangdong shows the call popup only when a teacher taps a parent; otherwise
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                if (role.getUserType() == 1 && contact.getType() == 2) {
                    showCallPopup(v);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            } else if (pkName.equals("cn.teltaren.xxt")) {
                // In cn.teltaren.xxt every teacher gets the popup, while others dial directly.
                if (role.getUserType() == 1) {
                    showCallPopup(v);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                // Zhejiang and the teacher package always show the popup; gz and the three
                // remaining packages dial directly, and packages not listed do nothing.
                showCallPopup(v);
            } else if (pkName.equals("teltaren.xxt.gz")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } else if (pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong") || pkName.equals("cn.teltaren.xxt.hebei")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }else if (vid == R.id.detailsSendSMS || vid == R.id.oneDetailsSms) {
            // Parents and students (type 2 or 3) are handed to the system SMS app with the
            // contact's phone and an empty body. Teachers open the in-app composer chosen by
            // package, with the contact passed as "personContacts".
            if (BaseApplication.getCurrentRole().getUserType() == 3 || BaseApplication.getCurrentRole().getUserType() == 2) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.putExtra("address", contact.getPhone());
                smsIntent.putExtra("sms_body", "");
                smsIntent.setType("vnd.android-dir/mms-sms");
                startActivity(smsIntent);
            } else {
                Bundle b = new Bundle();
                b.putSerializable("personContacts", contact);
                if (pkName.equals("cn.teltaren.xxt.guangdong") || pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong") || pkName.equals("cn.teltaren.xxt.hebei"))
                    ActivityLauncher.startActivity(this, ActivityNames.teacherCreateMsgNotifyActivity, b);
                else if (pkName.equals("cn.teltaren.xxt")) {
                    ActivityLauncher.startActivity(this, ActivityNames.teacherCreateMsgNotifyActivityFJ, b);
                } else {
                    ActivityLauncher.startActivity(this, ActivityNames.sendMsgAndSmsActivity, b);
                }
            }
        } else if (vid == R.id.call_close) {
            // Closes the call popup and restores window opacity.
            dismissCallPopup();
        } else if (vid == R.id.user_phone) {//长号点击
            // The call dialog opens only for a non-null, non-empty number.
            if (contact.getPhone() != null && !contact.getPhone().equals("")) {

                UIUtil.showCallPhoneDialog(mContext, contact.getPhone());
            }

        } else if (vid == R.id.call_phone) {
            // Dials first, then closes the popup.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(i);
            dismissCallPopup();

        } else if (vid ==R.id.detailsChat || vid == R.id.oneDetailsChat) {
            // Guangdong, zhejiang and the teacher package open communicationActivity; every other
            // package opens chatActivity. Both receive the contact under "personContacts".
            if (pkName.equals("cn.teltaren.xxt.guangdong") || pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                Bundle b = new Bundle();
                b.putSerializable("personContacts", contact);
                ActivityLauncher.startActivity(this, ActivityNames.communicationActivity, b);
            } else {
                Bundle b = new Bundle();
                b.putSerializable("personContacts", contact);
                ActivityLauncher.startActivity(this, ActivityNames.chatActivity, b);
            }
        } else if (vid ==R.id.detail_user_icon) {
            // The popup forwards its choices to avatarClickListener; the chosen source then comes
            // back as a result in onActivityResult.
            picPopup = new SelectPicPopupWindow(ContactsDetailsActivity.this, avatarClickListener);
            //显示窗口
            picPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (vid == R.id.detais_perfect_information) {

            // Credentials are reloaded right before the bundle is built, so the registration
            // screen gets the values currently stored, together with type 3 and the role's user
            // type and account id.
            loadAccountCredentials();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putInt("UserType", role.getUserType());
            bundle.putInt("accountId", role.getAccountId());
            bundle.putString("password", password);
            bundle.putString("account", account);
            ActivityLauncher.startActivity(this, ActivityNames.registrationActivity, bundle);

        } else if (vid ==R.id.detail_info_linear_layout) {//基础资料
            // Only on the user's own profile in this package does a tap show the toast; in every
            // other case the tap does nothing.
            if ("com.kuaike.app".equals(pkName) && role.getUserId() == contact.getId() && role.getUserType() == contact.getType()) {
                ToastUtil.showToast(mContext, "请登录电脑端进行资料维护");
            }
        }
    }

    /**
     * Opens BrowserActivity with the url, type 1, and the title under "id"; FLAG_ACTIVITY_NEW_TASK
     * starts it in a new task.
     */
    protected void openBrowser(String url, String title) {
        Intent browserI = new Intent(this, BrowserActivity.class);
        browserI.putExtra("url", url);
        browserI.putExtra("type", 1);
        browserI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserI.putExtra("id", title);
        startActivity(browserI);
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*' and keeps every other character. For
     * example "12345" becomes "123**", and a string of 3 characters or fewer comes back unchanged.
     */
    private String maskPhone(String phone) {
        String result = "";
        for (int i = 0 ; i < phone.length(); i++) {
            if ( (i > 2) && (i < 7) ) {
                result += "*";
            } else {
                result += phone.charAt(i);
            }
        }
        return  result;
    }

    /**
     * account takes the stored "uname" value unchanged, and password is decrypted from "upwd" with
     * SimpleCrypto. If decryption throws, password keeps its previous value, which is "" the first
     * time.
     */
    private void loadAccountCredentials() {
        account = loginPrefs.getString("uname", "");
        String pwd = loginPrefs.getString("upwd", "");
        if (pwd != null) {
            try {
                password = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //修改头像
    private View.OnClickListener avatarClickListener = new AvatarDialogClickListener(this);

    /**
     * Returns true only for the MEDIA_MOUNTED state, so read-only or absent storage returns false.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //保存图片名称
    static String FACE_IMAGE_NAME = "faceImage.jpg";

    /**
     * The most recent cropped avatar written by saveBitmapToFile and passed to the upload.
     */
    private File faceImageFile;
    /**
     * Files to delete once the upload reply is handled.
     */
    private ArrayList<File> tempFiles = new ArrayList<File>();

    /**
     * Deletes each recorded file; a failed delete is ignored because the boolean result is not
     * checked.
     */
    private void deleteTempFiles(){
        for(File file:tempFiles){
            file.delete();
        }
    }
    /**
     * Cancelled results are dropped before the switch. Pick and capture both lead to cropImage,
     * and the crop result saves, uploads and previews the new avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The picked content URI is resolved to a file path and decoded, then half of each
                // side must exceed 60. Example: 200x100 gives 100 and 50 and is rejected, while
                // 300x300 gives 150 each and goes to crop. An image that cannot be decoded is
                // still sent to cropImage, which then skips its own size check.
                Uri path = data.getData();
                String name = ImagePathResolver.getPath(mContext, path);
                Bitmap bitmap = BitmapFactory.decodeFile(name);
                if (bitmap != null) {
                    int bitHeight = bitmap.getHeight() / 2;
                    int bitWidth = bitmap.getWidth() / 2;
                    if (bitHeight > 60 && bitWidth > 60) {
                        cropImage(Uri.fromFile(new File(name)));
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "图片宽度或者高度太小，请重新选择！");
                    }
                } else {
                    cropImage(Uri.fromFile(new File(name)));
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // Expects the camera to have written the photo to faceImage.jpg in the image
                // directory, and only proceeds when external storage is mounted.
                if (isSdCardMounted()) {
                    File availableCamera = new File(StorageUtil.getImageDir(mContext)+ File.separator  + FACE_IMAGE_NAME);
                    cropImage(Uri.fromFile(availableCamera));
                } else {
                    Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CROP_IMAGE:
                // 取得裁剪后的图片
                if (data != null) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        Bitmap bitmaps = (Bitmap) bundle.getParcelable("data");
                        BitmapDrawable bmpDrawable = new BitmapDrawable(bitmaps);

                        // The progress dialog can be cancelled. The crop is saved to a timestamped
                        // file, recorded in tempFiles, and removed once the upload reply has been
                        // handled.
                        DialogUtil.showProgressDialog(ContactsDetailsActivity.this, "正在更换头像，请稍候...");
                        DialogUtil.setDialogCancelable(true);
                        faceImageFile = saveBitmapToFile(bitmaps);
                        tempFiles.add(faceImageFile);
                        // Each package uploads under its own category string: "userpic" for most,
                        // "userpicpic" for cn.teltaren.xxt and "image/userpic" for gz. The area
                        // abbreviation, user id and user type are sent as strings, and this
                        // activity is the callback, so the reply reaches onGetResult.
                        if ("cn.teltaren.xxt.guangdong".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        } else if ("cn.teltaren.xxt".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "userpicpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        }else if ("cn.teltaren.xxt.zhejiang".equals(getPackageName())||"cn.teltaren.xxt.android.teacher".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        } else if ("teltaren.xxt.gz".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "image/userpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        }else if("com.kuaike.app".equals(getPackageName())){
                            FileSender.getInstance().uploadImageFile(this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(),BaseApplication.getCurrentRole().getUserId()+"",
                                    BaseApplication.getCurrentRole().getUserType()+"", faceImageFile, this);
                        }else if ("cn.teltaren.xxt.hebei".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        }else if ("cn.qtong.xxt.shandong".equals(getPackageName())) {
                            FileSender.getInstance().uploadImageFile(this, "userpic", BaseApplication.getCurrentRole().getAreaAbb(), BaseApplication.getCurrentRole().getUserId() + "",
                                    BaseApplication.getCurrentRole().getUserType() + "", faceImageFile, this);
                        }
                        // The preview shows the crop straight away, before the server confirms the
                        // upload.
                        userIcon.setImageDrawable(bmpDrawable);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null if the file is missing or cannot be decoded; the stream is closed in finally
     * whether or not decoding succeeded.
     */
    public static Bitmap decodeBitmapFromPath(String filePath) {
        Bitmap bitmap = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Names the file from the current date and time plus ".jpg" inside the image directory, but
     * writes PNG data. PNG is lossless, so the quality value of 100 has no effect.
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        String fileName = DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
        String path = StorageUtil.getImageDir(mContext) + File.separator  + fileName;
        File file = new File(path);
        FileOutputStream output = null;
        try {
            file.createNewFile();
            output = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        try {
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {

        // Checks the size only when the file decodes; if either side is under 60 it shows a toast
        // and stops, so for example 50x400 is rejected.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap != null) {
            int bitHeight = bitmap.getHeight();
            int bitWidth = bitmap.getWidth();
            if (bitHeight < 60 || bitWidth < 60) {
                ToastUtil.showToast(getApplicationContext(), "图片宽带或者高度太小，请重新选择！");
                return;
            }
        }
        // Starts the camera crop action with a 1:1 aspect ratio and a 320x320 output, asking for
        // the bitmap to come back in the result under REQUEST_CROP_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Replies are dispatched by cmd: 10007 finishes the avatar change, 50001 and 50002 fill in
     * classes and courses, 100626 fills in the teacher's subjects and classes, 100024 fills in the
     * fee rows, and any other cmd is parsed as an upload reply.
     */
    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // A reply counts as usable only when errorCode is not 1 and json is non-null.
        // Anything else takes the failure path at the bottom.
        if (errorCode != 1 && json != null) {
            //更新头像成功
            if (cmd.equals("10007")) {
                // Sends what 2 to uiHandler, then stores the thumbnail from avatarImage on the
                // current role; avatarImage is assigned only by the upload-reply branch below.
                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
                BaseApplication.getCurrentRole().setAvatarThumb(avatarImage.getThumb());

                try {
                    // Also updates the avatar in the local contacts table; a SQLException is
                    // printed and the remaining steps still run.
                    ContactsDao.getInstance(mContext).updateContactAvatar(String.valueOf(role.getUserId()),role.getUserType(), avatarImage.getThumb());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Closes the dialog, deletes the captured photo file and leaves the screen.
                DialogUtil.closeProgressDialog();
                new File(StorageUtil.getImageDir(mContext)+ File.separator + FACE_IMAGE_NAME).delete();
                finish();
            } else if (cmd.equals("50001")) {                  //GET_USER_CLASSES
                // Each class name is followed by a comma, so items "A" and "B" produce "A,B,". A
                // fresh buffer is stored in the shared AppGlobals.logBuffer on every reply.
                AppGlobals.logBuffer = new StringBuffer();
                ClassList classList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
                if (classList != null && classList.getItems() != null) {
                    for (ClassItem ci : classList.getItems()) {
                        AppGlobals.logBuffer.append(ci.getName() + ",");
                    }
                    if (studentsName != null) {
                        studentsName.setText(AppGlobals.logBuffer.toString());
                    }
                }
            } else if (cmd.equals("50002")) {          // 所授课程
                // Course names are collected the same way into AppGlobals.errorBuffer; the text is
                // replaced only when the result is non-empty, so an empty list keeps the previous
                // text.
                AppGlobals.errorBuffer = new StringBuffer();
                KechengList kc = FastJsonUtil.parseObject(json.toString(), KechengList.class);
                if (kc != null && kc.getItems() != null) {
                    for (KechengItem kcc : kc.getItems()) {
                        AppGlobals.errorBuffer.append(kcc.getName() + ",");
                    }
                    if (stuNumber != null && AppGlobals.errorBuffer.toString().length() > 0) {
                        stuNumber.setText(AppGlobals.errorBuffer.toString());
                    }
                }
            } else if (cmd.equals("100626")) {

                // Commas go only between names, so "Math" and "Art" produce "Math,Art". Subjects
                // go into stuNumber and classes into studentsName, the two rows relabeled for
                // teachers in onCreate.
                StringBuffer cis = new StringBuffer();
                StringBuffer sts = new StringBuffer();
                ContactsInformationDetailBean temp = FastJsonUtil.parseObject(json.toString(), ContactsInformationDetailBean.class);
                if (temp != null) {
                    if (temp.getSubjects() != null) {
                        for (Subjects ci : temp.getSubjects()) {
                            if (cis.length() != 0) cis.append(",");
                            cis.append(ci.getName());
                        }

                        if (stuNumber != null && cis.length() > 0) {
                            stuNumber.setText(cis.toString());
                        }
                    }
                    if (temp.getClasses() != null) {
                        for (Classes kcc : temp.getClasses()) {
                            if (sts.length() != 0) sts.append(",");
                            sts.append(kcc.getName());
                        }
                        if (studentsName != null) {
                            studentsName.setText(sts.toString());
                        }
                    }
                }
            }else if("100024".equals(cmd)){

                // Only replies that contain "state" are used; the fee row becomes visible, and
                // only zhejiang and the teacher package get a tip text.
                if(json.has("state")){
                    feePhoneLayout.setVisibility(View.VISIBLE);
                    String tip1 = "";
                    if("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang".equals(pkName)){
                        serverNumberLayout.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.VISIBLE);
                        tip1 = "注：服务号码为业务接收号码，付费号码需为浙江移动号码，用于和教育业务扣费。";
                    }else if("teltaren.xxt.gz".equals(pkName)){
                        // In gz the rows depend on role.getIsMobileNumber() and businessType.
                        // Example: isMobileNumber 1 with type 3 shows the business, order way and
                        // end-time rows, with the end time formatted from the millisecond value in
                        // "expireDate". With isMobileNumber 0 and type 1 nothing extra is shown. A
                        // missing key or a non-numeric value throws, and the exception is caught,
                        // so any rows already set before the throw stay as they are.
                        try {
                            int isMobileNumber = role.getIsMobileNumber();
                            int businessType = json.getInt("businessType");
                            String expireDate = json.getString("expireDate");
                            String businessName = json.getString("businessName");
                            String payPhone = json.getString("phone");
                            if(role.getIsMobileNumber() == 1){
                                if(businessType == 1){
                                    feePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusinessPhoneLayout.setVisibility(View.VISIBLE);
                                    orderWayPhoneLayout.setVisibility(View.VISIBLE);
                                    endTimePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusiness.setText(businessName);
                                    orderWay.setText("体验用户");
                                    endTime.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                                }else if(businessType == 2){
                                    feePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusinessPhoneLayout.setVisibility(View.VISIBLE);
                                    orderWayPhoneLayout.setVisibility(View.VISIBLE);
                                    endTimePhoneLayout.setVisibility(View.GONE);
                                    orderBusiness.setText(businessName);
                                    orderWay.setText("手机包月");
                                }else if(businessType == 3){
                                    feePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusinessPhoneLayout.setVisibility(View.VISIBLE);
                                    orderWayPhoneLayout.setVisibility(View.VISIBLE);
                                    endTimePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusiness.setText(businessName);
                                    orderWay.setText("在线付费");
                                    endTime.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                                }

                            }else if(role.getIsMobileNumber() == 0){
                                if(businessType == 2){
                                    feePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusinessPhoneLayout.setVisibility(View.VISIBLE);
                                    orderWayPhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusiness.setText(businessName);
                                    orderWay.setText("手机包月");
                                }else if(businessType == 3){
                                    feePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusinessPhoneLayout.setVisibility(View.VISIBLE);
                                    orderWayPhoneLayout.setVisibility(View.VISIBLE);
                                    endTimePhoneLayout.setVisibility(View.VISIBLE);
                                    orderBusiness.setText(businessName);
                                    orderWay.setText("在线付费");
                                    endTime.setText(DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                                }
                            }
                            // payPhone and the other values are used only for logging here.
                            LogUtil.showLog("app","付费号码为:"+Long.parseLong(payPhone));
                            LogUtil.showLog("app","到期时间为:"+DateUtil.getMillisecondFormatTime(Long.parseLong(expireDate)));
                            LogUtil.showLog("app","订购的业务为:"+businessName);
                            LogUtil.showLog("app","业务类型为:"+businessType);
                            LogUtil.showLog("app","是否是移动号码:"+isMobileNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // tip1 stays empty for gz, which clears the tip text.
                    tipsText.setText(tip1);
                    try {
                        // With state 1 the fee phone is shown (empty if "phone" is absent), and a
                        // non-empty "serviceNumber" also reveals the service row and tip. Any
                        // other state shows the server's "msg" as a toast.
                        if(json.getInt("state") == 1){
                            String phoneJsonStr = json.has("phone") ? json.getString("phone") : "";
                            feePhone.setText(phoneJsonStr);
                            if(json.has("serviceNumber")){
                                String serverNumberStr = json.getString("serviceNumber");
                                if(serverNumberStr != null && serverNumberStr.length() > 0){
                                    serverNumberLayout.setVisibility(View.VISIBLE);
                                    serverNumber.setText(""+serverNumberStr);
                                    tipsText.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            UIUtil.showToast(mContext,json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {

                // Every other cmd is treated as an avatar upload reply. The TypeToken subclass
                // gives Gson the bean's full type, and the temp files are deleted whether parsing
                // succeeds or not.
                Type type = new UploadFacePicTypeToken(this).getType();
                Gson gson = new Gson();
                UploadFacePicBean bdata = null;
                try {
                    bdata = gson.fromJson(json.toString(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    deleteTempFiles();
                }
                // A parse failure takes the same path as a failed reply: what 1 is sent and the
                // progress dialog is closed.
                if (bdata == null) {
                    uiHandler.sendEmptyMessage(1);
                    DialogUtil.closeProgressDialog();
                    return;
                }
                // avatarImage is kept in a field because the later 10007 branch reads its
                // thumbnail; message what 3 carries it in obj.
                avatarImage = new Image();
                avatarImage.setOriginal(bdata.getOriginal());
                avatarImage.setThumb(bdata.getThumb());
                Message msg = new Message();
                msg.what = 3;
                msg.obj = avatarImage;
                uiHandler.sendMessage(msg);
            }
        } else {
            // Failure path: what 1 is sent to the handler and the progress dialog is closed.
            Message msg = new Message();
            msg.what = 1;
            uiHandler.sendMessage(msg);
            DialogUtil.closeProgressDialog();
        }

    }

    //上传头像照片临时保存
    private Image avatarImage;

    /**
     * Receives the what codes 1, 2 and 3 sent from onGetResult; it is built with this activity so
     * it can act on it.
     */
    private Handler uiHandler = new AvatarUpdateHandler(this);

}
