/*
 * Serves as the JavaScript interface for the app's WebView pages. js dispatches a command name and
 * data string to device queries, activity launches, SMS, calls, restricted HTTP fetches, downloads
 * and payment, and returns a string. jsWithCallback sends that string back into the page through
 * CallJs. Work that touches the UI or outlives the call goes to helpers: CallJsTask posted on the
 * WebView, OpenUrlTask, DownloadCertTask on a new thread, and JsMessageHandler for download
 * results and redirects. The activity must contain a WebView with id act_web_body, and several
 * commands cast it to Act_Web.
 */
package com.ixrorix.drivingassistant.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.Act_City;
import com.ixrorix.drivingassistant.Act_Web;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.picc.Act_ins_cert;
import com.ixrorix.drivingassistant.picc.Act_ins_pre;
import com.ixrorix.drivingassistant.picc.Act_picc_buy;
import com.ixrorix.drivingassistant.picc.PaySheet;
import com.ixrorix.drivingassistant.rescue.Act_rs_service;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class JsBridge   
{
	Act_Base activity;
	/**
	 * Shown by downloadCertificate and dismissed by JsMessageHandler when the download task
	 * reports back.
	 */
	ProgressDialog progressDialog;
	public static final int JS_CERT_TAG =1;
	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
	 * that creates this bridge; download results and redirect messages are handled there.
	 */
	Handler handler=new JsMessageHandler(this);
	/**
	 * Overwritten by every js call and returned at its end.
	 */
	private String result;
	private HttpClient httpClient;
    
    public JsBridge(Act_Base act)
    {
    	activity=act;
    	httpClient=HttpClientFactory.create();
    }
    
    
	/********************Asynch Call********************/
	/**
	 * js发出指令，端调用函数返回一个json格式的字符串;
	 * js注册回调函数接收端发回的数据
	 * */
	@JavascriptInterface  
	public String jsWithCallback(String cmd,String callback,String data) {
		// A command ending in get_city opens the city picker with the callback name, so the picker
		// answers later. Every other command runs through js and its result goes straight to
		// callback; the method itself always returns an empty string.
		if(cmd.endsWith("get_city")) {
			Intent intent = new Intent(
					activity.getApplicationContext(),
					Act_City.class);
			intent.putExtra("callbackFunName", callback);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			CallJs(callback, js(cmd,data));
		}
		return "";
	}
		
	
	/********************JS Call********************/
	/**
	 * js发出指令， 端调用函数返回一个json格式的字符串;
	 */
	@JavascriptInterface
	@SuppressLint("NewApi")
	public String js(String cmd,String data) {
		// Default result for commands that never reassign it. For example, cmd goto_back with data
		// x returns {cmd:'goto_back',data:'x'}. An unknown command returns 1.
		result="{cmd:'"+cmd+"',data:'"+data+"'}";
		WebView wv_Body = (WebView) activity.findViewById(R.id.act_web_body);
		if(cmd.equals("test")) {
			wv_Body.loadUrl("javascript:hs.jscall('showData',\"" +
			        "{'ver':'1.0',"+
			        "'datas':"+
			           "[{'id':'1','name':'n1'},"+
			            "{'id':'2','name':'n2'}"+
			                    "]}\")");
		} else if(cmd.equals("get_os_type")) {//系统类型
			result = "android";
		} else if(cmd.equals("get_unique_id")) {//唯一标识
			result = DeviceInfo.getDeviceUuid(activity);
		} else if(cmd.equals("get_app_version")) {		
			result = String.valueOf(DeviceInfo.getAppVersionName(activity));
		} else if(cmd.equals("get_os_version")) {		
			result = DeviceInfo.getKernelVersion();
		} else if(cmd.equals("get_network_status")) {		
			result = String.valueOf(NetworkMonitor.getInstance().isConnected());
		} else if(cmd.equals("sms_send")) {//发短信to_user  content		
			String to_user="";
			String content="";
			//{"to_user":"...","content":"..."}
			if(data.contains("}")){
				JsonReader reader = new JsonReader(new	StringReader(data));
				try {
					reader.beginObject();
					while (reader.hasNext()) {
						String name = reader.nextName();				
						if (name.equals("to_user")) {
							to_user = reader.nextString();
						} else if (name.equals("content")) {
							content = reader.nextString();
						}
					}	
					reader.endObject();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = AppUtil.sendSms(activity, to_user,content);
		} else if(cmd.equals("call_phone")) {//拨打电话to_user
			String to_user="";
			if(data.contains("}")){
				JsonReader reader = new JsonReader(new	StringReader(data));
				try {
					reader.beginObject();
					while (reader.hasNext()) {
						String name = reader.nextName();				
						if (name.equals("to_user")) {
							to_user = reader.nextString();
						}
					}	
					reader.endObject();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			AppUtil.dial(activity, to_user);
			result = "";
		} else if(cmd.equals("msgbox_show")) {//信息提示
			showToast(data);
			result = "";
		} else if(cmd.equals("img_show")) {//查看图片		
			AppUtil.openImage(activity, data);
			result = "";
		} else if(cmd.equals("http_get")) {		
			// 只取本应用服务器上的地址；取不到时返回空串
			result = "";
			try {
				HttpGet request = new HttpGet(data);				
				// BasicResponseHandler returns the body for a 2xx response and throws an
				// IOException subclass otherwise, which leaves the empty result.
				if (isAppServer(request.getURI())) {
					result =httpClient.execute(request, new BasicResponseHandler());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(cmd.endsWith("call_share")) {			

		} else if(cmd.equals("goto_url")) {		
			new Handler().post(new OpenUrlTask(this, data));
		} else if(cmd.endsWith("call_sort")) {

		} else if(cmd.endsWith("goto_back")) {	
			activity.finish();
		} else if(cmd.equals("goto_insurance")) {		
			try {
				Intent intent = new Intent(activity,Act_ins_pre.class);
				// cxid is added only when data is non-empty; data without a cxid key throws, and
				// no page opens.
				if(data != null && data.length() > 0){
					JSONObject json = new JSONObject(data);
					String cxid=json.getString("cxid");
					intent.putExtra("cxid",cxid); 
				}

				activity.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(cmd.equals("goto_buy_picc")) {	//进入保险订单页
			try {
				String cxid;
				String cx_money;
				JSONObject json = new JSONObject(data);
				Intent intent =new Intent(activity,Act_picc_buy.class);
				cxid=json.getString("cxid");
				intent.putExtra("cxid",cxid); 
				cx_money=json.getString("cx_money");
				intent.putExtra("cx_money",cx_money); 
				activity.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(cmd.equals("goto_rescue")) {	//救援服务
			activity.startActivity(new Intent(activity,Act_rs_service.class));
		} else if(cmd.equals("get_ins_pic")) {	
			downloadCertificate(data);
		}	else if(cmd.equals("is_share")) {	
			try {
				JSONObject json = new JSONObject(data);
				int share=json.getInt("share");
				// Only share equal to 0 changes anything; other values leave the share control as
				// it is.
				if(share==0) ((Act_Web)activity).setShareVisible(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  else if(cmd.equals("upload_cert")) {	//上传证照
			try {
				Intent intent =new Intent(activity,Act_ins_cert.class);
				JSONObject json = new JSONObject(data);
				String cxid=json.getString("cxid");
				intent.putExtra("cxid",cxid); 
				
				// Started for a result under JS_CERT_TAG, so onActivityResult can reload the page
				// when the certificate screen finishes.
				activity.startActivityForResult(intent,JS_CERT_TAG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(cmd.equals("redirect")) {	
			 // The URL goes to handler as message 2 instead of being loaded here, so the WebView
			 // is driven from the handler's looper rather than the thread running this interface
			 // call.
			 Message msg = new Message(); 
			 msg.obj=data;
			 msg.what=2;
			 handler.sendMessage(msg);
		} else if(cmd.equals("pay_indent")) {	//支付订单
			
			try {
				JSONObject json = new JSONObject(data);
				PaySheet paySheet=PaySheet.create(activity);
				int indent_id=json.getInt("indent_id");
				paySheet.setProductId(indent_id);
				String oldcode=json.getString("oldcode");			
				paySheet.setOrderNo(oldcode);
				// The listener later reports the outcome to the page through CallJs under the name
				// pay_indent.
				paySheet.setPayListener(new PayResultListener(this));
				paySheet.showPaySheet();
			} catch (JSONException e) {	
				e.printStackTrace();
			}
			
		} else {	
			result="1" ;
		}
		return result;
	}

	/**
	 * 调用JS函数方法 
	 * @param callbackfun 回调函数
	 * @param data 回调函数参数
	 */
	@JavascriptInterface
	public void CallJs(String callbackfun,String data) {	
		final WebView webview = (WebView) activity.findViewById(R.id.act_web_body);
		// Double quotes become single quotes before posting, so data {"a":"b"} reaches the page as
		// {'a':'b'}.
		final String stateResult = data.replace("\"", "'");
		webview.post(new CallJsTask(this, webview, callbackfun, stateResult));
	}
	
	/** 地址是否在应用的服务器上（baseUrl 或 imageBaseUrl 的协议、主机和端口） */
	private static boolean isAppServer(URI uri) {
		for (String server : new String[] {AppUtil.baseUrl, AppUtil.imageBaseUrl}) {
			URI own = URI.create(server);
			if (own.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
					&& own.getHost().equalsIgnoreCase(String.valueOf(uri.getHost())) && own.getPort() == uri.getPort()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the app's own toast layout, with msg placed in its text view.
	 */
	private void showToast(String msg) {
		LayoutInflater inflater = activity.getLayoutInflater();  
        View layout = inflater.inflate(R.layout.toast,null);  
        Toast toast = new Toast(activity);  
        toast.setView(layout);  
          
        TextView tv = (TextView) layout.findViewById(R.id.mytoast_text);  
        tv.setText(msg);  
        toast.show();  
	}
	
	private void downloadCertificate(String data){
		// The dialog is cancelable; otherwise it stays until DownloadCertTask's message reaches
		// handler.
		progressDialog = ProgressDialog.show(activity, null, "正在下载文件..", true, true);
		new Thread(new DownloadCertTask(this,data)).start();	
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the certificate request finishing with result code 1 reloads the page, with history
		// turned off first; other results are ignored.
		if (requestCode == JS_CERT_TAG && resultCode==1 ) {
			Act_Web act=(Act_Web)activity;
			act.setHistoryEnabled(false);
			
			act.reloadPage();
		}
		
	}
}
