package cn.teltaren.xxt.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.homework.check.HomeworkCheckActivity;
import cn.teltaren.xxt.ui.homework.create.HomeworkCreateActivity;
import cn.teltaren.xxt.ui.homework.details.DetailsNotOverActivity;
import cn.teltaren.xxt.ui.homework.details.DetailsOKActivity;
import cn.teltaren.xxt.ui.homework.details.HomeworkDetailActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import stubs.server.StandInServer;

/** The homework jobs, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest {
	static final String TEACHER = "13800000001", PARENT = "13900000002";
	final AppHost app = new AppHost();

	@After
	public void close() {
		app.close();
	}

	/** logs in from the start and opens the homework list as the messages' "作业" row does */
	Activity list(String account) throws Exception {
		TMP.tasks();
		Activity main = app.launch();
		ActivityLauncher.startActivityByAction(main, "LoginActivity");
		Activity login = on("LoginActivity");
		type(login, R.id.login_editText_personName, account);
		type(login, R.id.login_editText_password, "123456");
		login.findViewById(R.id.login_btn).performClick();
		Activity home = app.until(() -> app.top().getClass().getSimpleName().equals("MainActivity") && app.top() != main);
		ActivityLauncher.startActivityByAction(home, ActivityNames.homeworkListActivity);
		Activity list = on("HomeworkListActivity");
		app.until(() -> rows(list).getCount() > 2);
		return list;
	}

	Activity on(String name) {
		return app.until(() -> app.top().getClass().getSimpleName().equals(name));
	}

	static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.homework_listview)).getRefreshableView();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static JSONObject data() {
		return StandInServer.store().obj("homework");
	}

	static JSONObject feedback(long homeworkId, long studentId) {
		for (Object o : data().getJSONArray("feedback")) {
			JSONObject row = (JSONObject) o;
			if (row.getLongValue("homeworkId") == homeworkId && row.getLongValue("studentId") == studentId) {
				return row;
			}
		}
		return null;
	}

	/** opens the list row as a tap does (row 0 is the refresh header, row 1 the list's own header) */
	Activity openRow(Activity list, int index, String screen) {
		ListView rows = rows(list);
		rows.performItemClick(null, index + 2, 0);
		return on(screen);
	}

	@Test
	public void teacherAssignsHomework() throws Exception {
		Activity list = list(TEACHER);
		click(list, R.id.homework_add);
		Activity create = on("HomeworkCreateActivity");
		CheckBox firstClass = create.findViewById(R.id.grade_1);
		app.until(() -> firstClass.getVisibility() == View.VISIBLE);
		assertEquals("语文", ((RadioButton) create.findViewById(R.id.subject_1)).getText().toString());

		click(create, R.id.create_text);
		assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());

		type(create, R.id.homework_content, "背诵古诗两首");
		firstClass.setChecked(true);
		click(create, R.id.create_text);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.public_exit_submit).performClick();
		app.until(() -> create.isFinishing() || app.top() != create);
		assertEquals("发送作业成功！", ShadowToast.getTextOfLatestToast());

		JSONArray items = data().getJSONArray("items");
		JSONObject sent = items.getJSONObject(items.size() - 1);
		assertEquals("背诵古诗两首", sent.getString("content"));
		assertEquals("三年级(1)班", sent.getString("className"));
		assertEquals("语文", sent.getString("subjectName"));
		app.until(() -> rows(list).getCount() == 4);
	}

	@Test
	public void parentMarksHomeworkDone() throws Exception {
		Activity list = list(PARENT);
		Activity detail = openRow(list, 0, "HomeworkDetailActivity");
		app.until(() -> feedback(1, 3003) != null && feedback(1, 3003).getIntValue("state") == 2);

		click(detail, R.id.homework_details_ok);
		Activity ok = on("DetailsOKActivity");
		RadioGroup elapsed = ok.findViewById(R.id.details_radiogroup_date);
		app.until(() -> elapsed.getChildCount() == 3);
		click(ok, R.id.details_submit);
		assertEquals("请填写完整信息再提交。", ShadowToast.getTextOfLatestToast());

		((RadioButton) elapsed.getChildAt(1)).setChecked(true);
		((RadioButton) ((RadioGroup) ok.findViewById(R.id.details_radiogroup_difficulty)).getChildAt(2)).setChecked(true);
		click(ok, R.id.details_submit);
		on("HomeworkDetailActivity");
		JSONObject row = feedback(1, 3003);
		assertEquals(3, row.getIntValue("state"));
		assertEquals(2, row.getIntValue("elapsedId"));
		assertEquals(3, row.getIntValue("difficultyId"));
		assertTrue(!detail.findViewById(R.id.homework_details_ok).isEnabled());
	}

	@Test
	public void parentCannotFinish() throws Exception {
		Activity detail = openRow(list(PARENT), 0, "HomeworkDetailActivity");
		click(detail, R.id.homework_details_not_over);
		Activity notOver = on("DetailsNotOverActivity");
		click(notOver, R.id.details_submit);
		assertEquals("请先填写完整在提交!", ShadowToast.getTextOfLatestToast());
		((CheckBox) notOver.findViewById(R.id.details_check_two)).setChecked(true);
		click(notOver, R.id.details_submit);
		on("HomeworkDetailActivity");
		assertEquals(4, feedback(1, 3003).getIntValue("state"));
		assertEquals("作业太难", feedback(1, 3003).getString("reason"));
	}

	@Test
	public void teacherCommentsAndReplies() throws Exception {
		Activity check = openRow(list(TEACHER), 0, "HomeworkCheckActivity");
		click(check, R.id.et_comment);
		Activity comment = on("CreateCommentActivity");
		type(comment, R.id.et_content, "大家完成得很好");
		click(comment, R.id.dyamic_btn);
		on("HomeworkCheckActivity");
		assertEquals("发表评论成功...", ShadowToast.getTextOfLatestToast());
		ListView rows = ((PullToRefreshListView) check.findViewById(R.id.homework_check_listview)).getRefreshableView();
		app.until(() -> rows.getCount() == 3 && rows.getAdapter().getItem(2) != null
				&& "大家完成得很好".equals(((cn.teltaren.xxt.bean.homework.CommentHomeworkBean) rows.getAdapter().getItem(2)).getComment()));

		View row = rows.getAdapter().getView(2, null, rows);
		row.findViewById(R.id.school_dynamic_comment_number).performClick();
		Activity reply = on("HomeworkReplyActivity");
		click(reply, R.id.tv_send_reply);
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(reply, R.id.et_content, "请家长签字");
		click(reply, R.id.tv_send_reply);
		on("HomeworkCheckActivity");
		JSONObject sent = data().getJSONArray("comments").getJSONObject(0);
		assertEquals("大家完成得很好", sent.getString("comment"));
		assertEquals("请家长签字", sent.getJSONArray("replyItems").getJSONObject(0).getString("comment"));
	}

	@Test
	public void reportsShowWhatParentsSent() throws Exception {
		Activity list = list(PARENT);
		Activity detail = openRow(list, 0, "HomeworkDetailActivity");
		app.until(() -> feedback(1, 3003) != null);
		click(detail, R.id.homework_details_report);
		Activity report = on("HomeworkReportParentActivity");
		TextView note = report.findViewById(R.id.tv_account);
		app.until(() -> note.getText().toString().contains("全班2参与统计"));
		assertEquals(1, ((android.widget.LinearLayout) report.findViewById(R.id.ll_chart_view)).getChildCount());
	}

	@Test
	public void failedRequestShowsFailure() throws Exception {
		Activity list = list(PARENT);
		StandInServer.stop();
		ActivityLauncher.startActivityByAction(list, ActivityNames.homeworkListActivity);
		Activity again = app.until(() -> app.top() != list && app.top().getClass() == HomeworkListActivity.class);
		View failure = again.findViewById(R.id.homework_load_failure);
		app.until(() -> failure.getVisibility() == View.VISIBLE);
		assertEquals(2, rows(again).getCount());
	}
}
