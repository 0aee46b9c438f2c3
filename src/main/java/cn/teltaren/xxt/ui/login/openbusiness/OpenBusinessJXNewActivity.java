/*
 * Runs a newer service-opening screen: it fills the parent's details from the role, loads the
 * school's services into a list, and submits the chosen one after a confirmation dialog. The
 * service list is loaded at start when the role has a school, and loaded again whenever the class
 * picker broadcasts a new class. A row click stores the service and fills the dialog text; the
 * dialog's OK button sends submitStudentApplication. onGetResult handles the "100822" list reply
 * and the "100012" result, and closes the progress dialog afterwards in every case. The "type"
 * extra switches between list mode and a single preset service for "fromStudy".
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.BusinessListJXAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.JXBusinessBean;
import cn.teltaren.xxt.bean.JXBusinessListBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.jx.business.activity.OpenedBusinessActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.open.TellTeacherJxAcivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.List;

import org.json.JSONObject;

public class OpenBusinessJXNewActivity extends XXTBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, IApiCallBack {

    /**
     * noticeText is shown for level-1 roles at start and hidden once a list reply arrives.
     */
    private TextView noticeText,orderedText;
    private TextView classText, submitText,
            openBusinessNameText, backText,emptyText;
    private EditText phoneEdit, nameEdit;
    private LinearLayout classLayout,openBusinessNameLayout,emptyLayout;
    private ListView listView;
    private BusinessListJXAdapter businessAdapter;
    private JXBusinessListBean businessListBean;
    private MyCenterReceiver centerReceiver;
    /**
     * Empty means no service is chosen, which blocks the submit button's dialog.
     */
    private String businessId = "";
    private String classId = "";
    private String schoolId = "";
    private String className = "";
    private String areaAbb = "";
    private String businessName = "";
    private String businessPrice = "";
    private String content = " ";
    /**
     * Never left null: loadIntentArgs swaps a missing extra for "", so later equals calls on it
     * are valid.
     */
    private String type = "";
    private String stuName;
    private AlertDialog dialog;
    private View dialogView;
    private TextView dialogContent;
    private TextView dialogOkText,dialogCancelText;
    /**
     * Passed as the callback for list loading, so list replies also reach this activity's
     * onGetResult.
     */
    private IApiCallBack callback = this;
    /**
     * Kept so the "fromStudy" branch of onGetResult can read the "name" and "id" extras later.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_business_jx_new);
        listView = (ListView)findViewById(R.id.lvBusiness);
        openBusinessNameLayout = (LinearLayout)findViewById(R.id.llOpenBusinessName);
        openBusinessNameText = (TextView)findViewById(R.id.tvOpenBusinessName);
        backText = (TextView)findViewById(R.id.tvBack);
        emptyText = (TextView)findViewById(R.id.tvEmpty);
        noticeText = (TextView)findViewById(R.id.tvNotice);
        orderedText=(TextView)findViewById(R.id.tvOrdered);
        phoneEdit = (EditText) findViewById(R.id.open_business_jx_phone_edittext);
        nameEdit = (EditText) findViewById(R.id.open_business_jx_name_edittext);
        classLayout = (LinearLayout) findViewById(R.id.open_business_jx_class_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
        classText = (TextView) findViewById(R.id.open_business_jx_class);
        submitText = (TextView) findViewById(R.id.tvOpenBusinessSubmit);
        submitText.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        orderedText.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The dialog and its view are built once here and reused for every confirmation.
        // onItemClick only changes its text.
        dialog = new AlertDialog.Builder(this.mContext).create();
        dialogView = LayoutInflater.from(this.mContext).inflate(R.layout.alert_dialog_confirm_open_business, null);
        dialogContent = (TextView) dialogView.findViewById(R.id.tvContent);
        dialogOkText = (TextView) dialogView.findViewById(R.id.tvOk);
        dialogCancelText = (TextView) dialogView.findViewById(R.id.tvCancle);
        dialogOkText.setOnClickListener(this);
        dialogCancelText.setOnClickListener(this);


        businessAdapter = new BusinessListJXAdapter(mContext);
        listView.setAdapter(businessAdapter);

        // Runs after the adapter is set, because it may start a list load whose reply fills that
        // adapter.
        loadIntentArgs();

        registerCenterReceiver();
    }

    private void loadIntentArgs() {
        intent = getIntent();
        if (intent != null){
            type = intent.getStringExtra("type");
            if (type != null){
                // A "fromStudy" launch shows the preset service name row. onGetResult later hides
                // the list and takes the service id from the intent.
                if (type.equals("fromStudy")){
                    openBusinessNameLayout.setVisibility(View.VISIBLE);
                }
            }else {
                type = "";
            }
        }

        // This runs before the role fills classText below, so it checks the layout's starting
        // text.
        if (role.getLevel() == 1 && StringUtil.isEmpty(classText.getText().toString())){
            noticeText.setVisibility(View.VISIBLE);
        }
        if (role != null) {
            classId = role.getClassId() + "";
            stuName = role.getStuName();
            phoneEdit.setText(role.getPhone());
            schoolId = role.getSchoolId() + "";
            phoneEdit.setEnabled(false);
            nameEdit.setText(role.getStuName());
            classText.setText(role.getSchoolName() + role.getClassName());
            // Example: a role with school id -1 gives "-1", so no list is loaded until the class
            // picker broadcasts a school.
            if (!StringUtil.isEmpty(schoolId) && !schoolId.equals("-1")) {
                //该用户已绑定班级
                loadBusinessList(type);
            }
        }
        // Only levels 1 and 4 turn editing on; other levels keep the layout's default state.
        if (role.getLevel() ==1 || role.getLevel() == 4){
            nameEdit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        String studentName = nameEdit.getText().toString().trim();

        // The submit button only opens the dialog; the real request is sent from the dialog's OK
        // button.
        if (id == R.id.tvOpenBusinessSubmit){
            if (this.businessId.equals("")){
                ToastUtil.showToast(mContext,"请选择要开通的业务");
            }else {
                showConfirmDialog();
            }
        } else if (id == R.id.open_business_jx_class_layout) {

            // Levels 2 and 3 can't change the class, so taps on the class row do nothing for them.
            if (role.getLevel() == 2 || role.getLevel() == 3) {

            } else {
                if (TextUtils.isEmpty(studentName)) {
                    ToastUtil.showToast(mContext, "孩子姓名不能为空");
                    return;
                }
                Intent intent = new Intent(OpenBusinessJXNewActivity.this, OpenBusinessSelectCityActivity.class);
                intent.putExtra("student", studentName);
                startActivity(intent);
            }
        }else if (id == R.id.tvBack){
            this.finish();
        }else if (id == R.id.tvOrdered){
            startActivity(new Intent(this,OpenedBusinessActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else if (id == R.id.tvOk){
            showDialog("正在开通业务，请稍后。。。");
            // The name is read again from the field at confirm time, so edits made after a row was
            // chosen are sent.
            AppApi.getInstance().submitStudentApplication(this, businessId, classId, role.getPhone(), nameEdit.getText().toString().trim(), this);
            // The confirmation dialog closes right after the request starts, while the progress
            // dialog stays until onGetResult.
            dialog.cancel();
        }else if (id == R.id.tvCancle){
            dialog.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on businessListBean from an earlier list reply; the position maps straight to its
        // items list.
        JXBusinessBean bean = businessListBean.getItems().get(position);
        submitText.setEnabled(true);
        submitText.setBackgroundResource(R.drawable.theme_color_public_btn);
        businessId = bean.getId();
        businessName = bean.getName();
        businessPrice = bean.getPrice();
        // Example: a service "A" priced "10" gives "您即将开通A业务,资费10,是否立即开通".
        dialogContent.setText("您即将开通"+ businessName +"业务,资费"+ businessPrice +",是否立即开通");
        // The adapter keeps the highlight itself; notifyDataSetChanged redraws the rows to show
        // it.
        businessAdapter.toggleSelection(position);
        businessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Any nonzero errorCode skips all handling and only reaches closeDialog below.
        if (errorCode == 0) {
            if ("100822".equals(cmd)) {
                // The parsed bean is kept in a field because onItemClick reads items from it by
                // position.
                businessListBean = FastJsonUtil.parseObject(json.toString(), JXBusinessListBean.class);
                List<JXBusinessBean> businessList = businessListBean.getItems();

                // In "fromStudy" mode the list is never given to the adapter, so the preset intent
                // id becomes businessId without a row click.
                if (type.equals("fromStudy")){
                    if (intent != null){
                        openBusinessNameText.setText(intent.getStringExtra("name"));
                        businessId = intent.getStringExtra("id");
                    }
                    listView.setVisibility(View.GONE);
                }else {
                    businessAdapter.setBusinessList(businessList);
                    businessAdapter.notifyDataSetChanged();
                }
                // A null list and an empty list give the same message.
                if (businessList != null){
                    if (businessList.size() == 0){
                        ToastUtil.showToast(mContext,"您所在的学校暂无可开通业务");
                    }
                }else {
                    ToastUtil.showToast(mContext,"您所在的学校暂无可开通业务");
                }
                noticeText.setVisibility(View.GONE);

            }else if ("100012".equals(cmd)){
                try {
                    // state is compared as text, so both a number 1 and the string "1" count as
                    // success.
                    if (json.get("state").toString().equals("1")){
                        // Only level-1 roles are sent on to TellTeacherJxAcivity and leave this
                        // screen; every role sees the success toast.
                        if (role.getLevel() == 1){
                            startActivity(new Intent(this, TellTeacherJxAcivity.class));
                            this.finish();
                        }
                        ToastUtil.showToast(mContext, "业务开通成功！");
                    } else {
                        ToastUtil.showToast(mContext, json.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after every reply, including errors and unknown commands, so each showDialog call
        // ends here.
        closeDialog();
    }

    private void registerCenterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.teltaren.xxt.class");
        intentFilter.addAction(new StringBuilder().append("cn.teltaren.xxt.class.business.").append(
                        UserSession.getInstance().getConfig()
                                .getPkName()).toString());
        centerReceiver = new MyCenterReceiver();
        UIUtil.getBroadcastManager(this).registerReceiver(centerReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        UIUtil.getBroadcastManager(this).unregisterReceiver(centerReceiver);
        super.onDestroy();
    }

    public class MyCenterReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context,Intent intent){
            String action = intent.getAction();
            // A class choice replaces the school id and reloads the service list for the new
            // school with the same launch type.
            if ("cn.teltaren.xxt.class".equals(action)){
                classId = intent.getStringExtra("classId");
                className = intent.getStringExtra("className");
                areaAbb = intent.getStringExtra("areaAbb");
                content = intent.getStringExtra("content");
                classText.setText(content);
                schoolId = intent.getStringExtra("schoolId");
                loadBusinessList(type);
            }else if (new StringBuilder().append("cn.teltaren.xxt.class.business.").append(UserSession.getInstance().getConfig().getPkName()).toString().equals(action)){
                businessId = intent.getStringExtra("business");
                businessName =intent.getStringExtra("businessName");
            }
        }
    }

    private void loadBusinessList(final String fromType){
        // "fromIndex" asks for category mode 1; every other type, including "" and "fromStudy",
        // asks for mode 0.
        if (fromType.equals("fromIndex")){
            showDialog("正在加载数据");
            AppApi.getInstance().getSchoolCategories(this,schoolId,1,callback);
        }else{
            showDialog("正在加载数据");
            AppApi.getInstance().getSchoolCategories(this, schoolId, 0, callback);
        }
    }

    private void showConfirmDialog(){
        dialog.show();
        // The custom view is set after show(), since the AlertDialog fills its window with its own
        // layout when first shown.
        dialog.setContentView(dialogView);
    }
}
