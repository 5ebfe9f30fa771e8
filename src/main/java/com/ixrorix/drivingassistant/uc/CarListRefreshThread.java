package com.ixrorix.drivingassistant.uc;

/**
 * Thread whose only work is to post message 0 to the activity's handler, so any reaction to it
 * runs on the handler's thread.
 */
class CarListRefreshThread extends Thread {
    final Act_uc_Car activity;

    CarListRefreshThread(Act_uc_Car act_uc_Car) {
        this.activity = act_uc_Car;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
    }
}
