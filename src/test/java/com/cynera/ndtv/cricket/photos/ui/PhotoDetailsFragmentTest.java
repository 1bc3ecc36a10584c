/*
 * Drives the photo album screen end to end. It opens an album from the drawer and checks the first
 * photo's caption block, then enters full screen, pages there to another photo and goes back. The
 * album's pager must then sit on the index reached in full screen, so the position is carried back
 * rather than reset to the first photo.
 */
package com.cynera.ndtv.cricket.photos.ui;

import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An album from the gallery shows its photos; full screen hands back the photo swiped to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoDetailsFragmentTest {

    @Test
    public void anAlbumShowsItsPhotosAndFullScreenReturnsThePositionSwipedTo() {
        AppRunner.start();
        ScreenParts.openDrawerItem("Photos");
        AppRunner.tap("Second T20I in pictures");
        String album = AppRunner.screen();
        assertTrue(album, album.contains("| Iyer drives\n  | Photo 1 of 3\n  | Rohan Iyer drives through the covers"));

        AppRunner.tap("Photo");
        assertTrue(AppRunner.current() instanceof PhotoContainerFullscreenActivity);
        // Index 2 is the third and last photo of the three-photo album, so the caption checked
        // after going back must read Photo 3 of 3.
        view(fragment(FullPhotoFragment.class).getView(), ViewPager.class).setCurrentItem(2);
        AppRunner.back();

        ViewPager pager = view(fragment(PhotoDetailsFragment.class).getView(), ViewPager.class);
        assertEquals(2, pager.getCurrentItem());
        album = AppRunner.screen();
        assertTrue(album, album.contains("| Full house\n  | Photo 3 of 3\n  | A packed stadium under lights"));
    }
}
