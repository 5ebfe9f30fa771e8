package com.ixrorix.drivingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The torch from the drawer's emergency tool: light on and off, SOS on and off. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {

	ScreenDriver driver = new ScreenDriver();

	@Before
	public void server() throws Exception {
		AppHost.prepare(null, null);
	}

	@Test
	public void torchAndSosSwitchOnAndOff() throws Exception {
		// Opened on its own. lamp is the image that both buttons show and hide.
		driver.launch(Act_FlashLight.class, new Intent());
		View lamp = driver.current().findViewById(R.id.act_flash_flash_img);
		driver.step("tap:act_flash_light");
		assertEquals(View.VISIBLE, lamp.getVisibility());
		driver.step("tap:act_flash_light");
		assertEquals(View.INVISIBLE, lamp.getVisibility());
		// Counted before SOS starts. Once SOS is off, the count must be back to this within 300
		// ms, which means the blinking thread has ended.
		int before = Thread.activeCount();
		driver.step("tap:act_flash_flash");
		assertEquals(View.VISIBLE, lamp.getVisibility());
		assertTrue(Act_FlashLight.sosOn);
		driver.step("tap:act_flash_flash");
		assertEquals(View.INVISIBLE, lamp.getVisibility());
		assertFalse(Act_FlashLight.sosOn);
		// the SOS blinking stops at once, not at the end of its 5.9 s cycle
		driver.waitMs(300);
		assertTrue(Thread.activeCount() <= before);
		// the light tapped while SOS blinks: SOS stops and the torch goes on at once
		driver.step("tap:act_flash_flash");
		// The tap must return in under 400 ms, so it cannot be waiting out a blink cycle.
		long start = System.currentTimeMillis();
		driver.find("act_flash_light").performClick();
		assertTrue(System.currentTimeMillis() - start < 400);
		assertFalse(Act_FlashLight.sosOn);
		assertTrue(Act_FlashLight.lightOn);
		driver.step("tap:act_flash_flash_back");
		// After back the activity is either finishing or already gone from the driver.
		assertTrue(driver.current() == null || driver.current().isFinishing());
	}
}
