package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private int hitCount() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDefaultTracker().getHits().size();
    }

    @Test
    public void emptyEmailAndFiveLetterPasswordShowErrorsAndSendNothing() {
        LoginActivity activity = open();
        EditText email = activity.findViewById(R.id.input_email);
        EditText password = activity.findViewById(R.id.input_password);
        assertTrue(email.isShown() && password.isShown() && activity.findViewById(R.id.forget_pass).isShown());

        password.setText("12345");
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.not_email), email.getError().toString());
        assertEquals(activity.getString(R.string.not_pass), password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("noInternet"));
        assertEquals(1, hitCount());
    }

    @Test
    public void forgetPasswordDialogStaysOpenOnBadAddress() {
        LoginActivity activity = open();
        activity.findViewById(R.id.forget_pass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText mail = dialog.findViewById(R.id.forget_mail);

        mail.setText("not-an-address");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.not_email), mail.getError().toString());
        assertEquals(1, hitCount());
    }
}
