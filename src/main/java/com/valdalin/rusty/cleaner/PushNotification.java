/*
 * onStartCommand hands each reminder's text to schedule, which queues a Runnable on a main-looper
 * Handler, and when the delay runs out post builds the notification and shows it under its id. The
 * pending reminders exist only in that handler's queue, which onDestroy empties.
 */
package com.valdalin.rusty.cleaner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Reminder service started by MainActivity when the game is left: each start drops the earlier
 * schedule and posts a "one day" and a "long time" reminder after that much absence.
 */
public class PushNotification extends Service
{
    /**
     * 86,400,000 ms; LONG_TIME is three times that, 259,200,000 ms, counted from the same start,
     * so the long reminder comes two days after the day one.
     */
    static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    static final long LONG_TIME = 3 * ONE_DAY;
    private static final String CHANNEL = "reminders";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Clearing every pending callback first means a repeated start replaces the earlier
        // reminders instead of adding to them.
        handler.removeCallbacksAndMessages(null);
        if (intent != null)
        {
            String title = intent.getStringExtra(Debug.TitleKey);
            schedule(1, title, intent.getStringExtra(Debug.LeaveGameForOneDayKey), ONE_DAY);
            schedule(2, title, intent.getStringExtra(Debug.LeaveGameForLongTimeKey), LONG_TIME);
        }
        // If the process is killed, the system restarts the service with the last intent, which
        // schedules both reminders again from zero.
        return START_REDELIVER_INTENT;
    }

    private void schedule(final int id, final String title, final String text, long delay)
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                post(id, title, text);
            }
        }, delay);
    }

    private void post(int id, String title, String text)
    {
        Debug.Log("Reminder: " + title + " - " + text);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Channels exist from Android 8 on; asking again for the same channel id makes no
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        }
        else
        {
            builder = new Notification.Builder(this);
        }
        Intent open = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the notification id, so the two reminders get separate
        // PendingIntents; FLAG_IMMUTABLE is required for apps targeting Android 12 and up.
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
