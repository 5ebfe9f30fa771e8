/*
 * Pull-to-refresh header whose visible part grows with the drag. The inflated content sits in a
 * container anchored to the bottom. setVisibleHeight resizes that container and remembers the
 * value for getVisibleHeight. setState swaps between the arrow and the spinner and changes the
 * hint text.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

/**
 * XListView 的下拉刷新头部，可见高度随手指下拉而变化。
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private View arrowView;
	private View progressBar;
	private TextView hintView;
	/**
	 * Last height applied by setVisibleHeight, kept so callers can read it back without measuring.
	 */
	private int visibleHeight = 0;

	public XListViewHeader(Context context) {
		super(context);
		// The content starts collapsed; setVisibleHeight opens it from the bottom up.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, new LayoutParams(LayoutParams.FILL_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		// These lookups run on this view and find the children of the container that was just
		// added.
		arrowView = findViewById(R.id.xlistview_header_arrow);
		progressBar = findViewById(R.id.xlistview_header_progressbar);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
	}

	// 0: normal, 1: ready, 2: refreshing
	public void setState(int state) {
		// State 2 hides the arrow and shows the spinner. Any other value, including unknown ones,
		// shows the arrow; 1 gets the ready hint and everything else gets the normal hint.
		if (state == 2) {
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setText(state == 1 ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	/**
	 * Negative heights are taken as 0.
	 */
	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		visibleHeight = height;
		// The params are changed in place and set back so that a new layout pass is requested. For
		// example, setVisibleHeight(-20) stores and applies 0.
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return visibleHeight;
	}
}
