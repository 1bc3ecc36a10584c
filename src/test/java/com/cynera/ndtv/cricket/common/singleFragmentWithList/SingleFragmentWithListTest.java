/*
 * Opens Settings from the home screen and checks its rows and what two of them do. The About row
 * is tapped through AppRunner, and the visible page is found with webView. The feedback row is
 * tapped with click, which performs the click itself, so the started intent stays queued in the
 * shadow application and can be read back.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings list: served items that open a web page or the feedback mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingleFragmentWithListTest {

    @Test
    public void theSettingsListShowsTheServedItemsAndOpensAWebItem() throws Exception {
        AppRunner.start();
        AppRunner.tap("Settings");
        String screen = AppRunner.screen();
        // The three titles must appear consecutively and in this order in the screen dump.
        assertTrue(screen, screen.contains("| About\n  | Privacy Policy\n  | Send Feedback"));

        AppRunner.tap("About");
        WebView page = webView(AppRunner.current().getWindow().getDecorView());
        // Only the end of the path is compared, so the check holds whatever host the config gives.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/pages/about.html"));
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("NewsPagerFragment") && AppRunner.screen().contains("| About"));

        // The feedback item opens a mail to its address.
        AppRunner.back();
        // The search starts at the decor view because the row is found by its text, not by id.
        click(AppRunner.current().getWindow().getDecorView(), "Send Feedback");
        // The started intent is a chooser; the mail itself is its EXTRA_INTENT.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
    }

    /** A tap on the row showing the text, without letting the runner take the activity it starts. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Walks up from the matching text view through its parents and clicks the first
            // clickable one; if none is clickable, the search goes on to later views.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v.performClick();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static WebView webView(View view) {
        // isShown also requires every ancestor to be visible, so a WebView in a hidden part of the
        // window is skipped.
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
