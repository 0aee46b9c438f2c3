/*
 * Builds parameter maps for the contacts, group, class and public-account commands and passes
 * them, with a base URL and a callback, to the request helper inherited from ApiBase. Most
 * wrappers put a command code under "cmd" and their own fields, then merge in the map that
 * UserSession.buildRequestParams returns. The caller gets the outcome only through the callback,
 * since these methods return nothing or a constant. sendInBackground instead starts a
 * ContactsRequestThread, which calls the static postForm; postForm reads a gzip response and turns
 * it into a ContactsBean through parseBean. getInstance creates one shared instance on first use.
 */
package cn.teltaren.xxt.contacts;

import android.content.Context;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.bean.CTDCallBean;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.User;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * 联系人管理模块接口请求类
 * 
 */
public class ContactsRequestApi extends ApiBase {

	// 定义常量
	private static final int BUFFER_SIZE = 1024;
	private static DatabaseHelper databaseHelper;

	/**
	 * Private, so instances are obtained only through getInstance.
	 */
	private ContactsRequestApi() {
	}

	private static ContactsRequestApi instance = null;

	public static ContactsRequestApi getInstance() {
		// Creates the instance on the first call; every later call returns that same object.
		if (null == instance) {
			instance = new ContactsRequestApi();
		}
		return instance;
	}

