package cn.teltaren.xxt.ui.homework;
import static org.robolectric.Shadows.shadowOf;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import java.util.Collections;
import org.robolectric.RuntimeEnvironment;
class TMP {
	static void tasks() {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = new ComponentName("cn.teltaren.xxt", "cn.teltaren.xxt.ui.SplashActivity");
		shadowOf(am).setTasks(Collections.singletonList(t));
	}
}
