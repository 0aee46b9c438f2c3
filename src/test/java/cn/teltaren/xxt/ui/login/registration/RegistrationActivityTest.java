package cn.teltaren.xxt.ui.login.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.login.QuickLoginActivityTest;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import cn.teltaren.xxt.util.UserStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

/**
 * A new user registers from the login screen's 注册新用户, a signed-in user adds a role
 * from the role list's 添加; the pickers give the class, or a new school and class, and 确定 on
 * the dialog signs in with the new role.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** on the list screen of that class, taps the row named name */
	private void pick(Class<? extends Activity> screen, int listId, String name) {
		Activity top = host.until(() -> screen.isInstance(host.top()));
		ListView rows = top.findViewById(listId);
		host.until(() -> rows.getAdapter().getCount() > 0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((OpenBussinessItem) rows.getAdapter().getItem(i)).getName())) {
				rows.performItemClick(rows, i, i);
				return;
			}
		}
		throw new AssertionError(name + " is not in the list");
	}

	/** city and district, then the school's screen */
	private void pickPlace(Activity form) {
		form.findViewById(R.id.registration_city).performClick();
		pick(RegistrationSelectCityActivity.class, R.id.registration_select_city_list, "福州市");
		pick(RegistrationSelectDowntownActivity.class, R.id.registration_select_city_list, "鼓楼区");
		host.until(() -> host.top() == form);
		form.findViewById(R.id.registration_school).performClick();
	}

	/** submits the form, confirms the dialog with that text, and waits for the main screen of the new role */
	private Role submit(Activity form, String text) {
		host.until(() -> host.top() == form && form.findViewById(R.id.registration_submit).isEnabled());
		form.findViewById(R.id.registration_submit).performClick();
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_show_content) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text, ((TextView) dialog.getWindow().findViewById(R.id.public_show_content)).getText().toString());
		dialog.getWindow().findViewById(R.id.public_show_submit).performClick();
		host.until(() -> host.top() instanceof MainActivity && BaseApplication.getCurrentRole().getJoinId() > 6004);
		return BaseApplication.getCurrentRole();
	}

	/** from the guest main screen's 注册新用户 to the form, with the new number's code and password */
	private Activity register(String phone) throws Exception {
		Activity login = NoticeLogin.loginScreen(host, host.launch());
		login.findViewById(R.id.login_registration_account).performClick();
		QuickLoginActivityTest.submit(host, phone, "");
		return host.until(() -> host.top() instanceof RegistrationActivity);
	}

	/** signed in as account, the role list's 添加 and the kind of role, to the form */
	private Activity addRole(String account, int kind) throws Exception {
		shadowOf(NoticeLogin.as(host, account)).clickMenuItem(4);
		host.until(() -> host.top() instanceof SettingSelectRoleActivity).findViewById(R.id.choose_role_add_user).performClick();
		host.until(() -> host.top() instanceof RegistrationAddRoleActivity).findViewById(kind).performClick();
		return host.until(() -> host.top() instanceof RegistrationActivity);
	}

	@Test
	public void newUserRegistersAChildAndSignsInWithTheRole() throws Exception {
		Activity form = register("13900000009");
		((EditText) form.findViewById(R.id.registration_name)).setText("林小雨");
		pickPlace(form);
		pick(RegistrationSelectSchoolActivity.class, R.id.registration_select_city_list, "榕城实验小学");
		pick(RegistrationSelectClassActivity.class, R.id.registration_select_city_list, "三年级(2)班");
		Role role = submit(form, "恭喜! 手机号为13900000009的用户已成功注册为和教育的用户!");
		assertEquals(2, role.getUserType());
		assertEquals("林小雨", role.getStuName());
		assertEquals("三年级(2)班", role.getClassName());
		assertEquals("abc12345", StandInServer.store().find("accounts", "account", "13900000009").getString("password"));
	}

	/** 跳过 signs the account in with no role: one role of the account only, which reaches the main screen */
	@Test
	public void newUserSkipsAndSignsInWithTheAccountOnly() throws Exception {
		register("13900000008").findViewById(R.id.registration_skip).performClick();
		host.until(() -> host.top() instanceof MainActivity && BaseApplication.getCurrentRole().getAccountId() > 5003);
		assertEquals(0, BaseApplication.getCurrentRole().getUserId());
		assertEquals(0, BaseApplication.getCurrentRole().getJoinId());
		// kept as the default role, which the app signs in with at its next start
		Role saved = UserStorage.getDefaultRole(RuntimeEnvironment.getApplication());
		assertNotNull(saved);
		assertEquals(BaseApplication.getCurrentRole().getAccountId(), saved.getAccountId());
	}

	@Test
	public void parentAddsATeacherRoleInANewSchoolAndClass() throws Exception {
		Activity form = addRole("13900000001", R.id.registration_add_role_teacher_layout);
		pickPlace(form);
		Activity schools = host.until(() -> host.top() instanceof RegistrationSelectSchoolActivity);
		schools.findViewById(R.id.registration_select_city_choose_school).performClick();
		Activity school = host.until(() -> host.top() instanceof RegistrationAddMessageActivity);
		((EditText) school.findViewById(R.id.registration_add_content)).setText("鼓楼第二小学");
		school.findViewById(R.id.registration_add_submit).performClick();
		pick(RegistrationSelectAddGradeActivity.class, R.id.registration_select_grade_list, "三年级");
		pick(RegistrationSelectAddClassActivity.class, R.id.registration_select_city_list, "2班");
		Role role = submit(form, "您已成功添加新的角色!");
		assertEquals(1, role.getUserType());
		assertEquals("鼓楼第二小学", role.getSchoolName());
		assertEquals("三年级2班", role.getClassName());
		assertEquals(3, StandInServer.store().find("accounts", "account", "13900000001").getJSONArray("roles").size());
	}

	/** a parent's added child gets a role under the parent's own name */
	@Test
	public void parentAddsAChildUnderTheParentsName() throws Exception {
		Activity form = addRole("13900000002", R.id.registration_add_role_student_layout);
		((EditText) form.findViewById(R.id.registration_name)).setText("王子轩");
		pickPlace(form);
		pick(RegistrationSelectSchoolActivity.class, R.id.registration_select_city_list, "榕城实验小学");
		pick(RegistrationSelectClassActivity.class, R.id.registration_select_city_list, "三年级(2)班");
		Role role = submit(form, "您已成功添加新的角色!");
		assertEquals("王子轩", role.getStuName());
		assertEquals("王丽", role.getUsername());
	}
}
