/*
 * Background service that tracks location and runs an optional data sync. On creation it starts a
 * location client. Each fix that carries a city updates shared fields on the application and
 * broadcasts the "location" action. The first time the network is up, it also submits the position
 * once on a worker thread. Each start command checks the login and sync preferences to decide
 * whether to launch a sync task.
 */
package com.ixrorix.drivingassistant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.NetworkMonitor;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

public class MyService extends Service {

	private DrivingassistantApp app;

	/**
	 * Set before the first submit so that later fixes do not repeat it; ServiceHandler also sets
	 * it when a reply succeeds.
	 */
	boolean locationSent = false;
	
	/*百度定位SDK的相关变量*/
	private LocationClient locationClient; // 定位相关
	/*服务请求与结果判断控制变量*/
	int state = 0,resultCode;
	/*登陆令牌*/
	String token;		
	/**
	 * Receives worker replies; it reads state to tell which request a message answers.
	 */
	Handler handler = new ServiceHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();		
		initLocation();
	}
	
	/**
	 * 初始化定位参数配置
	 */
	private void initLocation() {
		app = (DrivingassistantApp) getApplicationContext();
		
		LocationClientOption option	= new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll requests Baidu-datum latitude and longitude; address lookup supplies the
		// province, city and address read in the listener.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new MyLocationListener());
		locationClient.setLocOption(option);		
		locationClient.start();
	}
	
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		final MyService service = MyService.this;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location.getCity() != null) {//只有当前位置有效时报送后台 
				app.locationReady=true;
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
			
				// Province and city are stored with their suffixes removed.
				app.locatedProvince = location.getProvince().replace("省", "");
				app.locatedCity = location.getCity().replace("市", "");			
				app.district = location.getAddrStr();
				app.latitude = location.getLatitude();
				app.longitude = location.getLongitude();
				
				// area joins the trimmed names with a hyphen; for example, province P and city C
				// give "P-C".
				String area = app.locatedProvince + "-" + app.locatedCity;
				// firstRun is cleared and the broadcast is sent only after every field is written,
				// so receivers see a complete fix.
				app.firstRun = false;
				
				Intent intent = new Intent();
				intent.setAction("location");
				sendBroadcast(intent);			
				
				// locationSent is set before the thread starts, so a fix that arrives during the
				// request cannot start a second submit; state 0 lets ServiceHandler treat the
				// reply as the location upload.
				if (!locationSent && AppUtil.isNetworkAvailable(MyService.this)) {
					locationSent = true;
					state = 0;
					new Thread(new LocationSubmitTask(this, latitude,longitude, area)).start();
				}
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// A missing token reads as the placeholder "-", which isEmpty treats as empty, so no sync runs.
		token = String.valueOf(PrefsUtil.get(this, "token", "-"));
		
		if (!StringUtils.isEmpty(token)) {
			// A sync runs only when isSys is 1. isNetStatus 2 syncs on any connection, 1 syncs
			// only over WIFI, and any other value never syncs.
			if (StringUtils.toInteger(String.valueOf(PrefsUtil.get(this, "isSys", 0))) == 1) {
				int isNetStatus = StringUtils.toInteger(String.valueOf(PrefsUtil.get(this, "isNetStatus", 0)));
				switch (isNetStatus) {
				case 2:
					startSyncThread();
					break;
				case 1:
					if (AppUtil.isNetworkAvailable(this)) {
						String networkType = NetworkMonitor.getInstance()
								.getNetworkType();
						if (StringUtils.isEqual(networkType, "WIFI"))
							startSyncThread();
					}
					break;
				default:
					break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 启动同步服务<br>
	 * 
	 */
	private void startSyncThread() {
		new Thread(new SgSyncTask(this)).start();
	}
	
	/**
	 * 添加一个消息
	 */
	private int notificationId = 1000;
	private Notification notification = null;
	private NotificationManager notificationManager = null;
	private RemoteViews remoteViews = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	
	/**
	 * Builds a login-failure notification with custom remote views that opens the login screen.
	 * Each call posts under a new id, so repeated notices stack instead of replacing each other.
	 */
	final void showNotification() {
		// 定义Notification的各种属性
		notification = new Notification();
		notification.icon = R.drawable.logo_notice;
		notification.tickerText = getString(R.string.app_name);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		remoteViews = new RemoteViews(getPackageName(),
				R.layout.message_view); // 获取自定义的layout.xml

		remoteViews.setImageViewResource(R.id.message_view_img,
				R.drawable.logo); // 设置图标

		notification.contentView = remoteViews; // 设置自定义layout.xml

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 获取系统服务来初始化对象

		intent = new Intent(MyService.this, Act_uc_login.class);// 点击该通知后要跳转的Activity

		remoteViews.setTextViewText(R.id.message_view_title, "登陆异常"); // 设置文本标题
		remoteViews.setTextViewText(R.id.message_view_text,
				getString(R.string.token_failure)); // 设置文本内容
		pendingIntent = PendingIntent.getActivity(MyService.this, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		// With the auto-cancel flag set above, tapping the notice opens the login screen and then
		// clears it.
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification); // 发出该通知
		notificationId++;
	}
	
	@Override
	public void onDestroy() {
		// Stopping the client ends location callbacks once the service is gone.
		super.onDestroy();
		// 注销定位监听服务
		locationClient.stop();
	}
	
}
