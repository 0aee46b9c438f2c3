/*
 * Starts OpenBusinessActivity from the login screen and moves on to its input screen. There the
 * test fills in the phone and name and works through the city, district, school, class and service
 * pickers. The first test sends the open text through SmsManager, reads it back from Robolectric's
 * ShadowSmsManager, and hands that text to BusinessCmds.smsToCarrier; only then does an order
 * appear. The second test sends for another number through an ACTION_SENDTO intent that
 * host.outside catches. The third test checks the order of the submit checks. pick is public and
 * static so other tests can use it.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.util.ActivityNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BusinessCmds;
import stubs.server.StandInServer;

/**
 * Opening a service at login (the "account not found" dialog's 立即注册 opens OpenBusinessActivity):
 * the pupil's class and the service from the pickers, then the SMS that the app sends to the
 * carrier, which opens it for the sending phone.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBusinessActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** the input screen, from the login screen as LoginOpenBusinessListener opens it */
	private Activity inputName() throws Exception {
		Activity login = NoticeLogin.loginScreen(host, host.launch());
		ActivityNavigator.startActivity(login, OpenBusinessActivity.class);
		// The open button leads on to the name input screen, which the helper waits for and
		// returns.
		host.until(() -> host.top() instanceof OpenBusinessActivity).findViewById(R.id.open_business_open_button).performClick();
		return host.until(() -> host.top() instanceof OpenBusinessInputNameActivity);
	}

	/** the phone's SMS service, which Robolectric leaves out (SmsManager.divideMessage asks it for the subscription) */
	private static void smsService() {
		Binder binder = new Binder();
		// Every call except asBinder is passed to ISms.Default, whose methods return default
		// values; asBinder gives back the binder, so the service lookup has a real Binder to work
		// with.
		ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> "asBinder".equals(method.getName()) ? binder : method.invoke(new ISms.Default(), args));
		// attachInterface makes queryLocalInterface return the proxy for the ISms descriptor, so
		// ISms.Stub.asInterface gets it directly instead of building a remote stub.
		binder.attachInterface(service, ISms.class.getName());
		// Registered under the service name "isms" so that SmsManager's lookup finds this proxy.
		ShadowServiceManager.addBinderService("isms", ISms.class, service);
	}

	/** taps the picker's row with this name once the list is in */
	public static void pick(AppHost host, Class<?> screen, String name) {
		// The screen class comes in as a parameter, so isInstance replaces instanceof in the wait.
		ListView list = host.until(() -> screen.isInstance(host.top())).findViewById(R.id.open_business_select_city_list);
		// The list fills only after loading, so the scan below would otherwise find no rows.
		host.until(() -> list.getCount() > 0);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's item is an OpenBussinessItem, and the name must match exactly.
			if (((OpenBussinessItem) adapter.getItem(i)).getName().equals(name)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		// Fails with the missing name instead of leaving the picker open, which would make the
		// next wait time out.
		throw new AssertionError(name + " is not in the list");
	}

	/** the pupil 黄雨桐 of 三年级(2)班 and the service 亲子阅读, from the pickers */
	private void pickClassAndService(Activity input) {
		((EditText) input.findViewById(R.id.open_business_input_name_edittext)).setText("黄雨桐");
		// This tap starts the place chain; each pick below leads to the next picker until the
		// class pick returns to the input screen.
		input.findViewById(R.id.iv_select).performClick();
		pick(host, OpenBusinessSelectCityActivity.class, "福州市");
		pick(host, OpenBusinessSelectDowntownActivity.class, "鼓楼区");
		pick(host, OpenBusinessSelectSchoolActivity.class, "榕城实验小学");
		pick(host, OpenBusinessSelectClassActivity.class, "三年级(2)班");
		// Only the end of the field is checked, so any text shown before the class name does not
		// matter.
		host.until(() -> host.top() == input && ((TextView) input.findViewById(R.id.et_class)).getText().toString().endsWith("三年级(2)班"));
		// The service picker opens only once a class is set; without one, the last test shows that
		// a toast appears instead.
		input.findViewById(R.id.iv_select_bus).performClick();
		pick(host, OpenBusinessSelectBusinessActivity.class, "亲子阅读");
		host.until(() -> host.top() == input && "亲子阅读".equals(((TextView) input.findViewById(R.id.tv_bus)).getText().toString()));
	}

	@Test
	public void opensAServiceByTheSmsToTheCarrier() throws Exception {
		Activity input = inputName();
		((EditText) input.findViewById(R.id.open_business_input_phone_edittext)).setText("13900000003");
		pickClassAndService(input);
		input.findViewById(R.id.open_business_input_name_submit).performClick();
		Activity confirm = host.until(() -> host.top() instanceof OpenBusinessGetSmsModelActivity);
		// The open button is enabled once the SMS text has loaded, so the text read next is the
		// full one.
		host.until(() -> confirm.findViewById(R.id.open_business_getsms_model_open_button).isEnabled());
		String text = ((TextView) confirm.findViewById(R.id.open_business_getsms_model_content_text)).getText().toString();
		// Installed just before the tap, because sending goes through divideMessage, which needs
		// the SMS service.
		smsService();
		confirm.findViewById(R.id.open_business_getsms_model_open_button).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The SMS goes to the carrier's number 10658000, the same number the SENDTO test
		// addresses.
		assertEquals("10658000", sms.getDestinationAddress());
		// The text sent is exactly what the confirm screen showed.
		assertEquals(text, sms.getText());
		// unpaid until the carrier has the SMS from this phone
		assertTrue(StandInServer.store().table("businessOrders").isEmpty());
		// The carrier accepts the text only as sent from this phone; the order checks below depend
		// on this call.
		assertTrue(BusinessCmds.smsToCarrier("13900000003", sms.getText()));
		// The order now exists under family id 4003, with the picked service's code 1002.
		assertEquals("1002", StandInServer.store().find("businessOrders", "familyId", 4003).getString("businessCode"));
		assertEquals("黄雨桐", StandInServer.store().find("businessOrders", "familyId", 4003).getString("student"));
	}

	/** 为其他号码开通: the SMS app opens on the open text, addressed to the carrier's number */
	@Test
	public void opensForAnotherPhoneBySmsToTheCarrier() throws Exception {
		Activity input = inputName();
		((EditText) input.findViewById(R.id.open_business_input_phone_edittext)).setText("13900000003");
		pickClassAndService(input);
		input.findViewById(R.id.open_business_input_name_other_phone).performClick();
		Activity other = host.until(() -> host.top() instanceof OpenOtherBusinessActivity);
		((EditText) other.findViewById(R.id.open_business_getsms_model_edittext)).setText("13900000005");
		// Sending for another number leaves the app through an intent, which host.outside records
		// instead of running.
		other.findViewById(R.id.open_business_getsms_model_phone_button).performClick();
		host.until(() -> !host.outside.isEmpty());
		// Takes the last intent recorded, which is the SMS intent just sent.
		Intent sms = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The smsto URI addresses the carrier's number, and the text travels in the sms_body
		// extra.
		assertEquals("smsto:10658000", sms.getDataString());
		// The same text is accepted by the carrier as coming from the other phone.
		assertTrue(BusinessCmds.smsToCarrier("13900000005", sms.getStringExtra("sms_body")));
	}

	@Test
	public void submitNeedsTheNameTheClassAndTheService() throws Exception {
		Activity input = inputName();
		input.findViewById(R.id.open_business_input_name_submit).performClick();
		// With nothing filled in, the phone is checked first, and an empty number counts as a
		// wrong one.
		assertEquals("手机号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.open_business_input_phone_edittext)).setText("13900000003");
		input.findViewById(R.id.open_business_input_name_submit).performClick();
		assertEquals("孩子姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.open_business_input_name_edittext)).setText("黄雨桐");
		input.findViewById(R.id.open_business_input_name_submit).performClick();
		// The name alone is not enough: the class is checked next.
		assertEquals("学校班级不能为空", ShadowToast.getTextOfLatestToast());
		input.findViewById(R.id.iv_select_bus).performClick();
		// The service picker refuses to open until a class has been picked.
		assertEquals("请先选择班级", ShadowToast.getTextOfLatestToast());
		// None of the refused taps opened another screen.
		assertTrue(host.top() == input);
	}
}
