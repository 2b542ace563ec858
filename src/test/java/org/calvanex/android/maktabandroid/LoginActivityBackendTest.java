package org.calvanex.android.maktabandroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityBackendTest {
    @BeforeClass
    public static void backend() {
        Backend.server();
    }

    private LoginActivity open(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        return activity;
    }

    @Test
    public void signupThenLoginStoresTheProfileAndFinishes() {
        LoginActivity signup = open("newcomer@example.com", "secret1");
        signup.findViewById(R.id.btn_signup).performClick();
        Backend.await(signup::isFinishing);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(signup);
        sp.edit().clear().commit();

        LoginActivity login = open("newcomer@example.com", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(login::isFinishing);
        assertTrue(sp.getBoolean("isLogin", false));
        assertEquals(0, sp.getInt("downCount", -1));
        assertEquals("newcomer@example.com", Backend.stored().getEmail());
        assertNotNull(Backend.stored().getKey());
    }

    @Test
    public void wrongPasswordAndRepeatedSignupAreToldApart() {
        Backend.signup("taken@example.com");
        LoginActivity activity = open("taken@example.com", "wrong12");
        activity.findViewById(R.id.btn_login).performClick();
        Backend.awaitToast(R.string.login_wrong_pass);
        activity.findViewById(R.id.btn_signup).performClick();
        Backend.awaitToast(R.string.signup_repeated_mail);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgetPasswordDialogClosesForAKnownAddress() {
        Backend.signup("forgetful@example.com");
        LoginActivity activity = open("", "");
        activity.findViewById(R.id.forget_pass).performClick();
        shadowOf(getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forget_mail)).setText("forgetful@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !dialog.isShowing());
        assertTrue(Backend.server().log.contains("forget forgetful@example.com"));
    }
}
