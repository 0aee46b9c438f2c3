/*
 * Sends the app's HTTP requests and hands each outcome to a callback wrapped by
 * InvocationAdviceHandler (or InvocationAdviceHandler2 for raw bytes). One lazily built
 * AsyncHttpClient, set up from QtsppApplication's config on first use, carries the JSON posts, GET
 * requests and multipart uploads. sendImageFile instead runs a blocking Apache DefaultHttpClient
 * on its own thread. Static state is shared across calls: errorCode holds 0 or 1 for the latest
 * async outcome, responseJsonObject the latest parsed success body, and dtMsp the "dt" value last
 * returned for each "cmd". getInstance must run before config, dtMsp or the timeouts are read,
 * which is why several methods call it first.
 */
package cn.teltaren.ssp.http;

import android.content.Context;

import cn.teltaren.ssp.aop.InvocationAdviceHandler;
import cn.teltaren.ssp.aop.InvocationAdviceHandler2;
import cn.teltaren.ssp.config.ConfigRead;
import cn.teltaren.ssp.config.QtsppApplication;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpUtil {
	/**
	 * Lazily created instance returned by getAsyncHttpUtil; it carries no state of its own, since
	 * every field of the class is static.
	 */
	private static AsyncHttpUtil asyncHttpUtil;
	private static ConfigRead config;
	private static AsyncHttpClient httpClient;
	private static DefaultHttpClient fileHttpClient;
	/**
	 * Filled only by getData's success handler, mapping each response's cmd to its dt. It stays
	 * null until getInstance runs, a case getDt allows for by returning "".
	 */
	static HashMap<String, String> dtMsp;
	/**
	 * Overwritten by the success handlers. The failure handlers declare a local of the same name,
	 * so a failed request leaves this value as it was.
	 */
	static JSONObject responseJsonObject = new JSONObject();
	/**
	 * The default is replaced by config.isSendJson() when the client is first built; getData reads
	 * it to choose a JSON body over form fields.
	 */
	private static boolean isSendJson = true;
	
	/**
	 * Defaults in milliseconds: 24 s for connecting and socket reads of the Apache client, 38 s
	 * for the async client and connection-pool waits. getInstance replaces either only when the
	 * config gives a positive value, so 0 or a negative keeps the default.
	 */
	private static int TIMEOUT = 24 * 1000;
	private static int FILE_TIME_OUT = 38 * 1000 ;

	/**
	 * Builds the shared client once under the class lock, loading config, dtMsp and the timeouts
	 * first. Later calls return the same client without rereading config.
	 */
	private static synchronized AsyncHttpClient getInstance() {
		if (httpClient == null) {
			config = QtsppApplication.getConfig();
			dtMsp = new HashMap<String, String>();
			if (config.getTimeoutData() > 0) {
				TIMEOUT = config.getTimeoutData();
			}
			if (config.getTimeoutFile() > 0) {
				FILE_TIME_OUT = config.getTimeoutFile();
			}
			//如果接口涉及Map类型的参数,isSendJson初始化为true
			isSendJson = config.isSendJson();
			httpClient = new AsyncHttpClient();
			// The async client uses the longer file timeout for all its requests, not TIMEOUT.
			httpClient.setTimeout(FILE_TIME_OUT);
		}
		return httpClient;
	}

	/**
	 * 创建HttpClient
	 */
	private static DefaultHttpClient createHttpClient() {
		// Builds the Apache client used by sendImageFile.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0 (Linux; U;Android 2.2.1;en-us;nexus one Build/FRG83)AppleWebKit/533.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		// Called for its side effect: it loads the configured timeouts that the next lines read,
		// so a first call here would otherwise use the defaults.
		getInstance();
		// 从连接池中取连接的超时时间
		ConnManagerParams.setTimeout(params, FILE_TIME_OUT);
		// TIMEOUT bounds both opening the socket and each wait for data on it.
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// A thread-safe manager lets the single client returned by getHttpClient serve uploads
		// from several threads at once.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Synchronized lazy creation, so concurrent upload threads share one client and one connection
	 * pool.
	 */
	public synchronized static DefaultHttpClient getHttpClient() {
		if (fileHttpClient == null) {
			fileHttpClient = createHttpClient();
		}
		return fileHttpClient;
	}

	private AsyncHttpUtil() {
	}

	public static AsyncHttpUtil getAsyncHttpUtil() {
		if (asyncHttpUtil == null) {
			asyncHttpUtil = new AsyncHttpUtil();
		}
		return asyncHttpUtil;
	}

	/**
	 * Returns the dt value from the last successful getData response whose cmd equals key. It
	 * returns "" when none has arrived or when the client was never built.
	 */
	public String getDt(String key) {
		if (dtMsp != null && dtMsp.containsKey(key)) {
			return dtMsp.get(key);
		} else
			return "";
	}

	/**
	 * 0 marks success and 1 failure. Each async handler sets it just before calling the callback
	 * and passes the same value, so reading it later shows only the latest completed request.
	 */
	static int errorCode = 0;

	/**
	 * Cancels the async client's requests tied to this context; true lets requests already running
	 * be interrupted.
	 */
	public static void CancelRequest(Context context) {
		getInstance().cancelRequests(context, true);
	}

	/**
	 * 普通请求，目前用于Json
	 * 
	 * @param context
	 * @param url
	 * @param paramsMap
	 * @param callBack
	 */
	public static void getData(final Context context, final String url, final Map<String, Object> paramsMap,
			final IApiCallBack callBack) {
		// Each map entry becomes a request parameter; strings, numbers and booleans go in as they
		// are.
		RequestParams params = new RequestParams();
		if (paramsMap != null && paramsMap.size() > 0) {
			for (Entry<String, Object> entry : paramsMap.entrySet()) {
				// Objects and lists of them go by their fields (not getters), as form fields key[0][field].
				Object value = entry.getValue();
				if (value != null && !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
					value = JSON.toJSON(value, new SerializeConfig(true));
				}
				params.put(entry.getKey(), value);
			}
		}
		// Ensures isSendJson has been loaded from config before it is read below.
		getInstance();
		if (isSendJson) {
			// With the JSON streamer the parameters are sent as one JSON body instead of form
			// fields.
			params.setUseJsonStreamer(true);
		}
		getInstance().setTimeout(FILE_TIME_OUT);
		LogUtil.showLog("请求地址","requestUrl:" + url + "请求参数：" + params.toString());
		getInstance().post(context, url, params, new JsonHttpResponseHandler() {
			// Failure whose error body parsed as JSON: that body goes to UIUtil and then to the
			// callback with errorCode 1.
			@Override
			public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UIUtil.handleServerResponse(context, errorResponse);
				errorCode = 1;
				LogUtil.showLog("请求失败","errorResponse" + statusCode);
				// The callback is reached through InvocationAdviceHandler's wrapper. The cmd
				// argument is String.valueOf of the request's cmd entry, so a missing entry
				// arrives as the text "null".
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), errorResponse,
							errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failure whose body was not JSON: the callback gets an empty JSONObject instead of
			// the raw text.
			@Override
			public void onFailure(int statusCode,Header[] headers,String s,Throwable throwable) {
				super.onFailure(statusCode, headers, s, throwable);
				UIUtil.handleServerResponse(context, new JSONObject());
				errorCode = 1;
				LogUtil.showLog("请求失败","errorResponse" + statusCode);
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), new JSONObject(),
							errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.showLog("请求成功","返回数据:"+responseJsonObject);
				LogUtil.showLog("[app]","是否有返回来那个提示呢?:"+responseJsonObject.has("contentMsg"));
				// The UI step runs before the state check, so a state-4 response still reaches
				// UIUtil.
				UIUtil.handleServerResponse(context, response);
				
				try {
					// A state of 4 ends handling here: the callback is not called, and errorCode
					// and dtMsp keep their old values. A response without an integer state throws,
					// is logged, and is then handled like any other state.
					if (response.getInt("state") == 4) {
						return;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					AsyncHttpUtil.responseJsonObject = response;
					errorCode = 0;
					if(responseJsonObject.has("contentMsg")){
						LogUtil.showLog("[app]","提示为:"+responseJsonObject.getString("contentMsg"));
					}
					// A missing cmd or dt makes getString throw. The catch below still calls the
					// callback with this response and errorCode 0, since both were set before the
					// throw.
					dtMsp.put(response.getString("cmd"),
							response.getString("dt"));
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), responseJsonObject,
							errorCode);
				}catch (Exception e) {
					LogUtil.showLog("请求失败","onSuccess_Exception");
					e.printStackTrace();
					try {
						iApiCallBack.onGetResult(url, String
								.valueOf(paramsMap.get("cmd")),
								responseJsonObject, errorCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 请求参数转为Json字符串作为请求体发送
	 * 
	 * @param context
	 * @param urlString
	 * @param paramsMap
	 * @param callBack
	 */
	public static void getDataForGd(String urlString, final Context context,
			final Map<String, Object> paramsMap, final IApiCallBack callBack) {
		getInstance().setTimeout(FILE_TIME_OUT);
		final String url = urlString;
		Gson gson = new Gson();
		// Gson serializes the whole map, nested values included, into the one JSON text that forms
		// the body.
		String requestData = gson.toJson(paramsMap);
		StringEntity entity =null;
		LogUtil.showLog("requestData",requestData);
		try {
			entity = new StringEntity(requestData,"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// A null content type is passed, so this call adds no Content-Type header.
		getInstance().post(context, url, entity,null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				String response = null;
				// Any decode or parse failure is logged and reported to the callback with
				// errorCode 1.
				try {
					// arg2 is the raw body; it is decoded as UTF-8 whatever charset the server
					// declares.
					response = new String(arg2, 0, arg2.length, "UTF-8");
					LogUtil.showLog("responseData","成功获取数据："+response);
					responseJsonObject = new JSONObject(response);
					errorCode = 0;
					UIUtil.handleServerResponse(context, responseJsonObject);
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), responseJsonObject,
							errorCode);
				} catch (Exception e) {
					e.printStackTrace();
					errorCode = 1;
					try {
						iApiCallBack.onGetResult(url, String
								.valueOf(paramsMap.get("cmd")), new JSONObject(),
								errorCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				String response = null;
				// This local shadows the static field, so a failed request never replaces the last
				// success body. When the body is missing or not JSON it stays null, and null
				// reaches both UIUtil and the callback.
				JSONObject responseJsonObject = null;
				try {
					response = new String(arg2, 0, arg2.length, "UTF-8");
					LogUtil.showLog("responseData","失败获取数据："+response);
					responseJsonObject = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIUtil.handleServerResponse(context, responseJsonObject);
				errorCode = 1;
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), responseJsonObject,
							errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
		});
	}
	
	/**
	 * 请求参数转为Json字符串发送，响应以原始字节回调
	 * 
	 * @param context
	 * @param urlString
	 * @param paramsMap
	 * @param callBack
	 */
	public static void getDataForGd2(String urlString, final Context context,
			final Map<String, Object> paramsMap, final IApiCallBack2 callBack) {
		getInstance().setTimeout(FILE_TIME_OUT);
		final String url = urlString;
		Gson gson = new Gson();
		String requestData = gson.toJson(paramsMap);
		StringEntity entity =null;
		LogUtil.showLog("requestData", requestData);
		try {
			entity = new StringEntity(requestData,"UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// "gzip" goes in the content-type argument of post. The response bytes are never parsed
		// here; they are handed raw to onGetResultZip.
		getInstance().post(context, url, entity,"gzip", new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				LogUtil.showLog("xinw4", "get gzip instream is false");
				errorCode = 1;
				IApiCallBack2 iApiCallBack = (IApiCallBack2) InvocationAdviceHandler2
						.getInstance2(callBack);
				// On failure the bytes passed on may be null or an error body, so the receiver
				// checks errorCode before decoding them.
				iApiCallBack.onGetResultZip(url, String
						.valueOf(paramsMap.get("cmd")), arg2, errorCode);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				IApiCallBack2 iApiCallBack = (IApiCallBack2) InvocationAdviceHandler2
						.getInstance2(callBack);
				try {
					errorCode = 0;
					LogUtil.showLog("xinw4", "get gzip instream is true");
					iApiCallBack.onGetResultZip(url, String
							.valueOf(paramsMap.get("cmd")), arg2, errorCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * GET请求
	 * 
	 * @param context
	 * @param url
	 * @param paramsMap
	 * @param callBack
	 */
	public static void getRequest(final Context context, final String url, final Map<String, Object> paramsMap,
			final IApiCallBack callBack) {
		// Parameters are put as given, with no conversion, and get sends them in the query string.
		RequestParams params = new RequestParams();
		if (paramsMap != null && paramsMap.size() > 0) {
			for (Entry<String, Object> entry : paramsMap.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		LogUtil.showLog("requesturl","requesturl:" + url);
		LogUtil.showLog("requesturl","params:"+params.toString());
		getInstance().get(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				String response = null;
				try {
					// Parsing here and in the failure handler below works as in getDataForGd. A
					// body that cannot be parsed on success yields an empty JSONObject with
					// errorCode 1; a null or non-JSON body on failure yields null.
					response = new String(arg2, 0, arg2.length, "UTF-8");
					LogUtil.showLog("responseData","成功获取数据："+response);
					responseJsonObject = new JSONObject(response);
					errorCode = 0;
					UIUtil.handleServerResponse(context, responseJsonObject);
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), responseJsonObject,
							errorCode);
				} catch (Exception e) {
					e.printStackTrace();
					errorCode = 1;
					try {
						iApiCallBack.onGetResult(url, String
								.valueOf(paramsMap.get("cmd")), new JSONObject(),
								errorCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				String response = null;
				JSONObject responseJsonObject = null;
				try {
					response = new String(arg2, 0, arg2.length, "UTF-8");
					LogUtil.showLog("responseData","失败获取数据："+response);
					responseJsonObject = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIUtil.handleServerResponse(context, responseJsonObject);
				errorCode = 1;
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					iApiCallBack.onGetResult(url, String
							.valueOf(paramsMap.get("cmd")), responseJsonObject,
							errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @discription 发送文件与数据
	 * @param context
	 * @param url
	 * @param paramsMap
	 * @param callBack
	 */
	public static void sendFileData(final Context context, final String url, final Map<String, Object> paramsMap,
			Map<String, File> fileHashMap, final IApiCallBack callBack) {
		RequestParams params = new RequestParams();
		if (paramsMap != null && paramsMap.size() > 0) {
			for (Entry<String, Object> entry : paramsMap.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		// The whole request, apiVersion and platform included, is sent only when fileHashMap is
		// non-null. With a null map nothing is posted and the callback is never called.
		if (fileHashMap != null) {
			for (Entry<String, File> entry : fileHashMap.entrySet()) {
				try {
					File upFile = entry.getValue();
					// Null files are skipped. A put that throws, such as for a file that cannot be
					// found, is logged and only that entry is dropped.
					if (upFile != null) {
						params.put(entry.getKey(), upFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// getInstance here also guarantees config is loaded before the next line reads the
			// protocol version.
			getInstance().setTimeout(FILE_TIME_OUT);
			// These two fields are put after the caller's entries.
			params.put("apiVersion", config.getProtocolVersion());
			params.put("platform", "android");
			getInstance().post(context, url, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int code, Header[] headers, Throwable e, JSONObject errorResponse) {
					super.onFailure(code, headers, e, errorResponse);
					UIUtil.handleServerResponse(context, errorResponse);
					errorCode = 1;
					IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
							.getInstance(callBack);
					try {
						// On failure the callback receives errorResponse.
						iApiCallBack.onGetResult(url, String
								.valueOf(paramsMap.get("cmd")),
								errorResponse, errorCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onSuccess(int code, Header[] headers, JSONObject response) {
					super.onSuccess(code, headers, response);
					UIUtil.handleServerResponse(context, response);
					errorCode = 0;
					// A null success body leaves the previous responseJsonObject in place, and
					// that older value is what the callback receives.
					if (response != null) {
						responseJsonObject = response;
					}
					IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
							.getInstance(callBack);
					try {
						iApiCallBack.onGetResult(url, String
								.valueOf(paramsMap.get("cmd")),
								responseJsonObject, errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param jsonData
	 */
	public static void sendJsonData(Context context, String url,
			String jsonData, IApiCallBack callBack) {
		// Posts through getData with an empty map, so the callback's cmd arrives as the text
		// "null".
		getData(context, url, new HashMap<String, Object>(), callBack);
	}

	/**
	 * 发送文件(对应后台:对应后台:需要form的multipart格式,1个file对象,且名称需要和后台的对应!)
	 * 
	 * @param context
	 * @param url
	 * @param upFile
	 */
	public static void sendFile(final Context context, final String url,
			File upFile, final IApiCallBack callBack) {

		// The file goes under the fixed part name "file". If it cannot be found, the exception is
		// logged and the request is posted without it.
		RequestParams params = new RequestParams();
		try {
			params.put("file", upFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		getInstance().post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				String response = null;
				// For one package name, the body is decoded with the handler's charset and then
				// 3DES-decrypted; every other package decodes it as plain UTF-8.
				if (BaseApplication.getAppConfig().getConfig().getPkName()
						.equals("cn.qtong.xxt.shandong")) {
					try {
						response = TripleDesCipher.decrypt3Des(new String(arg2, getCharset()));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						response = new String(arg2, 0, arg2.length, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				// If decryption failed, response is null, the JSONObject constructor throws, and
				// the callback is called with errorCode 1.
				try {
					LogUtil.showLog("responseData","成功获取数据："+response);
					responseJsonObject = new JSONObject(response);
					errorCode = 0;
					UIUtil.handleServerResponse(context, responseJsonObject);
					// Results from this method always carry "-100" as the cmd, since there is no
					// parameter map to take it from.
					iApiCallBack.onGetResult(url, "-100", responseJsonObject, errorCode);
				} catch (Exception e) {
					e.printStackTrace();
					errorCode = 1;
					try {
						iApiCallBack.onGetResult(url, "-100", new JSONObject(), errorCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				String response = null;
				JSONObject responseJsonObject = null;
				try {
					response = new String(arg2, 0, arg2.length, "UTF-8");
					LogUtil.showLog("responseData","失败获取数据："+response);
					responseJsonObject = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIUtil.handleServerResponse(context, responseJsonObject);
				errorCode = 1;
				IApiCallBack iApiCallBack = (IApiCallBack) InvocationAdviceHandler
						.getInstance(callBack);
				try {
					iApiCallBack.onGetResult(url,"-100", responseJsonObject, errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Uploads a file on a new thread with the blocking Apache client, so UIUtil and the callback
	 * run on that background thread, not the caller's. It never touches errorCode or
	 * responseJsonObject; the result code goes straight to the callback, with "" as the cmd.
	 */
	public static void sendImageFile(final Context context, final String url,final File upFile, final IApiCallBack callBack) {
		new Thread() {
			public void run() {
				super.run();
				final DefaultHttpClient httpClient = getHttpClient();
				HttpPost httpPost = new HttpPost(url);
				MultipartEntity multipartEntity = new MultipartEntity();
				multipartEntity.addPart("file", new FileBody(upFile));
				httpPost.setEntity(multipartEntity);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					LogUtil.showLog("AsyncHttpUtil",response.getStatusLine().getStatusCode()+"");
					// Only status 200 is parsed; any other status falls through to the failure
					// report below.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						InputStream instream = response.getEntity().getContent();
						byte[] buffer = new byte[200];
						StringBuffer stringBuffer = new StringBuffer();
						ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
						int r = -1;
						// The body is read 200 bytes at a time, and the whole body is turned into
						// text with the platform default charset.
						while ((r = instream.read(buffer, 0, buffer.length)) != -1) {
							bodyBytes.write(buffer, 0, r);
						}
						stringBuffer.append(new String(bodyBytes.toByteArray()));
						JSONObject jsonObject = null; 
						if (BaseApplication.getAppConfig().getConfig().getPkName()
								.equals("cn.qtong.xxt.shandong")) {
							try {
								// If decryption or parsing fails, the error is reported below
								// with errorCode 1.
								jsonObject = new JSONObject(TripleDesCipher.decrypt3Des(stringBuffer.toString()));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								throw e1;
							} catch (Exception e) {
								e.printStackTrace();
								throw e;
							}
						} else {
							jsonObject = new JSONObject(stringBuffer.toString());
						}
						UIUtil.handleServerResponse(context, jsonObject);
						IApiCallBack strCallBack = (IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
						strCallBack.onGetResult(url, "", jsonObject, 0);
						// Returning here skips the non-200 handling that follows.
						return;
					} 

					if (response.getEntity() != null) {
						// Consuming the unread body releases the connection back to the pool, so
						// later uploads can reuse it.
						response.getEntity().consumeContent();
					}
					UIUtil.handleServerResponse(context, new JSONObject());
					IApiCallBack strCallBack = (IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
					strCallBack.onGetResult(url,"",new JSONObject(),1);

				} catch (Exception e) {
					// Network, parse and decryption errors all land here and report code 1 with an
					// empty JSONObject.
					e.printStackTrace();
					UIUtil.handleServerResponse(context, new JSONObject());
					IApiCallBack strCallBack = (IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
					try {
						strCallBack.onGetResult(url,"",new JSONObject(),1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}.start();
	}

}
