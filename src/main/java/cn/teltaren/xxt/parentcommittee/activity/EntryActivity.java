/*
 * Routes the current role to the class parent-committee group. A committee member of user type 1,
 * 2 or 3 is sent straight to CommunicationActivity with a ContactsGroups of type 24, and this
 * screen closes. A non-member of type 1 sees an entry page whose setting button asks the server
 * for the class status; a non-member of type 2 or 3 just closes. A successful 100154 reply stores
 * the returned committee jid and id on the role, marks it a committee member and opens
 * SettingListActivity in FROM_COMMUNICATION mode, which later reads those role values to open the
 * chat.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家委群界面
 *
 */
public class EntryActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
    /**
     * Activity reference used to build Intents and toasts, including inside the API callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        role = BaseApplication.getCurrentRole();
        int userType = role.getUserType();
        // Only an isCommittee value of exactly 1 counts as membership; 0 or any other number takes
        // the non-member branches.
        boolean isCommittee=(role.getIsCommittee() == 1)?true:false;

        switch (userType) {
            case 1:
                if (isCommittee){
                    // The group is keyed by the committee id, used as both the string id and the
                    // class id, and titled with the class name plus the committee-group suffix,
                    // matching the group SettingListActivity builds after saving.
                    ContactsGroups contactsGroup = new ContactsGroups();
                    contactsGroup.setId(String.valueOf(role.getCommitteeId()));
                    contactsGroup.setClassId(role.getCommitteeId());
                    contactsGroup.setType(24);
                    contactsGroup.setName(role.getClassName()+"家委群");
                    contactsGroup.setJid(role.getCommitteeJid());
                    Intent intent = new Intent(context, CommunicationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", contactsGroup);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes this router from the back stack, so Back from the chat
                    // does not return here.
                    this.finish();
                }else {
                    // The no-title feature must be requested before setContentView adds content,
                    // and only this branch shows a layout.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(R.layout.activity_enter);
                    TextView tvCommunication = (TextView) findViewById(R.id.tvTitle);
                    Button btnTopRight = (Button) findViewById(R.id.btnSetting);
                    btnTopRight.setOnClickListener(this);

                    TextView textView = (TextView) findViewById(R.id.tvBack);
                    textView.setOnClickListener(this);
                    tvCommunication.setText(role.getClassName()+"家委群");
                }
                break;

            case 2:
            case 3:
                if (isCommittee){
                    ContactsGroups contactsGroup = new ContactsGroups();
                    contactsGroup.setId(String.valueOf(role.getCommitteeId()));
                    contactsGroup.setClassId(role.getCommitteeId());
                    contactsGroup.setType(24);
                    contactsGroup.setName(role.getClassName()+"家委群");
                    contactsGroup.setJid(role.getCommitteeJid());
                    Intent intent = new Intent(context, CommunicationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", contactsGroup);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    this.finish();
                }else {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnSetting) {
            //点击添加设置
            showDialog("正在处理数据。。。");
            // The loading dialog opened here is closed in onGetResult, which calls closeDialog for
            // every reply.
            ClassApi.getInstance().queryClassStatus(this, this.role.getClassId(),  this);

        } else if (i == R.id.tvBack) {
            this.finish();

        }
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Only a 0 result with cmd 100154 acts. Every other reply just closes the dialog.
        if (errorCode == 0) {
            if ("100154".equals(cmd)) {
                Intent intent = new Intent(context, SettingListActivity.class);
                intent.putExtra("from", SettingListActivity.FROM_COMMUNICATION);
                try {
                    // The jid and id go to both the application's current role and this activity's
                    // role field before SettingListActivity starts, because that screen reads them
                    // from the current role when it opens the chat after saving.
                    BaseApplication.getCurrentRole().setCommitteeJid(json.getString("jid"));
                    BaseApplication.getCurrentRole().setCommitteeId(json.getInt("id"));
                    BaseApplication.getCurrentRole().setIsCommittee(1);
                    this.role.setCommitteeJid(json.getString("jid"));
                    this.role.setCommitteeId(json.getInt("id"));
                    this.role.setIsCommittee(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                ToastUtil.showToast(context, "创建成功");
                this.finish();
            }
        }

        closeDialog();
    }
}
