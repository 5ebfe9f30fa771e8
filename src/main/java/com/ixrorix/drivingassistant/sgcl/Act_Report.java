/*
 * Looks up the record for the sgid in AppDatabase and shows its time, type and place as three
 * labeled lines in a padded TextView below the shared top bar, titled 事故报案. The bar's left button
 * finishes the activity.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.model.AccidentReport;

/**
 * 报案后显示本次事故的记录：extra "bundle" 中的 sgid。本页没有自己的布局，顶栏用 part_top_text_bar。
 */
public class Act_Report extends Act_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing extra passes a null sgid to the lookup.
		String sgid = bundle == null ? null : bundle.getString("sgid");
		AccidentReport report = AppDatabase.getServiceRecord(this, sgid);

		TextView body = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		body.setPadding(padding, padding, padding, padding);
		// Null fields show as empty text through textOf.
		body.setText("事故时间：" + textOf(report.getTime())
				+ "\n事故类型：" + textOf(report.getType())
				+ "\n事故地点：" + textOf(report.getPlace()));

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(getLayoutInflater().inflate(R.layout.part_top_text_bar, page, false));
		page.addView(body);
		setContentView(page);
		((TextView) findViewById(R.id.part_top_text_title)).setText("事故报案");
	}

	/**
	 * Maps null to an empty string and passes every other value through unchanged.
	 */
	private static String textOf(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.part_top_text_left) {
			finish();
		}
	}
}
