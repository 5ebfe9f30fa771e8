/*
 * Builds its page in code: a vertical LinearLayout holds the inflated top bar above one padded
 * TextView, and the bar is then titled. The bar's left button finishes the activity.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

/**
 * 快处理赔的理赔评估信息：extra "bundle" 中的 evaluator（评估人）、evaluateTime（评估时间）、
 * evaluateNumber（评估序号）。本页没有自己的布局，顶栏用 part_top_text_bar。
 */
public class Act_Evaluate extends Act_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without the extra, an empty Bundle makes each of the three values show as an empty
		// string.
		if (bundle == null) {
			bundle = new Bundle();
		}
		TextView body = new TextView(this);
		// Converts 16 dp to pixels and truncates the result: a density of 1.5 gives 24.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		body.setPadding(padding, padding, padding, padding);
		body.setText("评估人：" + bundle.getString("evaluator", "")
				+ "\n评估时间：" + bundle.getString("evaluateTime", "")
				+ "\n评估序号：" + bundle.getString("evaluateNumber", ""));

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(getLayoutInflater().inflate(R.layout.part_top_text_bar, page, false));
		page.addView(body);
		setContentView(page);
		((TextView) findViewById(R.id.part_top_text_title)).setText("理赔评估");
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view are ignored.
		if (v.getId() == R.id.part_top_text_left) {
			finish();
		}
	}
}
