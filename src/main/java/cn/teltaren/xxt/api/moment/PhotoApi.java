/*
 * Builds photo-album commands and sends them to the albums URL, choosing between two wire formats
 * by the configured protocol version. Each public request method fills a map with a command code
 * and its arguments and passes it to sendPhotoRequest, which adds the common fields and picks the
 * transport call. Under protocol version "1.6.2" most methods use a command code with an extra
 * leading 1, the common fields come from BaseApplication's current role, and the command is
 * appended to the URL path for requestDataForGd; otherwise buildRequestParams supplies the common
 * fields and requestData posts to the bare albums URL. Caller keys are merged last in both
 * branches, so they override common fields with the same name.
 */
package cn.teltaren.xxt.api.moment;

import android.content.Context;

import cn.teltaren.ssp.config.ConfigRead;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册
 */
public class PhotoApi extends ApiBase {

	/**
	 * Stays null until the first getInstance call creates the object, which later calls return
	 * again.
	 */
	private static PhotoApi instance = null;

	public static PhotoApi getInstance() {
		if (instance == null) {
			instance = new PhotoApi();
		}
		return instance;
	}

	private PhotoApi() {

	}

	private ConfigRead config;

	/**
	 * 根据用户登录条件发送请求(相册)
	 * @param paramsMap
	 * @param cb
	 */
	public void sendPhotoRequest(Context context , Map<String, Object> paramsMap, IApiCallBack cb) {
		Map<String, Object> paramsPublic = new HashMap<String , Object>();
		// The version string is compared exactly, so only "1.6.2" takes this branch and any other
		// value uses the buildRequestParams path.
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2")){
			UserSession.getInstance();
			// The current role's fields are read with no null check, so a current role must be set
			// before any 1.6.2 request.
			paramsPublic.put("account", BaseApplication.getCurrentRole().getAccount());
			paramsPublic.put("areaAbb", BaseApplication.getCurrentRole().getAreaAbb());
			paramsPublic.put("className", BaseApplication.getCurrentRole().getClassName());
			// dateTime is sent as an explicit null entry rather than left out of the map.
			paramsPublic.put("dateTime", null);
			paramsPublic.put("platform", "android");
			paramsPublic.put("schoolId", BaseApplication.getCurrentRole().getSchoolId());
			// sessionKey comes from BaseApplication.getCurrentTag, not from UserSession.
			paramsPublic.put("sessionKey", BaseApplication.getCurrentTag());
			paramsPublic.put("userId", BaseApplication.getCurrentRole().getUserId());
			paramsPublic.put("userType", BaseApplication.getCurrentRole().getUserType());
			paramsPublic.put("version", UserSession.getInstance().getConfig().getProtocolVersion());
			// A null paramsMap is tolerated; otherwise its entries, merged last, replace
			// same-named common fields such as userId.
			if(paramsMap != null)
				paramsPublic.putAll(paramsMap);
			// The command becomes the last path segment: with cmd "110051" the target is albumsUrl
			// + "/110051", and "cmd" also stays in the parameter map.
			request.requestDataForGd(ApiUrls.albumsUrl+"/"+paramsPublic.get("cmd"), context, paramsPublic, cb);
		}else{
			// With a null paramsMap the ternary yields null and String.valueOf turns it into the
			// four-letter string "null" for buildRequestParams.
			paramsPublic.putAll(UserSession.getInstance().buildRequestParams(String.valueOf(paramsMap != null ? paramsMap.get("cmd") : null)));
			if(paramsMap != null)
				paramsPublic.putAll(paramsMap);		
			request.requestData(context, ApiUrls.albumsUrl,
					paramsPublic, cb);
		}
	}
	/**
	 * 获取根据类型列表和班级Id
	 * @param type
	 * 		  班级-1 学校-2
	 * @param classId
	 * @param cb
	 */
	public void requestPhotoList(Context context , int type , long classId , IApiCallBack cb){
		// Any type other than 1 (class) or 2 (school) returns without sending, so the callback is
		// never invoked.
		if(type == 1 || type == 2){ //班级 或者学校
			Map<String , Object> paramsMap = new HashMap<String , Object>();
			paramsMap.put("type", type);
			paramsMap.put("classId", classId);
			if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
				paramsMap.put("cmd", "110051");
			else
				paramsMap.put("cmd", "10051");
			sendPhotoRequest(context , paramsMap, cb);
		}
	}
	
	/**
	 * 根据班级Id获取相册
	 */
	public void requestPhotoAlbum(Context context , long classId , IApiCallBack cb) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("classId", classId);
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110052");
		else
			paramsMap.put("cmd", "10052");
		sendPhotoRequest(context , paramsMap, cb);
	}

	/**
	 * 根据班级Id分页获取相册条目
	 * @param type
	 *        班级-1 学校-2
	 * @param page
	 * @param cb
	 */
	public void requestPhotoPage(Context context ,String classId,int type , int page ,int size, IApiCallBack cb) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// classId is a String here, unlike the long used by requestPhotoList and
		// requestPhotoAlbum.
		paramsMap.put("classId", classId);
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110053");
		else
			paramsMap.put("cmd", "10053");
		paramsMap.put("type", type);
		paramsMap.put("page", page);
		paramsMap.put("size",size);
		
		sendPhotoRequest(context , paramsMap, cb);
	}

	/**
	 * 根据班级Id分页获取相册照片
	 * @param type
	 *        班级-1 学校-2
	 * @param classId
	 * @param page
	 * @param size
	 * @param viewUserId
	 * @param viewUserType
	 * @param dt
	 * @param cb
	 */
	public void requestPhotoView(Context context , long classId , int type , long viewUserId , int viewUserType 
			,int reserved, String dt ,int page,int size,IApiCallBack cb){
		Map<String, Object> paramsMap = new HashMap<String,Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110054");
		else
			paramsMap.put("cmd", "10054");
		paramsMap.put("classId", classId);
		paramsMap.put("type", type);
		paramsMap.put("page", page);
		paramsMap.put("size", size);
		paramsMap.put("viewUserId", viewUserId);
		paramsMap.put("viewUserType", viewUserType);
		paramsMap.put("dt", dt);
		paramsMap.put("page", page);
		sendPhotoRequest(context , paramsMap, cb);
	}

	/**
	 * 根据照片Id获取照片详细信息
	 * @param photoId
	 * @param cb
	 */
	public void requestPhotoDetail(Context context , long photoId , IApiCallBack cb){
		Map<String, Object> paramsMap = new HashMap<String,Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110055");
		else
			paramsMap.put("cmd", "10055");
		paramsMap.put("photoId",photoId);
		sendPhotoRequest(context , paramsMap, cb);
	}
	

	/**
	 * 批量删除照片
	 * @param photoIds
	 * @param cb
	 */
	public void deletePhotos(Context context , List<Long> photoIds , IApiCallBack cb) {
		// A null or empty list returns early with no request, so the callback never fires.
		if(photoIds == null || photoIds.size() == 0)
			return;
		StringBuffer photoIdsValue = new StringBuffer();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110056");
		else
			paramsMap.put("cmd", "10056");
		// Joins the ids with commas, then drops the trailing one: ids 3 and 7 build "3,7," and the
		// substring yields "3,7"; the empty-list guard above keeps length minus one from going
		// negative.
		for (Long long1 : photoIds) {
			photoIdsValue.append(long1 + ",");
		}
		paramsMap.put("photoIds", photoIdsValue.toString().substring(0, photoIdsValue.length()-1));
		sendPhotoRequest(context , paramsMap, cb);
	}

	/**
	 * 获取相册评论列表
	 * @param cb
	 */
	public void requestPhotoComments(Context context , long photoId , int pullType, int size , String dt , IApiCallBack cb){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110057");
		else
			paramsMap.put("cmd", "10057");
		paramsMap.put("photoId", photoId);
		// pullType, size and dt pass through unchanged; dt is a String here rather than a number.
		paramsMap.put("pullType", pullType);
		paramsMap.put("size", size);
		paramsMap.put("dt", dt);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 添加相册评论
	 * @param photoId
	 * @param content
	 * @param cb
	 */
	public void addPhotoComment(Context context , long photoId , String content , long commentId , IApiCallBack cb){
		Map<String,Object> paramsMap = new HashMap<String , Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110058");
		else
			paramsMap.put("cmd", "10058");
		paramsMap.put("photoId", photoId);
		paramsMap.put("content", content);
		// commentId is always included, with whatever value the caller passes.
		paramsMap.put("commentId", commentId);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 删除相册评论
	 */
	public void deletePhotoComment(Context context , long commentId , IApiCallBack cb){
		Map<String ,Object> paramsMap = new HashMap<String,Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "110059");
		else
			paramsMap.put("cmd", "10059");
		paramsMap.put("commentId", commentId);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 相册分享
	 * @param classId
	 * @param photos
	 * @param studentId
	 * @param shareType
	 * @param cb
	 */
	public void sharePhotos(Context context , long classId , List<Photos> photos, int studentId, int shareType , IApiCallBack cb){
		Map<String , Object> paramsMap = new HashMap<String ,Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "1100510");
		else
			paramsMap.put("cmd", "100510");
		paramsMap.put("classId",classId);
		paramsMap.put("shareType",shareType);
		paramsMap.put("studentId",studentId);
		// photos is stored as the List object itself; turning it into request data is left to the
		// request object.
		paramsMap.put("photos", photos);
		sendPhotoRequest(context , paramsMap, cb);
		
	}
	
	/**
	 * 上传照片
	 * @param classId
	 * @param photos
	 * @param cb
	 */
	public void uploadPhotos(Context context , long classId , List<Image> photos , IApiCallBack cb) {
		Map<String , Object> paramsMap = new HashMap<String ,Object>();
		// Uses the same command code as sharePhotos (100510, or 1100510 under 1.6.2) but sends
		// only classId and the Image list.
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "1100510");
		else
			paramsMap.put("cmd", "100510");
		paramsMap.put("classId",classId);
		paramsMap.put("photos", photos);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 获取相册Feed流
	 * @param type
	 * @param cb
	 */
	public void requestPhotoFeed(Context context , int type , int pullType , String dt ,int size,  int classId ,IApiCallBack cb){
		// classId is an int here, and dt is a String; pullType and size pass through unchanged.
		Map<String , Object> paramsMap = new HashMap<String , Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "1100511");
		else
			paramsMap.put("cmd", "100511");
		paramsMap.put("classId", classId);
		paramsMap.put("type", type);
		paramsMap.put("pullType", pullType);
		paramsMap.put("dt", dt);
		paramsMap.put("size", size);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 相册赞操作
	 * @param photoId
	 * @param like
	 * @param cb
	 */
	public void likePhoto(Context context , Long photoId , int like ,  IApiCallBack cb) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if(UserSession.getInstance().getConfig().getProtocolVersion().equals("1.6.2"))
			paramsMap.put("cmd", "1100512");
		else
			paramsMap.put("cmd", "100512");
		// photoId is a boxed Long, so a null id is stored as a null map value; like is an int
		// passed as given.
		paramsMap.put("photoId", photoId);
		paramsMap.put("like", like);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	
	/**
	 * 获取相册赞列表
	 * @param context
	 * @param photoId
	 * @param cb
	 */
	public void requestPhotoLikes(Context context , Long photoId ,  IApiCallBack cb){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Uses 100513 under either protocol version, so under 1.6.2 the URL path ends in
		// "/100513".
		paramsMap.put("cmd", "100513");
		paramsMap.put("photoId", photoId);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	/**
	 * 修改照片描述
	 * @param photoId
	 * @param desc
	 * @param cb
	 */
	public void updatePhotoDescription(Context context , Long photoId , String desc , IApiCallBack cb){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Also keeps 100514 under either protocol version, carrying photoId and the new desc text.
		paramsMap.put("cmd", "100514");
		paramsMap.put("photoId", photoId);
		paramsMap.put("desc", desc);
		sendPhotoRequest(context , paramsMap, cb);
	}
	
	public void cancelRequests(Context context) {
		// Passes the context to CancelRequest on the shared request object, the same context the
		// request methods pass along.
		request.CancelRequest(context);
	}

}
