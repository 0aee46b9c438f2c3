/*
 * Process-wide crash handler. init installs the singleton as the default uncaught-exception
 * handler, queues each crash-*.log file already in the app's files directory and starts uploading.
 * On a crash it shows a toast, records package and Build fields, writes them with the stack trace
 * to a new log file, uploads the queue head, waits two seconds and kills the process. Uploads go
 * one file at a time, with onGetResult advancing the queue.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.api.school.SchoolApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CrashHandler
 * @Description: 全局未捕获异常处理，保存崩溃日志并上传
 */
public class CrashHandler implements IApiCallBack, Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	// 程序的Context对象
	Context context;
	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	// 用于格式化日期,作为日志文件名的一部分
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	// 写日志文件时使用的锁
	private Lock lock = null;
	// 待上传的日志文件
	private List<String> logFiles = new ArrayList<String>();
	// 保存上报所需用户信息的配置
	private SharedPreferences preferences = null;
	// 当前上传的崩溃文件路径
	private String crashFilePath = null;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
		// A fair lock, so threads writing crash files take it in arrival order.
		lock = new ReentrantLock(true);
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Every later step reads context, so init must run before any crash or upload;
		// findLogFiles must also fill logFiles before sendPreviousReports reads its first entry.
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// 检查所有日志文件
		findLogFiles();
		// 发送日志到服务器
		sendPreviousReports();
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null Throwable, and only then is the saved
		// system handler called; the sleep and process kill follow in every case.
		if (!handleException(ex) && defaultHandler != null) {
			// 让Android系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}

		try {
			// Gives the toast thread and the upload started by handleException two seconds to run
			// before restartApp ends the process.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 退出应用
		restartApp(context);
	}

	/**
	 * 自定义错误处理方法
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	public boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 显示提示
		new CrashToastThread(this).start();
		// 收集设备信息
		collectDeviceInfo(context);
		// 保存错误报告文件
		String filePath = saveCrashInfoToFile(ex);
		LogUtil.showLog(TAG, "filePath = " + filePath);
		// 上传所有要上传的文件
		sendPreviousReports();

		return true;
	}

	/**
	 * @Title: sendPreviousReports
	 * @Description: 上传第一个待上传的崩溃日志
	 * @return void 返回类型
	 */
	public void sendPreviousReports() {
		// Sends just one file; onGetResult calls back here after each acknowledged upload, so the
		// queue drains one request at a time.
		if (logFiles != null && logFiles.size() > 0) {
			String fileP = logFiles.get(0);
			sendCrashReport(fileP);
		}
	}

	/**
	 * 读取文件内容
	 * 
	 * @param filePath
	 *            : FIELPATH
	 * @return String 文件内容，读取失败或为目录时返回null
	 */
	private String readFile(String filePath) {
		// returnText stays null until a line is read, so an empty file, a directory or a failed
		// open all return null; an IOException mid-read returns the lines read so far.
		String returnText = null;
		File file = new File(filePath);
		if (file.isDirectory()) {
			LogUtil.showLog(TAG, "The File is not exist" + " filePath = " + filePath);
		} else {
			try {
				InputStream inputStream = new FileInputStream(file);
				if (inputStream != null) {
					InputStreamReader inputreader = new InputStreamReader(inputStream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						// Lines "a" and "b" yield "a\nb\n", since readLine strips each original
						// line ending.
						returnText = (returnText == null ? "" : returnText) + line + "\n";
					}
					inputStream.close();
				}
			} catch (FileNotFoundException e) {
				LogUtil.showLog(TAG, "The File is not exist! " + "e = " + e.getMessage());
				return null;
			} catch (IOException e) {
				LogUtil.showLog(TAG, "reading File err: " + e.getMessage());
			}
		}

		return returnText;
	}

	/**
	 * 发送日志
	 */
	private void sendCrashReport(String filePath) {
		// Kept so onGetResult knows which file the server reply refers to.
		crashFilePath = filePath;
		preferences = context.getSharedPreferences("crashInfo.xml", Context.MODE_PRIVATE);
		// Defaults of -1 and an empty string are sent when crashInfo.xml holds no saved user
		// details.
		int userId = preferences.getInt("userId", -1);
		int userType = preferences.getInt("userType", -1);
		String schoolId = preferences.getString("area", "");
		SchoolApi.getInstance().uploadLog(context, readFile(filePath), userId, userType, schoolId, this);
	}

	/**
	 * @Title: findLogFiles
	 * @Description: 查询所有日志文件
	 * @return void 返回类型
	 */
	private void findLogFiles() {
		// Scans only the top level of the files directory; a name counts as a log when it contains
		// both "crash-" and ".log" anywhere, as every name saveCrashInfoToFile builds does.
		File[] files = new File(context.getFilesDir().getAbsolutePath()).listFiles();
		for (File file : files) {
			if (file.getName().indexOf("crash-") >= 0 && file.getName().indexOf(".log") >= 0) {
				logFiles.add(context.getFilesDir().getAbsolutePath() + "/" + file.getName());
				LogUtil.showLog(TAG, "log file = " + file.getName());
			}
		}

		LogUtil.showLog(TAG, "sreachLogFile size = " + logFiles.size());
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param
	 * @return void
	 */
	public void collectDeviceInfo(Context ctx) {
		// Failures are printed and skipped, so deviceInfo keeps whatever entries could be read;
		// entries from an earlier call stay in the map and are overwritten by key.
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stores each declared Build field's string form under its field name, for example MODEL;
		// for static fields the argument to get is ignored.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get("").toString());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 日志文件路径
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		// The name carries both a formatted time and the epoch milliseconds, so two crashes in the
		// same second still get distinct files.
		long timestamp = System.currentTimeMillis();
		String time = dateFormat.format(new Date());
		String fileName = "crash-" + time + "-" + timestamp + ".log";
		File file = null;
		PrintWriter pw = null;
		try {
			lock.lock();
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + "=" + value + "\r\n");
			}
			file = new File(context.getFilesDir(), fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			pw = new PrintWriter(file);
			String crashInfo = getCrashInfo(ex);
			sb.append(crashInfo);
			pw.write(sb.toString());
			pw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
			lock.unlock();
		}

		return file != null ? file.getAbsolutePath() : null;
	}

	/**
	 * @Title: getCrashInfo
	 * @Description: 生成日志内容
	 * @param ex
	 * @return String 返回类型
	 */
	private String getCrashInfo(Throwable ex) {
		// Writes a header with the time and localized message, one line per frame as class, tab,
		// file[line].method, then the message and the full printStackTrace output after a
		// separator; causes appear only in that last part.
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] stackTrace = ex.getStackTrace();
		if (stackTrace != null) {
			sb.append(String.format("DateTime:%s\nExceptionName:%s\n\n", dateFormat.format(new Date(System.currentTimeMillis())),
					ex.getLocalizedMessage()));
			for (int i = 0; i < stackTrace.length; i++) {
				StackTraceElement e = stackTrace[i];

				String fileName = e.getFileName();
				int lineNum = e.getLineNumber();
				String methodName = e.getMethodName();
				sb.append(String.format("%s\t%s[%d].%s \n", e.getClassName(), fileName, lineNum, methodName));
			}
			sb.append(String.format("\n%s", ex.getMessage()));
			// 获取字符串输出流
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw); // 把异常信息出入字符串输出流
			pw.flush();
			pw.close();
			sb.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
			sb.append(sw.toString());
		}
		return sb.toString();
	}

	/**
	 * This callback drives the upload chain that sendPreviousReports starts: each acknowledged
	 * reply advances it to the next queued file, so any other reply stops the chain until
	 * sendPreviousReports is next called from init or a crash.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Acts only when errorCode is not 1, a json came back and its cmd is 50007. Any other
		// response leaves the file queued in logFiles.
		if (errorCode != 1 && json != null) {
			try {
				LogUtil.showLog(TAG, json.toString());
				if (json.getInt("cmd") == 50007) {
					// 上传日志成功后，删除已上传的日志文件
					if (crashFilePath != null) {
						LogUtil.showLog(TAG, "del file = " + crashFilePath);
						new File(crashFilePath).delete();
						// 将删除的日志文件从logFiles移除
						if (logFiles != null) {
							logFiles.remove(crashFilePath);
							if (logFiles.size() > 0) {
								sendPreviousReports();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//退出程序
	public void restartApp(Context context) {
		// Ends the process through killProcess and, should that return, System.exit; nothing is
		// relaunched and the context argument is not read.
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		catch(Exception e){}
	}
}
