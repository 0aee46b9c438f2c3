/*
 * A Robolectric test that opens the class home screen directly by class for a parent account and
 * checks its header.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gd class home of parent 13900000001 (opened by class) */
@RunWith(RobolectricTestRunner.class)
public class GuangdongHuDongMsgActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** the header names the role's class with its seeded pupils */
	@Test
	public void headerCountsTheClasssPupils() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000001");
		// The screen is started with an explicit intent, not through the home tabs.
		main.startActivity(new Intent(main, GuangdongHuDongMsgActivity.class));
		host.until(() -> host.top() instanceof GuangdongHuDongMsgActivity);
		// The header joins the class name with its count of two seeded pupils.
		assertEquals("三年级(1)班(2)人", ((TextView) host.view(R.id.guangdong_parent_classview_id)).getText().toString());
	}
}
