package com.ixrorix.drivingassistant;

/** Points the app at the server replacement (started here on 127.0.0.1 unless a base URL is given) and the device's position. */
public class AppHost {

	/**
	 * port starts at 0 and each Server.start result is kept, so later starts ask for the port the
	 * first one got.
	 */
	static String base;
	static int port;

	/** Posts one command to the running server as the app does (as another phone would); returns the reply text. */
	public static String post(String json) throws Exception {
		// Reads the base URL that prepare sets, so prepare must run first. A reply status of 400
		// or more makes getInputStream throw IOException.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("drivingassistant.baseUrl") + "apiv2").openConnection();
		c.setDoOutput(true);
		try (java.io.OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** Starts the app as a phone does: splash, the guide on a first run, then the main screen. */
	public static void start(ScreenDriver driver) {
		// The 3 s wait lets the splash move on. The guide shows only on a first run, and its
		// button is reached after three left swipes.
		driver.launch(Act_Splash.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
		driver.waitMs(3000);
		if (driver.current() instanceof Act_Guide) {
			driver.step("swipe:left");
			driver.step("swipe:left");
			driver.step("swipe:left");
			driver.step("tap:guide_view03_btn");
		}
		driver.waitMs(1000);
	}

	/**
	 * Resets what outlives a test in the same JVM: app loop threads, queued main-thread messages,
	 * the server, static database handles and the location properties. Returns the base URL the
	 * app will use. location is "lat,lon,province,city,district,addr"; fewer than six parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String prepare(String server, String location) throws Exception {
		// the threads an earlier test's app left working end first (its services' loops are told to stop),
		// and what they posted is dropped
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith("com.ixrorix.")) {
				try {
					// Only threads whose class declares a field named running are stopped and
					// interrupted; the rest throw NoSuchFieldException and are left alone.
					java.lang.reflect.Field running = t.getClass().getDeclaredField("running");
					running.setAccessible(true);
					running.setBoolean(t, false);
					t.interrupt();
				} catch (NoSuchFieldException e) {
					// not a loop
				}
			}
		}
		// Waits at most 20 s for the app to go idle, then goes on anyway.
		for (long end = System.currentTimeMillis() + 20000; ScreenDriver.appBusy() && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
		}
		java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
		java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		java.util.List<android.os.Handler> stale = new java.util.ArrayList<android.os.Handler>();
		// Targets are gathered first and cleared afterwards, because removing messages changes the
		// linked chain being walked.
		for (Object m = head.get(android.os.Looper.getMainLooper().getQueue()); m != null; m = next.get(m)) {
			android.os.Handler target = ((android.os.Message) m).getTarget();
			if (target != null && target.getClass().getName().startsWith("com.ixrorix.")) {
				stale.add(target);
			}
		}
		for (android.os.Handler target : stale) {
			target.removeCallbacksAndMessages(null);
		}
		if (server == null || server.isEmpty()) {
			// each test meets a fresh server at the same address (AppUtil reads it once)
			port = appserver.Server.start(port);
			base = "http://127.0.0.1:" + port + "/v2_1/";
			server = base;
		}
		// a new process: no database handle of an earlier test's app stays open
		com.ixrorix.drivingassistant.database.CarDataDao.database = null;
		com.ixrorix.drivingassistant.database.AppDatabase.database = null;
		com.ixrorix.drivingassistant.database.AppDatabase.openHelper = null;
		System.setProperty("drivingassistant.baseUrl", server);
		System.setProperty("drivingassistant.imageBaseUrl", server.replaceAll("/v2_1/$", "/") + "Upload/bx_img/");
		// All six keys are cleared first, so a test given no location never inherits the previous
		// one.
		for (String key : new String[] {"lat", "lon", "province", "city", "district", "addr"}) {
			System.clearProperty("drivingassistant.location." + key);
		}
		com.baidu.location.LocationClient.clearLocation();
		if (location != null && !location.isEmpty()) {
			String[] p = location.split(",");
			System.setProperty("drivingassistant.location.lat", p[0]);
			System.setProperty("drivingassistant.location.lon", p[1]);
			System.setProperty("drivingassistant.location.province", p[2]);
			System.setProperty("drivingassistant.location.city", p[3]);
			System.setProperty("drivingassistant.location.district", p[4]);
			System.setProperty("drivingassistant.location.addr", p[5]);
		}
		return server;
	}
}
