/*
 * Screen for reporting that a homework is not finished. It reads a HomeworkListBean from the
 * intent extra "bean" to get the homework id. It then wires three reason checkboxes, a text field,
 * a submit button and a back button to listener objects. On submit it sends the checked reasons,
 * or defaultContent when none is checked, through HomeworkApi. The activity is itself the request
 * callback: on success it returns "isOk" = true with RESULT_OK and closes.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IApiCallBack so submitData can pass this activity as the callback of submitNotOver.
 */
public class DetailsNotOverActivity extends XXTBaseActivity implements IApiCallBack {
    EditText editInput;
    /**
     * Sent as the reason whenever selectedItems is empty; this class only reads it.
     */
    String defaultContent;
    private long homeworkId;
    private ImageView backButton;
    private TextView submitButton;
    private CheckBox checkOne;
    private CheckBox checkTwo;
    private CheckBox checkThree;

    private HomeworkListBean bean = null;
    private String selectedText = "";

    /**
     * Created empty in initViews, which onCreate runs before any submit can happen; submitData
     * joins its entries.
     */
    List<String> selectedItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.details_popup_not_over_activity);
        this.initBean();
        this.initViews();
    }

    private void closeActivity() {
        this.finish();
    }

    /**
     * The intent must carry a serialized HomeworkListBean under "bean"; a missing extra ends in a
     * NullPointerException at getId.
     */
    private void initBean() {
        this.bean = (HomeworkListBean) this.getIntent().getSerializableExtra("bean");
        this.homeworkId = this.bean.getId();
    }

    private void initViews() {
        this.selectedItems = new ArrayList<String>();
        this.checkOne = (CheckBox) this.findViewById(R.id.details_check_one);
        this.checkTwo = (CheckBox) this.findViewById(R.id.details_check_two);
        this.checkThree = (CheckBox) this.findViewById(R.id.details_check_three);
        this.editInput = (EditText) this.findViewById(R.id.details_edit);

        // Each checkbox gets its own listener class, and every listener is given this activity.
        this.checkOne.setOnCheckedChangeListener(new TooMuchCheckListener(this));
        this.checkTwo.setOnCheckedChangeListener(new TooHardCheckListener(this));
        this.checkThree.setOnCheckedChangeListener(new LeaveCheckListener(this));
        this.submitButton = (TextView) this.findViewById(R.id.details_submit);

        this.submitButton.setOnClickListener(new SubmitNotOverListener(this));
        this.backButton = (ImageView) this.findViewById(R.id.details_back);

        this.backButton.setOnClickListener(new FinishNotOverListener(this));
    }

    /**
     * true installs BlockInputFilter and false NoOpInputFilter; either call replaces all filters
     * set on editInput before.
     */
    private void applyInputFilter(boolean disable) {
        if (disable) {
            this.editInput.setFilters(new InputFilter[]{new BlockInputFilter(this)});
        } else {
            this.editInput.setFilters(new InputFilter[]{new NoOpInputFilter(this)});
        }
    }

    final void submitData() {
        // Checked reasons are joined with commas; otherwise the typed text is sent
        if (this.selectedItems.size() > 0) {
            // Items ["A", "B"] are joined into selectedText as "A,B".
            int i = 0;
            while (i < this.selectedItems.size()) {
                if (i == 0) {
                    this.selectedText = this.selectedItems.get(i);
                } else {
                    this.selectedText = this.selectedText + "," + this.selectedItems.get(i);
                }
                i++;
            }
        } else {
            this.selectedText = this.defaultContent;
        }
        DialogUtil.showProgressDialog(this, "数据提交中.....");
        // The progress dialog shown just before stays open until onGetResult closes it.
        HomeworkApi.getInstance().submitNotOver(this, this.homeworkId, this.selectedText, this);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        try {
            // Closing the dialog first makes it go away on success, failure and exception alike.
            DialogUtil.closeProgressDialog();
            // Success needs both errorCode 0 and a non-null json. The caller then receives "isOk"
            // set to true.
            if (errorCode == 0 && json != null) {
                Intent it = new Intent();
                it.putExtra("isOk", true);
                this.setResult(RESULT_OK, it);
                // The server's "msg" toast is shown unless the fixed package string tested here
                // ends with pkName.
                if (!"com.kuaike.app".endsWith(this.pkName)) {
                    UIUtil.showToast(this.mContext, json.getString("msg"));
                }
                this.finish();
            } else {
                UIUtil.showToast(this.mContext, "请求失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
