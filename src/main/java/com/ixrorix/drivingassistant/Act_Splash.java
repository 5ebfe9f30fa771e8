/*
 * Splash screen. It reads the "mode" and "url" extras that a push notification may carry and runs
 * a chained library setup call. It then copies bundled data files through FileUtils, starts the
 * push service and prepares a custom notification layout, and finally starts SplashDelayThread.
 * onDestroy interrupts that thread. The thread reports to the activity through SplashHandler.
 */
package com.ixrorix.drivingassistant;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.ixrorix.drivingassistant.push.PushPrefs;
import com.ixrorix.drivingassistant.data.FileUtils;

import java.io.IOException;

/**
 * 欢迎界面
 * 
 * @ClassName: Act_Splash
 * 
 */
public class Act_Splash extends Act_Base {

	/**
	 * Falls back to 0 when the Intent has no "mode" extra, as on a normal launch.
	 */
	int mode; 
	String url; 
	Thread splashThread;
	
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		//接收push通知带来的数据
		mode = getIntent().getIntExtra("mode", 0);
		url = getIntent().getStringExtra("url");
		
		com.testin.agent.a_2.a(new com.testin.agent.b_2.a_2(this)
		.a("YOUR_TESTIN_APP_KEY")
		.b("testin")
		.a(true)
		.b(true)
		.c(true)
		.d(true)
		.e(true)
		.f(true)
		.g(true)
		.a());
		// The files are copied before the delay thread starts.
		initFiles();
		startSplashThread();
	}

	private void startSplashThread() {
		splashThread = new SplashDelayThread(this);
		splashThread.start();
	}

	protected void onDestroy() {
		// Interrupts the delay thread so it stops when the screen closes early.
		splashThread.interrupt();
		super.onDestroy();
	}

	private void initFiles() {
		try {
			// The six copy steps run in order. An IOException in any of them skips the remaining
			// steps, shows a toast and finishes the activity. The push setup after this block
			// still runs.
			FileUtils.initDatabase(this.getApplicationContext());
			FileUtils.initSgclAfterFile(this.getApplicationContext());
			FileUtils.initPiccFile(this.getApplicationContext());
			FileUtils.initUserDatabase(this.getApplicationContext());
			FileUtils.initCityFile(this.getApplicationContext());
			FileUtils.initCarInfoFile(this.getApplicationContext());
			
		} catch (IOException e) {
			showToast("内存太小，无法正常使用该软件");
			System.out.println("拷贝文件失败");
			finish();
		}

		// The key is read by the name "api_key" through PushPrefs.
		PushManager.startWork(getApplicationContext(),
				0,
				PushPrefs.getMetaValue(this, "api_key"));
		PushSettings.enableDebugMode(Act_Splash.this, true);

		// The custom layout supplies the view ids for the image, title and text of each
		// notification.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				R.layout.message_view, R.id.message_view_img,
				R.id.message_title, R.id.message_view_text);
		// FLAG_AUTO_CANCEL removes the notification once it is tapped. Sound and vibration
		// defaults are combined with a bitwise OR.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.logo_notice);// 图标
		cBuilder.setLayoutDrawable(R.drawable.logo);// 缩略图标
		
	}

}
