package com.ixrorix.drivingassistant;

/** Points the app at the server replacement (started here on 127.0.0.1 unless a base URL is given) and the device's position. */
public class AppHost {

	static String base;
	static int port;

	public static String prepare(String server, String location) throws Exception {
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
