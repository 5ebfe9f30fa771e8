/*
 * Holds the splash screen for 2.5 seconds off the main thread, then posts what 1 to the splash
 * handler. An interrupt only ends the wait early.
 */
package com.ixrorix.drivingassistant;

class SplashDelayThread extends Thread {
    final Act_Splash activity;

    SplashDelayThread(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            //延迟加载2.5s
            sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //发送消息关闭当前界面
        activity.handler.sendEmptyMessage(1);
    }
}
