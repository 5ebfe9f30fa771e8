/*
 * Background service that, once started, polls the local database every minute and posts a
 * notification when a reminder is due. onStartCommand starts a single PollThread. The loop passes
 * the current time to AppDatabase.getRemindNumber and hands any non-empty result to showNotice,
 * which builds the notification on that same thread. onDestroy stops the loop by clearing running
 * and interrupting the sleep.
 */
package com.ixrorix.drivingassistant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixrorix.drivingassistant.data.StringUtils;
import com.ixrorix.drivingassistant.database.AppDatabase;

/**
 * @ClassName : MessageService
 * @Description : 【轮询处理】启动后，每1分钟查询一次数据库，有未处理的记录则发出提醒
 *
 */
public class MessageService extends Service {

    //轮询线程【独立子线程】
    private PollThread pollThread = null;

    /**
     * Starts at 1000 and goes up by one for each notice, so reminders stack instead of replacing
     * each other: the first uses 1000, the next 1001.
     */
    private int notifyId = 1000;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private RemoteViews remoteViews = null;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    // 开启线程【独立子线程】，已在轮询时不再另开
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start creates the thread; later start commands leave the running thread
        // alone.
        if (pollThread == null) {
            pollThread = new PollThread();
            pollThread.running = true;
            pollThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 消息显示
    private void showNotice(String hours) {
        notification = new Notification();
        notification.icon = R.drawable.logo_notice;// 消息图标【放在通知栏最左边】
        notification.tickerText = getString(R.string.app_name);// 状态栏显示的文字信息,滚动着进行提示
        notification.defaults = Notification.DEFAULT_SOUND;// 使用默认提示音
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击消息，消息自动销毁

        //运用远程通知栏视图
        remoteViews = new RemoteViews(getPackageName(), R.layout.message_view);
        remoteViews.setImageViewResource(R.id.message_view_img, R.drawable.logo);

        notification.contentView = remoteViews;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 获取通知管理器

        // hours is the string returned by getRemindNumber, placed unchanged into the message.
        String showText = "你有未处理的历史事故，还有'" + hours + "个小时到期";
        remoteViews.setTextViewText(R.id.message_view_title, "事故提醒");
        remoteViews.setTextViewText(R.id.message_view_text, showText);

        notificationManager.notify(notifyId, notification);// 消息提示

        notifyId++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮询线程
        if (pollThread != null) {
            pollThread.running = false;
            // interrupt wakes the thread from its sleep. The catch swallows the exception, and the
            // loop then sees running is false and exits.
            pollThread.interrupt();
            pollThread = null;
        }
    }

    // 循环轮询消息【独立子线程】
    class PollThread extends Thread {
        /**
         * volatile, so the poll thread sees the false value that onDestroy sets on the main
         * thread.
         */
        public volatile boolean running = true;
        public void run() {
            while (running) {
                try {
                    String now = StringUtils.getCurrentTime();
                    String allRemind = AppDatabase.getRemindNumber(MessageService.this, now);
                    if (!StringUtils.isEmpty(allRemind)) {
                        showNotice(allRemind);
                    }
                    // Waits 60 000 ms between queries, including after a query that found nothing.
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
