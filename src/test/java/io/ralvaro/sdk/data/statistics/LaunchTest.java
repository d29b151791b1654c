/*
 * Checks that the app_launch event reaches its local log store only after the first certificate,
 * carrying the app, network and device fields. It also checks that a short-lived certificate is
 * renewed without a further call.
 */
package io.ralvaro.sdk.data.statistics;

import static io.ralvaro.sdk.data.statistics.StatisticsTest.await;
import static io.ralvaro.sdk.data.statistics.StatisticsTest.store;
import static org.junit.Assert.*;

import com.unity3d.player.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.util.*;

/** Alone in its JVM: the app launch is tracked once, after the first certificate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchIsTrackedAfterSignedCertificateAndRefreshedAtExpiry() throws Exception {
        long start = System.currentTimeMillis();
        await(() -> store("app_launch").contains("\"_token\":\"app_launch\""));
        assertTrue(System.currentTimeMillis() - start > 2000);
        for (String field : new String[]{"_event_time", "_event_date", "_package", "_network", "_model", "_language"}) {
            assertTrue(field, store("app_launch").contains(field));
        }
        assertEquals(0, CertServer.refused.get());
        // A one-second lifetime makes each new certificate expire at once, so two more accepts
        // show the client asking again on its own.
        CertServer.lifetimeSeconds = 1;
        int accepted = CertServer.accepted.get();
        ReflectionHelpers.callInstanceMethod(LogApiClient.getInstance(), "fetchCertificate");
        await(() -> CertServer.accepted.get() >= accepted + 2);
        CertServer.lifetimeSeconds = 900;
    }
}
