/*
 * Counts countdownSeconds down to zero once per second, posting to countdownHandler: 2 first, 0
 * after each decrement and 1 at the end. An interrupted sleep leaves the count unchanged for that
 * pass, so the loop still runs to zero. From 2 the messages are 2, 0, 0, 1.
 */
package com.ixrorix.drivingassistant.uc;

class RegisterCountdownRunnable implements Runnable {
    final Act_uc_register activity;

    RegisterCountdownRunnable(Act_uc_register act_uc_register) {
        this.activity = act_uc_register;
    }

    @Override
    public void run() {
        this.activity.countdownHandler.sendEmptyMessage(2);
        while (this.activity.countdownSeconds > 0) {
            try {
                Thread.sleep(1000);
                this.activity.countdownSeconds--;
                this.activity.countdownHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.countdownHandler.sendEmptyMessage(1);
    }
}
