/*
 * Downloads a URL into a file with one GET through a fresh client. It reports the outcome as 1 or
 * 0 instead of throwing.
 */
package com.ixrorix.drivingassistant.data;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;

/**HTTP 下载文件**/
public class HttpDownloader {

	/** GET url 保存到 dest，成功返回 1，失败返回 0 */
	public static int downloadFile(String url, File dest) {
		try {
			HttpResponse response = HttpClientFactory.create().execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			// A non-200 status or a missing body is drained and returns 0. In that case dest is
			// never opened.
			if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
				EntityUtils.consume(entity);
				return 0;
			}
			// The finally block closes the stream even if writeTo fails. The exception then
			// reaches the catch below and the method returns 0.
			FileOutputStream out = new FileOutputStream(dest);
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
