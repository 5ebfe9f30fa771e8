/*
 * Runs on the UI thread after a failed login: shows a toast that the support chat failed and
 * closes the screen.
 */
package com.ixrorix.drivingassistant.cs;

class ErrorHandlingTask implements Runnable {
    final private LoginCallback parent;

    ErrorHandlingTask(LoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showToast("连接在线客服失败，请稍后重试");
        parent.activity.finish();
    }

}
