/*
 * Checks the mini scorecard strip on the main screen. strip joins the texts of the batting team,
 * score, overs and bowling team into one line, and view finds the StickyCricketFragment whose
 * user-visible hint is set. AppRunner.step pushes documents to live_scores/t20i2_mini, and the
 * strip must follow each complete score and ignore the rest. Firestore's kept instances are
 * cleared before and after each test, so no test sees another's documents.
 */
package com.velvino.core.ui.stikcyfragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** The mini scorecard under the main screen: the live matches of the strip's feed, kept current by the score backend. */
@RunWith(RobolectricTestRunner.class)
public class StickyCricketFragmentTest {

    /** The score backend's documents live in the process with the stand-in: each test starts, and leaves it, without any. */
    @Before
    @After
    public void noScoreDocuments() throws Exception {
        // sInstances is a private static map of FirebaseFirestore, so setAccessible is needed
        // before it can be cleared.
        Field instances = FirebaseFirestore.class.getDeclaredField("sInstances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void theStripShowsTheLiveMatchInTeamColoursFollowsTheScoreBackendAndOpensTheCube() throws Exception {
        // A user who has seen the cube before: it does not open by itself.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setCubeFirstLaunch(true);
        Activity activity = AppRunner.start();
        assertEquals("IND: 127/3 (15.3 ovs) VS AUS", strip(activity));
        assertEquals(Color.parseColor("#1565C0"), ((TextView) view(activity).findViewById(R.id.team_batting)).getCurrentTextColor());
        assertEquals(Color.parseColor("#F9A825"), ((TextView) view(activity).findViewById(R.id.team_bowling)).getCurrentTextColor());

        AppRunner.step("firestore:live_scores/t20i2_mini|{\"Matchdetail\":{\"Status\":\"Live\"},"
                + "\"Innings\":[{\"Battingteam\":\"4\",\"Total\":\"140\",\"Overs\":\"17.1\",\"Wickets\":\"4\"}]}");
        // Batting team "4" with 140 for 4 after 17.1 overs replaces the score, and the team names
        // keep their sides.
        assertEquals("IND: 140/4 (17.1 ovs) VS AUS", strip(activity));
        // An innings without its overs is no score; an all-out one shows no wickets.
        AppRunner.step("firestore:live_scores/t20i2_mini|{\"Matchdetail\":{},\"Innings\":[{\"Battingteam\":\"4\",\"Total\":\"150\",\"Wickets\":\"5\"}]}");
        // The update without Overs is ignored, so the earlier score stays on the strip.
        assertEquals("IND: 140/4 (17.1 ovs) VS AUS", strip(activity));
        AppRunner.step("firestore:live_scores/t20i2_mini|{\"Matchdetail\":{},"
                + "\"Innings\":[{\"Battingteam\":\"4\",\"Total\":\"152\",\"Overs\":\"19.2\",\"Wickets\":\"10\"}]}");
        // Ten wickets drop the wickets part, so 152 shows instead of 152/10.
        assertEquals("IND: 152 (19.2 ovs) VS AUS", strip(activity));

        assertEquals(View.GONE, activity.findViewById(R.id.cube_container).getVisibility());
        // A click on the strip opens the cube; settle lets that run before visibility is checked.
        view(activity).findViewById(R.id.sticky_cricket).performClick();
        AppRunner.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cube_container).getVisibility());
    }

    private static View view(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only a StickyCricketFragment with its user-visible hint set counts; if none is
            // found, the failure message carries the screen dump.
            if (fragment instanceof StickyCricketFragment && fragment.getUserVisibleHint()) return fragment.getView();
        }
        throw new AssertionError("no mini scorecard\n" + AppRunner.screen());
    }

    private static String strip(Activity activity) {
        View view = view(activity);
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.team_batting, R.id.tv_score, R.id.tv_over, R.id.team_bowling}) {
            text.append(((TextView) view.findViewById(id)).getText()).append(' ');
        }
        // Collapsing whitespace means an empty or padded view adds no double space, so the strip
        // compares as a single clean line.
        return text.toString().replaceAll("\\s+", " ").trim();
    }
}
