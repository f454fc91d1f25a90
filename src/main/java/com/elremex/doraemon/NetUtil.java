/*
 * Sends form-encoded HTTP POST requests with Apache HttpClient. HttpResquest blocks and returns
 * the body on status 200, or null otherwise. HttpResquestSync runs it on a new thread and hands
 * the outcome to an IHttpLoader through a Handler. That Handler is bound to the Looper of the
 * thread that calls HttpResquestSync, so the caller must have one, such as the UI thread, and
 * receives the callback there.
 */
package com.elremex.doraemon;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	/**
	 * Charset used to encode form parameters; static, so a change affects every later request.
	 */
	public static String code="utf-8";
	
	/** post请求 */
	public static String HttpResquest(final String url,final ArrayList<NameValuePair> params) {
		String strResult = null;
		HttpEntityEnclosingRequestBase httpRequest = new HttpPost(url);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,code));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			
		}
	
		return strResult;
	}
	
	public void HttpResquestSync(final String url,final ArrayList<NameValuePair> params,final IHttpLoader loader){
		final SyncHandler handle=new SyncHandler();
		new Thread(){
			public void run(){
				Message msg=new Message();
				msg.what=SyncHandler.HTTP_MSG;
				String html = HttpResquest(url,params);
				// A null body becomes an IOException so the handler can route it to OnLoadError.
				msg.obj = html != null ? html : new IOException("POST " + url + " failed");
				// Each call creates its own handler, so loaders of concurrent requests do not
				// overwrite each other.
				handle.http=loader;
				handle.sendMessage(msg);
			}
		}.start();
	}
	
	public interface IHttpLoader{
		public void OnLoaded(String html);
		public void OnLoadError(Exception e);
	}
	
	private class SyncHandler extends Handler{
		/**
		 * Only HTTP_MSG is handled; other codes fall through the switch.
		 */
		public final static byte HTTP_MSG=1;
		public final static byte BMP_MSG=2;
		public final static byte STR_MSG=3;
		public final static byte BMP_RELEASE=4;
		
		public IHttpLoader http;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HTTP_MSG:
				if (msg.obj instanceof Exception)
					http.OnLoadError((Exception)msg.obj);
				else
					http.OnLoaded((String)msg.obj);
				// Drops the loader after its single delivery.
				http=null;
				break;
			}
		}
	}
}
