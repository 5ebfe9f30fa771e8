/*
 * Drives the accident history end to end against the local test server started by AppHost.prepare,
 * whose base URL it keeps. Helpers in the first part act for other phones and for the person's
 * hands: they register accounts, post cases and photos straight to the server, switch the shadowed
 * network and send the connectivity broadcast. Helpers in the second part walk the app: splash to
 * main, login, the wizard with camera photos, the drawer to the history, and finding history rows
 * by time or sg_id. Tests compare screens with sg_main, sg_image, the JSON queue files and
 * share_case_down, polling with until because threads and the server answer late.
 */
package com.ixrorix.drivingassistant.sgcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixrorix.drivingassistant.Act_Splash;
import com.ixrorix.drivingassistant.Act_main;
import com.ixrorix.drivingassistant.AppHost;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.ScreenDriver;
import com.ixrorix.drivingassistant.data.ApiClient;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.data.JsonDataHelper;
import com.ixrorix.drivingassistant.data.PrefsUtil;
import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.photoview.CameraActivity;
import com.ixrorix.drivingassistant.photoview.PhotoScan_Activity;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J7-J10, J14-J15: the accident records, their detail, photos, sharing, map and the background upload. */
@RunWith(RobolectricTestRunner.class)
public class SgclRecordsTest {

	ScreenDriver driver = new ScreenDriver();
	String base;

	@Before
	public void server() throws Exception {
		// base is the server root that the photo upload URL is built on.
		base = AppHost.prepare(null, "32.04,118.78,江苏省,南京市,玄武区,南京市玄武区中山路1号");
	}

	// ---- what other phones and the person's hands do ----

	byte[] send(String url, byte[] body) throws Exception {
		// Posts the raw bytes and returns the whole response body; the upload endpoint takes the
		// file as the body, with its details in the query string.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	JSONObject post(String json) throws Exception {
		// AppHost.post sends one JSON command to the test server and returns its reply text.
		return new JSONObject(AppHost.post(json));
	}

	/** An account registered on the server; returns its token. */
	String account(String phone) throws Exception {
		// Asks for a verification code first, so the server holds one that lastCode can hand to
		// the registration.
		post("{\"cmd\":\"auth_bind_get_vcode\",\"u_id\":\"register\",\"u_tel\":\"" + phone + "\"}");
		// The password is stored as StringUtils.encrypt makes it, so typing secret1 into the login
		// screen later matches; the token from the reply is returned.
		return post("{\"cmd\":\"auth_reg\",\"u_id\":\"" + phone + "\",\"u_type\":\"1\",\"u_pwd\":\"" + StringUtils.encrypt("secret1")
				+ "\",\"vcode\":\"" + appserver.Server.lastCode(phone) + "\"}").getString("token");
	}

	/** A case this account synced from another phone, with one photo; returns the photo's address. */
	String caseFromAnotherPhone(String token) throws Exception {
		// Uploads one JPEG as other1a.jpg and reads back r_img_url, the address the server stored
		// it under.
		String url = new JSONObject(new String(send(base + "FileUp/UploadRequest?cmd=sync_img&img_type=2&img_file_type=jpg&img_save_name=other1a.jpg&token=" + token,
				jpeg()), StandardCharsets.UTF_8)).getString("r_img_url");
		// Posts case other-1 with two done steps and that photo, as a second device would; the
		// history later lists it as already synced.
		post("{\"cmd\":\"share_case_up\",\"sg_id\":\"other-1\",\"sg_type\":\"无人伤亡\",\"sg_time\":\"2026-01-05 08:30\",\"sg_dz_str\":\"鼓楼区\","
				+ "\"sg_dz_point\":\"32.06,118.77\",\"sg_lxfs\":\"-\",\"sg_city\":\"南京\",\"sg_aftertype\":\"-\","
				+ "\"sg_steps\":[{\"bz_code\":\"事故报警\",\"bz_is_op\":1},{\"bz_code\":\"处理完成\",\"bz_is_op\":1}],"
				+ "\"bz_imgs\":[{\"img_name\":\"other1a.jpg\",\"img_type\":\"0\",\"img_url\":\"" + url + "\"}],\"sg_txfs\":[],\"token\":\"" + token + "\"}");
		return url;
	}

