/*
 * Shows a grid of share icons and a cancel button. The type decides whether the help layout shows
 * and how many icons appear. A tapped grid cell is passed as its position to the IndexCallback
 * through ShareItemClickListener. Cancel only dismisses, and an item tap does not close the dialog
 * by itself.
 */
package com.ixrorix.drivingassistant.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ShareGridAdapter;
import com.ixrorix.drivingassistant.callback.IndexCallback;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Button cancelButton;
	private GridView gridView;
	private int[] iconIds;
	private Context context;
	/**
	 * Package-private so ShareItemClickListener can reach it.
	 */
	IndexCallback listener;
	private LinearLayout helpLayout;
	/**
	 * Type 1 hides the help layout and shows four icons; any other value keeps the help layout and
	 * adds a fifth icon.
	 */
	private int type;

	public ShareDialog(Context context, int type, IndexCallback listener) {
		super(context, R.style.mydialog);
		this.listener = listener;
		this.context = context;
		this.type = type;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_layout);
		initViews();
	}

	public void initViews() {
		cancelButton = (Button) findViewById(R.id.dialog_share_cancle);
		gridView = (GridView) findViewById(R.id.dialog_share_gridView);
		helpLayout = (LinearLayout) findViewById(R.id.dialog_share_help_layout);
		cancelButton.setOnClickListener(this);

		// The listener gets positions matching iconIds order, so position 4 can only arrive when
		// type is not 1.
		if (type == 1) {
			helpLayout.setVisibility(View.GONE);
			iconIds = new int[] { R.drawable.share_sina,
					R.drawable.share_weixin_pengyou,
					R.drawable.share_wenxin_haoyou, R.drawable.share_zone };
		} else {
			iconIds = new int[] { R.drawable.share_sina,
					R.drawable.share_weixin_pengyou,
					R.drawable.share_wenxin_haoyou, R.drawable.share_zone,
					R.drawable.share_dzht_didibaba };
		}

		ShareGridAdapter adapter = new ShareGridAdapter(context, iconIds);
		gridView.setAdapter(adapter);
		gridView.setVerticalSpacing(15);
		gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_cancle:
			dismiss();
			break;
		}
	}
	
}
