/*
 * Checks what BaseActivity's share action passes to the system. The first test opens a story from
 * the News drawer section, fires the toolbar's share item through share, and reads the mail intent
 * nested in the chooser. The second registers three text/plain share targets with the shadow
 * package manager and calls onShareBtnClicked directly. It then lists the chooser's initial
 * intents with targets.
 */
package com.cynera.ndtv.cricket.common.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.common.dto.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Share opens the chooser with the item's title and link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseActivityShareTest {

    @Test
    public void shareOnAStoryOffersItsTitleAndLink() {
        AppRunner.start();
        // openDrawerItem settles after its click, so the News list is shown before its story is
        // tapped.
        ScreenParts.openDrawerItem("News");
        AppRunner.tap("Iyer's 71 takes India to a six-wicket win");

        Intent mail = share().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Iyer's 71 takes India to a six-wicket win", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text must begin with the title, a newline and the story's page URL; startsWith
        // accepts anything after that.
        assertTrue(text, text.startsWith("Iyer's 71 takes India to a six-wicket win\n" + feedUrl("/news/page?category=latest&id=5104")));
    }

    /** Of the text-sharing apps, only the known kinds are offered, each with its text; a link-less item is not offered to facebook. */
    @Test
    public void theChooserOffersTheKnownAppsEachWithItsText() {
        BaseActivity activity = (BaseActivity) AppRunner.start();
        // Each package is registered for an ACTION_SEND intent of type text/plain, so it resolves
        // as a text-sharing app.
        for (String app : new String[] {"com.twitter.android", "com.facebook.katana", "com.example.notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        ShareItem item = new ShareItem();
        item.title = "Full house";
        item.link = "http://example.org/album";
        activity.onShareBtnClicked(item);
        // The third package is absent from the chooser. The first gets a newline, the title, a
        // blank line and the link, while the second gets only the link.
        assertEquals("[com.twitter.android: \nFull house\n\nhttp://example.org/album, com.facebook.katana: http://example.org/album]",
                targets(shadowOf(activity).getNextStartedActivity()));

        item.link = null;
        activity.onShareBtnClicked(item);
        // With no link, the second package drops out and the first gets the bare title.
        assertEquals("[com.twitter.android: Full house]", targets(shadowOf(activity).getNextStartedActivity()));
    }

    /** Taps the toolbar's share action and returns the chooser it starts. */
    private static Intent share() {
        Toolbar toolbar = view(AppRunner.current().getWindow().getDecorView(), Toolbar.class);
        // performIdentifierAction runs the share item's handler as a tap would, without drawing
        // the toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    private static String targets(Intent chooser) {
        List<String> out = new ArrayList<>();
        // Each entry is written as "package: text" in the chooser's order, so the expected strings
        // also fix that order.
        for (Parcelable target : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent intent = (Intent) target;
            out.add(intent.getComponent().getPackageName() + ": " + intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        return out.toString();
    }
}