	static byte[] jpeg() {
		// A blank 64x48 bitmap compressed at quality 90 gives real JPEG bytes that the server and
		// the image loading can handle.
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type removes the active network so the app sees none; any other value becomes
		// a connected network of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The phone joins a WIFI network: the system tells the app's receiver. */
	void wifiJoins() {
		network(ConnectivityManager.TYPE_WIFI);
		// The shadow change is followed by the CONNECTIVITY_ACTION broadcast the app's receiver
		// listens for, as the system would send on joining.
		driver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.waitMs(500);
	}

	/** Lets time pass until the condition holds (the app's threads and the server take their time), 15 s at most. */
	void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// 75 rounds of 200 ms make the 15 s limit; when time runs out it returns without failing,
		// so every caller asserts afterwards.
		for (int i = 0; i < 75 && !done.call(); i++) {
			driver.waitMs(200);
		}
	}

	/** Whether this toast shows up (the app's threads and the server take their time). */
	boolean toast(String text) throws Exception {
		// Toasts are gathered across rounds because newToasts hands each toast out once, so one
		// seen in an early round is not lost.
		List<String> seen = new ArrayList<String>();
		until(() -> {
			seen.addAll(driver.newToasts());
			return seen.contains(text);
		});
		return seen.contains(text);
	}

	String count() {
		// The history's case count label, compared as text.
		return ((TextView) driver.find("act_sgcl_hostory_count")).getText().toString();
	}

	// ---- a person's ways through the app ----

	void toMain() throws Exception {
		PrefsUtil.put(driver.app(), "isFirstRun", "no");
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		driver.waitMs(3500);
		// the start-up chain ends with the notice (step 6) and its loading dialog gone
		java.lang.reflect.Field step = Act_main.class.getDeclaredField("taskType");
		step.setAccessible(true);
		for (int i = 0; i < 50 && (step.getInt(driver.current()) != 6 || driver.dialog() != null); i++) {
			driver.waitMs(200);
		}
	}

	void login(String phone) throws Exception {
		assertTrue(driver.current() instanceof Act_uc_login);
		driver.step("type:ed_username=" + phone);
		driver.step("type:ed_password=secret1");
		driver.step("tap:btn_login");
		// Waits first for the login screen to close, then for any loading dialog to go, each for
		// up to 15 s.
		until(() -> !(driver.current() instanceof Act_uc_login));
		until(() -> driver.dialog() == null);
	}

	/** Walks a new case through the wizard (taking the given scene photos) and finishes it; returns its id. */
	String finishedCase(String type, int photos) throws Exception {
		Intent i = new Intent(driver.app(), Act_Sgcl_Flow.class);
		i.putExtra("city", "南京");
		i.putExtra("type", type);
		driver.launch(Act_Sgcl_Flow.class, i);
		driver.step("back");
		for (int p = 0; p < photos; p++) {
			// photos must be 0, 1 or 2: p picks the slot name from a two-entry array, panorama
			// first, then impact point.
			driver.step("tap:" + new String[] {"现场全景", "碰撞部位"}[p]);
			takePicture();
			driver.step("tap:part_top_text_left");
		}
		// An unfinished case has sync state -1, so this finds the one in the wizard even when
		// earlier finished cases sit in sg_main.
		String sgid = ((String[]) AppDatabase.queryRows(driver.app(), "select sg_id from sg_main where sg_sync_state='-1'").get(0))[0];
		// Arrows to the last step and Done, which turns the case's sync state away from -1.
		SgclFiles.finish(driver);
		return sgid;
	}

	/** The camera screen's shutter, and the camera app writing its picture where it was asked to. */
	void takePicture() throws Exception {
		driver.describe("camera"); // the screen is drawn: the pager lays out its pages
		driver.step("tap:viewpager_takepicture");
		// The file name the capture intent asked for is the name the app stores in sg_image.
		String name = new File(((android.net.Uri) driver.otherAppRequest().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).getName();
		driver.step("answer");
		// The photo is stored from the app's own thread, so the test waits until its sg_image row
		// exists before leaving the camera screen.
		until(() -> !rows("select img_name from sg_image where img_name='" + name + "'").isEmpty());
		driver.waitMs(300);
	}

	void openHistoryFromTheDrawer() throws Exception {
		driver.step("tap:mian_top_menu");
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_hostory_sgcl");
		// The history opens with a loading dialog; the wait ends when no dialog is left or the
		// dialog shows text, such as the login prompt.
		until(() -> driver.dialog() == null || !driver.texts(driver.dialog().getWindow().getDecorView()).isEmpty());
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory);
	}

	List<String> screen() {
		return driver.texts(driver.current().getWindow().getDecorView());
	}

	ArrayList<String[]> rows(String sql) {
		return AppDatabase.queryRows(driver.app(), sql);
	}

