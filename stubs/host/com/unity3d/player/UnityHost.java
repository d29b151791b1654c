// The Unity host example, the README's start: under Robolectric it starts the app as Android does
// and plays the game scripts' part from the calls file named by -Dcalls (README.md has the format).
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.valdalin.rusty.cleaner.MainActivity;
import com.valdalin.rusty.cleaner.PushNotification;

import io.ralvaro.sdk.SDKAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private Application app;
    private ActivityController<MainActivity> controller;
    private ServiceController<PushNotification> service;
    private int toasts, notifications;
    private AlertDialog dialog;

    @Test
    public void play() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            List<String> words = words(line);
            if (words.isEmpty() || words.get(0).startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            run(words.get(0), words.subList(1, words.size()));
            report();
        }
    }

    private void run(String command, List<String> args) throws Exception {
        switch (command) {
            case "pause":
                controller.pause().stop();
                return;
            case "resume":
                controller.restart().resume();
                return;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(args.get(0))));
                return;
            case "sleep":
                for (long end = System.currentTimeMillis() + (long) (Double.parseDouble(args.get(0)) * 1000); System.currentTimeMillis() < end; ) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                    report();
                }
                return;
            case "click":
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = dialog == null ? null : dialog.getButton(which);
                    if (button != null && button.getText().toString().equals(args.get(0))) {
                        button.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
                System.out.println("  no dialog button " + args.get(0));
                return;
            case "ctrl":
                SDKAgent.setCheckCtrl("on".equals(args.get(0)));
                return;
            default:
                call(command, args);
        }
    }

    private void call(String name, List<String> args) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = value(types[i], args.get(i));
            }
            Object result = method.invoke(controller.get(), values);
            shadowOf(Looper.getMainLooper()).idle();
            if (method.getReturnType() != void.class) {
                System.out.println("  returns " + String.valueOf(result).trim());
            }
            return;
        }
        System.out.println("  no bridge method " + name + " with " + args.size() + " arguments");
    }

    private Object value(Class<?> type, String text) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == long[].class) return Arrays.stream(text.split(",")).mapToLong(Long::parseLong).toArray();
        if (type.isInstance(controller.get())) return controller.get();
        return text;
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return words;
    }

    /** Prints what happened since the last report, and runs the services that were started. */
    private void report() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("  toast \"" + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text") + "\"");
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  activity started: " + intent + (inner == null ? "" : " for " + inner + " " + inner.getExtras()));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("  service started: " + intent + " " + intent.getExtras());
            if (service == null) {
                service = Robolectric.buildService(PushNotification.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != dialog && latest != null && latest.isShowing()) {
            dialog = latest;
            System.out.println("  dialog \"" + shadowOf(latest).getMessage() + "\" with buttons \""
                    + latest.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "\" and \""
                    + latest.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "\"");
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Notification notification = posted.get(notifications);
            System.out.println("  notification \"" + shadowOf(notification).getContentTitle() + "\": \""
                    + shadowOf(notification).getContentText() + "\" opens " + shadowOf(notification.contentIntent).getSavedIntent());
        }
    }
}
