/*
 * Opens Feedback from the drawer and submits twice. With the text empty, a toast asks for feedback
 * and no activity is started. With text, the started intent carries a send intent in EXTRA_INTENT,
 * as a chooser does. That mail has one recipient, a fixed subject, and a body that begins with the
 * typed text and includes the device model and Android release.
 */
package com.cynera.ndtv.cricket.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the typed message goes to a mail app with the device's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedBackFragmentTest {

    @Test
    public void anEmptyMessageIsRefusedAndAMessageOpensTheMail() throws Exception {
        AppRunner.start();
        AppRunner.tap("Feedback");
        AppRunner.current().findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals("Please write your feedback.", ShadowToast.getTextOfLatestToast());
        // Because the empty submit starts nothing, the next getNextStartedActivity call below sees
        // only the mail intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) AppRunner.current().findViewById(R.id.feedback_text)).setText("Loving the live scores");
        AppRunner.current().findViewById(R.id.feedback_submit_btn).performClick();
        // The mail fields sit on the wrapped intent, so it is unwrapped from the outer one first.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Cricket App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Loving the live scores") && body.contains(Build.MODEL) && body.contains(Build.VERSION.RELEASE));
    }
}
