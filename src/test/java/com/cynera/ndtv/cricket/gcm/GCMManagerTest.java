package com.cynera.ndtv.cricket.gcm;

import static org.junit.Assert.assertEquals;

import com.cynera.ndtv.cricket.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The push choices a first launch stores before the user has opened the alert settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GCMManagerTest {

    @Test
    public void aFirstLaunchStoresTheDefaultPushChoices() throws Exception {
        FcmListenerServiceTest.freshInstall();
        AppRunner.start();
        GCMManager manager = GCMManager.getInstance();
        // Both alert types, India as the favourite team, and the first three alerts of each match type.
        assertEquals("11,12,", manager.getTypeCategories(RuntimeEnvironment.getApplication()));
        assertEquals("101,", manager.getFavoriteCategories(RuntimeEnvironment.getApplication()));
        assertEquals("1101,1102,1103,", manager.getT20Categories(RuntimeEnvironment.getApplication()));
        assertEquals("1201,1202,1203,", manager.getODICategories(RuntimeEnvironment.getApplication()));
        assertEquals("1301,1302,1303,", manager.getTestCategories(RuntimeEnvironment.getApplication()));
    }
}
