/*
 * Posts the reply on a worker thread, stores the server result in reviewBean, then signals
 * ReviewHandler: 1 for status 1, otherwise 0.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.data.ApiClient;

class ReplySubmitThread extends Thread {
	final ReplySubmitClick click;

	ReplySubmitThread(ReplySubmitClick click) {
		this.click = click;
	}

	@Override
	public void run() {
		// The token is sent as the final argument.
		click.review.reviewBean = ApiClient.postNewsComment(click.review.newsId,
				click.review.newsTitle,
				click.review.commentEdit.getText().toString(),
				click.review.isLook, click.review.app.cityName,click.review.token);
		// reviewBean is written before the message is sent, so ReviewHandler's failure case can
		// read its message.
		if (click.review.reviewBean.getStatus() == 1) {
			click.review.reviewHandler.sendEmptyMessage(1);
		} else {
			click.review.reviewHandler.sendEmptyMessage(0);
		}
	}
}
