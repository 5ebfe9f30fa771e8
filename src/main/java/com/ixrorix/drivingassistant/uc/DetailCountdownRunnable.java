/*
 * Counts countdownSeconds down to zero once per second. It posts 2 at the start, 0 after each
 * decrement and 1 at the end. An interrupt only skips that pass's decrement, so the loop keeps
 * going. With countdownSeconds at 3, the messages are 2, 0, 0, 0, 1.
 */
package com.ixrorix.drivingassistant.uc;

class DetailCountdownRunnable implements Runnable {
    final Act_uc_detail activity;

    DetailCountdownRunnable(Act_uc_detail act_uc_detail) {
        this.activity = act_uc_detail;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(2);
        while (this.activity.countdownSeconds > 0) {
            try {
                Thread.sleep(1000);
                this.activity.countdownSeconds--;
                this.activity.handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.sendEmptyMessage(1);
    }
}
