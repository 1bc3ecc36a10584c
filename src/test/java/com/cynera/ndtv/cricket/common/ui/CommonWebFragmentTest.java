/*
 * Opens the Points Table section from the drawer and checks that the WebView inside
 * CommonWebFragment loaded the page URL built on the configured feed host.
 */
package com.cynera.ndtv.cricket.common.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web section shows its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonWebFragmentTest {

    @Test
    public void aWebSectionLoadsItsUrl() {
        AppRunner.start();
        ScreenParts.openDrawerItem("Points Table");
        WebView page = view(fragment(CommonWebFragment.class).getView(), WebView.class);
        // The shadow records the URL passed to loadUrl; that URL, not any page content, is what
        // gets compared.
        assertEquals(feedUrl("/pages/points.html"), shadowOf(page).getLastLoadedUrl());
    }
}
