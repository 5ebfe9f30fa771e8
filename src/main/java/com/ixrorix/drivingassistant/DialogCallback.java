/*
 * Passes the share dialog's selection to the review screen: the chosen index, the page URL and the
 * news title go to shareContent.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.callback.IndexCallback;

class DialogCallback implements IndexCallback {
	final ShowDialogClick click;

	DialogCallback(ShowDialogClick click) {
		this.click = click;
	}

	@Override
	public void onItemSelected(int index) {
		click.review.shareContent(index, click.review.url,
				click.review.newsTitle);
	}
}
