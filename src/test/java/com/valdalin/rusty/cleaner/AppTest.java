/*
 * Starts the real application and MainActivity under Robolectric and checks the platform features
 * the game calls: start-up, e-mail and store intents, toast, vibration, key hash, back key, and
 * the Adjust and Umeng hooks. The two static helpers read Robolectric's captured log and are
 * shared by the other test classes. awaitLog polls because some calls write their log lines only
 * after they return.
 */
package com.valdalin.rusty.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.util.Base64;
import io.ralvaro.sdk.plugin.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.security.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The messages logged under tag, which for "Unity" are the UnitySendMessage answers. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits up to ten seconds for a log line under tag that contains text. */
    public static void awaitLog(String tag, String text) throws InterruptedException {
        // Checks every 100 ms, 100 times, and stops early once a match appears; the final assert
        // names the tag and text when none came.
        for (int i = 0; i < 100 && logged(tag).stream().noneMatch(m -> m.contains(text)); i++) {
            Thread.sleep(100);
        }
        assertTrue(tag + ": " + text, logged(tag).stream().anyMatch(m -> m.contains(text)));
    }

    @Test
    public void startsApplicationSdkAndActivity() {
        assertTrue(app instanceof GameApplication);
        assertTrue(logged("MultiDex").contains("install done"));
        assertSame(app, AppStart.mApp);
        // The key is the STATSDK_APPKEY meta-data of the manifest.
        assertEquals("replace-with-statsdk-appkey", Constant.appkey);
        assertTrue(activity.HasVideo("main"));
        assertTrue(logged("YiFans_TestActivity").contains("onSetupSuccess "));
    }

    @Test
    public void opensEmailChooser() {
        activity.OpenEmail("help@example.com", "Subject", "Body");
        // The activity starts a chooser whose EXTRA_INTENT is the mail intent itself.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensRatePageInStoreOrBrowser() {
        activity.ShowGoogleEvaluatePage();
        // With activity checking off, Robolectric accepts any intent, so the store link is taken.
        assertEquals("market://details?id=com.valdalin.rusty.cleaner", shadowOf(app).getNextStartedActivity().getDataString());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // Now an intent that no activity resolves throws ActivityNotFoundException. Only the
        // browser handles https, so the market link fails and the web link is opened instead.
        shadowOf(app).checkActivities(true);
        activity.ShowGoogleEvaluatePage();
        assertEquals("https://play.google.com/store/apps/details?id=com.valdalin.rusty.cleaner", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsToast() {
        MainActivity.ShowToast("hello");
        // ShowToast posts to the main thread; idling the looper runs it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibratesAndStops() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
        activity.VibrateOneShot(300, 100);
        // The first argument is the duration in ms; the pattern is kept as given, with repeat
        // index 1.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        activity.VibrateMultiply(new long[]{0, 100, 50}, 1);
        assertArrayEquals(new long[]{0, 100, 50}, shadowOf(vibrator).getPattern());
        assertEquals(1, shadowOf(vibrator).getRepeat());
        activity.CloseVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void keyHashIsBase64Sha1OfSigningCertificate() throws Exception {
        byte[] certificate = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        // Base64.DEFAULT ends with a line break, so GetKeyHash must return the hash in the same
        // form.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(expected, MainActivity.GetKeyHash(activity));
    }

    @Test
    public void backKeyClosesActivity() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adjustAddsEventAndRefusesEmptyToken() throws Exception {
        activity.TrackAdjustEvent("abc123");
        // Both lines are awaited, as Adjust writes them after the call returns.
        awaitLog("Adjust", "(event'abc123')");
        activity.TrackAdjustEvent("");
        awaitLog("Adjust", "Event Token can't be empty");
    }

    @Test
    public void umengGetsLevels() throws Exception {
        activity.StartLevel("a");
        activity.FinishLevel("a");
        activity.FailLevel("b");
        awaitLog("MobclickAgent", "called before startLevel");
        // Only FailLevel("b") has no matching StartLevel, so the warning appears exactly once; the
        // started and finished "a" adds none.
        assertEquals(1, logged("MobclickAgent").stream().filter(m -> m.contains("called before startLevel")).count());
    }
}