	/**
	 * 搜索用户
	 * 
	 * @param keyword
	 *            关键字
	 */
	public void searchContacts(Context context, String keyword,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100210");
		params.put("keyword", keyword);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		// putAll runs after the request fields are set, so any key the session map also returns
		// replaces the value put above, cmd and keyword included. Wrappers that add fields after
		// the merge get the opposite precedence.
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 关注公共账号
	 * 
	 * @param context
	 * @param pubId
	 *            公共账号ID
	 * @param follow
	 * @param callBack
	 */
	public void followPublicAccount(Context context, long pubId, int follow,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10029");
		// pubId and follow are boxed and sent as given; neither is range-checked here.
		params.put("pubId", pubId);
		params.put("follow", follow);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 加载公共帐号列表
	 * 
	 * @param context
	 * @param key
	 *            分类ID
	 * @param pullType
	 * @param size
	 *            拉取数量（每页大小）
	 * @param dt
	 * @param callBack
	 */
	public void loadPublicAccounts(Context context, String key, int pullType,
			int size, long dt, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10028");
		// dt, pullType and size are passed through unchecked, so paging behaviour depends only on
		// the values the caller supplies.
		params.put("dt", dt);
		params.put("categoryId", key);
		params.put("pullType", pullType);
		params.put("size", size);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 根据指定时间加载通讯录
	 * 
	 * @param context
	 * @param dt
	 *            指定时间
	 * @param callBack
	 */
	public void loadByDate(Context context, String dt, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10027");
		// dt is a String here, unlike the long dt in loadPublicAccounts, and is sent unchanged.
		params.put("dt", dt);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 删除组
	 * 
	 * @param context
	 * @param groupId
	 *            组ID
	 * @param bcb
	 * @return 始终返回1
	 */
	public int deleteGroup(Context context, String groupId, IApiCallBack bcb) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10026");
		params.put("groupId", groupId);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, bcb);

		// The constant 1 says nothing about the deletion, because the server's answer reaches the
		// caller only through bcb.
		return 1;
	}

	/**
	 * 解散群
	 * 
	 * @param context
	 * @param groupId
	 *            组ID
	 * @param callBack
	 */
	public void dissolveGroup(Context context, String groupId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Same shape as leaveGroup and deleteGroup; only the command code differs.
		params.put("cmd", "10025");
		params.put("groupId", groupId);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 离组
	 * 
	 * @param context
	 * @param groupId
	 *            组ID
	 * @param callBack
	 */
	public void leaveGroup(Context context, String groupId, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10024");
		params.put("groupId", groupId);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 修改组或群
	 * 
	 * @param context
	 * @param groupId
	 *            组ID
	 * @param groupName
	 *            组名称
	 * @param delusers
	 *            要删除的成员列表
	 * @param adduser
	 *            要添加的成员列表
	 * @param callBack
	 */
	public void updateGroup(Context context, String groupId, String groupName,
			List<ContactsInformation> delusers,
			List<ContactsInformation> adduser, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10023");
		params.put("groupId", groupId);
		params.put("groupName", groupName);

		// A null removal list becomes an empty list, so delUsers is always present in the request.
		// Each member is reduced to its id and type.
		List<User> delusersList = new ArrayList<User>();
		if (delusers != null) {
			for (ContactsInformation c : delusers) {
				User u = new User(c.getId(), c.getType());
				delusersList.add(u);
			}
		}
		params.put("delUsers", delusersList);

		// The same null-to-empty rule applies to additions, so addUsers is also always sent,
		// possibly empty.
		List<User> adduserList = new ArrayList<User>();
		if (adduser != null) {
			for (ContactsInformation c : adduser) {
				User u = new User(c.getId(), c.getType());
				adduserList.add(u);
			}
		}

		params.put("addUsers", adduserList);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);

	}

	/**
	 * 新建通讯录组和群组
	 * 
	 * @param context
	 * @param name
	 *            名称
	 * @param list
	 *            成员列表
	 * @param callBack
	 */
	public void createGroup(Context context, String name,
			List<ContactsInformation> list, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10022");
		params.put("name", name);
		// With a null or empty member list no request is sent and callBack is never called, so a
		// caller waiting on it gets no answer.
		if (list != null && list.size() != 0) {
			List<User> data = new ArrayList<User>();
			for (ContactsInformation l : list) {
				User u = new User(l.getId(), l.getType());
				data.add(u);
			}
			params.put("users", data);

			Map<String, Object> paramsMap = UserSession.getInstance()
					.buildRequestParams(String.valueOf(params.get("cmd")));
			params.putAll(paramsMap);
			request.requestData(context, ApiUrls.addressUrl, params, callBack);
		}

	}

	/**
	 * 在后台线程请求通讯录数据并保存到本地
	 * 
	 * @param params
	 *            请求参数
	 * @param userId
	 *            用户ID
	 * @param context
	 * @param callback
	 */
	public void sendInBackground(final Map<String, Object> params,
			final int userId, final Context context,
			final ApiCallBack3 callback) {
		// Returns immediately. The new thread changes params in place by merging session fields
		// into it, posts it to addressUrl with postForm, stores the bean through ContactsDao, and
		// reports on the main looper.
		IMThreadManager.getInstance().start(
				new ContactsRequestThread(this, params, context, userId,
						callback));
	}

	/**
	 * 上传通话记录
	 * 
	 * @param context
	 * @param list
	 *            通话记录
	 * @param phone
	 *            手机号
	 * @param callBack
	 */
	public void uploadCallRecords(Context context, List<CTDCallBean> list,
			String phone, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Shares command 10014 and interactionUrl with uploadContacts. Here the caller's records
		// go into items as they are, while uploadContacts builds them from contact entries.
		params.put("cmd", "10014");
		params.put("phone", phone);
		params.put("items", list);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.interactionUrl, params, callBack);
	}

	/**
	 * 上传通讯录信息
	 * 
	 * @param context
	 * @param inforlist
	 *            本机通讯录信息
	 * @param phone
	 *            手机号
	 * @param callBack
	 */
	public void uploadContacts(Context context,
			List<ContactsInformation> inforlist, String phone,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10014");
		params.put("phone", phone);

		List<CTDCallBean> ctdcallbean = new ArrayList<CTDCallBean>();
		// inforlist must not be null because the loop dereferences it. Each contact becomes a
		// CTDCallBean built from its id, name, type and phone.
		for (ContactsInformation l : inforlist) {
			CTDCallBean c = new CTDCallBean(l.getId(), l.getName(),
					l.getType(), l.getPhone());
			ctdcallbean.add(c);
		}
		params.put("items", ctdcallbean);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.interactionUrl, params, callBack);
	}

	/**
	 * 获取通话记录
	 * 
	 * @param context
	 * @param callBack
	 */
	public void getCallRecords(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10015");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		// Sent to interactionUrl, like the two upload methods, not to addressUrl.
		request.requestData(context, ApiUrls.interactionUrl, params, callBack);
	}

	/**
	 * 加载好友接口,先加载所有用户
	 * 
	 * @param context
	 * @param callBack
	 */
	public void loadFriendList(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Takes no request field beyond the command; the session map supplies everything else.
		params.put("cmd", "100225");

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 加载通讯录信息
	 * 
	 * @param context
	 * @param callBack
	 */
	public void loadProfile(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10016");

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		// Also goes to interactionUrl, although its command code is close to those sent to
		// addressUrl.
		request.requestData(context, ApiUrls.interactionUrl, params, callBack);
	}

	/**
	 * 获取高德数据
	 * 
	 * @param context
	 * @param cmd
	 * @param gdParam
	 * @param callBack
	 */
	public void requestGd(Context context, String cmd, String gdParam,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// gdParam is the calling role's phone (CTDActivity), sent under the name uploadContacts uses.
		params.put("phone", gdParam);
		// This map has no cmd entry, so the session parameters are built with an empty command.
		// cmd travels as a separate argument to requestDataForGd.
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams("");
		params.putAll(paramsMap);
		request.requestDataForGd(cmd, context, params, callBack);
	}

	/**
	 * 邀请用户
	 * 
	 * @param context
	 * @param inviteUserId
	 *            被邀请用户Id
	 * @param callBack
	 */
	public void inviteUser(Context context, long inviteUserId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses command 100211, the same as inviteUsers. This one sends a single numeric id under
		// inviteUserId, while inviteUsers sends a string under inviteUserIds.
		params.put("cmd", "100211");
		params.put("inviteUserId", inviteUserId);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * Merges the session fields into the caller's map in place and sends it to addressUrl through
	 * requestDataForGd2. With null params nothing is sent and callback is never called.
	 */
	public void sendWithCallback(final Map<String, Object> params,
			final int userId, final Context context,
			final IApiCallBack2 callback) {
		if (params != null) {
			Map<String, Object> paramsMap = UserSession.getInstance()
					.buildRequestParams(String.valueOf(params.get("cmd")));
			params.putAll(paramsMap);

			request.requestDataForGd2(ApiUrls.addressUrl, context, params,
					callback);
		}
	}

	/**
	 * @param params
	 *            :传递参数
	 * @param charset
	 *            :字符编码
	 * @param conn
	 * @return 拼接好的请求参数
	 */
	public static StringBuffer buildQueryString(Map<String, Object> params,
			String charset, HttpURLConnection conn) {

		StringBuffer strBuffRequest = new StringBuffer();
		try {

			// Each entry becomes key=value& with only the value URL-encoded in charset. For
			// example, {a=1, b=x y} with UTF-8 gives a=1&b=x+y& before the trailing & is removed.
			// Entries follow the map's iteration order, and a null value is encoded as the text
			// null.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				strBuffRequest
						.append("" + entry.getKey() + "=")
						.append(URLEncoder.encode(
								String.valueOf(entry.getValue()), charset))
						.append("&");
			}
			// For an empty map the buffer is empty, so deleteCharAt(-1) throws and the catch
			// returns the empty buffer. An unsupported charset name also lands in the catch,
			// leaving a partly built string such as a=.
			strBuffRequest.deleteCharAt(strBuffRequest.length() - 1);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strBuffRequest;
	}

	/**
	 * 以JSON提交请求,并解析返回数据
	 * 
	 * @param serverUrl
	 *            请求地址
	 * @return 解析后的通讯录数据
	 */
	public static ContactsBean postJson(Context context, String serverUrl,
			Map<String, Object> params) {
		HttpURLConnection conn = null;
		ContactsBean contactsBean = null;

		try {

			// A malformed serverUrl throws here and ends in the catch with a null result.
			URL url = new URL(serverUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read timeouts are 30 seconds each; a timeout is handled like any other
			// failure and returns null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			Set set = params.keySet();

			StringBuffer sb = new StringBuffer();
			sb.append("{");
			for (Object s : set) {
				sb.append("\"" + s.toString() + "\"");
				sb.append("=");
				sb.append("\"" + params.get(s) + "\"");
				sb.append(",");

			}
			sb.append("}");

			Gson gson = new Gson();
			// The body is the whole params map serialized by Gson and encoded with the platform
			// default charset.
			byte[] entity = gson.toJson(params).getBytes();

			OutputStream os = conn.getOutputStream();
			os.write(entity);
			os.close();

			// The response must be gzip-compressed: a plain body makes the GZIPInputStream
			// constructor throw, and the method returns null.
			GZIPInputStream gzInStream = new GZIPInputStream(conn
					.getInputStream());
			ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[BUFFER_SIZE];
			int len = -1;

			// Copies the decompressed stream in chunks of up to 1024 bytes until read returns -1.
			while ((len = gzInStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
				byteArrOutputStream.write(buffer, 0, len);
			}

			byte[] data = byteArrOutputStream.toByteArray();
			byteArrOutputStream.close();
			gzInStream.close();

			// Decoded with the platform default charset before parsing.
			String resultStr = new String(data);

			conn.disconnect();

			contactsBean = parseBean(resultStr);
		} catch (Exception e) {
			LogUtil.showLog("ContactsRequestApi", "通讯录请求出错==" + e.toString());
			e.printStackTrace();
			// A failure also closes the progress dialog, which postForm does not do, so callers of
			// this method need not close it themselves.
			DialogUtil.closeProgressDialog();
			contactsBean = null;

		} finally {
			// Disconnects on the failure path as well; on success disconnect has already run once
			// in the try block.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return contactsBean;
	}

	/**
	 * 返回JSON类型的数据
	 * 
	 * @param serverUrl
	 * @param params
	 * @return 解析后的通讯录数据
	 */
	public static ContactsBean postForm(Context context, String serverUrl,
			Map<String, Object> params) {
		HttpURLConnection conn = null;
		ContactsBean contactsBean = null;
		try {
			URL url = new URL(serverUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("user-agent",
					"mozilla/4.7 [en] (win98; i)");
			conn.setRequestProperty("X-Forwarded-For", "127.0.0.1");

			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			Set set = params.keySet();
			StringBuffer sb = new StringBuffer();
			sb.append("{");

			// Builds the JSON object by hand. Each value goes through String.valueOf and then
			// Gson, so every value is sent as a JSON string: for example, {cmd=10027, size=20}
			// becomes {"cmd":"10027","size":"20"}, in map order. A list is sent as its toString
			// text, and keys are quoted without escaping.
			for (Object s : set) {
				// A length above 1 means at least one entry already follows the opening brace, so
				// a comma goes before every entry except the first.
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append("\"" + s.toString() + "\"");
				sb.append(":");
				sb.append(new Gson().toJson(String.valueOf(params.get(s))));

			}
			sb.append("}");

			byte[] entity = sb.toString().getBytes();
			OutputStream os = conn.getOutputStream();
			os.write(entity);
			os.close();

			// Logs the target URL followed by the full request body.
			LogUtil.showLog("ContactsRequestApi", "通讯录请求数据==" + serverUrl + sb);

			// As in postJson, a response that is not gzip throws here and the method returns null.
			GZIPInputStream gzInStream = new GZIPInputStream(conn
					.getInputStream());
			ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[BUFFER_SIZE];

			int len = -1;
			while ((len = gzInStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
				byteArrOutputStream.write(buffer, 0, len);

			}

			byte[] data = byteArrOutputStream.toByteArray();
			byteArrOutputStream.close();
			gzInStream.close();

			// Decoded with the platform default charset; the whole response text is logged before
			// parsing.
			String resultStr = new String(data);
			LogUtil.showLog("ContactsRequestApi", "通讯录返回数据==" + resultStr);
			conn.disconnect();

			contactsBean = parseBean(resultStr);
		} catch (Exception e) {

			LogUtil.showLog("ContactsRequestApi", "通讯录请求出错==" + e.toString());
			e.printStackTrace();
			// Network, gzip and I/O failures all return null here, and parseBean returns null when
			// parsing fails, so callers cannot tell these cases apart.
			contactsBean = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return contactsBean;

	}

	/**
	 * 解析Json数据
	 */
	private static ContactsBean parseBean(String result) {
		ContactsBean b = null;
		try {

			Gson gson = new Gson();

			// JSON that does not match ContactsBean's shape throws inside fromJson and gives null.
			// The log line after it runs only when parsing succeeds.
			b = gson.fromJson(result, ContactsBean.class);
			LogUtil.showLog("ContactsRequestApi", "通讯录数据==" + result);
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}

	/**
	 * 加载关联用户接口
	 * 
	 * @param context
	 * @param userId
	 * @param userType
	 * @param callBack
	 */
	public void loadUserByType(Context context, String userId,
			String userType, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100626");
		// Session parameters are built with an empty command even though cmd is 100626.
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams("");
		params.putAll(paramsMap);
		// userId and userType are put after the merge, so they override any session key with the
		// same name.
		params.put("userId", userId);
		params.put("userType", userType);

		// Sent to homeworkUrl, unlike the other contacts commands.
		request.requestData(context, ApiUrls.homeworkUrl, params, callBack);
	}

	/**
	 * 获取成员列表
	 * 
	 * @param context
	 * @param callBack
	 */
	public void loadMemberList(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100212");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		// Takes no request field beyond the command and the session map.
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 获取班级信息
	 * 
	 * @param context
	 * @param classId
	 *            班级id
	 * @param callBack
	 */
	public void loadClassInfo(Context context, long classId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100213");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		// classId is added after the merge, so it wins over a session key of the same name; the
		// class methods below follow the same order.
		params.put("classId", classId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 发送班级公告
	 * 
	 * @param context
	 * @param classId
	 *            班级id
	 * @param content
	 *            公告内容
	 * @param callBack
	 */
	public void publishClassNotice(Context context, long classId,
			String content, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100214");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		// content is sent as given, with no length or empty check.
		params.put("content", content);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 关闭班级
	 * 
	 * @param context
	 * @param classId
	 * @param callBack
	 */
	public void closeClass(Context context, long classId, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100215");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 踢出班级成员
	 * 
	 * @param context
	 * @param classId
	 * @param membereId
	 * @param callBack
	 */
	public void removeClassMember(Context context, long classId,
			long membereId, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100216");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		// The membereId argument is sent under the key memberId.
		params.put("memberId", membereId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 解散班级
	 * 
	 * @param context
	 * @param classId
	 * @param callBack
	 */
	public void dismissClass(Context context, long classId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100217");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 退出班级
	 * 
	 * @param context
	 * @param classId
	 * @param callBack
	 */
	public void leaveClass(Context context, long classId, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100218");

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 加入班级
	 * 
	 * @param context
	 * @param classId
	 * @param callBack
	 */
	public void joinClass(Context context, long classId, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100218");

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 设置班级可见性
	 * 
	 * @param context
	 * @param classId
	 * @param isOpen
	 * @param type
	 * @param callBack
	 */
	public void setClassVisibility(Context context, long classId, int isOpen,
			int type, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100219");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		params.put("classId", classId);
		params.put("isOpen", isOpen);
		// isOpen and type are sent as plain ints without validation.
		params.put("type", type);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 通过验证码加入班级
	 * 
	 * @param context
	 * @param inviteUser
	 *            类型
	 * @param classCode
	 * @param callBack
	 */
	public void joinClassByCode(Context context, int inviteUser,
			String classCode, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100220");
		// The inviteUser argument is sent under the key type, next to classCode.
		params.put("type", inviteUser);
		params.put("classCode", classCode);

		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 从新版通讯录邀请用户
	 * 
	 * @param context
	 * @param inviteUserId
	 * @param callBack
	 */
	public void inviteClassUser(Context context, long inviteUserId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100221");
		// The id goes under the key inviteUser, not inviteUserId as in inviteUser().
		params.put("inviteUser", inviteUserId);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 从新版通讯录邀请多个用户
	 * 
	 * @param context
	 * @param inviteUserIds
	 *            多个用户Id
	 * @param callBack
	 */
	public void inviteUsers(Context context, String inviteUserIds,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100211");
		// The ids travel as one string; any separator format inside it is left to the caller.
		params.put("inviteUserIds", inviteUserIds);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 加载群详情
	 * 
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void loadGroupDetail(Context context, String groupId,
			IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100222");
		// groupId is a String, as in the other group methods, and is sent unchanged.
		params.put("groupId", groupId);
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 加载学校列表
	 * 
	 * @param context
	 * @param callBack
	 */
	public void loadSchoolList(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100223");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	/**
	 * 加载班级列表
	 * 
	 * @param context
	 * @param callBack
	 */
	public void loadClassList(Context context, IApiCallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100224");
		Map<String, Object> paramsMap = UserSession.getInstance()
				.buildRequestParams(String.valueOf(params.get("cmd")));
		params.putAll(paramsMap);
		request.requestData(context, ApiUrls.addressUrl, params, callBack);
	}

	public void cancelRequests(Context context) {
		// Delegates to the inherited helper's CancelRequest for this context; that helper decides
		// what is cancelled.
		request.CancelRequest(context);
	}
}
