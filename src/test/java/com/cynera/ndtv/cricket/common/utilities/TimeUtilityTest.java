/*
 * Checks the relative-age and video-duration text of TimeUtility, with Robolectric supplying the
 * application Context. Each age is built as an offset from the current clock, so the expected text
 * depends only on the offset and not on when the test runs.
 */
package com.cynera.ndtv.cricket.common.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilityTest {

    /**
     * Millisecond units, each built from the one before it: DAY is 24 × 60 × 60,000 = 86,400,000.
     */
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void anAgeReadsInTheLargestWholeUnit() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Three days and an hour reads in whole days, and the extra hour is dropped rather than
        // rounded.
        assertEquals("3 days ago", TimeUtility.getRelativeTime(context, new Date(now - 3 * DAY - HOUR)));
        // 47 hours is under two days, so the day count floors to 1 and reads "1 day ago" rather
        // than "47 hours ago".
        assertEquals("1 day ago", TimeUtility.getRelativeTime(context, new Date(now - 47 * HOUR)));
        assertEquals("5 hours ago", TimeUtility.getRelativeTime(context, new Date(now - 5 * HOUR - 10 * MINUTE)));
        assertEquals("1 hour ago", TimeUtility.getRelativeTime(context, new Date(now - 70 * MINUTE)));
        // The extra 5 s is a margin, so the time that passes before the call cannot change the
        // floored count.
        assertEquals("10 minutes ago", TimeUtility.getRelativeTime(context, new Date(now - 10 * MINUTE - 5_000)));

        // The epoch form, as the notification hub gives it: a single unit reads "1 ...", and under two minutes,
        // or in the future, "1 minute ago".
        assertEquals("2 days ago", TimeUtility.getRelativeTime(context, now - 2 * DAY - MINUTE));
        assertEquals("1 day ago", TimeUtility.getRelativeTime(context, now - 30 * HOUR));
        assertEquals("1 hour ago", TimeUtility.getRelativeTime(context, now - 61 * MINUTE));
        assertEquals("59 minutes ago", TimeUtility.getRelativeTime(context, now - 59 * MINUTE - 5_000));
        assertEquals("1 minute ago", TimeUtility.getRelativeTime(context, now - 30_000));
        // A time five minutes ahead gives a negative age, and it reads the same as a 30-second
        // one.
        assertEquals("1 minute ago", TimeUtility.getRelativeTime(context, now + 5 * MINUTE));
    }

    @Test
    public void aVideoDurationListsItsNonZeroParts() {
        Context context = RuntimeEnvironment.getApplication();
        // 3725 s = 3600 + 120 + 5, so the hour, minute and second parts are all listed.
        assertEquals("1 hour, 2 mins, 5 secs", TimeUtility.getVideoDurationFormatted("3725", context));
        // 240 s is exactly 4 minutes, so the zero hour and second parts are left out.
        assertEquals("4 mins", TimeUtility.getVideoDurationFormatted("240", context));
    }
}
