/*
 * Stand-in for support-v4's DrawerLayout (not the real library; the support-v4 r7 on the classpath
 * has none). Children: the content (no horizontal layout_gravity), laid out over the whole layout,
 * and drawers (layout_gravity start/left or end/right), placed at that edge when open and just
 * outside it (INVISIBLE) when closed. No sliding animation and no edge swipe: openDrawer and
 * closeDrawer take effect at the next layout. While a drawer is open the content is dimmed and a
 * tap outside the drawer closes it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {

	private static final int[] LAYOUT_ATTRS = new int[] {android.R.attr.layout_gravity};
	private static final int SCRIM_COLOR = 0x99000000;
	/** Space a drawer leaves free at the other edge, in dp. */
	private static final int MIN_DRAWER_MARGIN = 64;

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void openDrawer(View drawerView) {
		setDrawerOpen(drawerView, true);
	}

	public void closeDrawer(View drawerView) {
		setDrawerOpen(drawerView, false);
	}

	/**
	 * Returns false for a view that is not one of this layout's drawers, where support-v4's
	 * DrawerLayout throws IllegalArgumentException for such a view.
	 */
	public boolean isDrawerOpen(View drawerView) {
		return isDrawerView(drawerView) && ((LayoutParams) drawerView.getLayoutParams()).open;
	}

	private void setDrawerOpen(View drawerView, boolean open) {
		if (!isDrawerView(drawerView)) {
			throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
		}
		((LayoutParams) drawerView.getLayoutParams()).open = open;
		requestLayout();
		invalidate();
	}

	/** Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for the content. */
	private int drawerEdge(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
		if ((absolute & Gravity.LEFT) == Gravity.LEFT) {
			return Gravity.LEFT;
		}
		if ((absolute & Gravity.RIGHT) == Gravity.RIGHT) {
			return Gravity.RIGHT;
		}
		return 0;
	}

	private boolean isDrawerView(View child) {
		return child != null && child.getParent() == this
				&& child.getLayoutParams() instanceof LayoutParams && drawerEdge(child) != 0;
	}

	private View findOpenDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawerOpen(child)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is taken whatever the spec's mode, and a second drawer on the same edge is not
		// checked. Support-v4's DrawerLayout throws IllegalArgumentException when it is not
		// measured with MeasureSpec.EXACTLY (outside edit mode) and when two drawers share an
		// edge.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int minMargin = (int) (MIN_DRAWER_MARGIN * getResources().getDisplayMetrics().density + 0.5f);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (isDrawerView(child)) {
				child.measure(
						getChildMeasureSpec(exactWidth, minMargin + lp.leftMargin + lp.rightMargin, lp.width),
						getChildMeasureSpec(exactHeight, lp.topMargin + lp.bottomMargin, lp.height));
			} else {
				child.measure(
						MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin),
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin),
								MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int edge = isDrawerView(child) ? drawerEdge(child) : 0;
			int left;
			if (edge == Gravity.LEFT) {
				left = lp.open ? 0 : -childWidth;
			} else if (edge == Gravity.RIGHT) {
				left = lp.open ? width - childWidth : width;
			} else {
				left = lp.leftMargin;
			}
			child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + childHeight);
			if (edge != 0) {
				int visibility = lp.open ? VISIBLE : INVISIBLE;
				if (child.getVisibility() != visibility) {
					child.setVisibility(visibility);
				}
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (!isDrawerView(child) && findOpenDrawer() != null) {
			canvas.drawColor(SCRIM_COLOR);
		}
		return result;
	}

	private static boolean isInside(View view, MotionEvent ev) {
		return ev.getX() >= view.getLeft() && ev.getX() < view.getRight()
				&& ev.getY() >= view.getTop() && ev.getY() < view.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = findOpenDrawer();
		return drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& !isInside(drawer, ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View drawer = findOpenDrawer();
		if (drawer == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isInside(drawer, ev)) {
			closeDrawer(drawer);
		}
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
				: new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public int gravity = Gravity.NO_GRAVITY;
		boolean open;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
			gravity = a.getInt(0, Gravity.NO_GRAVITY);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				gravity = ((LayoutParams) source).gravity;
			}
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
