/*
 * A ScrollView that takes over a touch gesture only when it is mostly vertical. A horizontal drag
 * stays with the children until the finger lifts.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private boolean scrollEnabled = true;

	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Lifting the finger resets the flag, so the next gesture is judged fresh.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollEnabled = true;
		}

		// Because of &&, the detector sees an event only when ScrollView itself would intercept
		// it.
		if (super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev)) {
			return true;
		}

		return false;
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Once a gesture is judged horizontal, the flag stays false until ACTION_UP. For
			// example, distanceX 10 and distanceY 4 gives false, and later vertical moves in the
			// same gesture cannot set it back.
			if (scrollEnabled) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					scrollEnabled = true;
				} else {
					scrollEnabled = false;
				}
			}

			return scrollEnabled;
		}
	}
}
