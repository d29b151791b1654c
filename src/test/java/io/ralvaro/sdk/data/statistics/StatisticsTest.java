/*
 * Exercises LogApiClient against the local certificate server. It covers what happens to events
 * when a certificate is refused, unreadable or about to expire, and when a return from the
 * background counts as a new launch. Fresh clients are made through the constructor by reflection,
 * so the shared singleton keeps its own certificate. Private fields are read or set the same way.
 */
package io.ralvaro.sdk.data.statistics;

import static org.junit.Assert.*;

import com.aliyun.sls.android.sdk.*;
import com.aliyun.sls.android.sdk.model.*;
import com.unity3d.player.*;
import com.valdalin.rusty.cleaner.*;
import io.ralvaro.sdk.plugin.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.util.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    static final String LAUNCH = "Statistics trackEvent token => app_launch";

    static String store(String logStore) throws Exception {
        File file = new File(AppStart.mApp.getFilesDir(), "loghub/fineboost-loghub/" + logStore + ".log");
        // An absent file reads as empty, so a store that never got an event counts as having no
        // lines.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 100 tries 100 ms apart, about ten seconds, then the last check must hold.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    @Test
    public void refusedCertificateIsAskedAgainAndCachedEventsArriveLater() throws Exception {
        int refused = CertServer.refused.get();
        Constant.appkey = "wrong-key";
        LogApiClient client = ReflectionHelpers.callConstructor(LogApiClient.class);
        await(() -> CertServer.refused.get() == refused + 1 && !(Boolean) ReflectionHelpers.getField(client, "initializing"));
        Log log = new Log();
        log.PutContent("n", "1");
        client.sendToAli("adb_info", log);
        // Sending without a certificate asks for one again (refused + 2) and keeps the event in
        // the SLS database cache.
        await(() -> CertServer.refused.get() == refused + 2 && !(Boolean) ReflectionHelpers.getField(client, "initializing"));
        assertEquals(1, SLSDatabaseManager.getInstance().queryRecordFromDB().size());
        Constant.appkey = "replace-with-statsdk-appkey";
        client.sendToAli("adb_info", log);
        // With the right key, both the cached event and the new one are written as two lines, and
        // the cache empties.
        await(() -> store("adb_info").split("\n").length == 2);
        assertTrue(SLSDatabaseManager.getInstance().queryRecordFromDB().isEmpty());

        Constant.appkey = "wrong-key"; // the refresh at expiry is refused
        // An expiry of now makes the held certificate stale before the refresh.
        ReflectionHelpers.setField(client, "tokenExpiry", new Date());
        ReflectionHelpers.callInstanceMethod(client, "fetchCertificate");
        await(() -> CertServer.refused.get() == refused + 3 && !(Boolean) ReflectionHelpers.getField(client, "initializing"));
        Constant.appkey = "replace-with-statsdk-appkey";
        client.sendToAli("adb_info", log);
        // A send after a refused refresh asks again and succeeds, giving the third line.
        await(() -> store("adb_info").split("\n").length == 3);
    }

    @Test
    public void certificateWithUnreadableExpiryIsAskedAgain() throws Exception {
        await(LogApiClient.getInstance()::canSend);
        // This form has no T or Z, so the new client gets a certificate it cannot read and must
        // ask again when it sends.
        CertServer.expiryForm = "yyyy-MM-dd HH:mm:ss";
        LogApiClient client = ReflectionHelpers.callConstructor(LogApiClient.class);
        await(() -> !(Boolean) ReflectionHelpers.getField(client, "initializing"));
        CertServer.expiryForm = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        client.sendToAli("unread", new Log());
        await(() -> !store("unread").isEmpty());
    }

    @Test
    public void canSendStopsTenSecondsBeforeExpiry() throws Exception {
        LogApiClient client = LogApiClient.getInstance();
        await(client::canSend);
        Date expiry = ReflectionHelpers.getField(client, "tokenExpiry");
        ReflectionHelpers.setField(client, "tokenExpiry", new Date(System.currentTimeMillis() + 10_000));
        // Ten seconds or less to expiry counts as expired; 10.5 s still allows sending.
        assertFalse(client.canSend());
        ReflectionHelpers.setField(client, "tokenExpiry", new Date(System.currentTimeMillis() + 10_500));
        assertTrue(client.canSend());
        ReflectionHelpers.setField(client, "tokenExpiry", expiry);
    }

    @Test
    public void returnAfterSixtySecondsInBackgroundIsANewLaunch() throws Exception {
        await(LogApiClient.getInstance()::canSend);
        Thread.sleep(3500); // past the launch that the first certificate schedules
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        AppLauncherHelper helper = AppLauncherHelper.getInstance();
        int tracked = AppTest.logged("DLog").size();
        game.pause().stop();
        // Setting lastBackgroundTime fakes how long the app was away: 59 s is no new launch, 60 s
        // is one; only log lines after index tracked are searched.
        ReflectionHelpers.setField(helper, "lastBackgroundTime", System.currentTimeMillis() - 59_000);
        game.restart().resume();
        assertFalse(AppTest.logged("DLog").subList(tracked, AppTest.logged("DLog").size()).contains(LAUNCH));
        game.pause().stop();
        ReflectionHelpers.setField(helper, "lastBackgroundTime", System.currentTimeMillis() - 60_000);
        game.restart().resume();
        assertTrue(AppTest.logged("DLog").subList(tracked, AppTest.logged("DLog").size()).contains(LAUNCH));
    }
}
