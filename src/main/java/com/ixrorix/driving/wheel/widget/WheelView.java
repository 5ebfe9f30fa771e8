/*
 * Draws a vertical wheel of adapter items and turns touch into a float offset plus a current
 * index. Drags feed doScroll directly, while flings, taps on outer rows and the final snap drive a
 * Scroller whose per-frame deltas the animator runnable passes to doScroll. doScroll folds each
 * whole row height of offset into the current item, and justify snaps what is left to the nearest
 * row once movement ends. The scrolling flag brackets each gesture, so scroll listeners hear one
 * start and one finish, while changing listeners hear every index change.
 */
package com.ixrorix.driving.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical list of items with the current item centred between two lines.
 * It scrolls and flings by touch, a tap on an outer item scrolls to it, and it always comes to
 * rest on a whole item.
 */
public class WheelView extends View {
	/**
	 * Sets the measured height to five rows; onDraw paints three rows either side of the centre,
	 * so rows sliding in at the edges are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SELECTED_COLOR = 0xFF222222;
	private static final int NORMAL_COLOR = 0xFF888888;

	private ArrayWheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	/**
	 * Row height in px, set once in init; offsets, taps and snapping are all measured in it.
	 */
	private int itemHeight;
	/** Displacement of the items from their rest position in px, positive downwards. */
	private float offset = 0;
	private boolean scrolling = false;
	/**
	 * Scroller Y at the previous animation frame; it is reset to 0 before every startScroll or
	 * fling, which all begin at 0, so each frame passes only the new movement to doScroll.
	 */
	private int lastScrollY;

	private Paint textPaint;
	private Paint linePaint;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// 40dp, e.g. density 3 gives 120 px.
		itemHeight = (int) (40 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * scaledDensity);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFFF8800);
		linePaint.setStrokeWidth(Math.max(1, density));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long-press off, holding the finger still before dragging does not stop
		// GestureDetector from reporting the drag as scrolls.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(ArrayWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		offset = 0;
		int count = getItemsCount();
		// Clamps the index to the new list, e.g. index 30 with 24 items becomes 23, and an empty
		// list gives 0; this assignment bypasses changeItem, so no changing listener is told.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		// Layout is requested because the measured width depends on the longest item text.
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. Changing
	 * listeners hear of a real change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// E.g. with 24 items, -1 becomes 23 and 25 becomes 1.
			index = ((index % count) + count) % count;
		}
		offset = 0;
		changeItem(index);
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeItem(int newItem) {
		if (newItem == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = newItem;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, newItem);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxText = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			maxText = Math.max(maxText, (int) textPaint.measureText(adapter.getItemText(i).toString()));
		}
		// The longest text plus one row height of margin plus padding; resolveSize then honours an
		// exact or at-most size from the parent.
		int width = maxText + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		if (count > 0) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// ascent is negative, so this shift places the baseline where the glyph box is centred
			// on y.
			float baseShift = -(fm.ascent + fm.descent) / 2;
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (cyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				float y = centerY + i * itemHeight + offset;
				// Distance from the centre in rows, e.g. offset 30 with itemHeight 120 puts row i
				// = 1 at 1.25.
				float distance = Math.abs(y - centerY) / itemHeight;
				textPaint.setColor(distance < 0.5f ? SELECTED_COLOR : NORMAL_COLOR);
				// setColor resets alpha, so alpha is set after it; rows fade by 30% per row, e.g.
				// 255 at the centre, 178 one row out, 102 two rows out, never below 51.
				textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.3f)));
				canvas.drawText(adapter.getItemText(index).toString(), centerX, y + baseShift, textPaint);
			}
		}
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops an enclosing scrolling container from taking over vertical drags.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Flings and taps on outer rows return true and start their own animation, which ends in
		// justify; a plain release after a drag, or a tap on the centre row, is unhandled and
		// snaps here.
		if ((action == MotionEvent.ACTION_UP && !handled) || action == MotionEvent.ACTION_CANCEL) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Catching a moving wheel stops it where it is, leaving offset for the next drag to
			// continue from.
			if (scrolling) {
				scroller.forceFinished(true);
				removeCallbacks(animator);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so negating it makes a
			// downward finger move positive, matching offset.
			doScroll(-distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			removeCallbacks(animator);
			postOnAnimation(animator);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
			// Rows from the centre, rounded: with itemHeight 120, a tap 250 px below centre gives
			// 2 and a scroll of -240 minus the current offset.
			int items = Math.round((e.getY() - centerY) / itemHeight);
			if (items == 0) {
				return false;
			}
			// A tap below the centre moves the tapped item up into the middle.
			startScrolling();
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -items * itemHeight - Math.round(offset), 300);
			removeCallbacks(animator);
			postOnAnimation(animator);
			return true;
		}
	};

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			// Each frame applies only the movement since the last frame; when the scroller is done
			// or a non-cyclic end was hit, justify takes over and may start one more short scroll
			// through this same runnable.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				boolean atEnd = delta != 0 && doScroll(delta);
				if (atEnd) {
					scroller.forceFinished(true);
				} else if (!scroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			justify();
		}
	};

	/**
	 * Moves the items by delta px; whole items passing the centre change the current item.
	 * Returns true when a non-cyclic wheel hit its first or last item.
	 */
	private boolean doScroll(float delta) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		offset += delta;
		// The cast truncates toward zero, so only whole rows move the item: itemHeight 120 and
		// offset 250 give steps 2, the item two earlier, and offset 10.
		int steps = (int) (offset / itemHeight);
		int newItem = currentItem - steps;
		boolean atEnd = false;
		if (cyclic) {
			newItem = ((newItem % count) + count) % count;
		} else {
			// E.g. current 1 and offset 250 give newItem -1, clamped to 0 with steps 1; offset
			// becomes 130, which the check below zeroes while reporting the end.
			if (newItem < 0) {
				steps = currentItem;
				newItem = 0;
			} else if (newItem >= count) {
				steps = currentItem - (count - 1);
				newItem = count - 1;
			}
		}
		offset -= steps * itemHeight;
		if (!cyclic) {
			if (newItem == 0 && offset > 0) {
				offset = 0;
				atEnd = true;
			} else if (newItem == count - 1 && offset < 0) {
				offset = 0;
				atEnd = true;
			}
		}
		changeItem(newItem);
		invalidate();
		return atEnd;
	}

	/** Brings the nearest whole item to the centre, then reports the end of scrolling. */
	private void justify() {
		float target = 0;
		// Past half a row the wheel snaps on to the next row, e.g. itemHeight 120 and offset 70
		// give target 120 and a 50 px scroll; otherwise it snaps back to 0.
		if (offset > itemHeight / 2f) {
			target = itemHeight;
		} else if (offset < -itemHeight / 2f) {
			target = -itemHeight;
		}
		int distance = Math.round(target - offset);
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, 200);
			removeCallbacks(animator);
			postOnAnimation(animator);
			return;
		}
		offset = target;
		// With offset set to a whole row, doScroll(0) turns it into a step of the item, e.g.
		// offset 119.7 rounds to a distance of 0, becomes 120 and moves the item by one.
		doScroll(0);
		offset = 0;
		invalidate();
		// Listeners are told only if a gesture started scrolling; a tap on the centre row finishes
		// silently.
		finishScrolling();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
