/*
 * Shows the homework report screen. It reads the homework passed in the launching intent under
 * "bean", shows the cut-off time, and builds four report fragments that each receive that
 * homework. It hands those fragments, the content container and the tab radio group to
 * FragmentSwitcher. onCreate must read the bean before initViews, because the fragments are built
 * from it. initViews must run before bindClickListener, which uses the back button that initViews
 * looks up.
 */
package cn.teltaren.xxt.ui.homework.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.FragmentSwitcher;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.homework.report.fragments.HomeworkAccessFragment;
import cn.teltaren.xxt.ui.homework.report.fragments.HomeworkAppraiseFragment;
import cn.teltaren.xxt.ui.homework.report.fragments.HomeworkFinishFragment;
import cn.teltaren.xxt.ui.homework.report.fragments.HomeworkFinishTimeFragment;

import cn.teltaren.xxt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业报告----父Activity
 */
public class HomeworkReportActivity extends XXTBaseFragmentActivity implements OnClickListener {

	// Fragments和View
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView btnBack;

	/**
	 * Null if the launching intent carried no "bean" extra; every fragment is still built with
	 * this value.
	 */
	private HomeworkListBean homeworkBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, so it comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_main_activity);
		homeworkBean = (HomeworkListBean) getIntent()
				.getSerializableExtra("bean");
		initViews();
		bindClickListener();
	}

	private void bindClickListener() {
		btnBack.setOnClickListener(this);
	}

	private void initViews() {
		btnBack = (ImageView) this.findViewById(R.id.btn_back);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		TextView tvTime = (TextView) findViewById(R.id.tv_time);
		// The cut-off shown is the device clock at the moment the screen opens, formatted to the
		// minute on a 24-hour clock.
		tvTime.setText("报告统计截止:" + simpleDateFormat.format(new Date()));
		// All four fragments share the same homework object; the order they are added is the order
		// handed to the switcher.
		fragments.add(new HomeworkAccessFragment(homeworkBean));
		fragments.add(new HomeworkFinishFragment(homeworkBean));
		fragments.add(new HomeworkFinishTimeFragment(homeworkBean));
		fragments.add(new HomeworkAppraiseFragment(homeworkBean));
		new FragmentSwitcher(this, fragments,
				R.id.homeword_content_fl, (RadioGroup) findViewById(R.id.homework_report_radiogroup));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button is the only view bound to this listener, so any other id is ignored.
		if (id == R.id.btn_back) {
			finish();
		}
	}

}
