/*
 * Checks the city-flow lookups and the user-info save against the database that
 * FileUtils.initDatabase copies into place before each test. Each test starts with
 * CarDataDao.database cleared, so the DAO opens the newly copied file. The second test also clears
 * AppDatabase's private userId through reflection, so the user-info save runs as if the app had
 * not yet looked up its user.
 */
package com.ixrorix.drivingassistant.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrorix.drivingassistant.data.DeviceInfo;
import com.ixrorix.drivingassistant.data.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped appinfo.db, copied the way the splash copies it, answers the flow questions the main screen asks. */
@RunWith(RobolectricTestRunner.class)
public class CarDataDaoTest {

	Context context;

	@Before
	public void copyShippedDatabase() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The static handle is cleared before the copy so that CarDataDao opens the file this copy
		// writes, not a handle from an earlier test.
		CarDataDao.database = null;
		FileUtils.initDatabase(context);
	}

	@Test
	public void cityFlowsComeFromTheShippedDatabase() {
		assertTrue(CarDataDao.hasCityFlow(context, "南京"));
		assertTrue(CarDataDao.hasFastFlow(context, "南京"));
		assertFalse(CarDataDao.hasCityFlow(context, "上海"));
		assertFalse(CarDataDao.hasFastFlow(context, "上海"));
		assertEquals("", CarDataDao.getOrgName(context, "上海"));
		assertEquals("1", CarDataDao.getCacheVersion(context));
	}

	@Test
	public void userInfoSavedBeforeAnyOtherDatabaseUseUpdatesTheDevicesRow() throws Exception {
		FileUtils.initUserDatabase(context);
		// The row is keyed by the device UUID. After the save there is still exactly one row,
		// holding the new nickname, which shows the save updated this row and did not add another.
		AppDatabase.executeSql(context, "insert into userinfo (uid, nickname) values ('" + DeviceInfo.getDeviceUuid(context) + "', '小明')");
		// a new process: the database has not been opened yet
		java.lang.reflect.Field userId = AppDatabase.class.getDeclaredField("userId");
		userId.setAccessible(true);
		userId.set(null, null);
		AppDatabase.saveUserInfo(context, "小红", "nickname");
		java.util.ArrayList rows = AppDatabase.queryRows(context, "select nickname from userinfo");
		assertEquals(1, rows.size());
		assertEquals("小红", ((String[]) rows.get(0))[0]);
	}
}
