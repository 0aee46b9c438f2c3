package cn.teltaren.xxt.g.m.file;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.api.ApiBase;
import cn.teltaren.xxt.config.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传模块
 *
 */
public class FileSender extends ApiBase{

    private static FileSender instance = null;
    /**
     * Created on the first call without locking; every later call returns that same instance.
     */
    public static FileSender getInstance() {
        if (instance == null) {
            instance = new FileSender();
        }
        return instance;
    }

    private FileSender() {
    }

    /**
     * 上传图片
     *
     * @param ctx
     * @param client 模块编号
     * @param dt     上传日期
     * @param cmd    接口编号
     * @param index
     * @param file   图片文件
     */
    public void uploadImageFile(Context ctx, String client, String dt, String cmd, String index, File file, IApiCallBack callback) {
        // A null file sends nothing, and the callback is never called.
        if (file != null) {
            Map<String, File> fileMap = new HashMap<String, File>();
            fileMap.put("file", file);
            // Each argument becomes one path segment in this order, joined with "/" and not
            // escaped: uploadUrl/client/dt/cmd/index.
            request.sendImageFile(ctx, ApiUrls.uploadUrl + "/" + client + "/" + dt + "/" + cmd + "/" + index, file, callback);
        }
    }


    /**
     * 格式：httpUrl/clientCode/dt/cmd/cityCode
     *
     * @param ctx        上下文
     * @param httpUrl    上传服务地址
     * @param clientCode 客户端编码
     * @param dt         日期
     * @param cmd        功能编号
     * @param cityCode   行政区划编码
     * @param file       文件
     * @param callback   回调
     */
    public void uploadFile(Context ctx, String httpUrl, String clientCode, String dt, String cmd, String cityCode, File file, IApiCallBack callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (file != null) {
            Map<String, File> fileMap = new HashMap<String, File>();
            fileMap.put("file", file);
            // Same layout on a caller-supplied base. If httpUrl already ends with "/", the path
            // gets a double slash.
            request.sendFile(ctx, httpUrl + "/" + clientCode + "/" + dt + "/" + cmd + "/" + cityCode, file, callback);
        }
    }

    /**
     * 取消当前请求 ，取消指定context对象的请求
     *
     * @param ctx
     */
    public void cancelRequests(Context ctx) {
        request.CancelRequest(ctx);
    }
}
