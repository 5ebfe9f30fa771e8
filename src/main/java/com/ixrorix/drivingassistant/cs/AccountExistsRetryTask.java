package com.ixrorix.drivingassistant.cs;

import com.easemob.exceptions.EaseMobException;

/**
 * Runs on the UI thread after account creation fails, holding the failure so its error code can be
 * checked.
 */
class AccountExistsRetryTask implements Runnable {
    final private CreateAccountTask parent;
    private final EaseMobException exception;
    private final String username;
    private final String password;


    AccountExistsRetryTask(CreateAccountTask parent, final EaseMobException exception,
                           final  String username,
                           final  String password) {
        this.parent = parent;
        this.exception = exception;
        this.username= username;
        this.password=password;
    }

    @Override
    public void run() {
        // account already exists on the server: log in with it
        if (exception.getErrorCode() == -1015) {

            // Only this error code leads to a login. Every other failure is told to the person
            // and closes the waiting screen.
            parent.activity.app.setUserName(username);
            parent.activity.loginChat(username, password);
        } else {
            parent.activity.showToast("连接在线客服失败，请稍后重试");
            parent.activity.finish();
        }
    }
}
