/*
 * Drives MainActivity's ad methods under Robolectric and checks the answers it sends to Unity,
 * read back from the log tag "Unity". It also checks the views the ads add to the content frame.
 */
package com.valdalin.rusty.cleaner;

import static com.valdalin.rusty.cleaner.AppTest.logged;
import static org.junit.Assert.*;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import io.ralvaro.sdk.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void rewardValueTellsVideoGiftAndInterstitialApart() {
        activity.ShowVideo(5, "main");
        activity.ShowGift("main", 3);
        activity.ShowInterstitial("main", 2, 7);
        // The closed value tells the source apart: video reward 5 gives 1005, gift reward 3 gives
        // 2003, and an interstitial passes its own 7 unchanged.
        assertEquals(Arrays.asList(
                "UnitySendMessage Global.VedioPlayedCallback(\"5\")", "UnitySendMessage Global.InterstitialClosed(\"1005\")",
                "UnitySendMessage Global.GiftPlayedCallback(\"3\")", "UnitySendMessage Global.InterstitialClosed(\"2003\")",
                "UnitySendMessage Global.InterstitialPlayedCallback(\"7\")", "UnitySendMessage Global.InterstitialClosed(\"7\")"),
                logged("Unity"));
        activity.ShowInterstitial();
        activity.ShowSpecialInterstitial(true, "pause", 1, 4);
        assertTrue(logged("SDKAgent").containsAll(Arrays.asList("show interstitial main", "show interstitial pause (special)")));
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-mdpi")
    public void nativeBoxIsScaledFrom1920x1080AndCentred() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.ShowNative(600, 450, 1, 1, "main");
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        // The 1280x720 screen is 2/3 of 1920x1080, so 600x450 becomes 400x300, centred at
        // (1280-400)/2 = 440 and (720-300)/2 = 210.
        assertArrayEquals(new int[]{400, 300, 440, 210}, new int[]{box.width, box.height, box.leftMargin, box.topMargin});
        activity.HideNative();
        activity.ShowBanner(1, "main");
        // Child 0 is the activity's own view, so a count of 2 shows HideNative removed the native
        // box and only the banner was added.
        assertEquals(2, content.getChildCount());
        activity.HideBanner();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void exitDialogAnswersBothButtons() {
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            activity.ShowExit();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // The click's answer reaches Unity through the main looper, so it is run before the
            // next dialog is shown.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("UnitySendMessage Global.ExitCallback(\"1\")", "UnitySendMessage Global.ExitCallback(\"0\")"), logged("Unity"));
    }

    @Test
    public void checkCtrlFollowsTheSwitch() {
        // The switch reads false until it is set.
        assertFalse(activity.CheckCtrl("info"));
        SDKAgent.setCheckCtrl(true);
        assertTrue(activity.CheckCtrl("info"));
    }
}
