/*
 * Builds request parameter maps for account, role, class, student and business commands and sends
 * each one to the same system URL through the request object inherited from ApiBase. Each command
 * method puts a "cmd" string in its map and usually merges in the session parameters that
 * UserSession.buildRequestParams returns for that command, either directly or through one of the
 * four send helpers. The helpers differ in whether they copy or change the caller's map and in
 * which side wins when keys collide. Results come back only through the IApiCallBack argument,
 * since no method returns data.
 */
package cn.teltaren.xxt.api.account;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.DeviceUtil;
import cn.teltaren.xxt.util.TripleDesCipher;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AccountApi extends ApiBase{
	
	/**
	 * Lazily created shared instance; it stays null until the first getInstance call.
	 */
	private static AccountApi instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share one AccountApi.
	 */
	public static AccountApi getInstance() {
		if(instance == null) {
			instance = new AccountApi();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private AccountApi(){
		
	}
	/**
	 * 1.统一API接口,发送业务请求.公共参数自动拼装到新的参数表中
	 * @param context
	 * @param params
	 * @param requestCallBack
	 */
	public void sendWithCommonParams(Context context,Map<String,Object> params,IApiCallBack requestCallBack){
		// Copies the common parameters first and the caller's entries second, so a caller key such
		// as "cmd" overrides a common key of the same name, and the caller's map is left
		// unchanged.
		Map<String,Object> requestParams = new HashMap<String, Object>();
		// String.valueOf turns a missing "cmd" into the text "null", and that text is what
		// buildRequestParams then receives.
		String cmd = String.valueOf(params.get("cmd"));
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(cmd);
		requestParams.putAll(commonParams);
		if(params!=null){
			requestParams.putAll(params);
		}
		request.requestData(context, ApiUrls.sysUrl, requestParams, requestCallBack);

	}
	/**
	 * 2.统一API接口,发送业务请求.在传入的param中加上platform和apiVersion
	 * @param context
	 * @param params
	 * @param requestCallBack
	 */
	public void sendWithPlatform(Context context,Map<String,Object> params,IApiCallBack requestCallBack){
		// Only platform and apiVersion are added; the session parameters from buildRequestParams
		// are not merged here.
		Map<String,Object> requestParams = new HashMap<String, Object>();
		requestParams.put("platform","android");
		requestParams.put("apiVersion", UserSession.getInstance().getConfig().getProtocolVersion());
		// Writes into the caller's own map, so the caller sees platform and apiVersion afterwards,
		// and these two values replace any entries the caller already had under those keys.
		params.putAll(requestParams);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);

	}
	/**
	 * 3.统一API接口,发送业务请求.公共参数直接拼接到传入的param中
	 * @param context
	 * @param params
	 * @param requestCallBack
	 */
	public void sendWithCmdParams(Context context,Map<String,Object> params,IApiCallBack requestCallBack){
		// Unlike sendWithCommonParams, this merges into the caller's map, so the common parameters
		// overwrite caller entries with the same keys and remain in that map after the call.
		String cmd = String.valueOf(params.get("cmd"));
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(cmd);
		params.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);

	}
	/**
	 * 4.统一API接口,发送业务请求.此方法不做任何参数处理
	 * @param context
	 * @param params
	 * @param requestCallBack
	 */
	public void sendRaw(Context context,Map<String,Object> params,IApiCallBack requestCallBack){
		// Sends the map exactly as given, so the caller must already have added "cmd" and any
		// common parameters, as verifyBusinessAuth does.
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);

	}

	/**
	 * <用户登录>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void login(Context context,Context c, String username, String password, final IApiCallBack requestCallBack) {
		// The package name read from the application config decides below whether the credentials
		// are sent encrypted or as plain text.
		String pkName = BaseApplication.getConfig().getPkName();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10001");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// Common parameters go in before the credentials and token, so username, password and
		// token put afterwards win if buildRequestParams returns any of those keys.
		params.putAll(commonParams);
		// 这些包名的客户端需要加密用户名和密码
		if (pkName.equals("cn.teltaren.xxt")|| pkName.equals("cn.qtong.xxt.shandong")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.teltaren.xxt.guangdong")
				||pkName.equals("com.kuaike.app")) {
			// If encrypting the username throws, the stack trace is printed and neither credential
			// is put, so the request is still sent without username and password. If only the
			// password fails, the encrypted username goes alone.
			try {
				params.put("username", TripleDesCipher.encrypt3Des(username));
				params.put("password", TripleDesCipher.encrypt3Des(password));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			params.put("username", username);
			params.put("password", password);
		}
		// The token is read through the second Context argument, while the request itself is sent
		// with the first.
		params.put("token", DeviceUtil.getToken(c));

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);

	}

	/**
	 * <验证手机验证码>
	 * @param context
	 * @param requestCallBack
	 */

	public void verifyPhoneAuthCode(Context context,String phoneNumber,
			String authCode, final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "10003");
		paramsMap.put("phoneNumber", phoneNumber);
		paramsMap.put("authCode", authCode);

		// Goes through sendWithCommonParams, so the phone number and code override any common
		// parameter of the same name.
		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	/**
	 * <修改密码>
	 *
	 * @param context
	 * @param requestCallBack
	 */
	public void changePassword(Context context,
			String authCode, String oldPassword, String newPassword, String account, int accountType, int type, int isFreeUser, int accountId, final IApiCallBack requestCallBack) {
		// The encryption check below uses BaseApplication's config, while the platform branch just
		// after reads UserSession's config.
		String pkName = BaseApplication.getConfig().getPkName();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10004");
		// Only for this package name are platform and apiVersion added. They are put before the
		// common parameters, so values from buildRequestParams replace them on a key clash.
		if (UserSession.getInstance().getConfig().getPkName().equals("teltaren.xxt.gz")) {
			params.put("platform", "android");
			params.put("apiVersion", UserSession.getInstance().getConfig().getProtocolVersion());
			Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd")));
			params.putAll(commonParams);
		} else {
			Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(String.valueOf(params.get("cmd")));
			params.putAll(commonParams);
		}
		// With no current role, or with the one listed userId and level, the account fields are
		// sent; for any other role they are left out of the request.
		Role currentRole = BaseApplication.getCurrentRole();
		// 没有角色，或角色的userId为112且level为0时，带上账号信息
		if (currentRole==null||(currentRole.getUserId() == 112 && currentRole.getLevel() == 0)) {
			params.put("account", account);
			params.put("accountType", accountType);
			params.put("accountId",accountId);
		}
		params.put("authCode",authCode);
		if (pkName.equals("cn.teltaren.xxt")||pkName.equals("cn.qtong.xxt.shandong")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.teltaren.xxt.guangdong")
				||pkName.equals("com.kuaike.app")) {
			// Same failure rule as login: if encryption throws, the trace is printed and the
			// password fields that were not yet put are missing from the request, which is still
			// sent.
			try {
				params.put("oldPassword", TripleDesCipher.encrypt3Des(oldPassword));
				params.put("newPassword", TripleDesCipher.encrypt3Des(newPassword));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			params.put("oldPassword", oldPassword);
			params.put("newPassword",newPassword);
		}
		// type and isFreeUser are sent in every branch, after all of the conditional fields.
		params.put("type", type);
		params.put("isFreeUser", isFreeUser);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <注销该用户>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void logoutAccount(Context context, final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Only "cmd" is set here; all remaining fields come from the common parameters built for
		// this command.
		paramsMap.put("cmd", "10005");

		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	/**
	 * <切换群发提醒>
	 * 
	 * @param context
	 * @param groupFlag
	 * @param requestCallBack
	 */
	public void setOpenFlag(Context context, boolean groupFlag,
			final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Converts the boolean to the number the request carries: true sends open=1 and false
		// sends open=0.
		if (groupFlag) {
			paramsMap.put("open", 1);
		} else {
			paramsMap.put("open", 0);
		}
		paramsMap.put("cmd", "10006");

		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	/**
	 * <上传头像>
	 * 
	 * @param context
	 * @param original
	 * @param thumb
	 * @param signature
	 * @param requestCallBack
	 */
	public void uploadAvatar(Context context, String original, String thumb,
			String signature, final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// A null signature is sent as an empty string, so the "signature" key is present in every
		// upload request.
		if (signature == null) {
			paramsMap.put("signature", "");
		} else {
			paramsMap.put("signature", signature);
		}
		paramsMap.put("original", original);
		paramsMap.put("thumb", thumb);
		paramsMap.put("cmd", "10007");
		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	/**
	 * <提交后的审核流程>
	 * 
	 * @param context
	 * @param state
	 * @param acceptId
	 * @param stuName
	 * @param requestCallBack
	 */
	public void submitJoinApply(Context context, String state,
			int acceptId, int role, String stuName, String areaAbb,
			final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "10008");
		// The arguments do not map to keys by their names: state is sent as "name", role as "type"
		// and stuName as "replyId".
		paramsMap.put("joinId", acceptId);
		paramsMap.put("name", state);
		paramsMap.put("type", role);
		paramsMap.put("replyId", stuName);
		paramsMap.put("areaAbb", areaAbb);
		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	/**
	 * <提交后的审核流程>
	 * 
	 * @param context
	 * @param state
	 * @param acceptId
	 * @param stuName
	 * @param requestCallBack
	 */
	public void submitAccountJoinApply(Context context, final int role,String phone, String state,
			final long acceptId, final int cityId, final String stuName, final String areaAbb,
			final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Uses the same "cmd" as submitJoinApply but also carries "accountId" and "phone". Here
		// the role argument is sent under "accountId" and cityId under "type".
		paramsMap.put("cmd", "10008");
		paramsMap.put("accountId", role);
		paramsMap.put("joinId", acceptId);
		paramsMap.put("name", state);
		paramsMap.put("phone", phone);
		paramsMap.put("type", cityId);
		paramsMap.put("replyId", stuName);
		paramsMap.put("areaAbb", areaAbb);
		sendWithCommonParams(context, paramsMap, requestCallBack);
	}
	/**
	 * <查询用户信息>
	 * 
	 * @param context
	 * @param account
	 * @param requestCallBack
	 */
	public void queryAccount(Context context, String account,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "10009");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// account is put after the common parameters, so it replaces any "account" entry that
		// buildRequestParams returns.
		params.putAll(commonParams);
		params.put("account", account);

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <业务状态查询>
	 * 
	 * @param context
	 * @param student
	 * @param classId
	 * @param businessCode
	 * @param requestCallBack
	 */
	public void queryBusinessStatus(Context context, String student,
			String classId, String businessCode,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("student", student);
		params.put("classId", classId);
		params.put("businessCode", businessCode);
		params.put("cmd", "100011");

		// The four fields are put before the helper merges, and since the helper adds caller
		// entries last, they still win over any common keys.
		sendWithCommonParams(context, params, requestCallBack);
	}

	/**
	 * <业务验证码校验>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void verifyBusinessAuth(Context context, String phone,
			String student,
			String classId, String businessCode, String authCode,
			final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "100012");
		// The common parameters are merged here by hand and the result is sent through sendRaw,
		// which adds nothing more. The business fields are put afterwards, so they override common
		// keys.
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(paramsMap.get("cmd"))
        );
		paramsMap.putAll(commonParams);

		paramsMap.put("phone", phone);
		paramsMap.put("student", student);
		paramsMap.put("classId", classId);
		paramsMap.put("businessCode", businessCode);
		paramsMap.put("authCode", authCode);

		sendRaw(context, paramsMap, requestCallBack);
	}

	/**
	 * <创建学校的接口>
	 * 
	 * @param context
	 * @param userId
	 * @param accountId
	 * @param userType
	 * @param cityId
	 * @param areaId
	 * @param schoolName
	 * @param requestCallBack
	 */
	public void createSchool(Context context, int userId, int accountId,
			int userType, String cityId, String areaId, String schoolName,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100013");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// The school fields are put after the common parameters and overwrite any common entries
		// that share their keys.
		params.putAll(commonParams);

		params.put("userId", userId);
		params.put("accountId", accountId);
		params.put("userType", userType);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("schoolName", schoolName);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <创建班级的接口>
	 * 
	 * @param context
	 * @param userId
	 * @param schoolId
	 * @param requestCallBack
	 */
	public void createClass(Context context, int userId, int accountId,
			int userType, String cityId, String areaId, String schoolId,
			String className, String classNum, String gradeNum,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100014");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// Same pattern as createSchool, with school, class and grade identifiers added after the
		// common parameters.
		params.putAll(commonParams);

		params.put("userId", userId);
		params.put("accountId", accountId);
		params.put("userType", userType);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("schoolId", schoolId);
		params.put("className", className);
		params.put("classNum", classNum);
		params.put("gradeNum", gradeNum);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <绑定学生班级的接口>
	 * 
	 * @param context
	 * @param phone
	 * @param newPassword
	 * @param userId
	 * @param accountId
	 * @param joinId
	 * @param userType
	 * @param account
	 * @param studentName
	 * @param cityId
	 * @param area
	 * @param areaId
	 * @param schoolId
	 * @param classId
	 * @param openBusiness
	 * @param stuSex
	 * @param businessType
	 * @param businessId
	 * @param requestCallBack
	 */
	public void bindStudent(Context context, String phone, String newPassword,
			int userId, int accountId, long joinId, int userType,
			String account, String studentName, String cityId, String area,
			String areaId, String schoolId, String classId, int openBusiness,
			int stuSex, int businessType, int businessId,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100015");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// Common parameters are merged first, and the explicit fields below, including newPassword
		// sent unencrypted, replace any common entries with the same keys.
		params.putAll(commonParams);

		params.put("phone", phone);
		params.put("newPassword", newPassword);
		params.put("userId", userId);
		params.put("accountId", accountId);
		params.put("joinId", joinId);
		params.put("userType", userType);
		params.put("account", account);
		params.put("studentName", studentName);
		params.put("cityId", cityId);
		// "area" is sent as an empty string no matter what the area argument holds.
		params.put("area", "");
		params.put("areaId", areaId);
		params.put("schoolId", schoolId);
		params.put("classId", classId);
		params.put("openBusiness", openBusiness);
		params.put("businessType", businessType);
		params.put("businessId", businessId);
		params.put("stuSex", stuSex);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <从服务器获取认证信息接口>
	 * 
	 * @param context
	 * @param userId
	 * @param userType
	 * @param accountId
	 * @param joinId
	 * @param requestCallBack
	 */
	public void queryJoinStatus(Context context, int userId, int userType,
			int accountId, long joinId, final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100016");

		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		// The four identifiers are put afterwards, so they take precedence over the common
		// parameters.
		params.putAll(commonParams);

		params.put("userId", userId);
		params.put("userType", userType);
		params.put("accountId", accountId);
		params.put("joinId", joinId);

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}

	/**
	 * <根据班级码申请加入班级>
	 *
	 * @param context
	 * @param role
	 * @param msgCode
	 * @param groupId
	 * @param groupName
	 * @param requestCallBack
	 */
	public void joinClassByCode(Context context, int role, String msgCode, long groupId, String groupName, int userType, final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100018");

		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
                String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);

		// The arguments are renamed on the way into the request: role goes as "type", msgCode as
		// "classCode", groupId as "classId", groupName as "stuName" and userType as "stuSex".
		params.put("type", role);
		params.put("classCode", msgCode);
		params.put("classId", groupId);
		params.put("stuName", groupName);
		params.put("stuSex", userType);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <提交角色信息>
	 * 
	 * @param context
	 * @param userRole
	 * @param requestCallBack
	 */
	public void submitRoleInfo(Context context, Role userRole,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100019");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);
		// With a null role, only joinId and accountId are sent, both set to -1, and the other role
		// fields are left out.
		if (userRole != null) {
			params.put("userId", userRole.getUserId());
			params.put("schoolId", userRole.getSchoolId());
			params.put("area", userRole.getAreaAbb());
			params.put("userType", userRole.getUserType());
			params.put("account", userRole.getAccount());
			// When userType is 1 the class fields are left out, and for any other userType classId
			// and className are included.
			if(userRole.getUserType()!=1){
				params.put("classId", userRole.getClassId());
				params.put("className", userRole.getClassName());
			}	
			params.put("joinId", userRole.getJoinId());
			params.put("accountId", userRole.getAccountId());
		} else {
			params.put("joinId", -1);
			params.put("accountId", -1);
		}
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <用户列表>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void fetchUserList(Context context,
			final IApiCallBack requestCallBack) {
		// Sends only "cmd" plus the common parameters for this command, with nothing specific to
		// the request.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100020");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <角色列表>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void fetchRoleList(Context context,
			final IApiCallBack requestCallBack) {
		// Same shape as fetchUserList, differing only in the "cmd" value.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100021");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <订阅业务>
	 * 
	 * @param context
	 * @param requestCallBack
	 * @param businessIds
	 * @param phone
	 */
	public void subscribeBusinesses(Context context,
			final IApiCallBack requestCallBack, String businessIds, String phone) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100022");
		// These fields are put before the common parameters, so on a key clash the common values
		// replace businessIds or phone.
		params.put("businessIds", businessIds);
		params.put("phone", phone);
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <业务列表>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void fetchBusinessList(Context context,
			final IApiCallBack requestCallBack) {
		// Sends only "cmd" and the common parameters, with nothing specific to the request.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100023");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * 获取系统设置项
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void fetchSettings(Context context,
                              final IApiCallBack requestCallBack) {
		// Sends only "cmd" and the common parameters, with nothing specific to the request.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100024");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	/**
	 * <查询手机号状态>
	 * 
	 * @param context
	 * @param phone
	 * @param requestCallBack
	 */
	public void queryPhoneStatus(Context context, String phone,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// phone goes in before the merge, so a "phone" entry from buildRequestParams would replace
		// it.
		params.put("phone", phone);

		params.put("cmd", "100025");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);

		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	
	/**
	 * <发送请求并把请求参数以json打印到控制台>
	 * 
	 * @param context
	 * @param requestCallBack
	 */
	public void sendAndPrintParams(Context context,
			final IApiCallBack requestCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("cmd", "100026");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
            String.valueOf(params.get("cmd"))
        );
		params.putAll(commonParams);
		// The JSON printed includes the merged common parameters, and System.out.print adds no
		// line break after it.
		String json = JSON.toJSONString(params);
		System.out.print(json);
		request.requestData(context, ApiUrls.sysUrl, params, requestCallBack);
	}
	
	
	
	
	

	/**
	 * <获取通知>
	 *
	 * @param context
	 * @param requestCallBack
	 */
	public void fetchNotices(Context context, final IApiCallBack requestCallBack) {
		// Sends only "cmd" and the common parameters, with nothing specific to the request.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "100028");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
                String.valueOf(paramsMap.get("cmd"))
        );
		paramsMap.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, paramsMap, requestCallBack);
	}

	/**
	 * 新增一个宝贝。
	 * @param context
	 * @param requestCallBack
	 */
	public void addStudent(Context context, long schoolId, long classId, long groupId, String stuName,String stuNumber,String studentICCardNum,String relationShip, final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		// Sends the same "cmd" value as transschool. transschool also carries a "method" entry,
		// which this request does not.
		paramsMap.put("cmd", "100027");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
                String.valueOf(paramsMap.get("cmd"))
        );
		paramsMap.putAll(commonParams);

		paramsMap.put("classId",classId);
		// The groupId argument is sent under the key "gradeId".
		paramsMap.put("gradeId",groupId);
		paramsMap.put("stuName",stuName);
		paramsMap.put("schoolId",schoolId);

			paramsMap.put("stuNumber",stuNumber);
			paramsMap.put("relationShip",relationShip);
			paramsMap.put("studentICCardNum",studentICCardNum);

		// Prints the full parameter map as JSON to standard output before sending the request.
		String json = JSON.toJSONString(paramsMap);
		System.out.print(json);
		request.requestData(context, ApiUrls.sysUrl, paramsMap, requestCallBack);
	}

	/**
	 * <转校：提交学生的学校、年级、班级和关系>
	 * 
	 * @param context
	 * @param method
	 * @param params
	 * @param requestCallBack
	 */
	public void transschool(Context context, String method, Map<String, String> params,
			final IApiCallBack requestCallBack) {
		// Copies the caller's string map into a new map, so the caller's map is not changed. "cmd"
		// and "method" are put after the copy and override any such keys in params.
		Map<String, Object> paramsMap = new HashMap<String, Object>(params);
		paramsMap.put("cmd", "100027");
		paramsMap.put("method", method);
		// Inside sendWithCommonParams, this map's entries, including every copied one, take
		// precedence over the common parameters.
		sendWithCommonParams(context, paramsMap, requestCallBack);
	}

	public void fetchClassList(Context context, final IApiCallBack requestCallBack) {
		// Sends only "cmd" and the common parameters, with nothing specific to the request.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "100030");
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
                String.valueOf(paramsMap.get("cmd"))
        );
		paramsMap.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, paramsMap, requestCallBack);
	}

	public void replyCheck(Context context, int state, long checkId, final IApiCallBack requestCallBack) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cmd", "100031");
		// state is sent as given under "agree", and checkId identifies the item being answered.
		// Both are put before the merge, so common keys with the same names replace them.
		paramsMap.put("agree",state);
		paramsMap.put("checkId",checkId);
		Map<String, Object> commonParams = UserSession.getInstance().buildRequestParams(
                String.valueOf(paramsMap.get("cmd"))
        );
		paramsMap.putAll(commonParams);
		request.requestData(context, ApiUrls.sysUrl, paramsMap, requestCallBack);
	}
	
	/**
	 * 取消请求
	 */
	public void cancelRequests(Context context){
		// Passes the context to the inherited request object's CancelRequest, which decides which
		// of the pending requests are dropped.
		request.CancelRequest(context);
	}
	
}
