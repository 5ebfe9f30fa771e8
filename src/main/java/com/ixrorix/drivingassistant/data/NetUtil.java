/*
 * Wraps HttpURLConnection for three jobs: posting a stream to an upload endpoint and reading an
 * ApiResult from its JSON reply, draining a stream into a byte array, and saving a URL's body to a
 * file. uploadFile uses readBytes for the response. uploadFile and downloadFile catch their own
 * exceptions and report failure through what they return.
 */
package com.ixrorix.drivingassistant.data;

import android.util.Log;

import com.ixrorix.drivingassistant.model.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**上传带文件流的HTTP请求**/
public class NetUtil {
	//推送文件流到网络上
	public static ApiResult uploadFile(InputStream is, String urlServer) {
		ApiResult res = new ApiResult();
		// A fresh random boundary is made for each request and sent in the Content-Type header.
		String boundary = UUID.randomUUID().toString();    	
		try {		    
			URL url = new URL(urlServer);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Both timeouts are 100000 ms, that is 100 seconds.
			con.setReadTimeout(100000);
			con.setConnectTimeout(100000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "utf-8");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data"
					  + ";boundary=" + boundary);
			// 当文件流不为空时上传
			if(is != null){
			   DataOutputStream ds = new DataOutputStream(con
						.getOutputStream());
				byte[] buff = new byte[1024];
				int pos=-1;
				// 开始往服务器上写数据流
				while ((pos = is.read(buff)) != -1) {
					ds.write(buff, 0, pos);
				}
				is.close();
				ds.flush(); 
				// Any status other than 200 leaves res as it was constructed.
				if (con.getResponseCode() == 200) {
					Log.e("uploadFile", "request success");
					InputStream input = con.getInputStream();
					byte[] data = readBytes(input);
					String content = new String(data, "utf-8");
					JSONObject obj = new JSONObject(content);
					
					if (obj != null) {
						int code = obj.getInt("r_code");
						
						res.setCode(code);
						// An r_code of 1 stores r_img_url as the text; any other code stores
						// r_desc instead.
						if(code == 1){
							res.setText(obj.getString("r_img_url"));
						}else{
							//失败信息
							res.setText(obj.getString("r_desc"));
						}
					}
					
				}
			}
		} catch (IOException e) {
			// Network failures store a fixed error message; JSON and other exceptions are only
			// printed, and res keeps whatever it already holds.
			res.setText("网络异常");
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
	   
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		byteBuffer.close();
		// Both streams are closed here, so the caller must not reuse inputStream.
		inputStream.close();
		return byteBuffer.toByteArray();
	}
	
	public static int downloadFile(String urlPath, File dest){
		int code = -1;
		try {
		    InputStream is=null;
			OutputStream os=null;
			URL url=new URL(urlPath);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			is=conn.getInputStream();
			//dest是保存下载内容的文件
			if(dest.exists()){
				dest.delete();
			}
			os=new FileOutputStream(dest);//利用传递进来的file对象来操作
			byte[] bytes=new byte[1024];
			int len=0;
			while((len=is.read(bytes))!=-1){
				os.write(bytes,0,len);
			}
			if(is!=null){
				is.close();
			}
			if(os!=null){
				os.close();
			}
			// Returns 1 on success and -1 if any IOException occurred.
			code=1;
		} catch (IOException e) {
			
		}		
		return code;
	}
}
