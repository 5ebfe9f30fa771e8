/*
 * Handles results that the share tasks post for Act_Share_Sgcl, closing a showing loading dialog
 * first. Code 1 means the share was created: it toasts, sets result 0 and finishes. Code 2 means
 * the text list has loaded: it builds the adapter and selection flags. Any other code shows
 * detail's message.
 */
package com.ixrorix.drivingassistant.sgcl;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.adapter.ShareAdapter;

class ShareHandler extends Handler {
    final Act_Share_Sgcl shareActivity;

    ShareHandler(Act_Share_Sgcl shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Checked before the code switch, so every result leaves the dialog closed.
        if (shareActivity.loadingDialog.isShowing()) {
            shareActivity.loadingDialog.dismiss();
        }
        if (msg.what == 1) {
            shareActivity.showToast(shareActivity.getString(R.string.share_success));
            shareActivity.setResult(0);
            shareActivity.finish();
        } else if (msg.what == 2) {
            shareActivity.textAdapter = new ShareAdapter(shareActivity, shareActivity.shareTexts);

            // Adds one unselected flag per share text, so the flags line up with shareTexts by index.
            for (int i = 0; i < shareActivity.shareTexts.size(); i++) {
                shareActivity.selectedList.add(false);
            }
            shareActivity.textAdapter.setSelectedList(shareActivity.selectedList);
            shareActivity.textListView.setAdapter(shareActivity.textAdapter);
            // The item listener gets this handler and reaches the activity's lists and views
            // through it.
            shareActivity.textListView.setOnItemClickListener(new ShareItemClickListener(this));
        } else {
            // Other codes come from SubmitShareTask, which sets detail before sending its code, so
            // detail is filled here.
            shareActivity.showToast(shareActivity.detail.getMessage());
        }
    }
}
