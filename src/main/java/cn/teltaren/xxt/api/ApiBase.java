/*
 * Exposes one static HTTP request handle that all API subclasses send through.
 */
package cn.teltaren.xxt.api;

import cn.teltaren.ssp.http.IQTHttpRequest;
import cn.teltaren.ssp.http.Imp.IQTHttpRequestImp;

public class ApiBase {
    public static IQTHttpRequest request = IQTHttpRequestImp.getInstance();
}
