package cn.teltaren.xxt.ui.homework.check.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkAccessBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.homework.check.HomeworkCheckRemindActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * The lint check is suppressed because of the constructor taking the homework; the empty
 * constructor, which the system uses when it makes the fragment again, leaves homework null:
 * initViews then disables the remind button and loadAccessData sends nothing.
 */
@SuppressLint("ValidFragment")
public class HomeworkCheckAccessFragment extends XXTBaseFragment implements View.OnClickListener, IApiCallBack {

    private TextView overCheckNumberView;// 已阅人数

    private TextView overCheckParentView;// 已阅家长名字

    private TextView notCheckNumberView;// 未阅人数

    private TextView notCheckParentView;// 未阅家长名字

    private TextView remindParentView;// 提醒家长

    private ProgressBar progressBar;

    private Context context = null;

    private HomeworkListBean homework;

    /**
     * Comma-separated ids, set only in onGetResult and read by the remind button.
     */
    private String notReadedIds;// 未阅读家长Id

    private String readedIds;// 阅读家长Id
    /**
     * Chooses how student ids are resolved to contacts in onGetResult.
     */
    String packageName = BaseApplication.getConfig().getPkName();

    public HomeworkCheckAccessFragment() {
    }

    public HomeworkCheckAccessFragment(HomeworkListBean homework) {
        this.homework = homework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context comes from the inflated view and is used for toasts, the DAO and the remind
        // intent.
        View view = inflater.inflate(R.layout.check_access_fragment, null);
        context = view.getContext();
        initViews(view);
        loadAccessData();
        return view;
    }

    private void initViews(View view) {

        overCheckNumberView = (TextView) view.findViewById(R.id.check_access_over_check_number);
        overCheckParentView = (TextView) view.findViewById(R.id.check_access_over_check_parent);

        notCheckNumberView = (TextView) view.findViewById(R.id.check_access_not_check_number);
        notCheckParentView = (TextView) view.findViewById(R.id.check_access_not_check_parent);

        remindParentView = (TextView) view.findViewById(R.id.check_access_remind_parent);

        // Finish status 1 or 2 keeps the remind button active; any other value, or no homework,
        // greys it out and disables it.
        if (homework != null && (homework.getFinishStatus() == 1 || homework.getFinishStatus() == 2)) {
        } else {
            remindParentView.setBackgroundResource(R.drawable.homework_finish_bk);
            remindParentView.setEnabled(false);
        }

        remindParentView.setOnClickListener(this);

    }

