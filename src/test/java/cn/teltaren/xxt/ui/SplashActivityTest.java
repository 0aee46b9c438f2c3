/*
 * Starts the app as a fresh install and checks that it lands on the main screen as the guest role.
 * In that role the contacts tab shows the not-signed-in view instead of contacts.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void freshInstallOpensTheGuestMainScreen() throws Exception {
		Activity top = host.launch();
		assertTrue(top instanceof MainActivity);
		// 112 is the user id the current role is expected to have when nobody is signed in.
		assertEquals(112, BaseApplication.getCurrentRole().getUserId());
		((RadioGroup) top.findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
		assertEquals("通讯录", ((TextView) host.view(R.id.noLogin_title)).getText().toString());
	}
}
