/*
 * Exercises the profile screen as a signed-in person uses it. Each test registers an account
 * directly on the local server through UcSession, signs in through the app, and then drives names,
 * wheels, the car and insurer pickers and the avatar flow with ScreenDriver steps. Results are
 * checked in three places: the screen's text views, the local userinfo and usercars tables, and
 * the server's copy fetched with serverProfile. The driver answers camera, gallery and crop
 * requests in the order the app issues them, and newToasts is drained before any step whose toasts
 * are counted.
 */
package com.ixrorix.drivingassistant.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The profile (Act_uc_detail_repair) with its car and insurer pickers, as a signed-in person uses them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	ScreenDriver driver = new ScreenDriver();
	UcSession uc;

	@Before
	public void server() throws Exception {
		uc = new UcSession(driver, AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号"));
	}

	/**
	 * Reads a TextView by its id name; any other view type fails the cast.
	 */
	String shown(String id) {
		return ((TextView) driver.find(id)).getText().toString();
	}

	String[] user(String columns) {
		// Takes the first userinfo row for this device's uuid, with values in the order of the
		// column list; get(0) throws when no one is signed in.
		ArrayList rows = AppDatabase.queryRows(driver.app(), "select " + columns + " from userinfo where uid = '" + DeviceInfo.getDeviceUuid(driver.app()) + "'");
		return (String[]) rows.get(0);
	}

	String[] car() {
		ArrayList rows = AppDatabase.queryRows(driver.app(), "select mid,brand from usercars");
		// Only the first stored car is read, and null stands for an empty table.
		return rows.isEmpty() ? null : (String[]) rows.get(0);
	}

	List<String> screenTexts() {
		// Collects the texts of the whole window in the order the driver walks the views, as the
		// expected lists below show.
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	@Test
	public void editsAreSavedOnLeavingAndShownNextTime() throws Exception {
		// Registering happens only on the server; the app is still signed out until openProfile.
		uc.register("13900000101");
		String token = uc.openProfile("13900000101");
		driver.step("tap:Linear_userinfo_name");
		driver.step("type:editText1=小明");
		driver.step("tap:button1");
		driver.step("tap:Linear_choice_sex");
		driver.step("pick:女");
		driver.step("tap:Linear_choice_age");
		// The age wheel moves one item below its centre, which gives 80后. Below, wheel(0) keeps
		// the centred year 1988 and wheel(-2) picks two items above the centre, 1986.
		uc.wheel(1);
		driver.step("tap:image_time_people");
		uc.wheel(0);
		driver.step("tap:image_time_car");
		uc.wheel(-2);
		driver.step("tap:act_uc_detail_repair_ed_car");
		driver.waitMs(1000);
		driver.step("tap:本田");
		driver.step("tap:雅阁");
		driver.step("tap:insurance");
		driver.waitMs(1000);
		driver.step("tap:人保财险");
		assertEquals("[小明, 女, 80后, 1988, 1986, 雅阁, 人保财险]", List.of(shown("tv_name"), shown("tv_sex"), shown("tv_age"),
				shown("tv_time_people"), shown("tv_time_car"), shown("tv_car_demo"), shown("tv_baoxian")).toString());
		// The profile is saved on leaving through the top-left button.
		driver.step("tap:part_top_text_left");
		driver.waitMs(1000);
		assertTrue(driver.current() instanceof Act_uc_main);
		assertEquals("小明", shown("tv_name"));
		JSONObject p = uc.serverProfile(token);
		// The server's copy differs from the screen's. Age 80后 is sent as "80", and the car is
		// sent as its model id "101" rather than 雅阁. The local table below keeps 80后.
		assertEquals("[小明, 女, 80, 1988, 1986, 101, 人保财险, 13900000101]", List.of(p.getString("u_nick_name"), p.getString("u_sex"),
				p.getString("u_age"), p.getString("u_d_years"), p.getString("u_car_age"), p.getString("u_car_type"),
				p.getString("u_ic_name"), p.getString("u_tel")).toString());
		assertArrayEquals(new String[] {"小明", "女", "80后", "1988", "1986"}, user("nickname,sex,age,getjztime,buycartime"));
		// no car came with the login: the chosen one is still stored
		assertArrayEquals(new String[] {"101", "雅阁"}, car());
		// Reopening the profile shows the stored car and insurer again.
		driver.step("tap:linear_detail");
		assertEquals("雅阁", shown("tv_car_demo"));
		assertEquals("人保财险", shown("tv_baoxian"));
	}

	@Test
	public void aSaveWhoseSessionTheServerDroppedLogsOut() throws Exception {
		uc.register("13900000107");
		uc.openProfile("13900000107");
		// the password changed on another phone: the server drops this phone's session
		String other = uc.post("{\"cmd\":\"auth_login\",\"u_id\":\"13900000107\",\"u_pwd\":\"" + StringUtils.encrypt("secret1") + "\"}").getString("token");
		uc.post("{\"cmd\":\"auth_set_pwd\",\"u_pwd\":\"" + StringUtils.encrypt("secret1") + "\",\"u_pwd_new\":\"" + StringUtils.encrypt("other1") + "\",\"token\":\"" + other + "\"}");
		driver.step("tap:Linear_choice_sex");
		driver.step("pick:女");
		driver.newToasts();
		driver.step("tap:part_top_text_left");
		driver.waitMs(1000);
		// The refused save shows the expired-login toast, returns to the login screen and empties
		// the local userinfo table.
		assertTrue(driver.newToasts().contains("登录已失效，请重新登录"));
		assertTrue(driver.current() instanceof Act_uc_login);
		assertTrue(AppDatabase.queryRows(driver.app(), "select * from userinfo").isEmpty());
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndKeptOnLaterSaves() throws Exception {
		uc.register("13900000102");
		String token = uc.openProfile("13900000102");
		driver.step("tap:act_uc_detail_repair_my_face");
		driver.step("pick:拍照");
		Intent camera = driver.otherAppRequest();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		driver.step("answer");
		Intent crop = driver.otherAppRequest();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request works on the same file the camera was told to write.
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getData().getPath());
		driver.step("answer");
		driver.waitMs(1000);
		String url = user("head_img")[0];
		// The address points at the local server, and the file is named after the phone number.
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/13900000102.jpg"));
		// the server keeps the (compressed) cut picture at that address
		File cut = FileUtils.getAvatarCutFile(driver.app(), "13900000102");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(cut.toPath()), in.readAllBytes());
		}
		driver.step("tap:part_top_text_left");
		driver.waitMs(1000);
		assertEquals(url, uc.serverProfile(token).getString("u_head_img"));
		// a later save without a new picture keeps the avatar
		driver.step("tap:linear_detail");
		driver.step("tap:Linear_choice_sex");
		driver.step("pick:男");
		driver.step("tap:part_top_text_left");
		driver.waitMs(1000);
		JSONObject p = uc.serverProfile(token);
		assertEquals("男", p.getString("u_sex"));
		assertEquals(url, p.getString("u_head_img"));
	}

	@Test
	public void anAvatarPickedWithoutNetworkIsNotUploadedAndKeepsTheLogin() throws Exception {
		uc.register("13900000106");
		String token = uc.openProfile("13900000106");
		ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the active network, so the upload after the crop fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		driver.step("tap:act_uc_detail_repair_my_face");
		driver.step("pick:拍照");
		driver.step("answer");
		// Drains toasts from the camera answer, so only those from the crop answer are counted.
		driver.newToasts();
		driver.step("answer");
		driver.waitMs(1500);
		assertEquals("[上传失败]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		// Unlike a session the server dropped, a failed upload keeps the stored token, so the
		// person stays signed in.
		assertEquals(token, user("token")[0]);
	}

	@Test
	public void aGalleryPictureWhoseCropIsCancelledChangesNothing() throws Exception {
		uc.register("13900000103");
		uc.openProfile("13900000103");
		driver.step("tap:act_uc_detail_repair_my_face");
		driver.step("pick:从相册选择");
		assertEquals(Intent.ACTION_GET_CONTENT, driver.otherAppRequest().getAction());
		driver.step("answer");
		// The driver's gallery answer leaves this file, and its path becomes the crop request's
		// data.
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
		assertTrue(picked.exists());
		assertEquals(picked.getPath(), driver.otherAppRequest().getData().getPath());
		// Going back on the crop request gives no new avatar.
		driver.step("back");
		driver.waitMs(1500);
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		assertTrue(StringUtils.isEmpty(user("head_img")[0]));
		// a crop app that cancels with an empty answer
		driver.newToasts();
		((Act_uc_detail_repair) driver.current()).onActivityResult(12, Activity.RESULT_CANCELED, new Intent());
		driver.waitMs(1500);
		assertEquals("[]", driver.newToasts().toString());
		assertTrue(StringUtils.isEmpty(user("head_img")[0]));
	}

	@Test
	public void anAccountWithoutATypeOpensItsProfile() throws Exception {
		uc.register("13900000108");
		uc.openProfile("13900000108");
		driver.step("back");
		// Clearing u_type locally still opens the profile, but the avatar is then refused like a
		// third-party account's.
		AppDatabase.executeSql(driver.app(), "update userinfo set u_type = null");
		driver.step("tap:linear_detail");
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		driver.newToasts();
		driver.step("tap:act_uc_detail_repair_my_face");
		assertEquals("[第三方账号登录，不能修改头像]", driver.newToasts().toString());
	}

	@Test
	public void aGalleryAddressWithNoPictureBehindItGivesNoPath() {
		// the profile resolves the gallery's answer so; this gallery's provider has no row for it
		assertEquals(null, FileUtils.resolveFilePath(Uri.parse("content://media/external/images/media/7"), driver.app()));
	}

	@Test
	public void aQqAccountKeepsThePlatformsAvatarAndNickname() throws Exception {
		HashMap<String, Object> qqUser = new HashMap<String, Object>();
		qqUser.put("nickname", "小李");
		qqUser.put("figureurl_qq_2", "http://127.0.0.1/qq/head.png");
		// Seeds the answer the QQ login will receive. The finally block clears it even when a step
		// fails, so later tests do not see it.
		ShareSDK.setUserResult(QQ.NAME, "qq-open-id-7", qqUser);
		try {
			uc.openUserCentre();
			driver.step("tap:tv_login");
			driver.step("tap:login_qq");
			driver.waitMs(1500);
			driver.step("tap:linear_detail");
		} finally {
			ShareSDK.setUserResult(QQ.NAME, null, null);
		}
		assertEquals("小李", shown("tv_name"));
		// The QQ login icon is shown in its lit form.
		assertEquals(R.drawable.qq_icon_true, shadowOf(((ImageView) driver.find("login_QQ")).getDrawable()).getCreatedFromResId());
		driver.newToasts();
		driver.step("tap:act_uc_detail_repair_my_face");
		assertEquals("[第三方账号登录，不能修改头像]", driver.newToasts().toString());
		driver.step("tap:Linear_userinfo_name");
		assertEquals("[第三方账号登录，不能修改昵称]", driver.newToasts().toString());
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		// The name tap only shows a toast; no edit dialog opens.
		assertEquals(null, driver.dialog());
	}

	@Test
	public void carPickerOpensOneBrandAtATimeAndReturnsTheModel() throws Exception {
		uc.register("13900000104");
		uc.openProfile("13900000104");
		driver.step("tap:act_uc_detail_repair_ed_car");
		driver.waitMs(1000);
		// The list opens collapsed: only the title, letter headers and brands show.
		assertEquals("[汽车列表, B, 本田, D, 大众, F, 丰田]", screenTexts().toString());
		// a child row of a brand is that brand's model, whichever brand the list counted last
		android.widget.ExpandableListAdapter brands = ((android.widget.ExpandableListView) driver.find("act_cartype_select_listview")).getExpandableListAdapter();
		// Counting brand 1 last, before reading brand 0's child, shows that the lookup does not
		// depend on which brand was counted most recently.
		brands.getChildrenCount(0);
		brands.getChildrenCount(1);
		assertEquals("雅阁", ((com.ixrorix.drivingassistant.model.CarChildItem) brands.getChild(0, 0)).getName());
		driver.step("tap:大众");
		assertTrue(screenTexts().containsAll(List.of("朗逸", "帕萨特")));
		driver.step("tap:本田");
		// Opening 本田 closes 大众, so only 本田's models are listed.
		assertEquals("[汽车列表, B, 本田, 雅阁, 思域, D, 大众, F, 丰田]", screenTexts().toString());
		// back returns no car
		driver.step("back");
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		assertEquals("", shown("tv_car_demo"));
		driver.step("tap:act_uc_detail_repair_ed_car");
		driver.waitMs(1000);
		driver.step("tap:丰田");
		driver.step("tap:凯美瑞");
		assertEquals("凯美瑞", shown("tv_car_demo"));
	}

	@Test
	public void wheelDialogReturnsTheTurnedItemWithItsIndex() {
		uc.openUserCentre();
		String[] picked = new String[2];
		// Builds the wheel dialog directly with five labels; the callback receives the chosen text
		// and its index.
		new com.ixrorix.drivingassistant.cui.WheelDialog(driver.current(), "年龄", new String[] {"50后", "60后", "70后", "80后", "90后"},
				(text, index) -> {
					picked[0] = text;
					picked[1] = String.valueOf(index);
				}).show();
		driver.waitMs(300);
		// One item below the starting centre gives index 3, 80后, so the wheel opened on 70后.
		uc.wheel(1);
		assertArrayEquals(new String[] {"80后", "3"}, picked);
	}

	@Test
	public void insurerPickerSavesLocallyAndOnTheServer() throws Exception {
		String token = uc.register("13900000105");
		// Sets a nickname and age on the server before signing in, so the test can check that the
		// insurer save keeps them.
		uc.post("{\"cmd\":\"auth_user_info_up\",\"u_nick_name\":\"老李\",\"u_age\":\"70\",\"token\":\"" + token + "\"}");
		token = uc.openProfile("13900000105");
		driver.step("tap:insurance");
		driver.waitMs(1000);
		assertEquals("[保险列表, P, 平安产险, 95511, R, 人保财险, 95518, T, 太平洋产险, 95500]", screenTexts().toString());
		// the logos come from the image host
		String logos = ImageLoader.getInstance().getMemoryCache().keys().toString();
		assertTrue(logos, logos.contains(AppUtil.imageBaseUrl + "taipingyang.png"));
		// back without a choice
		driver.step("back");
		assertTrue(driver.current() instanceof Act_uc_detail_repair);
		assertEquals("", shown("tv_baoxian"));
		driver.step("tap:insurance");
		driver.waitMs(1000);
		driver.newToasts();
		driver.step("tap:太平洋产险");
		driver.waitMs(1000);
		assertEquals("[你已选择了太平洋产险]", driver.newToasts().toString());
		assertEquals("太平洋产险", shown("tv_baoxian"));
		// The local store keeps the insurer's name together with its phone number.
		assertArrayEquals(new String[] {"太平洋产险", "95500"}, AppDatabase.getCompanyInfo(driver.app()));
		JSONObject p = uc.serverProfile(token);
		assertEquals("太平洋产险", p.getString("u_ic_name"));
		// Saving the insurer leaves the earlier server fields as they were.
		assertEquals("老李", p.getString("u_nick_name"));
		assertEquals("70", p.getString("u_age"));
	}
}
