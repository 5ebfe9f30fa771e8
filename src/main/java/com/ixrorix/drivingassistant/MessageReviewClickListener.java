package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

/**
 * Opens the review page for the current item. The extra keys keep the names the review screen
 * reads.
 */
class MessageReviewClickListener implements View.OnClickListener{
    final Act_Message_of_Driving activity;

    MessageReviewClickListener(Act_Message_of_Driving activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Act_Web_Review.class);
        intent.putExtra("url", activity.itemSummary);
        // The key names do not match their values, for example the item id goes under "isPL", so
        // renaming either side breaks the screen that reads them.
        intent.putExtra("isPL", activity.itemId);
        intent.putExtra("type", 1);
        intent.putExtra("isLook", activity.categoryCode);
        intent.putExtra("news_id", activity.itemUrl);
        intent.putExtra("news_title", activity.itemSubtitle);
        activity.startActivity(intent);
    }
}
