/*
 * Runs the app's main screen: a map centred on the device's located position with an address
 * popup, a slide-out menu drawer, and buttons that open other screens or a city-dependent flow.
 * Background work goes through run() on a new thread, with taskType choosing the step. Each step
 * reports to handler, either as an empty message with a code or as a Message carrying the fetched
 * notice. The threads and the UI share userToken, appData, updateResult, notice and taskType.
 * taskType must be set before each thread starts, and step 1 must fill appData before step 3 or
 * reloadData read it.
 */
package com.ixrorix.drivingassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixrorix.drivingassistant.cs.Act_cs_main;
import com.ixrorix.drivingassistant.cui.ChoiceDialog;
import com.ixrorix.drivingassistant.cui.CircleImageView;
import com.ixrorix.drivingassistant.cui.CitySelectDialog;
import com.ixrorix.drivingassistant.cui.LoadingTextDialog;
import com.ixrorix.drivingassistant.cui.LocationDialog;
import com.ixrorix.drivingassistant.cui.NanjingDialog;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.EncodeUtils;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.HttpDownloader;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.data.UpdateManager;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.model.ApiResult;
import com.ixrorix.drivingassistant.model.AppDataPackage;
import com.ixrorix.drivingassistant.model.Notice;
import com.ixrorix.drivingassistant.picc.Act_picc_web;
import com.ixrorix.drivingassistant.sgcl.Act_Sgcl_Flow;
import com.ixrorix.drivingassistant.sgcl.Act_Sgcl_Hostory;
import com.ixrorix.drivingassistant.sgcl.Act_Sgcl_Phone_Book;
import com.ixrorix.drivingassistant.sgcl.Act_sgcl_jjxx;
import com.ixrorix.drivingassistant.uc.Act_uc_Certificate;
import com.ixrorix.drivingassistant.uc.Act_uc_login;
import com.ixrorix.drivingassistant.uc.Act_uc_main;

import java.io.File;
import java.util.ArrayList;

public class Act_main extends Act_Base implements View.OnClickListener, Runnable {

    /**
     * Red dots on the PICC entry, the top menu button and the user-centre entry; refreshRedDots
     * recomputes all three together.
     */
    private ImageView userRedDot, piccRedDot, redMenuDot;
    private BaiduMap baiduMap;

    private MapView mapView = null;
    private View popupView = null;
    private InfoWindow infoWindow = null;

