/*
 * Fakes a finger's pull on a ListView by feeding touch events straight to its onTouchEvent. down
 * drags 300 px downward from the top row; up drags 300 px upward from the last row. Each then
 * waits 1.5 s for the list's refresh or load to finish.
 */
package com.ixrorix.drivingassistant;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

/** A person's pull on a list: down from the top (refresh) or up at the end (load more). */
final class Pull {

	private Pull() {
	}

	static void down(ScreenDriver driver, ListView list) {
		list.setSelection(0);
		driver.waitMs(200);
		drag(list, 300);
		driver.waitMs(1500);
	}

	static void up(ScreenDriver driver, ListView list) {
		list.setSelection(list.getCount() - 1);
		driver.waitMs(300);
		drag(list, -300);
		driver.waitMs(1500);
	}

	static void drag(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at the list's centre. With dy 300, the ten moves step 30 px each, 20 ms
		// apart, and the up event lands at y+300 at 240 ms.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
