/*
 * Shows and edits the signed-in user's profile. It loads the userinfo row keyed by deviceId, the
 * first usercars row and the stored insurance company into text views. Each field is changed
 * through dialogs or sub-screens, and their results come back through onActivityResult by request
 * code. An avatar change goes from camera or gallery to the system crop screen, which writes into
 * avatarFile; the file is then compressed, shown and uploaded on a thread. Leaving through the
 * top-left control or the back key calls submitProfile, which copies the view texts into fields
 * and starts SubmitRepairThread behind the loading dialog; without a network the screen closes
 * with a toast instead.
 */
package com.ixrorix.drivingassistant.uc;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.DrivingassistantApp;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.cui.OptionListDialog;
import com.ixrorix.drivingassistant.cui.WheelDialog;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.ImageUtil;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;
import com.ixrorix.drivingassistant.model.ApiResult;

import java.io.File;
import java.util.ArrayList;

public class Act_uc_detail_repair extends Act_Base implements View.OnClickListener {
    private TextView titleText;
    private TextView rightText;
    private ImageView faceImage;
    private ImageView qqLoginIcon;
    private ImageView wxLoginIcon;
    private ImageView weiboLoginIcon;
    private LinearLayout nameLayout;
    private TextView buyCarTimeView;
    TextView sexView;
    private TextView carModelView;
    private TextView licenseTimeView;
    private TextView ageView;
    private TextView phoneView;
    private TextView insuranceView;
    private TextView nameView;
    /**
     * Raw text of carModelView at submit time, neither trimmed nor turned into "-". updateUserInfo
     * writes it as the brand into usercars.
     */
    private String carModel;

    // 人口属性
    String firstLicenseTime;
    /**
     * These profile fields are filled by submitProfile from the view texts, with blanks turned
     * into "-". updateUserInfo reads them when it builds its SQL.
     */
    String buyCarTime;
    String phone;
    String nickname;
    String sex;
    String age;
    String insurance;
    /**
     * carMid starts as "-" from the constructor and stays "-" when no car model is shown.
     * Otherwise it holds the type id that CarDataDao finds for the model text.
     */
    String carMid, personId;
    String userToken;
    /**
     * Reset to "-" each time pickOption opens a wheel.
     */
    String pushChannelId, selectedValue;
    // 头像地址：已保存的，或本次上传成功的
    String headImg;
    Handler messageHandler;
    File cameraFile;// 选择本地图片或拍照的时候传递值
    Uri imageUri;
    String avatarFileName;
    /**
     * Each row is a String[] in the select's column order: 0 telnum, 1 getjztime, 2 buycartime, 3
     * sex, 4 age, 5 nickname, 6 u_type, 7 head_img.
     */
    private ArrayList userInfoRows;
    /**
     * Rows of brand then mid. Its size as of the last showUserInfo decides, in updateUserInfo,
     * whether a usercars row is inserted before the update.
     */
    private ArrayList carRows;
    ApiResult uploadResult;
    ArrayList items;
    private String imagePath;
    /**
     * File URI of avatarFile that is handed to the crop screen as its output. It is set anew on
     * each cropImage call.
     */
    private Uri cropOutputUri;
    File avatarFile;
    /**
     * The u_type of the userinfo row. Only "1" allows editing the avatar and the nickname, while
     * "2", "3" and "4" light weiboLoginIcon, wxLoginIcon and qqLoginIcon.
     */
    private String userType;
    private String[] sexOptions = {"男", "女", "保密"};

