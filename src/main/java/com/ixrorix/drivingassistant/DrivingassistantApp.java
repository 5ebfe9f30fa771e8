/*
 * Application object that sets up process-wide services before any activity runs and holds shared
 * state. That state includes the current chat user, the last message, location fields that start
 * at "全国" with zero coordinates, and a static EasemobHelper. onCreate initialises, in this order,
 * the crash handler, the network monitor, the Easemob helper, the Baidu map SDK and Universal
 * Image Loader. The chat methods only delegate to easemobHelper, so they need onCreate to have run
 * first.
 */
package com.ixrorix.drivingassistant;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.ixrorix.drivingassistant.data.CrashHandler;
import com.ixrorix.drivingassistant.data.NetworkMonitor;
import com.ixrorix.drivingassistant.easemob.EasemobHelper;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * @ClassName : DrivingassistantApp
 * @Description : 【全局应用程序类】负责保存并管理全局状态
 *
 */
public class DrivingassistantApp extends Application {

    public static String currentUser;
    public static String lastMessage = "";
    //环信SDK处理类
    public static EasemobHelper easemobHelper = null;

    public final String usernameKey = "username";
    public String locatedProvince;
    public String locatedCity = "全国", district = "未知", cityName = "全国", previousCity = "全国";
    /**
     * These stay at 0.0 until a location is stored, and locationReady starts false.
     */
    public double longitude = 0.0, latitude = 0.0;
    public boolean locationReady = false;

    public boolean firstRun = true;

    public static String[] companyInfo;

    // 应用启动时调用（初始化基础SDK）
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化异常捕获
        CrashHandler.getInstance().init(getApplicationContext());

        // 网络状态查询
        NetworkMonitor.getInstance().init(getApplicationContext());

        //【环信】基础SDK
        easemobHelper = new EasemobHelper();
        // The helper is static, so other classes reach it without the Application instance; it is
        // null until the line above runs.
        easemobHelper.init(getApplicationContext());

        //【百度】SDK初始化
        SDKInitializer.initialize(this);

        //【universal图片加载工具类】所有SDK初始化完成，进行应用配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Loader threads run at NORM_PRIORITY - 2, that is 3. Only one size of each image is kept
        // in the memory cache, and the most recently queued task loads first (LIFO).
        ImageLoader.getInstance().init(config);
    }

    // 环信登录方法（保存聊天用户名）
    public void setUserName(String userId) {
        // Despite its name, this logs in to Easemob with the given user id.
        easemobHelper.login(userId);
    }

    // 环信聊天密码
    public void setPassword(String password) {
        easemobHelper.setPassword(password);
    }

    // 环信登出方法
    public void logout(EMCallBack callBack) {
        easemobHelper.logout(callBack);
    }

    // 环信回调
    public void registerCallBack(EMCallBack callBack) {
        easemobHelper.registerCallBack(callBack);
    }
}
