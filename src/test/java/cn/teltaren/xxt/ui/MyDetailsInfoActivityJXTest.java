package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessActivityTest;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectDowntownActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectSchoolActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

/** The child's details (opened by its launch name) of parent 13900000001's first role, 陈思远 of 三年级(1)班 */
@RunWith(RobolectricTestRunner.class)
public class MyDetailsInfoActivityJXTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** the screen once the details (100026) are in */
	private Activity open() throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, "13900000001"), ActivityNames.myDetailsInfoActivityJX);
		Activity details = host.until(() -> host.top() instanceof MyDetailsInfoActivityJX);
		TextView grade = details.findViewById(R.id.detail_grade);
		host.until(() -> "三年级".equals(grade.getText().toString()));
		return details;
	}

	private ListView picker(Activity details, int row, int rows) {
		details.findViewById(row).performClick();
		Activity pick = host.until(() -> host.top() instanceof GradClassChoseActivity);
		ListView list = pick.findViewById(R.id.chose_list_view);
		host.until(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** with no transfer kept, no review bar shows and 查看转校信息 opens the transfer info; the session stays */
	@Test
	public void noTransferOpensTheTransferInfo() throws Exception {
		Activity details = open();
		assertEquals(View.GONE, details.findViewById(R.id.rlbottom_check_state).getVisibility());
		details.findViewById(R.id.btn_seek_zhuanxiao).performClick();
		host.until(() -> host.top() instanceof TransShoolInfoLayoutActivity);
		assertNotNull(StandInServer.store().account(BaseApplication.getCurrentTag()));
	}

	/** 订正 → 确定 in the confirm dialog */
	private void confirm(Activity details) throws Exception {
		details.findViewById(R.id.details_edit_bt).performClick();
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit).performClick();
		TextView state = details.findViewById(R.id.tv_check_state);
		host.until(() -> "转校审核中⋯".equals(state.getText().toString()));
	}

	/** 订正 → 年级 lists the school's grades (50008), the class picker the picked grade's classes; 订正 → 确定 sends the picked class as the transfer */
	@Test
	public void gradeAndClassPickersSetTheTransfersClass() throws Exception {
		Activity details = open();
		details.findViewById(R.id.details_edit_bt).performClick();
		ListView grades = picker(details, R.id.detail_grade_layout, 2);
		grades.performItemClick(grades.getAdapter().getView(1, null, grades), 1, 1);
		host.top().findViewById(R.id.chose_confirm_bt).performClick();
		host.until(() -> host.top() == details);
		assertEquals("五年级", ((TextView) details.findViewById(R.id.detail_grade)).getText().toString());
		ListView classes = picker(details, R.id.detail_class_layout, 1);
		assertEquals("五年级(1)班", ((OpenBussinessItem) classes.getAdapter().getItem(0)).getName());
		classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
		host.top().findViewById(R.id.chose_confirm_bt).performClick();
		host.until(() -> host.top() == details);
		confirm(details);
		assertEquals("1003", StandInServer.store().find("transfers", "joinId", 6002).getString("classId"));
	}

	/** 订正 → 学校 lists the districts of the school's area (100026), then a district's schools; the pick comes back as the school */
	@Test
	public void schoolPickerListsTheAreasDistricts() throws Exception {
		Activity details = open();
		details.findViewById(R.id.details_edit_bt).performClick();
		details.findViewById(R.id.detail_school_layout).performClick();
		Activity areas = host.until(() -> host.top() instanceof OpenBusinessSelectDowntownActivity);
		assertEquals("福州市", ((TextView) areas.findViewById(R.id.open_business_select_city_top_title)).getText().toString());
		OpenBusinessActivityTest.pick(host, OpenBusinessSelectDowntownActivity.class, "鼓楼区");
		OpenBusinessActivityTest.pick(host, OpenBusinessSelectSchoolActivity.class, "榕城实验小学");
		host.until(() -> host.top() == details);
		assertEquals("", ((TextView) details.findViewById(R.id.detail_grade)).getText().toString());
	}

	/** 订正 → 保存 with nothing changed asks nothing and leaves editing */
	@Test
	public void savingWithNoChangeAsksNothing() throws Exception {
		Activity details = open();
		TextView edit = details.findViewById(R.id.details_edit_bt);
		edit.performClick();
		edit.performClick();
		assertEquals("订正", edit.getText().toString());
	}

	/** 订正 → a new IC card number → 订正 → 确定 sends the change (100027, updateTransSchool), kept as a transfer under review */
	@Test
	public void changeIsKeptAsATransferUnderReview() throws Exception {
		Activity details = open();
		details.findViewById(R.id.details_edit_bt).performClick();
		((EditText) details.findViewById(R.id.ic_number)).setText("35010200301");
		confirm(details);
		assertEquals("35010200301", StandInServer.store().find("transfers", "joinId", 6002).getString("studentICCardNum"));
	}
}
