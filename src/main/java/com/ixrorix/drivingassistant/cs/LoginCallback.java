/*
 * Handles the outcome of the chat login. On success it stores the name and password, loads groups
 * and conversations, opens the chat screen and closes this one. On failure it posts
 * ErrorHandlingTask or ResetLoginTask to the UI thread.
 */
package com.ixrorix.drivingassistant.cs;

import android.content.Intent;

import com.ixrorix.drivingassistant.easemob.Act_easemob_chat;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class LoginCallback implements EMCallBack {
    final Act_cs_main activity;
    private final String username;
    private final String password;

    LoginCallback(Act_cs_main activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess() {


        activity.app.setUserName(username);
        activity.app.setPassword(password);
        // A load failure stops the chat screen from opening and logs out instead, so a half-loaded
        // session is not used.
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ResetLoginTask(this));
            return;
        }

        // The chat always opens with the fixed user id "customers" and empty image and price
        // extras.
        activity.startActivity(new Intent(activity, Act_easemob_chat.class)
                .putExtra("userId", "customers")
                        .putExtra("image", "").putExtra("price", "")


        );

        activity.finish();

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, final String message) {
        // The code and message are not used, and every login error leads to the same toast and
        // close.
        activity.runOnUiThread(new ErrorHandlingTask(this));
    }
}
