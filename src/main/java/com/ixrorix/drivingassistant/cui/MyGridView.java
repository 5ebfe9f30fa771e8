/*
 * A GridView that measures its full height, for use inside a scrolling parent.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures with an unbounded height so that all rows are shown.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode uses the top two bits of a MeasureSpec, so the size must fit in the rest.
		// MAX_VALUE >> 2 is 536870911, which fits, and AT_MOST lets the grid report the height of
		// every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
