/*
 * Plays the game's leave step and the reminder service together under Robolectric, then moves the
 * main looper's clock forward to see which notifications have been posted.
 */
package com.valdalin.rusty.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import java.time.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
    ServiceController<PushNotification> service;

    Intent leave(String day) {
        game.get().SetNotificationText("Title", "long text", day);
        game.pause();
        Intent started = shadowOf(app).getNextStartedService();
        // One service instance is reused, so a second leave reaches the same handler and can
        // cancel the first schedule.
        if (service == null) {
            service = Robolectric.buildService(PushNotification.class, started).create();
        }
        service.withIntent(started).startCommand(0, 1);
        // Resuming lets the next pause start the service again.
        game.resume();
        return started;
    }

    List<Notification> afterHours(long hours) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void leavingPostsDayThenLongTimeReminder() {
        assertEquals("Title", leave("day text").getStringExtra(Debug.TitleKey));
        List<Notification> posted = afterHours(24);
        assertEquals(1, posted.size());
        assertEquals("Title", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("day text", shadowOf(posted.get(0)).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // 24 + 48 = 72 hours, the long reminder's three days, so the second notification has now
        // arrived.
        posted = afterHours(48);
        assertEquals(2, posted.size());
        assertEquals("long text", shadowOf(posted.get(1)).getContentText());
    }

    @Test
    public void newStartReplacesSchedule() {
        leave("first");
        afterHours(12);
        leave("second");
        // The first schedule would fire at hour 24, but the second start at hour 12 cancelled it;
        // the second start's own day reminder is due at hour 36.
        assertTrue(afterHours(12).isEmpty());
        assertEquals("second", shadowOf(afterHours(12).get(0)).getContentText());
    }
}
