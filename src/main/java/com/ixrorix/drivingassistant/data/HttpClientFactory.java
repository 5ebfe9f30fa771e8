/*
 * Builds a new HttpClient on each call, with 15-second connect and socket-read timeouts.
 */
package com.ixrorix.drivingassistant.data;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 创建 Apache HttpClient（连接和读取超时各 15 秒）。用 DefaultHttpClient：android.jar 自带的
 * org.apache.http.conn.ssl 类与 HttpClientBuilder 所需的新版本不兼容。
 */
public class HttpClientFactory {
	/**
	 * Milliseconds, used for both limits. The socket timeout counts silence between reads, not the
	 * total transfer time.
	 */
	private static final int TIMEOUT = 15000;

	public static HttpClient create() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