	/** The history row showing this time: its status icons. */
	android.view.View row(String time) {
		// Each row view is built fresh from the adapter, so rows scrolled off screen are found
		// too; the match is on the shown time text.
		android.widget.ListView list = (android.widget.ListView) driver.find("act_sgcl_hostory_listview");
		for (int i = 0; i < list.getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list);
			if (driver.texts(v).contains(time)) {
				return v;
			}
		}
		throw new AssertionError("no row " + time + " in " + screen());
	}

	/** A tap on the history row of this case. */
	void tapRow(String sgid) {
		android.widget.ListView list = (android.widget.ListView) driver.find("act_sgcl_hostory_listview");
		for (int i = 0; i < list.getCount(); i++) {
			// Matches the AccidentReport by sgid and clicks through performItemClick, which runs
			// the list's item listener as a tap would.
			if (((com.ixrorix.drivingassistant.model.AccidentReport) list.getAdapter().getItem(i)).getSgid().equals(sgid)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				driver.waitMs(300);
				return;
			}
		}
		throw new AssertionError("no row for " + sgid);
	}

	boolean synced(String time) {
		// A row counts as synced when its cloud-upload icon is visible.
		return row(time).findViewById(R.id.hostory_group_cloudupload).getVisibility() == android.view.View.VISIBLE;
	}

	String timeOf(String sgid) {
		// sg_time is what the history row shows, so it links a case id to its row.
		return rows("select sg_time from sg_main where sg_id='" + sgid + "'").get(0)[0];
	}

	// ---- J7 ----

	@Test
	public void historyLogsInListsTheServersCasesMarksTheUploadAndDeletesOnTheServer() throws Exception {
		String token = account("13900000021");
		caseFromAnotherPhone(token);
		toMain();
		String mine = finishedCase("有人伤亡", 0);
		openHistoryFromTheDrawer();
		// Opening the history signed out first shows the prompt to sign in so records can be kept
		// in the cloud.
		assertTrue(driver.texts(driver.dialog().getWindow().getDecorView()).contains("您还没有登录，登录后事故记录可以保存到云端"));
		driver.step("tap:立即登录");
		login("13900000021");
		// After login the history fetches the account's cases from the server, and the count
		// becomes 2 once other-1 joins the local case.
		until(() -> "2".equals(count()));
		System.out.println(driver.describe("history after login"));
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory);
		assertEquals("2", count());
		// other-1 came from the server, so its row shows synced; the local case has not gone up
		// yet.
		assertTrue(synced("2026-01-05 08:30"));
		assertFalse(synced(timeOf(mine)));
		// the phone joins WIFI with the list open: the case goes up and its row is marked
		wifiJoins();
		until(() -> synced(timeOf(mine)));
		System.out.println(driver.describe("history after sync"));
		assertTrue(synced(timeOf(mine)));
		// The upload also sets the case's sg_sync_state to 1.
		assertEquals("1", rows("select sg_sync_state from sg_main where sg_id='" + mine + "'").get(0)[0]);
		// edit, check the other phone's case and delete it
		driver.step("tap:part_top_text_right_btn");
		driver.step("pick:2026-01-05 08:30");
		driver.step("tap:删除");
		driver.step("tap:确定");
		until(() -> "1".equals(count()));
		System.out.println(driver.describe("history after delete"));
		assertEquals("1", count());
		// The delete removes other-1 from the phone and from the server, where share_case_down
		// afterwards lists only the local case.
		assertTrue(rows("select sg_id from sg_main where sg_id='other-1'").isEmpty());
		JSONArray left = post("{\"cmd\":\"share_case_down\",\"token\":\"" + token + "\"}").getJSONArray("Datas");
		assertEquals(1, left.length());
		assertEquals(mine, left.getJSONObject(0).getString("sg_id"));
	}

	@Test
	public void withoutLoginADeleteAsksFirstAndWithoutNetworkItIsLocal() throws Exception {
		// Copies the databases first, since this test never passes through the splash that would
		// do so.
		SgclFiles.copy(driver.app());
		String first = finishedCase("无人伤亡", 0);
		String second = finishedCase("无人伤亡", 0);
		driver.launch(Act_Sgcl_Hostory.class, new Intent(driver.app(), Act_Sgcl_Hostory.class));
		// Declining the login keeps the history signed out, which decides the delete path below.
		driver.step("tap:暂不登录");
		// cancelled: nothing goes
		driver.step("tap:part_top_text_right_btn");
		tapRow(first);
		driver.step("tap:删除");
		driver.step("tap:确定");
		// Signed out, the confirmation is followed by a second dialog saying only records on this
		// phone can be deleted.
		assertTrue(driver.texts(driver.dialog().getWindow().getDecorView()).contains("您还没有登录，只能删除本机上的记录"));
		driver.step("tap:取消");
		// Cancelling the second dialog leaves both cases in sg_main.
		assertEquals(2, rows("select sg_id from sg_main").size());
		// confirmed: only the case checked now goes
		driver.step("tap:part_top_text_right_btn");
		tapRow(first);
		// Only second ends up deleted, so the earlier choice of first does not carry over into
		// this delete.
		tapRow(second);
		driver.step("tap:删除");
		driver.step("tap:确定");
		// The second 确定 answers the signed-out warning.
		driver.step("tap:确定");
		assertEquals(1, rows("select sg_id from sg_main").size());
		assertEquals(first, rows("select sg_id from sg_main").get(0)[0]);
		// The deleted case is also dropped from the sgclJson upload queue.
		assertFalse(JsonDataHelper.readFileText(driver.app(), "sgclJson").contains(second));
		// no network: said so, and deleted here
		network(-1);
		driver.newToasts();
		driver.step("tap:part_top_text_right_btn");
		tapRow(first);
		driver.step("tap:删除");
		driver.step("tap:确定");
		assertTrue(driver.newToasts().contains("没有网络，只能删除本地的历史事故数据"));
		assertTrue(rows("select sg_id from sg_main").isEmpty());
		// The count label follows the delete down to 0.
		assertEquals("0", count());
	}

	// ---- J8, J14 ----

	int photoCount(int expected) throws Exception {
		// The grid fills only after the photos load, so the count is awaited before it is
		// returned.
		until(() -> ((android.widget.GridView) driver.find("hostory_child_photos")).getAdapter().getCount() == expected);
		return ((android.widget.GridView) driver.find("hostory_child_photos")).getAdapter().getCount();
	}

	void tapPhoto(int i) throws Exception {
		android.widget.GridView grid = (android.widget.GridView) driver.find("hostory_child_photos");
		// performItemClick runs the grid's item listener; the wait lasts until the viewer shows a
		// decoded bitmap, treating a page or view not yet there as not done.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		until(() -> {
			try {
				return shownPhoto().getDrawable() instanceof BitmapDrawable;
			} catch (RuntimeException | AssertionError notYet) {
				return false;
			}
		});
	}

	ImageView shownPhoto() {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) driver.find("photos_scan_viewPager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View page = pager.getChildAt(i);
			// The pager keeps neighbouring pages as children too, so the shown page is found by
			// its caption, which starts with the 1-based index; item 1, for example, reads 2/.
			if (((TextView) page.findViewById(R.id.photos_item_txt)).getText().toString().startsWith((pager.getCurrentItem() + 1) + "/")) {
				return (ImageView) page.findViewById(R.id.photos_item_img);
			}
		}
		throw new AssertionError("no page shown");
	}

	void doubleTap(ImageView v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// Two down-up pairs at the centre, the second starting 150 ms after the first, fall within
		// Android's default 300 ms double-tap timeout.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		driver.waitMs(300);
	}

	float scaleOf(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		// The x scale of the image matrix; the double tap is expected to take it from the fit
		// scale to twice that.
		return m[android.graphics.Matrix.MSCALE_X];
	}

	@Test
	public void detailShowsTheCaseDialsItsContactAndOpensItsPhotos() throws Exception {
		SgclFiles.copy(driver.app());
		Intent i = new Intent(driver.app(), Act_Sgcl_Flow.class);
		i.putExtra("city", "南京");
		i.putExtra("type", "无人伤亡");
		driver.launch(Act_Sgcl_Flow.class, i);
		driver.step("back");
		driver.step("tap:现场全景");
		takePicture();
		driver.step("tap:part_top_text_left");
		driver.step("tap:part_top_text_left");
		String sgid = ((String[]) rows("select sg_id from sg_main").get(0))[0];
		// Saved with a role so the detail can show the name, the number and the role together.
		AppDatabase.saveLinkman(driver.app(), sgid, "李四", "13900000002", "对方司机");
		driver.launch(Act_Sgcl_Hostory.class, new Intent(driver.app(), Act_Sgcl_Hostory.class));
		driver.step("tap:暂不登录");
		tapRow(sgid);
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
		System.out.println(driver.describe("detail"));
		// The detail lists the case's time, city, contact and step names.
		assertTrue(screen().containsAll(java.util.Arrays.asList(timeOf(sgid), "南京", "李四", "13900000002", "对方司机", "事故报警", "现场拍照", "事故事后处理")));
		assertEquals(1, photoCount(1));
		driver.step("tap:13900000002");
		// Tapping the shown number starts a dial intent for it.
		assertTrue(driver.describe("dial").contains("tel:13900000002"));
		// the photo step of the record: a second photo, and the case finished there
		driver.step("tap:现场拍照");
		driver.waitMs(300); // the reopened wizard lays out its pages
		assertTrue(driver.current() instanceof Act_Sgcl_Flow);
		driver.step("tap:碰撞部位");
		takePicture();
		driver.step("tap:part_top_text_left");
		// Finishing from the reopened wizard returns to the detail, which now lists both photos.
		SgclFiles.finish(driver);
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
		assertEquals(2, photoCount(2));
		tapPhoto(0);
		System.out.println(driver.describe("photos"));
		assertTrue(driver.current() instanceof PhotoScan_Activity);
		assertEquals("1/2", ((TextView) shownPhoto().getRootView().findViewById(R.id.photos_item_txt)).getText().toString());
		assertTrue(shownPhoto().getDrawable() instanceof BitmapDrawable);
		driver.step("swipe:left");
		ImageView second = shownPhoto();
		assertEquals("2/2", ((TextView) ((android.view.View) second.getParent()).findViewById(R.id.photos_item_txt)).getText().toString());
		float fit = scaleOf(second);
		doubleTap(second);
		// Doubling is compared within 1e-3, since the matrix holds floats.
		assertEquals(2 * fit, scaleOf(second), 1e-3);
		driver.step("back");
		// the finished record, opened again from the list, still shows both photos
		driver.step("tap:part_top_text_left");
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory);
		tapRow(sgid);
		assertEquals(2, photoCount(2));
	}

	// ---- J8 sharing, J9 ----

	@SuppressWarnings("unchecked")
	static List<java.util.Map<String, Object>> serverShares() throws Exception {
		// Reads the test server's static api object and its shares map by reflection; the values
		// are copied into a list in the map's iteration order, and the test reads them as first
		// and second share.
		java.lang.reflect.Field api = appserver.Server.class.getDeclaredField("api");
		api.setAccessible(true);
		Object a = api.get(null);
		java.lang.reflect.Field shares = a.getClass().getDeclaredField("shares");
		shares.setAccessible(true);
		return new ArrayList<java.util.Map<String, Object>>(((java.util.Map<String, java.util.Map<String, Object>>) shares.get(a)).values());
	}

	@Test
	public void aSyncedCaseIsSharedToWeChatAndInTheApp() throws Exception {
		String token = account("13900000022");
		String photo = caseFromAnotherPhone(token);
		SgclFiles.copy(driver.app());
		driver.launch(Act_Sgcl_Hostory.class, new Intent(driver.app(), Act_Sgcl_Hostory.class));
		driver.step("tap:立即登录");
		login("13900000022");
		tapRow("other-1");
		System.out.println(driver.describe("synced detail"));
		assertEquals(1, photoCount(1));
		// For a synced case, the grid item is the photo's server address rather than a local file.
		assertEquals(photo, ((android.widget.GridView) driver.find("hostory_child_photos")).getAdapter().getItem(0));
		tapPhoto(0);
		assertTrue(driver.current() instanceof PhotoScan_Activity);
		assertTrue(shownPhoto().getDrawable() instanceof BitmapDrawable);
		driver.step("back");
		// to WeChat friends, with the photos: the case is shared on the server, WeChat is not installed
		driver.newToasts();
		driver.step("tap:分享");
		driver.step("pick:微信好友");
		// Sharing to WeChat first asks whether the accident photos go along.
		assertTrue(driver.texts(driver.dialog().getWindow().getDecorView()).contains("是否分享事故图片"));
		driver.step("tap:是");
		// The client is not installed, so the share ends in this toast.
		assertTrue(toast("未安装微信客户端，无法分享"));
		// The share is recorded on the server before that: an outside share (is_inside_share -1)
		// with its photos (is_share_img 1).
		java.util.Map<String, Object> first = serverShares().get(0);
		assertEquals("other-1", first.get("sg_id"));
		assertEquals("-1", first.get("is_inside_share"));
		assertEquals("1", first.get("is_share_img"));
		// in the app, with a text of the server's list: the share dialog stays open after the failed share
		driver.step("pick:更多");
		driver.step("tap:否");
		// The in-app share screen loads its texts from the server; the wait ends once the list has
		// rows.
		until(() -> driver.current() instanceof Act_Share_Sgcl && ((android.widget.ListView) driver.find("act_share_sgcl_listview")).getCount() > 0);
		System.out.println(driver.describe("in-app share"));
		assertTrue(driver.current() instanceof Act_Share_Sgcl);
		// The title is built with the case's city.
		assertEquals("我在南京撞车了  求安慰", ((TextView) driver.find("act_share_sgcl_title")).getText().toString());
		assertEquals(6, ((android.widget.ListView) driver.find("act_share_sgcl_listview")).getCount());
		// a list of eight texts, as the loading hands it over: the seventh is taken, then let go
		Act_Share_Sgcl share = (Act_Share_Sgcl) driver.current();
		for (String more : List.of("第七条", "第八条")) {
			// shareTexts and selectedList are filled in step, one flag per text, and the adapter
			// is refreshed after both lists change.
			share.shareTexts.add(more);
			share.selectedList.add(false);
		}
		share.textAdapter.notifyDataSetChanged();
		driver.step("pick:第七条");
		assertEquals("第七条", ((TextView) driver.find("act_share_sgcl_content")).getText().toString());
		// Picking the same text a second time clears its flag, leaving all eight false.
		driver.step("pick:第七条");
		assertEquals(List.of(false, false, false, false, false, false, false, false), share.selectedList);
		driver.step("tap:act_share_sgcl_imgs");
		driver.step("pick:轻微事故快速处理，不堵路不吵架，驾驶助手帮了大忙。");
		assertEquals("轻微事故快速处理，不堵路不吵架，驾驶助手帮了大忙。", ((TextView) driver.find("act_share_sgcl_content")).getText().toString());
		driver.step("tap:发送");
		assertTrue(toast("分享成功"));
		// After the send, the screen closes back to the detail and no dialog is left.
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
		assertTrue(driver.dialog() == null);
		java.util.Map<String, Object> inApp = serverShares().get(1);
		// The in-app share is stored as inside, without photos, and carries the chosen text as
		// share_data.
		assertEquals("1", inApp.get("is_inside_share"));
		assertEquals("-1", inApp.get("is_share_img"));
		assertEquals("轻微事故快速处理，不堵路不吵架，驾驶助手帮了大忙。", inApp.get("share_data"));
	}

	// ---- J10 ----

	@Test
	public void mapMarksTheLocatedCaseAndItsMarkerOpensTheRecord() throws Exception {
		toMain();
		String sgid = finishedCase("快速处理", 0);
		openHistoryFromTheDrawer();
		driver.step("tap:暂不登录");
		driver.step("tap:act_sgcl_hostory_maps_txt");
		assertTrue(driver.current() instanceof Act_Sgcl_Map);
		BaiduMap map = ((MapView) driver.find("bmapView")).getMap();
		// One marker, placed at the coordinates AppHost.prepare gave the location when the case
		// was made.
		assertEquals(1, map.getMarkers().size());
		assertEquals(32.04, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(118.78, map.getMarkers().get(0).getPosition().longitude, 1e-6);
		driver.step("marker:1");
		until(() -> driver.current() instanceof Act_Sgcl_Hostory_Detail);
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory_Detail);
		assertTrue(screen().contains(timeOf(sgid)));
		driver.step("tap:part_top_text_left");
		assertTrue(driver.current() instanceof Act_Sgcl_Map);
		driver.step("tap:act_map_btn");
		assertTrue(driver.current() instanceof Act_Sgcl_Hostory);
		// The map button returns to the list, which still counts the one case.
		assertEquals("1", ((TextView) driver.find("act_sgcl_hostory_count")).getText().toString());
	}

	// ---- J15 ----

	@Test
	public void finishedCasesGoUpWithTheirPhotosOnWifiAndShowSyncedInTheHistory() throws Exception {
		String token = account("13900000023");
		toMain();
		driver.step("tap:mian_top_menu");
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_usercenter");
		// Logs in through the user center, so the cases made afterwards belong to a signed-in
		// account.
		driver.step("tap:tv_login");
		login("13900000023");
		driver.step("back");
		assertTrue(driver.current() instanceof Act_main);
		String a = finishedCase("无人伤亡", 1);
		String b = finishedCase("无人伤亡", 1);
		// the person removed b's photo from the album afterwards
		String bPhoto = rows("select img_name from sg_image where sg_id='" + b + "'").get(0)[0];
		FileUtils.getAccidentPhotoDir(driver.app(), bPhoto).delete();
		FileUtils.getAccidentPhotoFile(driver.app(), "example0", bPhoto).delete();
		// on the mobile network nothing goes (sync on WIFI only, the default)
		assertEquals(0, post("{\"cmd\":\"share_case_down\",\"token\":\"" + token + "\"}").getJSONArray("Datas").length());
		wifiJoins();
		// sgclJson empties once every queued case has gone up.
		until(() -> StringUtils.isEmpty(JsonDataHelper.readFileText(driver.app(), "sgclJson")));
		JSONArray up = post("{\"cmd\":\"share_case_down\",\"token\":\"" + token + "\"}").getJSONArray("Datas");
		assertEquals(2, up.length());
		// The server's order is not relied on: case a is picked by its sg_id.
		JSONObject caseA = up.getJSONObject(0).getString("sg_id").equals(a) ? up.getJSONObject(0) : up.getJSONObject(1);
		assertEquals("无人伤亡", caseA.getString("sg_type"));
		assertEquals("32.04,118.78", caseA.getString("sg_dz_point"));
		assertTrue(caseA.getJSONArray("sg_steps").length() > 0);
		String url = caseA.getJSONArray("bz_imgs").getJSONObject(0).getString("img_url");
		// The photo address serves the picture; more than 100 bytes rules out an empty reply.
		assertTrue(readUrl(url).length > 100);
		assertTrue(StringUtils.isEmpty(JsonDataHelper.readFileText(driver.app(), "sgclJson")));
		// the history opened afterwards shows both as synced, a's photo from the server
		openHistoryFromTheDrawer();
		System.out.println(driver.describe("history after upload"));
		assertTrue(synced(timeOf(a)));
		// b is marked synced as well, even though its photo files were removed before the upload.
		assertEquals(2, rows("select sg_id from sg_main where sg_sync_state='1'").size());
		// The local sg_image row takes the server address the photo was uploaded to.
		assertEquals(url, rows("select img_url from sg_image where sg_id='" + a + "'").get(0)[0]);
		tapRow(a);
		assertEquals(1, photoCount(1));
		assertEquals(url, ((android.widget.GridView) driver.find("hostory_child_photos")).getAdapter().getItem(0));
	}

	/**
	 * An ImageInfo for an uploaded photo with a loopback address; the JSON helpers only store its
	 * fields, and nothing is fetched.
	 */
	static com.ixrorix.drivingassistant.model.ImageInfo uploaded(String sgid, String name) {
		com.ixrorix.drivingassistant.model.ImageInfo image = new com.ixrorix.drivingassistant.model.ImageInfo();
		image.setSgId(sgid);
		image.setImageName(name);
		image.setType("0");
		image.setUrl("http://127.0.0.1/Upload/" + name);
		return image;
	}

	/** The files the upload works from, written back as the start, the upload and the history write them. */
	@Test
	public void uploadFilesHoldEachCaseOnceAndLoseWhatIsRemoved() throws Exception {
		SgclFiles.copy(driver.app());
		Context c = driver.app();
		String a = finishedCase("无人伤亡", 1);
		String b = finishedCase("无人伤亡", 0);
		// the phone starts the app again: the unsynced cases are written out in place of the old list
		toMain();
		String cases = JsonDataHelper.readFileText(c, "sgclJson");
		// indexOf equal to lastIndexOf means case a appears at most once in the rewritten file.
		assertEquals(cases.indexOf(a), cases.lastIndexOf(a));
		JsonDataHelper.removeOrderById(c, cases, a, "sgclJson");
		// findOrderJson returns - once the case is gone from the file.
		assertEquals("-", JsonDataHelper.findOrderJson(c, a));
		JsonDataHelper.removeOrderById(c, JsonDataHelper.readFileText(c, "sgclJson"), b, "sgclJson");
		assertEquals("-", JsonDataHelper.findOrderJson(c, b));
		String photo = rows("select img_name from sg_image where sg_id='" + a + "'").get(0)[0];
		JsonDataHelper.removeImageByName(c, JsonDataHelper.readFileText(c, "ImgJson"), a, photo, "ImgJson");
		assertNull(JsonDataHelper.getFirstImageInfo(JsonDataHelper.readFileText(c, "ImgJson"), a));
		// what went up: the case ids and the photo addresses
		JsonDataHelper.saveOrderId(c, a, "");
		JsonDataHelper.saveOrderId(c, b, JsonDataHelper.readFileText(c, "sgclId"));
		// Ids come back in the order they were saved.
		assertEquals(java.util.Arrays.asList(a, b), JsonDataHelper.loadOrderIds(c));
		JsonDataHelper.removeOrderId(c, a, JsonDataHelper.readFileText(c, "sgclId"));
		assertEquals(java.util.Arrays.asList(b), JsonDataHelper.loadOrderIds(c));
		JsonDataHelper.saveImageUrl(c, "", uploaded(a, "a.jpg"));
		// The second photo address is added to the text that already holds the first.
		JsonDataHelper.saveImageUrl(c, JsonDataHelper.readFileText(c, "ImgJsonUrl"), uploaded(b, "b.jpg"));
		// Addresses are looked up per case, so b's lookup returns only b's one entry.
		assertEquals(1, JsonDataHelper.loadImageUrls(c, b).size());
		JsonDataHelper.removeImageUrlsBySgId(c, JsonDataHelper.readFileText(c, "ImgJsonUrl"), a);
		assertTrue(JsonDataHelper.loadImageUrls(c, a).isEmpty());
		JsonDataHelper.removeImageUrlsBySgId(c, JsonDataHelper.readFileText(c, "ImgJsonUrl"), b);
		assertTrue(JsonDataHelper.loadImageUrls(c, b).isEmpty());
	}

	/** The server's records as the history imports them: one without photos, as saveOrders writes it, then the next. */
	@Test
	public void importTakesACaseWithoutPhotosAndTheOnesAfterIt() throws Exception {
		SgclFiles.copy(driver.app());
		// x1 has no bz_imgs key and x2 has empty arrays; both rows must land in sg_main, so a
		// record without photos does not stop the ones after it.
		JsonDataHelper.importOrdersJson(driver.app(), "[{\"sg_id\":\"x1\",\"sg_time\":\"2026-01-05 08:30\",\"sg_steps\":[{\"bz_code\":\"事故报警\",\"bz_is_op\":1}]},"
				+ "{\"sg_id\":\"x2\",\"sg_time\":\"2026-01-06 09:00\",\"sg_steps\":[],\"bz_imgs\":[]}]");
		assertEquals(2, rows("select sg_id from sg_main where sg_id in ('x1','x2')").size());
	}

	@Test
	public void aPhotoThatCannotGoUpKeepsTheCaseForALaterUpload() throws Exception {
		String token = account("13900000024");
		// The location's address carries a %, which must reach the server unchanged.
		com.baidu.location.LocationClient.setLocation(32.04, 118.78, "江苏省", "南京市", "玄武区", "南京市玄武区中山路1号(100%停车场)");
		toMain();
		driver.step("tap:mian_top_menu");
		driver.step("tap:mian_top_menu");
		driver.step("tap:main_menu_usercenter");
		driver.step("tap:tv_login");
		login("13900000024");
		driver.step("back");
		String a = finishedCase("无人伤亡", 1);
		// The token the app stored at login; - is the default when none is stored.
		String appToken = String.valueOf(PrefsUtil.get(driver.app(), "token", "-"));
		// the upload host does not answer: the failed upload comes back and the case stays
		String uploadUrl = AppUtil.uploadUrl;
		AppUtil.uploadUrl = "http://127.0.0.1:1/v2_1/FileUp/UploadRequest";
		try {
			// The failed photo upload makes the sync return code 0, against 1 below once the host
			// answers.
			assertEquals(0, ApiClient.syncSavedImages(driver.app(), a, appToken).getCode());
		} finally {
			AppUtil.uploadUrl = uploadUrl;
		}
		// The server still holds no case for this account, so the case is left for a later upload.
		assertEquals(0, post("{\"cmd\":\"share_case_down\",\"token\":\"" + token + "\"}").getJSONArray("Datas").length());
		// later the photo and the case go up, with the address as it is
		assertEquals(1, ApiClient.syncSavedImages(driver.app(), a, appToken).getCode());
		JSONArray up = post("{\"cmd\":\"share_case_down\",\"token\":\"" + token + "\"}").getJSONArray("Datas");
		assertEquals(1, up.length());
		// The address arrives with its % unchanged, along with the one photo.
		assertEquals("南京市玄武区中山路1号(100%停车场)", up.getJSONObject(0).getString("sg_dz_str"));
		assertEquals(1, up.getJSONObject(0).getJSONArray("bz_imgs").length());
	}

	byte[] readUrl(String url) throws Exception {
		// Reads the whole body at the address, so the caller can check that a real picture came
		// back.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
