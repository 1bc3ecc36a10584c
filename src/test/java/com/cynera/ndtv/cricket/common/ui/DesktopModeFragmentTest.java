package com.cynera.ndtv.cricket.common.ui;

import static com.cynera.ndtv.cricket.ScreenParts.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.common.utilities.AccelerometerManager;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/** Desktop mode: shaking the phone while a match is live shows its score full screen. */
@RunWith(RobolectricTestRunner.class)
public class DesktopModeFragmentTest {

    @Test
    public void aShakeShowsTheLiveMatchFullScreenOnceAndCloseEndsIt() throws Exception {
        // A fresh process: no screen of an earlier test still holds the accelerometer, no match is
        // selected, and the score backend's stand-in holds no document an earlier test wrote.
        AccelerometerManager.stopListening();
        MatchesManager.getInstance().cleanUp();
        Field instances = FirebaseFirestore.class.getDeclaredField("sInstances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        AppRunner.start();
        AppRunner.step("shake");
        assertEquals(Arrays.asList("AUS vs IND", "2nd Inn", "IND", "127/3", "AUS : 168/7 (20.0)", "OVR 15.3", "8.19 CRR",
                "Live", "India need 42 runs in 27 balls"), texts(desktopMode().getView()));

        AppRunner.step("shake");
        assertEquals(1, desktopModes());
        AppRunner.tap("Close");
        assertEquals(0, desktopModes());
    }

    private static Fragment desktopMode() {
        for (Fragment fragment : ((FragmentActivity) AppRunner.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DesktopModeFragment) return fragment;
        }
        throw new AssertionError("no desktop mode\n" + AppRunner.screen());
    }

    private static int desktopModes() {
        int count = 0;
        for (Fragment fragment : ((FragmentActivity) AppRunner.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DesktopModeFragment) count++;
        }
        return count;
    }
}
