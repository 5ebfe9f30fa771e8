/*
 * Click handler that creates the share dialog with a DialogCallback for the chosen target, shows
 * it, then sizes its width.
 */
package com.ixrorix.drivingassistant;

import android.view.View;
import android.view.WindowManager;

import com.ixrorix.drivingassistant.cui.ShareDialog;

class ShowDialogClick implements View.OnClickListener {
	final Act_Web_Review review;

	ShowDialogClick(Act_Web_Review review) {
		this.review = review;
	}

	@Override
	public void onClick(View v) {
		review.shareDialog = new ShareDialog(review, 1,
				new DialogCallback(this));
		review.shareDialog.show();

		WindowManager.LayoutParams p = review.shareDialog.getWindow()
				.getAttributes();
		// Width is set after show(); for example, a 1080 px screen gives an 864 px dialog.
		p.width = (int) (review.screenWidth * 0.8);
		review.shareDialog.getWindow().setAttributes(p);
	}
}
