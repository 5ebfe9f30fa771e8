package com.ixrorix.drivingassistant.sgcl;

import android.content.Context;

import com.ixrorix.drivingassistant.data.FileUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.database.CarDataDao;

/** Lays out the shipped databases and files the way the splash copies them, for a test that starts deeper in. */
class SgclFiles {

	static void copy(Context context) throws Exception {
		// The cached database handles are cleared first, so the copied files are opened fresh
		// rather than through a handle left by an earlier test.
		CarDataDao.database = null;
		AppDatabase.database = null;
		AppDatabase.openHelper = null;
		FileUtils.initDatabase(context);
		FileUtils.initSgclAfterFile(context);
		FileUtils.initUserDatabase(context);
	}

	/** The wizard's arrow to its last step, where 完成 shows, then 完成. */
	static void finish(com.ixrorix.drivingassistant.ScreenDriver driver) {
		// At most ten arrows; the loop stops as soon as 完成 shows.
		for (int i = 0; i < 10 && !driver.current().findViewById(com.ixrorix.drivingassistant.R.id.sgcl_flow_done).isShown(); i++) {
			driver.step("tap:sgcl_flow_arrow_right");
		}
		driver.step("tap:sgcl_flow_done");
	}
}
