/*
 * Posts the comment on a worker thread, then tells the page's handler the outcome: what 1 for
 * status 1, otherwise 0.
 */
package com.ixrorix.drivingassistant;

import com.ixrorix.drivingassistant.data.ApiClient;

class CommentSubmitThread extends Thread {
	final CommentSubmitClick click;

	CommentSubmitThread(CommentSubmitClick click) {
		this.click = click;
	}

	@Override
	public void run() {
		click.page.reviewBean = ApiClient.postNewsComment(click.page.newsId,
				click.page.newsTitle, click.page.commentEdit.getText()
						.toString(), click.page.isLook, click.page.app.cityName,
				click.page.token);
		// reviewBean is assigned before the message is sent, so the receiving side can already
		// read it.
		if (click.page.reviewBean.getStatus() == 1) {
			click.page.handler.sendEmptyMessage(1);
		} else {
			click.page.handler.sendEmptyMessage(0);
		}
	}
}
