/*
 * Drives the contact form against the test backend. It checks the validation errors for bad input,
 * and a valid send that clears the fields and reaches the server. send() fills the three fields
 * and taps the send button. The second test waits for the result before it reads the server's
 * recorded messages.
 */
package org.calvanex.android.maktabandroid;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityBackendTest {
    private ContactUsActivity activity;

    @BeforeClass
    public static void backend() {
        // Obtains the shared test server once, before any test in the class runs.
        Backend.server();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void send(String subject, String message) {
        field(R.id.email_input).setText("writer@example.com");
        field(R.id.subject_input).setText(subject);
        field(R.id.content_input).setText(message);
        activity.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void refusesAnEmptySubjectAndASixLetterMessage() {
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        send("", "A long enough message");
        assertNotNull(field(R.id.subject_input).getError());
        // Six letters are still rejected, so the message minimum is above six, and the subject
        // error clears once a subject is given.
        send("Hello", "abcdef");
        assertNull(field(R.id.subject_input).getError());
        assertNotNull(field(R.id.content_input).getError());
    }

    @Test
    public void aGoodSendClearsSubjectAndMessage() {
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        send("Hello", "A long enough message");
        // The subject field becoming empty is taken as the sign that the send completed.
        Backend.await(() -> field(R.id.subject_input).getText().length() == 0);
        assertEquals("", field(R.id.content_input).getText().toString());
        // The newest recorded message is this send, and its subject carries a fixed suffix
        // appended to the typed text.
        Map<String, String> sent = Backend.server().messages.get(Backend.server().messages.size() - 1);
        assertEquals("Hello - (موبایل)", sent.get("subject"));
        assertEquals("A long enough message", sent.get("text"));
    }
}
