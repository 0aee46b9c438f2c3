/*
 * Delivers a request's result as raw bytes, together with its url, command and error code.
 */
package cn.teltaren.ssp.http;

/**
 * 接口请求回调：响应以原始字节(gzip)返回
 */
public interface IApiCallBack2 {
	void onGetResultZip(String url, String cmd, byte[] data, int errorCode);
}
