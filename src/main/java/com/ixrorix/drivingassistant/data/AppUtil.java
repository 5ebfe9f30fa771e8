/*
 * Holds the app's server endpoints and a set of static helpers that activities call directly.
 * Every URL is built from baseUrl, or from imageBaseUrl for images, when the class is first
 * loaded. The helpers launch system intents for the camera, dialer, image viewer and SMS, and show
 * confirm and choice dialogs at 80% of a given width. They also move cached order and image
 * records between JSON files and AppDatabase. isAppForeground combines the top running task with
 * the process's own importance.
 */
package com.ixrorix.drivingassistant.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.cui.ChoiceDialog;
import com.ixrorix.drivingassistant.cui.ConfirmDialog;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {
	/**
	 * Read once from the system property, falling back to the built-in server. The other URL
	 * fields copy it during static initialisation, so assigning baseUrl later leaves them
	 * unchanged.
	 */
	public static String baseUrl = System.getProperty("drivingassistant.baseUrl", "http://www.app-server.example:9092/v2_1/");
	public static String apiUrl = baseUrl + "apiv2";
	/**
	 * Same string as apiUrl; both end in "apiv2".
	 */
	public static String apiV2Url = baseUrl + "apiv2";
	public static String newsInfoUrl = baseUrl + "info/web_newsinfo/";
	public static String newsClassUrl = baseUrl + "res/news_class.txt";//新闻栏目
	public static String shiguClassUrl = baseUrl + "res/shigu_class.txt";//事故栏目
	public static String searchUrl = baseUrl + "text/Search";
	public static String mbXmlUrl = baseUrl + "html/xml/mbxml.xml";
	public static String aboutUsUrl = baseUrl + "res/html/gywm.html";
	public static String payUrl = baseUrl + "pay/index";
	public static String uploadUrl = baseUrl + "FileUp/UploadRequest";
	public static String updateUrl = baseUrl+"download/update.txt";
	public static String afterwardsUrl = baseUrl+"res/afterwards.txt";
	public static String piccUrl = baseUrl + "res/PICC.txt";
	public static String cityUrl = baseUrl + "res/CITY.txt";
	public static String carInfoUrl = baseUrl + "res/CAR_INFO.txt";
	/**
	 * Taken from its own system property and not built from baseUrl, so it does not follow
	 * baseUrl.
	 */
	public static String imageBaseUrl = System.getProperty("drivingassistant.imageBaseUrl", "http://mobile.app-server.example:8556/Upload/bx_img/");
	public static String youRenShangUrl=baseUrl+"res/guiZhangLiuCheng/jiaoTongShiGuBuZhou/cheChuHouBuZhou_youRenShang.html";
	public static String wuRenShangUrl=baseUrl+"res/guiZhangLiuCheng/jiaoTongShiGuBuZhou/cheChuHouBuZhou_wuRenShang.html";
    public static String kuaiChuUrl=baseUrl+"res/guiZhangLiuCheng/jiaoTongShiGuBuZhou/cheChuHouBuZhou_kuaiChu.html";
    public static String yhzcxyUrl=baseUrl+"res/html/yhzcxy.html";
    public static String commentsUrl=baseUrl+"info/web_comments/";
    public static String shareInfoUrl=baseUrl+"info/shareinfo/";
    public static String caaUrl=baseUrl+"res/getCAA.txt";
    public static String cxInfoUrl=baseUrl+"info/CX_Info";
    public static String newCxIndexUrl=baseUrl+"info/New_CX_Index";
    public static String cxDealInfoUrl=baseUrl+"info/CX_DealiInfo";
    
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
		// + 0.5 = 28.0, so 28.
		return (int) (dp * scale + 0.5f);
	}

	/**打开照相机**/
	public static void openCamera(Activity context, Uri outputUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		// Request code 1 is what the activity's onActivityResult receives for the captured photo;
		// the camera app writes the image to outputUri.
		context.startActivityForResult(intent, 1);
	}

	/**判断网络是否可用**/
	public static boolean isNetworkAvailable(Context context) {
		return NetworkMonitor.getInstance().getNetworkState(context).isConnected();
	}

	/**显示弹出对话框**/
	public static void showDialog(Context context, String title,
			String negativeName, String positiveName, int action, int width) {
		// Action 2 selects gravity 1 for the dialog; every other action uses 0.
		int gravity = 0;
		if (action == 2) {
			gravity = 1;
		}
		ConfirmDialog dialog = new ConfirmDialog(
				context,
				title,
				negativeName,
				positiveName,
				gravity,
				new ClickAction(action, context, title));
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The window attributes are changed after show(); a width of 1080 gives 864 px.
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		
	}

	/**拨打电话**/
	public static void dial(Context context, String phoneNumber) {
		Intent intent = new Intent();
		// The dial action only opens the dialer with the number filled in; it does not place the
		// call.
		intent.setAction("android.intent.action.DIAL");   
		intent.setData(Uri.parse("tel:" + phoneNumber));	
		context.startActivity(intent); 
	}

	public static String openImage(Context context, String fileUri) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String pathFile = path+ "/DCIM/Camera/" + fileUri;
		Uri uri = Uri.fromFile(new File(pathFile));  
		if (fileUri.contains("assets")) {
			fileUri = fileUri.replace("assets/", "");
			uri = Uri.parse("file:///android_asset/" + fileUri);
		}								 			   
				     							   
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		it.setDataAndType(uri, "image/*");		    						   
		context.startActivity(it);	 					  
		// The return value is always "0", whatever was opened.
		return "0";
	}
	
	/**发送短信**/
	public static String sendSms(Context context, String to, String text) {
		Uri uri = Uri.parse("smsto:" + to);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
		it.putExtra("sms_body", text);   
		context.startActivity(it);
		// Always returns an empty string; the message is only prefilled in the composer, not sent
		// here.
		return "";
	}

	public static ChoiceDialog showConfirmDialog(
			Context context,
			String title,
			String message,
			String positive,
			String negative,
			int width) {
		ChoiceDialog dialog = new ChoiceDialog(
				context,
				title,
				message,
				positive,
				negative,
				new FeedbackAction(context));
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);
		// The dialog is returned while still showing, so the caller can dismiss it.
		return dialog;
	}
	
	/**把缓存的记录写回数据库并清理缓存文件**/
	public static void clearCache(Context context) {
		ArrayList<String> sgclIds = JsonDataHelper.loadOrderIds(context);
		// A null or empty id list leaves the database and files untouched.
		if(sgclIds == null || sgclIds.size() <=0) {
			//无缓存
		}else {
			for(int i=0; i<sgclIds.size(); i++) {
				String sgclId = sgclIds.get(i);
				// Marks this order's sync state as 1 before its cache entries are removed.
				AppDatabase.updateSyncState(context,
						1,
						sgclId);
				// The file's text is read before the file is deleted, and that text, not the file,
				// is what removeOrderId receives.
				String sgclIdJson = JsonDataHelper.readFileText(context, "sgclId");
				File sgFile = FileUtils.getLogFile(context, "sgclId");
				if(sgFile.exists()) {
					sgFile.delete();
				}
				JsonDataHelper.removeOrderId(context, sgclId, sgclIdJson);
				// The image URLs cached for this id are copied into the database. The ImgJsonUrl
				// text is then read, its file is deleted, and the text is passed on with the id.
				ArrayList imageUrls = JsonDataHelper.loadImageUrls(context, sgclId);
				AppDatabase.updateImages(context, imageUrls, sgclId);
				String imgJson = JsonDataHelper.readFileText(context, "ImgJsonUrl");
				File imgFile = FileUtils.getLogFile(context, "ImgJsonUrl");
				if(imgFile.exists()) {
					imgFile.delete();
				}
				JsonDataHelper.removeImageUrlsBySgId(context, imgJson, sgclId);
			}
			File f = FileUtils.getLogFile(context, "sgclId");
			if(f.exists()) {
				f.delete();
			}
		}
	}
	
	public static void clearImageJson(Context context) {
		// The old ImgJson file is deleted first, then the database's unsynced image groups are
		// handed to saveImageGroups.
		File imgFile = FileUtils.getLogFile(context, "ImgJson");
		if(imgFile.exists()) {
			imgFile.delete();
		}
		ArrayList<ImageGroup> groups = AppDatabase.getUnsyncedImageGroups(context);
		JsonDataHelper.saveImageGroups(context, groups);
	}
	public static boolean isAppForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first task, the one on top, is examined; an empty list means not foreground.
		List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);
		if(list.size() > 0) {
			ActivityManager.RunningTaskInfo ti = list.get(0);
			String packageName = ti.topActivity.getPackageName();
			if("com.ixrorix.drivingassistant".equals(packageName)) {
				// 任务列表只含本应用自己的任务，在后台时也是；进程在前台才算
				ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
				ActivityManager.getMyMemoryState(state);
				return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
}
