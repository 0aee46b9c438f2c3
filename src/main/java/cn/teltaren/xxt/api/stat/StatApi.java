/*
 * Builds and sends statistics requests through a lazily created single instance. reportEvent
 * assembles every field itself: event details, network type, protocol version, manifest channel,
 * device code and OS release. It then adds user identity either as fixed placeholders or from the
 * current role. queryConfig relies on the session's parameter builder instead. Both post to the
 * same legacy base-data URL via the inherited request object, and cancelRequests cancels that
 * object's requests for a given context.
 */
package cn.teltaren.xxt.api.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.DeviceUtil;

import java.util.HashMap;

public class StatApi extends ApiBase {
/**
 * 统计接口
 */
	
	private static StatApi instance = null;
	public static StatApi getInstance() {
		if (instance == null) {
			instance = new StatApi();
		}
		return instance;
	}
	
	private StatApi() {
		
	}
	
	/**
	 * When isSpecial is true, the identity fields get placeholder values (-1, empty strings, level
	 * 0), so they exist without a logged-in role. When it is false and there is no current role,
	 * those fields are left out of the map entirely.
	 */
	public void reportEvent(Context context,final boolean isSpecial,int tid,String type,String modType,String modCode,int eventType,String extValue,String extValue2,IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platform", "android");
		String cmd = "50005";
		params.put("cmd", cmd);
		params.put("type", type);//事件名称
		params.put("modType", modType);//模块名称
		params.put("modCode", modCode);//模块code
		params.put("eventType", eventType);
		params.put("netType", BaseApplication.networkType);
		params.put("tid", tid);//事件ID
		params.put("version", UserSession.getInstance().getConfig()
				.getProtocolVersion());
		// The channel is sent as a string, so 1 becomes "1".
		params.put("channel", getChannelId()+"");// 渠道号
		// The display name depends on whether the configured package name equals one specific
		// value.
		if("cn.qtong.xxt.shandong".equals(UserSession.getInstance().getConfig().getPkName())){
			params.put("name", "山东和校园");
		}else{
			params.put("name", "爱学网");
		}
	
		params.put("machineCode", DeviceUtil.getMachineCode(context));
		params.put("osVersion",android.os.Build.VERSION.RELEASE);
		params.put("extValue", extValue);
		params.put("extValue2", extValue2);
		
		if(isSpecial){
			params.put("level", 0);
			params.put("session", "");
			params.put("userId", -1);
			params.put("schoolId", -1);
			params.put("area", "");
			params.put("areaAbb", "");
			params.put("userType", -1);
			params.put("joinId", -1);
			params.put("accountId",-1);
			params.put("classId",-1);
			params.put("className", "");
			params.put("gradebank", "");
		}else{
			if(null!=BaseApplication.getCurrentRole()){
				params.put("level", BaseApplication.getCurrentRole().getLevel());
				if(null == BaseApplication.getCurrentTag()){
					params.put("session", "");
				}else{
					params.put("session", BaseApplication.getCurrentTag());
				}
				params.put("userId",BaseApplication.getCurrentRole().getUserId());
				params.put("schoolId", BaseApplication.getCurrentRole().getSchoolId());
				// Both area and areaAbb are filled from the role's area abbreviation; a null
				// abbreviation becomes an empty string for both.
				if(null==BaseApplication.getCurrentRole().getAreaAbb()){
					params.put("area", "");
					params.put("areaAbb", "");
				}else{
					params.put("area", BaseApplication.getCurrentRole().getAreaAbb());
					params.put("areaAbb", BaseApplication.getCurrentRole().getAreaAbb());
				}
				params.put("userType", BaseApplication.getCurrentRole().getUserType());
				params.put("joinId",  BaseApplication.getCurrentRole().getJoinId());
				params.put("accountId",BaseApplication.getCurrentRole().getAccountId());
				params.put("classId",BaseApplication.getCurrentRole().getClassId());
				if(null==BaseApplication.getCurrentRole().getClassName()){
					params.put("className", "");
				}else{
					params.put("className", BaseApplication.getCurrentRole().getClassName());
				}
				if(null==BaseApplication.getCurrentRole().getGradebank()){
					params.put("gradebank", "");
				}else{
					params.put("gradebank", BaseApplication.getCurrentRole().getGradebank());
				}
			}
		}
	
		
		request.requestData(context, ApiUrls.basedataLegacyUrl, params, callback);
	}
	
	/**
	 * 查询统计配置
	 * @param context
	 * @param callback
	 */
	public void queryConfig(Context context,IApiCallBack callback){
		HashMap<String, Object> params = new HashMap<String, Object>();
		String cmd = "50009";
		params.put("cmd", cmd);
		// Unlike reportEvent, identity fields here come from the session builder, keyed by the
		// command code.
		params.putAll(UserSession.getInstance().buildRequestParams(
				String.valueOf(params.get("cmd"))));
		request.requestData(context, ApiUrls.basedataLegacyUrl, params, callback);
	}
	
	/**
	 * Delegates to the inherited request object to cancel requests for this context.
	 */
	public void cancelRequests(Context context){
		request.CancelRequest(context);
	}
	
	/**
	 * 返回渠道号
	 * @return
	 */
	private int getChannelId() {
		// This default is returned when the lookup throws or the app has no meta-data bundle.
		int channel = 1;
		try {
			// 获取渠道号
			PackageManager packageManager = BaseApplication.getAppContext()
					.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					BaseApplication.getAppContext().getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != appInfo) {
				if (null != appInfo.metaData) {
					// Bundle.getInt returns 0, not the default 1, when the meta-data bundle exists
					// but lacks this key.
					channel = appInfo.metaData.getInt("CHANNEL_ID");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}
}
