/*
 * Lets the user type a personal signature and post it. The report button shows a progress dialog
 * and sends the text through AccountApi.uploadAvatar with this activity as callback. onGetResult
 * closes the dialog and decides whether to stay or finish. The back button simply finishes.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONObject;

/**
 * 发表个性签名
 */
public class SettingReportSignActivity extends XXTBaseActivity implements
        View.OnClickListener, IApiCallBack {
    /**
     * backButton and reportButton both route to onClick, which tells them apart by view id.
     */
    private ImageView backButton;
    private TextView reportButton;
    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_sign_activity);
        // findViews must run before bindListeners, which attaches this activity to the views it
        // looked up.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        reportButton = (TextView) findViewById(R.id.tv_report);
        contentEditText = (EditText) findViewById(R.id.editContent);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_report) {// 发表个性签名
            DialogUtil.showProgressDialog(this, "正在发表签名，请稍候...");
            // The first two arguments are null and the signature text goes in the third slot; the
            // text is sent as typed, including when empty.
            AccountApi.getInstance().uploadAvatar(this, null, null,
                    contentEditText.getText().toString(), this);
        }
    }

    /**
     * The progress dialog closes on every reply. Error 1 shows a retry toast and keeps the screen
     * open, cmd "10007" finishes, and any other cmd only closes the dialog.
     */
    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1) {// 异常请求
            Toast.makeText(SettingReportSignActivity.this, "发表个性签名失败，请重试...",
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (cmd.equals("10007")) {// 成功
            Toast.makeText(SettingReportSignActivity.this, "发表个性签名成功",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
