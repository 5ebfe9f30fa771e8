/*
 * Drag handler for a slider knob on the main screen's bottom bar. Each event first recomputes the
 * track from bottomSlipBg, inset 20 px on each side. A press records the raw pointer position and
 * the knob's top and bottom. A move shifts the knob along the track only. A release snaps it to
 * the left end, the right end or the centre; the ends also call snapSlip with 2 or 1.
 */
package com.ixrorix.drivingassistant;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
	final Act_main activity;

	DragTouchListener(Act_main act_main) {
		activity = act_main;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.slipLeft = activity.bottomSlipBg.getLeft() + 20;
		activity.slipRight = activity.bottomSlipBg.getRight() - 20;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			activity.lastTouchX = (int) event.getRawX();
			activity.lastTouchY = (int) event.getRawY();
			activity.slipTop = v.getTop();
			activity.slipBottom = v.getBottom();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Deltas use raw screen coordinates, so they stay correct while the view itself is
			// being moved.
			int moveX = (int) event.getRawX() - activity.lastTouchX;
			int moveY = (int) event.getRawY() - activity.lastTouchY;
			int l = v.getLeft() + moveX;
			int t = v.getTop() + moveY;
			int r = v.getRight() + moveX;
			int b = v.getBottom() + moveY;
			// Clamping keeps the knob's whole width inside the track; the opposite edge is
			// recomputed so the width never changes.
			if (l < activity.slipLeft) {
				l = activity.slipLeft;
				r = l + v.getWidth();
			}
			if (r > activity.slipRight) {
				r = activity.slipRight;
				l = r - v.getWidth();
			}

			if (t < 0) {
				t = 0;
				b = t + v.getHeight();
			}
			if (b > activity.screenWidth) {
				b = activity.screenHeight;
				t = b - v.getHeight();
			}
			// Only the horizontal result is applied; top and bottom stay pinned to the values
			// saved on press.
			v.layout(l, activity.slipTop, r, activity.slipBottom);

			activity.lastTouchX = (int) event.getRawX();
			activity.lastTouchY = (int) event.getRawY();

			break;
		}
		case MotionEvent.ACTION_UP: {
			// Example: a track of 20..420 gives padding 100 and half 200. A 60-wide knob snaps
			// left when its left edge is at most 120, snaps right at 260 or more, and otherwise
			// centres at left 190.
			int padding = (activity.slipRight - activity.slipLeft) / 4;
			int half = (activity.slipRight - activity.slipLeft) / 2;
			int leftZero = activity.slipLeft + padding;
			int rightZero = activity.slipRight - padding - v.getWidth();

			if (v.getLeft() <= leftZero) {
				int l = activity.slipLeft;
				int t = activity.slipTop;
				int r = activity.slipLeft + v.getWidth();
				int b = activity.slipBottom;

				v.layout(l, t, r, b);
				activity.snapSlip(2);
			} else if (v.getLeft() >= rightZero) {
				int l = activity.slipRight - v.getWidth();
				int t = activity.slipTop;
				int r = activity.slipRight;
				int b = activity.slipBottom;

				v.layout(l, t, r, b);
				activity.snapSlip(1);
			} else {
				int l = half + activity.slipLeft - v.getWidth() / 2;
				int t = activity.slipTop;
				int r = half + activity.slipLeft - v.getWidth() / 2
						+ v.getWidth();
				int b = activity.slipBottom;

				v.layout(l, t, r, b);
			}
			break;
		}
		default:
			break;
		}
		// Returning true consumes every event, so the move and up events keep arriving.
		return true;
	}
}
