/*
 * Handles the login reply: the JSON is parsed with Gson into FoundCpAppLoginResponse and stored on
 * the activity, then an intent built from xiaoYuanAppUrl and the returned token is started.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.URISyntaxException;

import org.json.JSONObject;

  class LoginResponseCallback implements IApiCallBack
  {
	final BrowserWebViewClient client;

	LoginResponseCallback(BrowserWebViewClient browserwebviewclient)
    {
      client = browserwebviewclient;
    }

	/*
	 * @see cn.teltaren.ssp.http.IApiCallBack#onGetResult(java.lang.String, java.lang.String, org.json.JSONObject, int)
	 */
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
	    
	      // The token object is created only to get the Type that is passed to Gson.
	      LoginResponseTypeToken responsetypetoken = new LoginResponseTypeToken(client.activity);
	      Type type = responsetypetoken.getType();
	      Gson gson = new Gson();
	      try
	      {
	    	  // errorCode is not checked; a null json throws here and is caught below, and
	    	  // loginResponse keeps its old value.
	    	  client.activity.loginResponse = ((FoundCpAppLoginResponse)gson.fromJson(json.toString(), type));
	        try
	        {
	          // The token is appended to xiaoYuanAppUrl. Flag 1 is Intent.URI_INTENT_SCHEME. A URI that
	          // fails to parse is only logged.
	          Intent intent = Intent.parseUri(client.activity.xiaoYuanAppUrl + client.activity.loginResponse.gettoken(), 1);
	          client.activity.startActivity(intent);
	        }
	        catch (URISyntaxException urisyntaxexception)
	        {
	          urisyntaxexception.printStackTrace();
	        }
	      }
	      catch (Exception exception)
	      {
	        // Any other failure, including one from startActivity, is printed and the reply is
	        // dropped.
	        exception.printStackTrace();
	      }
	}

	
  }
