/*
 * The load-more footer that XListView adds under its items. XListView treats the content view's
 * bottom margin as the pull-up distance: it grows the margin while dragging, sets states 0, 1 or 2
 * here, and animates the margin back to 0. hide and show collapse or restore the content when
 * pull-up loading is switched off or on.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 1: ready, 2: loading, otherwise normal
	public  void setState(int state) {
		// Both views are hidden first, so each state shows exactly one of them.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);

		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored, so a downward drag cannot shrink the margin below its last
		// value.
		if (height < 0)
			return;
		// LayoutParams here is LinearLayout.LayoutParams, inherited from the superclass.
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * collapse the footer content
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		// Height 0 collapses only the content, and the footer itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * expand the footer content
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * inflate the footer layout
	 */
	private void initView(Context context) {
		this.context = context;
		// The layout is inflated without a root, then given fill-width params so it spans the
		// list.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// These views are looked up once and reused by setState and the margin methods.
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

}
