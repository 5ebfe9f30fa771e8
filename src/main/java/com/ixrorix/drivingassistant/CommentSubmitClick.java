/*
 * Submit-click handler for the comment page. With a stored login token it either shows a toast for
 * an empty comment or starts a background post; without a token it opens the login screen.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;
import com.ixrorix.drivingassistant.uc.Act_uc_login;

class CommentSubmitClick implements View.OnClickListener {
	final Act_Web_PL page;

	CommentSubmitClick(Act_Web_PL pl) {
		page = pl;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed only for the empty check; CommentSubmitThread reads the edit box
		// again, untrimmed.
		String comment = page.commentEdit.getText().toString().trim();
		// The submit thread sends the token as its last argument.
		page.token = AppDatabase.queryToken(page, page.deviceId);

		if (!StringUtils.isEmpty(page.token)) {
			if (StringUtils.isEmpty(comment)) {
				page.showToast("评论信息不能为空");
			} else {
				new CommentSubmitThread(this).start();
			}
		} else {
			Intent jumpIntent = new Intent(page, Act_uc_login.class);
			page.startActivity(jumpIntent);
		}
	}
}
