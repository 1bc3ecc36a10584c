/*
 * Opens a video from the Videos drawer list and checks its title, publish line, duration and
 * description, then checks that the player view is playing. The player is first given the served
 * file's info: 95000 ms, which the screen shows as 95 seconds, "1 min, 35 secs".
 */
package com.cynera.ndtv.cricket.videos.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertTrue;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.common.customviews.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video of the list plays its file under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailsFragmentTest {

    @Test
    public void aVideoOfTheListPlaysItsFile() {
        // The phone's player knows the served file: 95 seconds, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(feedUrl("/media/v7302.mp4")), new ShadowMediaPlayer.MediaInfo(95000, 0));
        AppRunner.start();
        ScreenParts.openDrawerItem("Videos");
        AppRunner.tap("Qureshi's two in two");

        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("| Qureshi's two in two\n  | Published on")
                && screen.contains("Duration 1 min, 35 secs\n  | The yorkers that slowed Australia"));
        assertTrue(view(fragment(VideoDetailsFragment.class).getView(), TextureVideoView.class).isPlaying());
    }
}
