/*
 * Fetches a URL with a blocking GET and returns the body as a string, or an empty string when the
 * status is not 200; both activities call it from worker threads with URLs built from server().
 */
package cn.privara.fs2you;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HTTP {
	// 服务器地址，系统属性 fs2you.server 可指向别处
	static String server() {
		return System.getProperty("fs2you.server", "http://service.example");
	}
	// 映射网络
	static String get(String url) throws Exception{
		String strResult = "";  
		HttpGet httpRequest = new HttpGet(url);  
		HttpClient httpclient = new DefaultHttpClient();  
		HttpResponse httpResponse = httpclient.execute(httpRequest);  
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)  
		{  
			strResult = EntityUtils.toString(httpResponse.getEntity());
		}  
		// Each call builds its own client and shuts down its connection manager after reading, so
		// calls share no connections.
		httpclient.getConnectionManager().shutdown();
		return strResult;
	}
}
