/*
 * Exercises the app's launch. AppRunner.start runs the splash through to the main screen, whose
 * drawer rows come from MenuFragment and whose bottom items come from BottomNavigationView. Other
 * tests tap a drawer row, send a new intent to a second splash, and start a splash with no active
 * network. Splashes built with Robolectric.buildActivity are checked through the shadow
 * application's started activities and the latest alert dialog.
 */
package com.cynera.ndtv.cricket.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.ListView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start: the splash downloads the config and opens the main screen built from it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashOpensTheMainScreenWithTheServedMenuAndBottomItems() {
        Activity activity = AppRunner.start();
        // The activity that start returns is already the main screen, so the splash has handed
        // over.
        assertTrue(activity instanceof HomeActivity);

        List<String> titles = new ArrayList<>();
        ListView drawer = drawer(activity);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((LeftMenu) drawer.getAdapter().getItem(i)).title);
        }
        // containsAll lets the served drawer hold more rows in any order; the bottom bar below is
        // compared exactly, order included.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Home", "Matches", "Schedule", "News", "Notification Hub")));

        Menu bottom = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < bottom.size(); i++) items.add(bottom.getItem(i).getTitle().toString());
        assertEquals(Arrays.asList("Home", "Matches", "News", "Videos", "More"), items);
    }

    /** The drawer's list: MenuFragment's rows, one a navigation of the config. */
    private static ListView drawer(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuFragment) return fragment.getView().findViewById(R.id.list_view);
        }
        throw new AssertionError("no drawer menu");
    }

    @Test
    public void aDrawerItemOpensItsSection() {
        ListView drawer = drawer(AppRunner.start());
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("News".equals(((LeftMenu) drawer.getAdapter().getItem(i)).title)) {
                // The loop does not stop at a match, so every row titled News gets clicked.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // settle lets the section's fragment transaction run before the screen dump is read.
        AppRunner.settle();
        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("NewsListFragment"));
    }

    @Test
    public void aTapThatReachesTheSplashWhileItLoadsIsHandedToTheMainScreen() throws Exception {
        AppRunner.start();
        ActivityController<Home> splash = Robolectric.buildActivity(Home.class).setup();
        // The extra marks the intent as coming from the persistent notification; the main-screen
        // intent checked below must still carry it.
        splash.newIntent(new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("is_from_persistent_noti", true));
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round so background loading can post its result; the loop stops once the splash is
        // finishing.
        for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_persistent_noti", false));
    }

    @Test
    public void withoutNetworkTheSplashShowsItsDialogAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is set before the splash is built, so its check sees none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<Home> splash = Robolectric.buildActivity(Home.class).setup();

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), dialog.getMessage().toString());
        // The main looper is idled after the press so the splash's finish has run before
        // isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
    }
}