    /**
     * Receives results from run(): what 1 after steps 0, 1, 3, 4 and 5, the verifyToken state
     * after step 2, and a what-0 Message whose obj is the notice after step 6.
     */
    Handler handler = new MainHandler(this);
    /**
     * Registered in onResume and unregistered in onStop, each only while returnedFromCity is 0, so
     * the two calls stay paired.
     */
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);
    private TextView titleView;
    TextView nicknameView, cityView;
    CircleImageView avatarView;

    private ImageView slipButton;
    /**
     * Shown over the whole screen while step 3 downloads and unpacks data.
     */
    LoadingTextDialog syncDialog;
    private DrawerLayout drawerLayout;
    private LinearLayout menuLayout;
    LinearLayout bottomSlipBg;
    private RelativeLayout mapLayout;

    /**
     * Starts as an empty result so that refreshRedDots and the user-centre click can read its code
     * before reloadData replaces it.
     */
    private ApiResult updateResult = new ApiResult();
    /**
     * Becomes 1 once the city picker returns data, and from then on the location receiver is
     * neither registered nor unregistered.
     */
    private int returnedFromCity = 0;
    /**
     * A notice with a non-empty cxid turns on the PICC red dot; clicking that entry clears it.
     */
    Notice notice;
    private LatLng location;

    /**
     * Pixel sizes taken from drawable intrinsic dimensions in loadDrawableSizes; initViews uses
     * them to size the avatar and the map.
     */
    private int buttonHeight, menuWidth, topBarHeight;
    private String userToken;

    private String[] pushSettings;
    /**
     * Selects the case run() executes; it is read when the switch runs, so it is always assigned
     * before the thread is started.
     */
    int taskType = 0;
    private File zipFile;
    /**
     * Filled by step 1; step 3 takes its download URL and reloadData passes it to the update
     * check.
     */
    AppDataPackage appData;
    private TextView popupText = null;

    /**
     * slipLeft to slipBottom are recomputed by setBtnPosition from bottomSlipBg, with a 20 px
     * inset on both sides.
     */
    int slipLeft, slipRight, lastTouchX, lastTouchY;
    int slipTop, slipBottom;
    /**
     * When 1, onResume reloads the avatar and nickname from the database.
     */
    int needsRefresh = 0;

    /**
     * Order matters here. initViews must come before initMap and updateLocation, which use mapView
     * and cityView. loadTokenAndPushSettings must run before the thread starts, because step 0 of
     * run() reads userToken and pushSettings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        trackEvent("op_page", "启动主界面");
        syncDialog = new LoadingTextDialog(this);
        initViews();
        initMap();
        loadTokenAndPushSettings();
        // Without a network no background step runs; only the location prompt appears, sized to
        // 80% of the screen width.
        if (AppUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            new Thread(this).start();
        } else {
            String content = getString(
                    com.ixrorix.drivingassistant.R.string.prompt_conent);
            LocationDialog dialog = new LocationDialog(this, content);
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (screenWidth * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
        }
        // Runs in both branches, so the map and city label are set even offline.
        updateLocation();
    }

    /**
     * Loads the stored token for deviceId and the push settings. pushSettings may be null, and
     * step 0 of run() then falls back to "-".
     */
    private void loadTokenAndPushSettings() {
        // populate login state
        userToken = AppDatabase.queryToken(this, deviceId);
        pushSettings = AppDatabase.getPushSettings(this);
    }

    /**
     * Binds the views, then sizes the avatar and the map area from the screen size and the
     * drawable sizes loaded first.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.act_main_slide);
        menuLayout = (LinearLayout) findViewById(R.id.act_main_menu);
        mapView = (MapView) findViewById(R.id.act_main_map);
        mapLayout = (RelativeLayout) findViewById(R.id.act_main_map_layout);
        titleView = (TextView) findViewById(R.id.mian_top_title);
        cityView = (TextView) findViewById(R.id.mian_top_city);
        nicknameView = (TextView) findViewById(R.id.main_menu_nickname);
        avatarView = (CircleImageView) findViewById(R.id.main_menu_avatar);
        redMenuDot = (ImageView) findViewById(R.id.mian_top_menu_red);
        userRedDot = (ImageView) findViewById(R.id.main_menu_user_red);
        piccRedDot = (ImageView) findViewById(R.id.picc_red);
        bottomSlipBg = (LinearLayout) findViewById(
                R.id.act_sgcl_bottom_slip_bg);
        slipButton = (ImageView) findViewById(R.id.act_sgcl_bottom_slip);
        // - AVATAR
        loadDrawableSizes();
        LinearLayout.LayoutParams paramsAvatar = new LinearLayout.LayoutParams(screenWidth / 5,
                screenWidth / 5);
        // The avatar is a square of screenWidth/5 centred in the menu width. For example,
        // screenWidth 1080 and menuWidth 600 give a side of 216, a leftMargin of 300-108=192 and a
        // topMargin of 96.
        paramsAvatar.leftMargin = menuWidth / 2 - screenWidth / 10;
        paramsAvatar.topMargin = (menuWidth / 2 - screenWidth / 10) / 2;
        avatarView.setLayoutParams(paramsAvatar);
        // - MAP
        RelativeLayout.LayoutParams paramsMap = new RelativeLayout.LayoutParams(screenWidth,
                screenHeight - buttonHeight - topBarHeight / 2);
        mapLayout.setLayoutParams(paramsMap);
        // - TITLE
        titleView.setText(getString(R.string.app_name));
        // Touch handling for the slip button is delegated to DragTouchListener, which receives
        // this activity.
        slipButton.setOnTouchListener(new DragTouchListener(this));
    }

    /**
     * Intrinsic sizes are in pixels for the density bucket the resources resolve to; these values
     * must be loaded before initViews builds the layout params.
     */
    private void loadDrawableSizes() {
        Resources resources = getResources();
        buttonHeight = resources.getDrawable(R.drawable.sgcl_buttom)
                .getIntrinsicHeight();
        menuWidth = resources.getDrawable(R.drawable.main_menu)
                .getIntrinsicWidth();
        topBarHeight = resources.getDrawable(R.drawable.top_bg)
                .getIntrinsicHeight();
    }

    /**
     * Limits zoom to 4–16 and places the my-location marker at app.latitude/app.longitude; the
     * relocate button calls this again to refresh the marker.
     */
    final void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMaxAndMinZoomLevel(16f, 4f);
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(app.latitude).longitude(app.longitude).build();
        baiduMap.setMyLocationData(locationData);
    }

    /**
     * Resets the picked city to the located one, then centres the map and popup on the fix.
     */
    final void updateLocation() {
        app.cityName = app.locatedCity;
        cityView.setText(app.cityName);

        // Only a fix with both coordinates at zero counts as missing; latitude 0 with longitude
        // 118.8 still proceeds.
        if (app.latitude != 0d || app.longitude != 0d) {
            location = new LatLng(app.latitude, app.longitude);
            // The first time, initPopup inflates popupView and popupText. Later calls capture the
            // existing view again at the new point. Either way the address is set before the view
            // is captured for the InfoWindow.
            if (infoWindow != null) {
                popupText.setText(app.district);
                View viewCache = ImageUtil.prepareViewForCapture(popupView,
                        this);
                infoWindow = new InfoWindow(viewCache, location, 0);
            } else {
                initPopup();
            }
            // Zoom 16 is the maximum set in initMap.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLngZoom(location, 16);
            baiduMap.animateMapStatus(mapStatusUpdate);
            baiduMap.showInfoWindow(infoWindow);
        } else {
            String content = getString(
                    com.ixrorix.drivingassistant.R.string.prompt_conent);
            LocationDialog dialog = new LocationDialog(this, content);
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (screenWidth * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever case matches; ids with no case get only the base class
        // handling.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.main_menu_avatar:
            case R.id.main_menu_usercenter:
                trackEvent("op_control", "首页-跳转个人中心界面的点击");
                intent.setClass(this, Act_uc_main.class);
                // The update check's code and result go to the user centre.
                intent.putExtra("gxcode", updateResult.getCode());
                intent.putExtra("gxresult", updateResult.getResult());
                startActivity(intent);
                drawerLayout.closeDrawer(menuLayout);
                break;
            case R.id.main_menu_certificate:
                trackEvent("op_control", "首页-跳转个人证件界面的点击");
                drawerLayout.closeDrawer(menuLayout);
                intent.setClass(this, Act_uc_Certificate.class);
                startActivity(intent);
                break;
            case R.id.main_menu_hostory_sgcl:
                trackEvent("op_control", "首页-跳转历史事故界面的点击");
                drawerLayout.closeDrawer(menuLayout);
                intent.setClass(this, Act_Sgcl_Hostory.class);
                startActivity(intent);
                break;
            case R.id.main_menu_sg_book:
                trackEvent("op_control", "首页-跳转行车宝典界面的点击");
                drawerLayout.closeDrawer(menuLayout);
                intent.setClass(this, Act_Emergency_knowledge.class);
                startActivity(intent);
                break;
            case R.id.main_menu_emergency_tool:
                drawerLayout.closeDrawer(menuLayout);
                intent.setClass(this, Act_FlashLight.class);
                startActivity(intent);
                break;
            // Clearing notice hides the red dot on this entry before leaving.
            case R.id.picc:
                // redirect to webview
                notice = null;
                refreshRedDots();
                drawerLayout.closeDrawer(menuLayout);
                // Login check: if no userinfo row exists for deviceId, the login screen opens and
                // the method returns before the web screen starts.
                ArrayList<String> queryRows = AppDatabase.queryRows(this,
                        "select telnum,getjztime,buycartime,sex,age,nickname,u_type,head_img from userinfo where uid = '"
                                + deviceId + "'");
                if (queryRows.size() == 0) {
                    startActivity(new Intent(this, Act_uc_login.class));
                    return;
                }
                // The token is read again so the URL carries the current one, encoded by
                // EncodeUtils.
                userToken = AppDatabase.queryToken(this, deviceId);
                intent.setClass(this, Act_picc_web.class);
                intent.putExtra("type", 1);
                intent.putExtra("url",
                        AppUtil.newCxIndexUrl + "/" + EncodeUtils.encode(userToken));
                startActivity(intent);
                break;
            case R.id.mian_top_menu:
                drawerLayout.openDrawer(menuLayout);
                break;
            case R.id.mian_top_right:
                trackEvent("op_control", "事故处理-主页选择城市点击");
                intent.setClass(this, Act_City.class);
                // Request code 0 is the one onActivityResult handles.
                startActivityForResult(intent, 0);
                break;
            case R.id.act_main_relocation:
                trackEvent("op_control", "首页-地图定位的点击");
                // Re-applies the map settings and marker, then re-centres on the current fix.
                initMap();
                updateLocation();
                break;
            case R.id.act_sgcl_bottom_police_msg:
                trackEvent("op_control", "首页-跳转交警信息界面的点击");
                // Police info needs a concrete city with flow data; an empty name, "全国" or a city
                // with no flow data shows the feedback prompt instead.
                if (StringUtils.isEmpty(app.cityName) || StringUtils.isEqual(app.cityName, "全国")
                        || !CarDataDao.hasCityFlow(this, app.cityName)) {
                    showPromptDialog();
                } else {
                    intent.setClass(this, Act_sgcl_jjxx.class);
                    intent.putExtra("codekey", "1");
                    intent.putExtra("city", app.cityName);
                    startActivity(intent);
                }
                break;
            case R.id.act_sgcl_bottom_msg:
                trackEvent("op_control", "首页-查看行车资讯的点击");
                intent.setClass(this, Act_Message_of_Driving.class);
                startActivity(intent);
                break;
            case R.id.act_main_phone_book:
                trackEvent("op_control", "首页-查看紧急联系人的点击");
                intent.setClass(this, Act_Sgcl_Phone_Book.class);
                startActivity(intent);
                break;
            case R.id.act_main_online:
                trackEvent("op_control", "首页-在线求助点击");
                if (AppUtil.isNetworkAvailable(this)) {
                    intent.setClass(this, Act_cs_main.class);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.network_unavailable));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only shows the exit confirmation and is consumed, so the screen stays behind the
        // dialog; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AppUtil.showDialog(this, getString(R.string.exit_app), getString(R.string.ok),
                        getString(R.string.cancel), 0, screenWidth);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                // "-" is sent for each value that has no stored setting.
                String pushSet = "-", channelId = "-", pushTime = "-";
                channelId = String.valueOf(
                        PrefsUtil.get(getBaseContext(), "baidu_push_channelId",
                                "-"));
                // pushSettings holds push_set at index 0 and push_time at index 1. Both are also
                // saved to prefs.
                if (pushSettings != null) {
                    pushSet = pushSettings[0];
                    pushTime = pushSettings[1];
                    PrefsUtil.put(this, "device01", pushSet);
                    PrefsUtil.put(this, "device02", pushTime);
                }

                String coordinates =
                        app.latitude + "," + app.longitude;
                // "province-city", as MyService sends it.
                String area = app.locatedProvince + "-" + app.locatedCity;
                // Without a located province, both area and coordinates become "-", so neither
                // "-city" nor "0.0,0.0" is sent.
                if (StringUtils.isEmpty(app.locatedProvince)) {
                    area = "-";
                    coordinates = "-";
                }
                // An empty channel id is replaced by "-" like a missing one.
                ApiClient.syncDeviceSettings(this, coordinates,
                        area, "",
                        StringUtils.isEmpty(channelId) ? "-" : channelId, pushSet,
                        pushTime, userToken);
                handler.sendEmptyMessage(1);
                break;
            case 1:
                appData = ApiClient.fetchUpdateInfo(this);
                handler.sendEmptyMessage(1);
                break;
            case 2:
                int state = ApiClient.verifyToken(this, userToken);
                handler.sendEmptyMessage(state);
                break;
            case 3:
                // Step 3 unpacks into db/databases/ only when the download returns 1, but it sends
                // what 1 either way, so a failed download reports the same as a successful one.
                zipFile = FileUtils.getDbFile(this, "appinfo.zip");
                int downloadFile = HttpDownloader.downloadFile(appData.getDownloadUrl(), zipFile);
                if (downloadFile == 1) {
                    String outputDirectory = FileUtils.getStorageDir(this,
                            "db/databases/");
                    FileUtils.unzip(zipFile, outputDirectory);
                }
                handler.sendEmptyMessage(1);
                break;
            case 4:
                // Step 4 overwrites the stored data only for a non-empty, different version with a
                // non-empty body. For example, stored "3" and fetched "3" leave the file alone,
                // fetched "4" rewrites it, and an empty fetched version keeps the old file.
                String oldJson =
                        StringUtils.clean(JsonDataHelper.readFileText(this, "sgclAfter"));
                String oldVersion =
                        JsonDataHelper.getJsonStringField(oldJson, "version");
                String updateInfo = ApiClient.fetchAfterwardsInfo(this);
                String newVersion = JsonDataHelper.getJsonStringField(updateInfo,
                        "version");
                if (!StringUtils.isEmpty(newVersion)
                        && !StringUtils.isEqual(newVersion, oldVersion)
                        && !StringUtils.isEmpty(updateInfo)) {
                    FileUtils.writeSgclAfterData(this, updateInfo);
                }
                handler.sendEmptyMessage(1);
                break;
            // Step 5 applies the same version test separately to the city data and the car data,
            // so one can update while the other stays.
            case 5:
                String oldCityJson =
                        StringUtils.clean(JsonDataHelper.readFileText(this, "CITY"));
                String oldCityVersion =
                        JsonDataHelper.getJsonStringField(oldCityJson, "version");
                String updateCityInfo = ApiClient.fetchCityInfo(this);
                String newCityVersion =
                        JsonDataHelper.getJsonStringField(updateCityInfo,
                                "version");
                if (!StringUtils.isEmpty(newCityVersion)
                        && !StringUtils.isEqual(newCityVersion, oldCityVersion)
                        && !StringUtils.isEmpty(updateCityInfo)) {
                    FileUtils.writeCityData(this, updateCityInfo);
                }
                String oldCarJson =
                        StringUtils.clean(JsonDataHelper.readFileText(this, "CAR_INFO"));
                String oldCarVersion =
                        JsonDataHelper.getJsonStringField(oldCarJson,
                                "version");
                String updateCarInfo = ApiClient.fetchCarInfo(this);
                String newCarVersion =
                        JsonDataHelper.getJsonStringField(updateCarInfo,
                                "version");
                if (!StringUtils.isEmpty(newCarVersion)
                        && !StringUtils.isEqual(newCarVersion, oldCarVersion)
                        && !StringUtils.isEmpty(updateCarInfo)) {
                    FileUtils.writeCarInfoData(this, updateCarInfo);
                }
                handler.sendEmptyMessage(1);
                break;
            case 6:
                // A fresh Message keeps what at 0, which sets it apart from the what-1 results of
                // the other steps.
                Message message = new Message();
                message.obj = ApiClient.getNotice(userToken);
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * Switches to step 3 and shows the sync dialog over the full screen, with ExitKeyListener
     * handling keys, before the worker thread starts.
     */
    final void startSync() {
        taskType = 3;
        syncDialog.show();
        syncDialog.setMessage("正在同步数据...");
        WindowManager.LayoutParams layoutParams = syncDialog.getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        syncDialog.getWindow().setAttributes(layoutParams);
        syncDialog.setOnKeyListener(new ExitKeyListener(this));
        (new Thread(this)).start();
    }

    /**
     * The update check runs on the UI thread and fills updateResult. The token check is then run in
     * the background as step 2.
     */
    final void reloadData() {
        updateResult = UpdateManager.getInstance().checkUpdate(this, screenWidth, appData);
        refreshRedDots();
        taskType = 2;
        (new Thread(this)).start();
    }

    /**
     * Hides all three dots, then re-shows them. The menu dot is visible if either child dot is.
     * For example, update code 1 with no notice shows the user dot and the menu dot.
     */
    final void refreshRedDots() {
        piccRedDot.setVisibility(View.GONE);
        redMenuDot.setVisibility(View.GONE);
        userRedDot.setVisibility(View.GONE);
        boolean showRed = false;
        if (updateResult.getCode() == 1) {
            userRedDot.setVisibility(View.VISIBLE);
            showRed = true;
        }
        if (notice != null && notice.getCxid() != null
                && notice.getCxid().length() > 0) {
            piccRedDot.setVisibility(View.VISIBLE);
            showRed = true;
        }
        if (showRed) {
            redMenuDot.setVisibility(View.VISIBLE);
        } else {
            redMenuDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 0 with resultCode 0 and non-null data is handled.
        if (requestCode == 0) {
            if (resultCode == 0 && intent != null) {
                // This runs before onResume, so setting the flag here skips registration on return
                // and the matching unregistration on the next onStop.
                returnedFromCity = 1;
                // The flow check uses app.cityName as it stands after the picker returns.
                if (!CarDataDao.hasCityFlow(this, app.cityName)) {
                    showPromptDialog();
                }

                // A city without a code falls back to the nationwide "全国". The picked city becomes
                // app.locatedCity only when there is no located position.
                if (!StringUtils.isEmpty(
                        CarDataDao.getOrgName(this, app.cityName))) {
                    if(!app.locationReady) {
                        app.locatedCity = app.cityName;
                    }
                    cityView.setText(app.cityName);
                } else {
                    app.cityName = "全国";
                    cityView.setText("全国");
                }
            }
        }
    }

    /**
     * Feedback prompt for a city that has no flow data.
     */
    private void showPromptDialog() {
        AppUtil.showConfirmDialog(this, getString(R.string.prompt),
                getString(R.string.feedback_text2),
                getString(R.string.leave_msg),
                getString(R.string.cancel), screenWidth);
    }

    /**
     * Goes ahead directly when the located city (app.locatedCity) is nationwide or matches the
     * picked city. Otherwise the user is asked to confirm through a choice dialog that carries type.
     */
    final void snapSlip(final int type) {
        if (StringUtils.isEqual(app.locatedCity, "全国") || StringUtils.isEqual(app.locatedCity, app.cityName)) {
            // For a real city the picked name is preferred, and app.locatedCity is used when the
            // picked name is empty.
            if (!StringUtils.isEqual(app.locatedCity, "全国")) {
                if (!StringUtils.isEmpty(app.cityName)) {
                    jumpToCity(type, app.cityName);
                } else {
                    jumpToCity(type, app.locatedCity);
                }
            } else {
                // When the located city is "全国" and there is no location fix, the picked city is
                // copied into app.locatedCity first. With a fix, the flow gets "全国".
                if(!app.locationReady) {
                    app.locatedCity = app.cityName;
                }
                jumpToCity(type, app.locatedCity);
            }
        } else {
            String content = getString(R.string.city_error);
            String titleInfo = getString(R.string.prompt);
            String ok = getString(R.string.ok);
            String cancel = getString(R.string.cancel);
            ChoiceDialog dialog = new ChoiceDialog(this, titleInfo, content, ok, cancel,
                    new MainDialogCallback(this, type));
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (screenWidth * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
            // The slip button is re-centred while the dialog is up.
            if (dialog.isShowing()) {
                setBtnPosition(slipButton);
            }
        }
    }

    /**
     * Shows the NanjingDialog at 80% width and re-centres the slip button if it is showing.
     */
    final void showWarningDialog() {
        NanjingDialog nanjingDialog = new NanjingDialog(this);
        nanjingDialog.show();
        WindowManager.LayoutParams layoutParams = nanjingDialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.8);
        nanjingDialog.getWindow().setAttributes(layoutParams);
        if (nanjingDialog.isShowing()) {
            setBtnPosition(slipButton);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromCity == 0) {
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("location");
            registerReceiver(locationReceiver, intentfilter);
        }
        cityView.setText(app.cityName);
        setBtnPosition(slipButton);
        if (needsRefresh == 1) {
            loadAvatarAndNickname();
        }
        if (infoWindow != null && baiduMap != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Index 0 is the avatar URL and index 1 the nickname; an empty URL falls back to the default
     * avatar drawable.
     */
    public void loadAvatarAndNickname() {
        String[] userHeadAndName = AppDatabase.getUserHeadAndName(this);
        if (!StringUtils.isEmpty(userHeadAndName[0])) {
            ImageUtil.displayImage(userHeadAndName[0], avatarView, R.drawable.default_avater, 0);
        } else {
            avatarView.setImageResource(R.drawable.default_avater);
        }
        nicknameView.setText(StringUtils.displayValue(userHeadAndName[1]));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The receiver is released under the same condition used to register it, then dialogs and the
     * InfoWindow are hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (returnedFromCity == 0) {
            unregisterReceiver(locationReceiver);
        }
        dismissDialogs();
    }

    /**
     * Builds the popup view with the located address and its InfoWindow at the current location.
     */
    public void initPopup() {
        popupView = getLayoutInflater().
                inflate(com.ixrorix.drivingassistant.R.layout.popup_view, null);
        popupText = (TextView) popupView.findViewById(R.id.popup_view_text);
        popupText.setText(app.district);
        // location must already be set, because it anchors the InfoWindow; updateLocation assigns
        // it before calling this method.
        View viewCache = ImageUtil.prepareViewForCapture(popupView, this);
        // 定义用于显示该InfoWindow的坐标点
        infoWindow = new InfoWindow(viewCache, location, 0);
    }

    /**
     * Builds, but does not start, the flow intent for city; ToolDialogCallback receives it, and
     * the dialog is 80% of the width by 70% of the height.
     */
    public void openCityFlow(String lawDescription, String city) {
        Intent intent = new Intent();
        intent.setClass(this, Act_Sgcl_Flow.class);
        intent.putExtra("city", city);
        CitySelectDialog dialog = new CitySelectDialog(this, lawDescription,
                new ToolDialogCallback(this, intent));
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.8);
        layoutParams.height = (int) (screenHeight * 0.7);
        dialog.getWindow().setAttributes(layoutParams);
        if (dialog.isShowing()) {
            setBtnPosition(slipButton);
        }
    }

    /**
     * Centres view horizontally in bottomSlipBg inside the 20 px insets and stretches it to the
     * background's height. For example, left 0 and right 1080 give a 20–1060 range centred on 540,
     * so a 200-wide view is laid out from 440 to 640.
     */
    public void setBtnPosition(View view) {
        slipLeft = bottomSlipBg.getLeft() + 20;
        slipRight = bottomSlipBg.getRight() - 20;
        slipTop = bottomSlipBg.getTop();
        slipBottom = bottomSlipBg.getBottom();
        view.layout((slipRight - slipLeft) / 2 + slipLeft - view.getWidth() / 2, slipTop, 
                (slipRight - slipLeft) / 2 + slipLeft - view.getWidth() / 2 + view.getWidth(),
                slipBottom);
    }

    /**
     * Dialogs are dismissed before the map view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();
        mapView.onDestroy();
    }

    /**
     * Each dialog is null-checked; the map InfoWindow is hidden only if one was created.
     */
    private void dismissDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
    }

    /**
     * A city with no stored info shows the feedback prompt. Type 1 opens the flow directly, marked
     * nobody, for a city that is not moderate while app.locatedCity is not "南京". Otherwise it goes
     * through the city dialog. Any other type opens the flow marked someone.
     */
    public void jumpToCity(int type, String city) {
        String info = CarDataDao.getLawDescription(this, city);
        boolean isModerate = CarDataDao.hasFastFlow(this, city);

        // An empty law description counts as no stored info for the city.
        if (StringUtils.isEmpty(info)) {
            showConfirmDialog(this, getString(R.string.prompt),
                    getString(R.string.feedback_text2),
                    getString(R.string.leave_msg),
                    getString(R.string.cancel));
        } else {
            if (type == 1) {
                // For example, a city without fast-flow data, located outside "南京", skips the
                // dialog and opens the flow at once.
                if (!isModerate && !StringUtils.isEqual(app.locatedCity, "南京")) {
                    Intent flowIntent = new Intent(this, Act_Sgcl_Flow.class);
                    flowIntent.putExtra("city", city);
                    flowIntent.putExtra("type", getString(R.string.nobody_sw));
                    startActivity(flowIntent);
                } else {
                    openCityFlow(info, city);
                }
            } else {
                Intent nextIntent = new Intent(this, Act_Sgcl_Flow.class);
                nextIntent.putExtra("city", city);
                nextIntent.putExtra("type", getString(R.string.someone));
                startActivity(nextIntent);
                // Re-centres the slip button after launching the flow.
                setBtnPosition(slipButton);
            }
        }
    }

    /**
     * Shows a ChoiceDialog at 80% width whose FeedbackDialogCallback gets both this activity and
     * the given context, then re-centres the slip button.
     */
    public void showConfirmDialog(Context context, String title, String content, String ok, String cancel) {
        ChoiceDialog dialog = new ChoiceDialog(context, title, content, ok, cancel, new FeedbackDialogCallback(this, context));
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
        if (dialog.isShowing()) {
            setBtnPosition(slipButton);
        }
    }
}
