package com.ixrorix.drivingassistant;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs DrivingassistantApp and Act_Splash in Robolectric as a phone starts them, with the server
 * replacement on 127.0.0.1, and takes a person's steps in order, printing each screen (PNG under target/screens/).
 *
 * mvn -B test -Dtest=AppStart -Dsteps="swipe:left;swipe:left;tap:guide_view03_btn"
 *
 * Steps, separated by ';': tap:ID-or-text, hold:ID-or-text, type:ID-or-hint=text, read:ID=FIELD_ID,
 * pick:list-item-text, back, swipe:left|right, slide:ID=left|right|up|down, wait:ms, answer (the open camera,
 * gallery or crop app answers), sms:ID=phone, marker:n, push:url (see README); ID-or-text@n names the n-th such
 * view. -Dserver=URL uses a server already running (its base, e.g. http://127.0.0.1:9092/v2_1/) instead of
 * starting one;
 * -Dlocation=lat,lon,province,city,district,address gives the device its position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		// A property not given arrives as null, which prepare takes as "start a local server" and
		// "no position".
		AppHost.prepare(System.getProperty("server"), System.getProperty("location"));
		ScreenDriver driver = new ScreenDriver();
		driver.launch(Act_Splash.class, new Intent(Intent.ACTION_MAIN));
		System.out.print(driver.describe("start"));
		driver.waitMs(3000);
		System.out.print(driver.describe("wait:3000"));
		String steps = System.getProperty("steps", "");
		// An empty steps value yields one blank entry, which is skipped, so only the start and the
		// 3 s wait are printed.
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			try {
				driver.step(step.trim());
				System.out.print(driver.describe(step.trim()));
			} catch (RuntimeException e) {
				// The first failing step is printed and ends the run without failing the test, so
				// the screens before it stay in the output.
				System.out.println("== " + step + " failed: " + e);
				break;
			}
		}
	}
}
