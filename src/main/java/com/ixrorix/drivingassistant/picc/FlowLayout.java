/*
 * Arranges visible children in lines along a main axis, horizontal when orientation is 0, and
 * wraps to a new line when the next child no longer fits. onMeasure measures each child and wraps
 * it in a ViewBounds that shares one config. FlexLineLayout then groups the bounds into FlexLine
 * objects, positions the lines and places the items once the final size is known. onLayout only
 * adds padding and margins to the positions stored by the preceding onMeasure, so it depends on
 * that pass.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子控件按行（android:orientation 为 vertical 时按列）排开，放不下时换行。
 * 行的计算和摆放用 FlexLineLayout / FlexLine / ViewBounds，配置在 FlexLayoutConfig 中。
 * XML 属性见 R.styleable.FlowLayout 与 FlowLayout_LayoutParams。
 */
public class FlowLayout extends ViewGroup {
	/**
	 * Every ViewBounds of a pass shares this config, and its main-axis limit is reset at the start
	 * of each measure.
	 */
	private final FlexLayoutConfig config = new FlexLayoutConfig();
	/**
	 * FlexLine objects from the last onMeasure, which onLayout reads without changing them.
	 */
	private final List lines = new ArrayList();

	/**
	 * A layout created in code keeps the config's own defaults, because no attributes are read.
	 */
	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Missing attributes fall back to 0, or 0.0 for the weight, and orientation 0 gives
		// horizontal lines.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			config.setDirection(a.getInteger(R.styleable.FlowLayout_android_orientation, 0));
			config.setAlignment(a.getInteger(R.styleable.FlowLayout_layoutDirection, 0));
			config.setWeight(a.getFloat(R.styleable.FlowLayout_weightDefault, 0));
			config.setGravity(a.getInteger(R.styleable.FlowLayout_android_gravity, 0));
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Sizes exclude padding: a 400 px wide spec with 16 px padding on each side leaves 368.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingH;
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingV;

		// 主轴方向的可用长度就是一行能放下的长度
		boolean horizontal = config.getDirection() == 0;
		int mainMode = horizontal ? widthMode : heightMode;
		// With no limit, the line length is Integer.MAX_VALUE, so length alone never forces a
		// wrap.
		int limit = mainMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: (horizontal ? widthSize : heightSize);
		config.setMainStart(limit);
		config.setMainEnd(limit);

		List items = new ArrayList();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gone children are neither measured nor placed in a line, so onLayout never positions
			// them.
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, paddingH + lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightMeasureSpec, paddingV + lp.topMargin + lp.bottomMargin, lp.height));
			ViewBounds bounds = new ViewBounds(config, child);
			// The measured size is kept in the bounds and used again as the child's final size in
			// onLayout.
			bounds.setOffsetH(child.getMeasuredWidth());
			bounds.setOffsetV(child.getMeasuredHeight());
			bounds.setPadding(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
			bounds.setNewLine(lp.newLine);
			bounds.setWeight(lp.weight);
			bounds.setGravity(lp.gravity);
			items.add(bounds);
		}

		// Clearing stops lines from an earlier pass from piling up.
		lines.clear();
		FlexLineLayout.collectLines(items, lines, config);
		FlexLineLayout.assignLinePositions(lines);

		int contentMain = 0;
		int contentCross = 0;
		for (int i = 0; i < lines.size(); i++) {
			FlexLine line = (FlexLine) lines.get(i);
			// The content is as long as its longest line and as thick as all lines stacked: lines
			// with main sizes 300 and 250 and cross sizes 40 and 50 give 300 by 90.
			contentMain = Math.max(contentMain, line.getMainSize());
			contentCross += line.getCrossSize();
		}
		// For vertical flow the main and cross sizes swap, so the line length becomes the height.
		int width = FlexLineLayout.resolveSize(widthMode, widthSize, horizontal ? contentMain : contentCross);
		int height = FlexLineLayout.resolveSize(heightMode, heightSize, horizontal ? contentCross : contentMain);
		// Items are placed inside their lines only after both final sizes are resolved.
		FlexLineLayout.layoutLines(lines, horizontal ? width : height, horizontal ? height : width, config);
		setMeasuredDimension(width + paddingH, height + paddingV);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < lines.size(); i++) {
			FlexLine line = (FlexLine) lines.get(i);
			List items = line.getItems();
			for (int m = 0; m < items.size(); m++) {
				ViewBounds bounds = (ViewBounds) items.get(m);
				View child = bounds.getView();
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Coordinates are relative to this view, so l, t, r and b are not used. The left
				// edge is the padding plus the line's start, the item's offset in its line and its
				// left margin.
				int left = getPaddingLeft() + line.getMainLimit() + bounds.getMainExtra() + lp.leftMargin;
				int top = getPaddingTop() + line.getCrossLimit() + bounds.getCrossExtra() + lp.topMargin;
				child.layout(left, top, left + bounds.getOffsetH(), top + bounds.getOffsetV());
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Only the width, height and margins come from the source; newLine, weight and gravity
		// start at their defaults.
		return new LayoutParams(p);
	}

	/** 子控件参数：layout_newLine 强制换行，layout_weight 分剩余空间（-1 为未设），layout_gravity 行内对齐 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public boolean newLine = false;
		public float weight = -1;
		public int gravity = 0;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
				weight = a.getFloat(R.styleable.FlowLayout_LayoutParams_layout_weight, -1);
				gravity = a.getInt(R.styleable.FlowLayout_LayoutParams_android_layout_gravity, 0);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
