/*
 * Lists the given strings under a title; tapping a row passes that row's string to the callback
 * and then closes. A tap outside closes without calling back.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;

/**
 * 选项列表对话框: a title and a list of options; a tap hands the option's text back and closes.
 */
public class OptionListDialog extends Dialog {
	private final Context context;
	private final String[] items;
	private final String title;
	private final BackCallback callback;

	/**
	 * themeResId is passed straight to Dialog, so callers pick the style.
	 */
	public OptionListDialog(Context context, String[] items, String title, int themeResId, BackCallback callback) {
		super(context, themeResId);
		this.context = context;
		this.items = items;
		this.title = title;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_age);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		ListView listView = (ListView) findViewById(R.id.listview);
		// Each string is shown in the tv_choice view of one listview_choice_age row.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_choice_age, R.id.tv_choice, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array the adapter shows, so the string handed back
				// matches the tapped row.
				callback.back(items[position]);
				dismiss();
			}
		});
	}

	/** 选择结果回调 */
	public interface BackCallback {
		void back(String chosen);
	}
}
