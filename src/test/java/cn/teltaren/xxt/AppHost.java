package cn.teltaren.xxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.StandInServer;

/**
 * Robolectric as the app's host. It starts the stand-in server at the address that the app's
 * config gives, grants the permissions that the manifest asks for, starts the launcher activity as
 * Android does, hands each activity and service that the app starts on to Robolectric in turn
 * (keeping the task list that the app reads up to date), and saves a picture of the screen that it
 * ends on. Start the app with: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	/** each activity's intent as it was started, which a result is matched against */
	private final List<Intent> requests = new ArrayList<>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	/** the intents that the app started for other apps' activities */
	public final List<Intent> outside = new ArrayList<>();

	@Test
	public void start() throws Exception {
		try {
			launch();
			File picture = new File("target/start.png");
			saveScreen(picture);
			System.out.println("The app ended on " + top().getClass().getName() + ", picture: " + picture);
		} finally {
			close();
		}
	}

	/** Starts the server and the launcher activity, and follows the app until it settles. */
	public Activity launch() throws Exception {
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("target/assets/config.properties")) {
			config.load(in);
		}
		String address = config.getProperty("address");
		StandInServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		open(main, -1);
		return follow();
	}

	/** Runs the app until no activity starts or finishes for a while. */
	public Activity follow() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
		}
		return top();
	}

	/** Runs the app until the condition holds (or fails after 20 s of app time). */
	public Activity until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there; it is on " + top());
			}
			step();
		}
		return top();
	}

	/** One round: the main looper's due work, then the activities started and finished. */
	private boolean step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		boolean changed = false;
		Application app = RuntimeEnvironment.getApplication();
		// every activity started, by any activity (or the application), even one finished since
		IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
		if (next != null) {
			open(next.intent, next.requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (activity.isFinishing()) {
				finish(i);
				changed = true;
			}
		}
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			startService(service);
			changed = true;
		}
		Intent stopped = shadowOf(app).getNextStoppedService();
		if (stopped != null) {
			stopService(stopped);
		}
		if (!changed) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return changed;
	}

	private void open(Intent intent, int requestCode) {
		Application app = RuntimeEnvironment.getApplication();
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info == null && intent.getAction() != null && intent.getAction().startsWith("android.intent.action.")
					|| info != null && !info.activityInfo.packageName.equals(app.getPackageName())) {
				// Android hands it to another app (the package installer, the dialer, a document viewer): kept here
				outside.add(intent);
				return;
			}
			if (info == null) {
				throw new AssertionError("no activity is declared for " + intent);
			}
			name = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
		}
		setTopTask(new ComponentName(app, name));
		ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (previous != null && !previous.get().isFinishing()) {
			previous.pause();
		}
		requests.add(intent);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
			// a copy: the started intent, which the app's request is kept under, stays as it was
			stack.add(Robolectric.buildActivity(type, new Intent(intent)).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		requestCodes.add(requestCode);
		if (previous != null && !previous.get().isFinishing()) {
			previous.stop();
		}
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Intent request = requests.remove(index);
		boolean wasTop = index == stack.size();
		controller.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (requestCode >= 0) {
				Activity finished = controller.get();
				shadowOf(below.get()).receiveResult(request, shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
			}
			setTopTask(below.get().getComponentName());
			if (!below.get().isFinishing()) {
				below.restart().resume();
			}
		}
	}

	/** The app's task as Android reports it: the activity on top. */
	private void setTopTask(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		task.baseActivity = stack.isEmpty() ? top : stack.get(0).get().getComponentName();
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		tasks.add(task);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(tasks);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			String name = intent.getComponent().getClassName();
			for (ServiceController<? extends Service> running : services) {
				if (running.get().getClass().getName().equals(name)) {
					running.withIntent(intent).startCommand(0, 1);
					return;
				}
			}
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void stopService(Intent intent) {
		for (int i = services.size() - 1; i >= 0; i--) {
			if (services.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
				services.remove(i).destroy();
			}
		}
	}

	/** The view with this id on the current screen, the screens of its tabs (activity groups) included. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		List<View> queue = new ArrayList<>();
		queue.add(top().getWindow().getDecorView());
		while (!queue.isEmpty()) {
			View view = queue.remove(0);
			if (view.getId() == id) {
				return (T) view;
			}
			if (view instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
					queue.add(((android.view.ViewGroup) view).getChildAt(i));
				}
			}
		}
		return null;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public void saveScreen(File file) throws Exception {
		View view = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		stack.clear();
		for (ServiceController<? extends Service> service : services) {
			try {
				service.destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		services.clear();
		StandInServer.stop();
	}
}
