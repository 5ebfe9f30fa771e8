/*
 * Opens the featured header item in the review web screen. It passes the item's URL, comment flag,
 * news id and title from the activity's top fields, plus type 1 and the current category code
 * under the isLook key.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class MessageReviewClickListener implements View.OnClickListener{
    final Act_Message_of_Driving activity;

    MessageReviewClickListener(Act_Message_of_Driving activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Act_Web_Review.class);
        intent.putExtra("url", activity.topUrl);
        intent.putExtra("isPL", activity.topCommentable);
        intent.putExtra("type", 1);
        intent.putExtra("isLook", activity.categoryCode);
        intent.putExtra("news_id", activity.topNewsId);
        intent.putExtra("news_title", activity.topTitle);
        activity.startActivity(intent);
    }
}
