/*
 * Runs on a worker thread started by Act_cs_main: it registers the chat account on the server,
 * then records the name and logs in. If registration throws, AccountExistsRetryTask runs on the UI
 * thread to decide between logging in and giving up.
 */
package com.ixrorix.drivingassistant.cs;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

class CreateAccountTask implements Runnable {
    private final String username;
    private final String password;


    CreateAccountTask(final Act_cs_main activity, final String username,
                      final String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            EMChatManager.getInstance().createAccountOnServer(username,
                    password);

            activity.app.setUserName(username);
            activity.loginChat(username, password);
        } catch (EaseMobException e) {
            // The exception is handed on whole, because the error code in it decides whether the
            // account already exists.
            activity.runOnUiThread(new AccountExistsRetryTask(this, e, username, password));
        }
    }

    /**
     * Left package-visible so that AccountExistsRetryTask can reach the activity through its
     * parent.
     */
    final Act_cs_main activity;
}
