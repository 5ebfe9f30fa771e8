/*
 * Opens the comment page for the current news item, passing isLook, the news id and the news title
 * as extras.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class OpenPlClick implements View.OnClickListener {
	final Act_Web_Review review;

	OpenPlClick(Act_Web_Review review) {
		this.review = review;
	}

	@Override
	public void onClick(View v) {
		Intent plIntent = new Intent(review, Act_Web_PL.class);
		plIntent.putExtra("isLook", review.isLook);
		plIntent.putExtra("news_id", review.newsId);
		plIntent.putExtra("news_title", review.newsTitle);
		review.startActivity(plIntent);
	}
}