    /**
     * The defaults and the handler are set when the activity object is built, so they exist before
     * onCreate runs.
     */
    public Act_uc_detail_repair() {
        items = new ArrayList();
        carMid = "-";
        selectedValue = "-";
        messageHandler = new RepairDetailHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_detail_repair);
        // initViews must run first, because showUserInfo writes into the views it finds and needs
        // the deviceId lookups done there.
        initViews();
        showUserInfo();
        trackEvent("op_page", "用户中心-修改个人资料");
    }

    private void initViews() {
        this.titleText = ((TextView) findViewById(R.id.part_top_text_title));
        this.titleText.setText(R.string.userinfo_my);
        this.rightText = ((TextView) findViewById(R.id.part_top_text_right));
        this.rightText.setVisibility(View.INVISIBLE);
        this.faceImage = ((ImageView) findViewById(R.id.image_my_face));
        this.qqLoginIcon = ((ImageView) findViewById(R.id.login_QQ));
        this.wxLoginIcon = ((ImageView) findViewById(R.id.login_WX));
        this.weiboLoginIcon = ((ImageView) findViewById(R.id.login_XLWB));
        this.nameLayout = ((LinearLayout) findViewById(R.id.userinfo_login_name));
        this.buyCarTimeView = ((TextView) findViewById(R.id.tv_time_car));
        this.carModelView = ((TextView) findViewById(R.id.tv_car_demo));
        this.licenseTimeView = ((TextView) findViewById(R.id.tv_time_people));
        this.ageView = ((TextView) findViewById(R.id.tv_age));
        this.sexView = ((TextView) findViewById(R.id.tv_sex));
        this.phoneView = ((TextView) findViewById(R.id.tv_phone));
        this.insuranceView = ((TextView) findViewById(R.id.tv_baoxian));
        this.nameView = ((TextView) findViewById(R.id.tv_name));
        // Both the avatar file name and the token are looked up by deviceId, which serves here
        // as the user key.
        this.avatarFileName = AppDatabase.getLoginId(this, this.deviceId);
        this.avatarFile = FileUtils.getAvatarCutFile(this, this.avatarFileName);
        this.userToken = AppDatabase.queryToken(this, this.deviceId);
    }

    public void showUserInfo() {
        // Only the first matching row is used below. deviceId is placed inside the quoted literal
        // as it is.
        this.userInfoRows = AppDatabase
                .queryRows(
                        this,
                        "select telnum,getjztime,buycartime,sex,age,nickname,u_type,head_img from userinfo where uid = '"
                                + this.deviceId + "'");
        // Every usercars row is fetched, but only the first row's brand is shown.
        this.carRows = AppDatabase.queryRows(this, "select brand,mid from usercars");
        // Cached in the app-wide static so that updateUserInfo can save it later and the insurance
        // result (request 22) can refresh it.
        DrivingassistantApp.companyInfo = AppDatabase.getCompanyInfo(this);
        // With no userinfo row, userType stays null, and the avatar and nickname clicks in onClick
        // then only show a toast.
        if (this.userInfoRows.size() != 0) {
            String[] values = (String[]) this.userInfoRows.get(0);
            // head_img is loaded only when it is present; otherwise the layout's own image stays.
            if (!StringUtils.isEmpty(values[7]))
                ImageUtil.displayImage(values[7], this.faceImage, R.drawable.default_avater, 0);
            this.phoneView.setText(StringUtils.displayValue(values[0]));
            this.licenseTimeView.setText(StringUtils.displayValue(values[1]));
            this.buyCarTimeView.setText(StringUtils.displayValue(values[2]));
            this.sexView.setText(StringUtils.displayValue(values[3]));
            this.ageView.setText(StringUtils.displayValue(values[4]));
            this.nameView.setText(StringUtils.displayValue(values[5]));
            this.userType = values[6];
            this.headImg = values[7];
            // For "1" no icon changes, and any value other than "2", "3" or "4" also leaves the
            // icons as laid out.
            if (!"1".equals(this.userType))
                if ("2".equals(this.userType))
                    this.weiboLoginIcon.setImageResource(R.drawable.xl_icon_true);
                else if ("3".equals(this.userType))
                    this.wxLoginIcon.setImageResource(R.drawable.wx_icon_true);
                else if ("4".equals(this.userType))
                    this.qqLoginIcon.setImageResource(R.drawable.qq_icon_true);
        }
        // Entry 0 goes to insuranceView. A null or empty array leaves the view as laid out.
        if ((DrivingassistantApp.companyInfo != null) && (DrivingassistantApp.companyInfo.length != 0))
            this.insuranceView.setText(StringUtils.displayValue(DrivingassistantApp.companyInfo[0]));
        // With no car row the model text is emptied, which later makes submitProfile set carMid to
        // "-".
        if (this.carRows.size() == 0)
            this.carModelView.setText("");
        else {
            String[] rowValue = (String[]) this.carRows.get(0);
            this.carModelView.setText(StringUtils.displayValue(rowValue[0]));
        }
    }

    @Override
    public void onClick(View v) {
        // The request codes started here are 20 for car, 21 for nickname, 22 for insurance and 23
        // for phone. The photo helpers use 10 for camera, 11 for gallery and 12 for crop.
        switch (v.getId()) {
            case R.id.act_uc_detail_repair_my_face:
                trackEvent("op_control", "用户中心-选择头像点击");
                // Only u_type "1" may change the avatar. A null userType, which happens when there
                // is no userinfo row, also gets the toast.
                if ("1".equals(this.userType)) {
                    String[] choices = {"拍照", "从相册选择"};
                    new AlertDialog.Builder(this).setTitle("选择照片").setItems(choices, new PhotoChoiceClickListener(this)).show();
                } else {
                    showToast(R.string.not_rapair_image);
                }
                break;
            case R.id.Linear_userinfo_name:
                trackEvent("op_control", "用户中心-昵称点击");
                if ("1".equals(this.userType)) {
                    Intent intentName = new Intent(this, Act_uc_repair_name.class);
                    startActivityForResult(intentName, 21);
                } else {
                    showToast(R.string.not_rapair_name);
                }
                break;
            case R.id.Linear_choice_sex:
                trackEvent("op_control", "用户中心-选择性别点击");
                // The chosen text comes back through ReturnTextCallback, which is given this
                // activity.
                OptionListDialog dialog = new OptionListDialog(this, sexOptions, "请选择性别", R.style.mydialog,
                        new ReturnTextCallback(this));
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // The width is five sixths of the screen width in integer arithmetic: 1080 gives
                // 900 and 1000 gives 833.
                attributes.width = (5 * this.screenWidth / 6);
                dialog.getWindow().setAttributes(attributes);
                break;
            case R.id.Linear_choice_age:
                // These labels feed toAgeCode on submit. "80后" becomes "80", and updateUserInfo
                // stores "80后" again.
                String[] items = {"50后", "60后", "70后", "80后", "90后"};
                pickOption(this.ageView, items, "年龄段", "age");
                trackEvent("op_control", "用户中心-选择年龄段点击");
                break;
            case R.id.act_uc_detail_repair_tv_phone:
                trackEvent("op_control", "用户中心-短信验证点击");
                Intent intentPhone = new Intent(this, Act_uc_detail.class);
                // The current number is handed to the verification screen, and its result comes
                // back as the "telphoto" extra under request 23.
                intentPhone.putExtra("phone", this.phoneView.getText().toString().trim());
                startActivityForResult(intentPhone, 23);
                break;
            case R.id.act_uc_detail_repair_ed_car:
                trackEvent("op_control", "用户中心-选择车型点击");
                startActivityForResult(new Intent(this, Act_uc_Car.class), 20);
                break;
            case R.id.insurance:
                trackEvent("op_control", "用户中心-选择保险公司点击");
                startActivityForResult(new Intent(this, Act_uc_boxian_list.class), 22);
                break;
            case R.id.image_time_people:
                String[] itemsFirstTime = StringUtils.yearRange(1955, 2020);
                // PickerTextListener is given licenseTimeView, and submitProfile later reads the
                // year back from that view's text.
                pickOption(this.licenseTimeView, itemsFirstTime, "首次取得驾照时间", "getjztime");
                trackEvent("op_control", "用户中心-选择首次取得驾照时间点击");
                break;
            case R.id.image_time_car:
                trackEvent("op_control", "用户中心-选择购车时间点击");
                String[] itemsBuyCar = StringUtils.yearRange(1955, 2020);
                pickOption(this.buyCarTimeView, itemsBuyCar, "购车时间", "buycartime");
                break;
            case R.id.part_top_text_left:
                trackEvent("op_control", "用户中心-修改完成点击");
                // With a network, submitProfile starts the save. Without one, the screen closes
                // with a toast and neither updateUserInfo nor the thread runs from here.
                if (AppUtil.isNetworkAvailable(this))
                    submitProfile();
                else {
                    showToast(R.string.network_unavailable);
                    finish();
                }
                break;
            default:
                break;
            // Case order does not matter in a switch. A tap on the avatar image itself is only
            // tracked.
            case R.id.image_my_face:
                trackEvent("op_control", "用户中心-查看头像原图点击");
                break;
        }
    }

    /**
     * Starts the camera with the given Uri under the "output" extra. The request 10 result reads
     * cameraFile's path rather than this Uri, so the two must point at the same file.
     */
    final void pickImageFromMediaStore(Uri output) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", output);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens the system picker for any openable image. The chosen content Uri comes back under
     * request 11.
     */
    final void pickImageFromGallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");

        intent.addCategory("android.intent.category.OPENABLE");

        intent.setType("image/*");
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        String imagePathFromDb;
        // Each case matches a request code set in onClick or in the photo helpers; unknown codes
        // fall through with nothing done.
        switch (requestCode) {
            case 11:
                // Only a non-null result is handled. Its Uri is turned into a file path for the
                // crop screen.
                if (data != null) {
                    uri = data.getData();
                    imagePathFromDb = FileUtils.resolveFilePath(uri, this);
                    // resolveFilePath is tried first, and an empty result falls back to
                    // getFilePathFromUri.
                    if (StringUtils.isEmpty(imagePathFromDb))
                        this.imagePath = FileUtils.getFilePathFromUri(this, uri);
                    else {
                        this.imagePath = imagePathFromDb;
                    }
                    this.avatarFile = FileUtils.getAvatarCutFile(this, this.avatarFileName);
                    // Any earlier crop output is removed, so the crop screen writes a fresh file.
                    if (this.avatarFile.exists())
                        this.avatarFile.delete();
                    cropImage(this.imagePath, this.avatarFile);
                }
                break;
            case 10:
                // On success the captured photo goes to the same crop step as a gallery pick, with
                // avatarFile as its output.
                if (resultCode == RESULT_OK) {
                    // This relies on cameraFile having been set before pickImageFromMediaStore was launched.
                    // Otherwise this line throws.
                    this.imagePath = this.cameraFile.getPath();
                    this.avatarFile = FileUtils.getAvatarCutFile(this, this.avatarFileName);
                    cropImage(this.imagePath, this.avatarFile);
                }
                break;
            case 12:
                // A cancelled crop (no data or a cancel code): the avatar stays as it was.
                if (data == null || resultCode != RESULT_OK)
                    return;
                // cropImage asks for return-data false, so the cropped image normally arrives in
                // avatarFile rather than in the extras.
                Bundle extras = data.getExtras();
                Bitmap bitmap = null;
                if (extras != null) {
                    bitmap = (Bitmap) extras.getParcelable("data");
                }
                // Only the file path leads to an upload: showCroppedAvatar compresses, shows and
                // uploads avatarFile. A bitmap from the extras is only displayed.
                if (bitmap == null) {
                    showCroppedAvatar();
                } else {
                    this.faceImage.setImageBitmap(bitmap);
                }
                return;
            case 21:
                if (resultCode == RESULT_OK) {
                    // The nickname screen returns the new name under "name", and an empty name
                    // keeps the old text. The local imagePathFromDb is reused to hold these string
                    // extras.
                    imagePathFromDb = data.getStringExtra("name");
                    if (!StringUtils.isEmpty(imagePathFromDb))
                        this.nameView.setText(imagePathFromDb);
                }
                break;
            case 20:
                if (resultCode == RESULT_OK) {
                    // The car screen returns the model text under "car". submitProfile later turns
                    // that text into carMid.
                    imagePathFromDb = data.getStringExtra("car");
                    if (!StringUtils.isEmpty(imagePathFromDb)) {
                        this.carModelView.setText(imagePathFromDb);
                    }
                }
                break;
            case 23:
                if (resultCode == RESULT_OK) {
                    imagePathFromDb = data.getStringExtra("telphoto");
                    if (!StringUtils.isEmpty(imagePathFromDb)) {
                        this.phoneView.setText(imagePathFromDb);
                    }
                }
                break;
            case 22:
                // The list is reloaded because the insurance sub-screen may have changed the
                // stored company. With none stored (back without a choice) it is null, as in
                // showUserInfo.
                DrivingassistantApp.companyInfo = AppDatabase.getCompanyInfo(this);
                // Unlike showUserInfo, entry 0 is shown here without displayValue.
                if ((DrivingassistantApp.companyInfo != null) && (DrivingassistantApp.companyInfo.length != 0))
                    this.insuranceView.setText(DrivingassistantApp.companyInfo[0]);
                break;
        }

    }

    private void showCroppedAvatar() {
        // Half the screen width is passed as both bounds, so 1080 gives 540 and 540, before the
        // file is decoded for display.
        ImageUtil.compressImage(this.avatarFile, this.screenWidth / 2, this.screenWidth / 2);
        Bitmap bitmap = BitmapFactory.decodeFile(this.avatarFile.getPath());
        this.faceImage.setImageBitmap(bitmap);
        // The upload runs on its own thread, which receives this activity, after the new image is
        // already on screen.
        new UploadHeadImgThread(this).start();
    }

    /**
     * Sends imagePath to the system crop action with a 1:1 aspect, JPEG output into avatarFile and
     * no returned bitmap, then waits for request 12.
     */
    public void cropImage(String imagePath, File avatarFile) {
        this.cropOutputUri = Uri.fromFile(avatarFile);
        Uri uri = Uri.fromFile(new File(imagePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", this.cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 12);
    }

    /**
     * Maps null, "" and "-" to "-" and returns anything else unchanged, so blank fields are stored
     * as "-".
     */
    public String valueOrDash(String value) {
        String result = value;
        if ((value == null) || (value.equals("")) || (value.equals("-")))
            result = "-";
        return result;
    }

    /**
     * Blank values give "-", and others keep only their first two characters, so "80后" gives "80".
     */
    public String toAgeCode(String value) {
        String result;
        if ((value == null) || (value.equals("")) || (value.equals("-")))
            result = "-";
        else {
            result = value.substring(0, 2);
        }
        return result;
    }

    /**
     * Each field is read from its view rather than from the values loaded earlier, so edits
     * returned by dialogs and sub-screens are included.
     */
    public void submitProfile() {
        this.firstLicenseTime = valueOrDash(this.licenseTimeView.getText().toString().trim());
        this.phone = valueOrDash(this.phoneView.getText().toString().trim());
        this.nickname = valueOrDash(this.nameView.getText().toString().trim());
        this.buyCarTime = valueOrDash(this.buyCarTimeView.getText().toString().trim());
        this.sex = valueOrDash(this.sexView.getText().toString().trim());
        this.age = toAgeCode(this.ageView.getText().toString().trim());
        this.insurance = valueOrDash(this.insuranceView.getText().toString().trim());
        // carModel is neither trimmed nor dashed. An empty model becomes carMid "-" and brand ""
        // in updateUserInfo.
        this.carModel = this.carModelView.getText().toString();
        if (StringUtils.isEmpty(this.carModel))
            this.carMid = "-";
        else {
            this.carMid = CarDataDao.getCarTypeId(this, this.carModel);
        }
        submitUpdate();
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil, which SQL reads back as the original text inside
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes the fields set by submitProfile into the local userinfo and usercars tables, so it
     * stores the intended values only after submitProfile has run.
     */
    final void updateUserInfo() {
        String repairInfoSQL;
        // The two SQL strings differ only in the trailing "后" that is appended to a non-empty age.
        // toAgeCode returns "-" for blanks, which is stored as it is; otherwise the stored value is
        // for example "80后".
        if (StringUtils.isEmpty(this.age) || this.age.equals("-"))
            repairInfoSQL = "update userinfo set nickname = '"
                    + escapeSql(this.nickname)
                    + "' , getjztime = '"
                    + escapeSql(this.firstLicenseTime)
                    + "' , buycartime = '"
                    + escapeSql(this.buyCarTime)
                    + "',sex = '"
                    + escapeSql(this.sex)
                    + "',age = '"
                    + escapeSql(this.age)
                    + "'  where uid = '"
                    + DeviceInfo.getDeviceUuid(this)
                    + "'";
        else
            repairInfoSQL = "update userinfo set nickname = '"
                    + escapeSql(this.nickname)
                    + "' , getjztime = '"
                    + escapeSql(this.firstLicenseTime)
                    + "' , buycartime = '"
                    + escapeSql(this.buyCarTime)
                    + "',sex = '"
                    + escapeSql(this.sex)
                    + "',age = '"
                    + escapeSql(this.age)
                    + "后'  where uid = '"
                    + DeviceInfo.getDeviceUuid(this)
                    + "'";
        // The userinfo row is matched by DeviceInfo.getDeviceUuid. The field values were escaped,
        // and the uid is inserted as returned.
        AppDatabase.executeSql(this, repairInfoSQL);
        // Entries 0 and 1 of the cached company info are saved, and only when the array is
        // non-null and non-empty.
        String[] companyInfo = DrivingassistantApp.companyInfo;
        if ((companyInfo != null) && (companyInfo.length != 0))
            AppDatabase.saveCompanyInfo(this, companyInfo[0], companyInfo[1]);
        // No WHERE clause, so every usercars row gets the same mid and brand. With no row yet (no
        // car from the server at login) one is added first, or the update would change nothing.
        if (this.carRows.size() == 0)
            AppDatabase.executeSql(this, "insert into usercars (mid,brand) values ('-','')");
        AppDatabase.executeSql(this, "update usercars set mid = '" + escapeSql(this.carMid) + "',brand = '"
                + escapeSql(this.carModel) + "'");
    }

    /**
     * The loading dialog is shown before the worker starts. pushChannelId is read from preferences
     * and is "" when none is stored.
     */
    private void submitUpdate() {
        this.loadingDialog.show();
        this.pushChannelId = String.valueOf(PrefsUtil.get(getBaseContext(), "baidu_push_channelId",
                ""));

        // The thread receives this activity along with the fields set by submitProfile and above.
        new SubmitRepairThread(this).start();
    }

    /**
     * Resets selectedValue, shows a wheel over items and sizes it to 80% of the screen width, so
     * 1080 gives 864. The choice goes to PickerTextListener together with the target view.
     */
    private String pickOption(TextView textView, String[] items, String title, String pushItem) {
        selectedValue = "-";
        WheelDialog dialog = new WheelDialog(this, title, items, new PickerTextListener(this, textView));

        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ((int) (0.8D * this.screenWidth));
        dialog.getWindow().setAttributes(attributes);
        return this.selectedValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key leaves the default handling in
        // place, so back still closes the screen after the submit starts.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (AppUtil.isNetworkAvailable(this))
                submitProfile();
            else {
                showToast(R.string.network_unavailable);
                finish();
            }
        // Every key is reported unhandled by this method. On back, the submit or the close above
        // runs first.
        return false;
    }
}