    /**
     * 加载数据
     */
    public void loadAccessData() {
        if (homework == null) {
            return;
        }
        DialogUtil.showProgressDialog(getActivity(), "加载数据中，请稍候...");
        // The dialog cannot be cancelled and stays until onGetResult closes it.
        DialogUtil.setDialogCancelable(false);
        HomeworkApi.getInstance().requestHomeworkAccess(getActivity(), homework.getId(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_access_remind_parent) {
            String pkg = getActivity().getPackageName();
            // These packages send the reminder directly; all others open
            // HomeworkCheckRemindActivity with the unread ids.
            if ("com.kuaike.app".equals(pkg) || "cn.teltaren.xxt.zhejiang".equals(pkg) || "cn.teltaren.xxt.android.teacher".equals(pkg) ||"cn.qtong.xxt.shandong".equals(pkg)|| "cn.teltaren.xxt.hebei".equals(pkg)) {
                // 用户名不为空时在提醒内容后附上用户名
                String content = null;
                // When there is a username, it is appended after a "/" at the end of the message.
                if (!TextUtils.isEmpty(BaseApplication.getCurrentRole().getUsername())) {
                    content = "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。/"
                            + BaseApplication.getCurrentRole().getUsername();
                } else {
                    content = "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。";
                }

                List<BaseBean> toUserGroup = new ArrayList<>();
                String[] parentId = TextUtils.isEmpty(notReadedIds) ? new String[0] : notReadedIds.split(",");
                if (parentId.length > 0) {
                    // Ids without a stored contact are skipped. The try wraps the whole loop, so an
                    // error stops the rest; the reminder is still sent with whatever was collected.
                    try {
                        for (String id : parentId) {
                            ArrayList<ContactsInformation> contacts = ContactsDao.getInstance(context)
                                    .getContactsByStudentId(id);
                            if (contacts == null || contacts.isEmpty()) {
                                continue;
                            }
                            BaseBean base = new BaseBean();
                            base.setUserId(contacts.get(0).getId());
                            base.setUserType(contacts.get(0).getType());
                            toUserGroup.add(base);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DialogUtil.showProgressDialog(getActivity(), "正在执行提醒操作，请稍候...");

                HomeworkApi.getInstance().sendRemind(getActivity(), content, homework.getId(), 1, toUserGroup,
                        new IApiCallBack() {

                            @Override
                            public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
                                DialogUtil.closeProgressDialog();
                                // Status 1 counts as success here and sets RESULT_OK on the host
                                // activity.
                                if (errorCode == 1) {// 如果执行成功
                                    getActivity().setResult(getActivity().RESULT_OK);
                                }
                            }
                        });

            } else {
                Intent it = new Intent(context, HomeworkCheckRemindActivity.class);
                // The remind screen receives type 1, the raw comma-separated unread ids and the
                // homework bean.
                it.putExtra("type", 1);
                it.putExtra("UserId", notReadedIds);
                it.putExtra("bean", homework);
                startActivity(it);
            }
        }
    }

    // 显示名称
    private void showContactNames(List<ContactsInformation> unReadList, List<ContactsInformation> overReadList) {

        overCheckNumberView.setText(overReadList.size() + "");
        notCheckNumberView.setText(unReadList.size() + "");
        // With no unread parents there is no one to remind, so the button is disabled.
        if (unReadList.size() == 0) {
            remindParentView.setBackgroundResource(R.drawable.homework_finish_bk);
            remindParentView.setEnabled(false);
        }

        StringBuilder unReadName = new StringBuilder();

        StringBuilder overReadName = new StringBuilder();

        for (ContactsInformation ci : unReadList) {
            // Names are joined with a trailing comma, e.g. "A,B,".
            unReadName.append(ci.getName() + ",");

        }

        for (ContactsInformation ci : overReadList) {
            overReadName.append(ci.getName() + ",");
        }

        overCheckParentView.setText(overReadName.toString());
        notCheckParentView.setText(unReadName.toString());
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();

        if (errorCode != 1 && json != null) {// 如果获取数据成功
            HomeworkAccessBean access = FastJsonUtil.parseObject(json.toString(), HomeworkAccessBean.class);

            // Both id strings are comma-separated; the unread one is kept for the remind button.
            notReadedIds = access.getNotReadedItems();
            readedIds = access.getReadedItems();
            String[] unreadStudentIds = notReadedIds == null ? new String[0] : notReadedIds.split(",");
            String[] reanStudentIds = readedIds == null ? new String[0] : readedIds.split(",");
            List<ContactsInformation> unReadList = new ArrayList<ContactsInformation>();// 未读名单
            List<ContactsInformation> overReadList = new ArrayList<ContactsInformation>();// 已读名单

            try {
                ContactsDao dao = ContactsDao.getInstance(getActivity());

                for (String sId : unreadStudentIds) {// 获取未读名单
                    // Teacher and Zhejiang builds resolve each id with getFirstContactByStudentId;
                    // other builds take the first entry of getContactsByStudentId. Ids with no
                    // contact are left out of the lists and therefore out of the counts.
                    if ("cn.teltaren.xxt.android.teacher".equals(packageName)||
                            "cn.teltaren.xxt.zhejiang".equals(packageName)) {// 用学生Id
                        // 查找并显示名字
                        ContactsInformation bi = dao.getFirstContactByStudentId(sId);
                        if (bi != null) {
                            unReadList.add(bi);
                        }
                    } else {
                        ArrayList<ContactsInformation> cList = dao.getContactsByStudentId(sId);
                        if (cList != null && cList.size() > 0) {
                            unReadList.add(cList.get(0));
                        }
                    }

                }
                for (String sId : reanStudentIds) {// 获取已读名单
                    if ("cn.teltaren.xxt.android.teacher".equals(packageName)||"cn.teltaren.xxt.zhejiang".equals(packageName)) {// 用学生Id
                        // 查找并显示名字
                        ContactsInformation bi = dao.getFirstContactByStudentId(sId);
                        if (bi != null) {
                            overReadList.add(bi);
                        }
                    } else {
                        ArrayList<ContactsInformation> cList = dao.getContactsByStudentId(sId);
                        if (cList != null && cList.size() > 0) {
                            overReadList.add(cList.get(0));
                        }
                    }
                }
                showContactNames(unReadList, overReadList);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "网络链接出错", Toast.LENGTH_SHORT).show();
        }
    }

}
